package com.pelvevio.smscontroller.presenter.contracts;

/**
 * Stores a new name and icon index for a relay, input, ADC or sensor row.
 */
public interface PortConfigPresenter {
    boolean updateRelay(int devId, int relayNum, String customName, int icon);
    boolean updateInput(int devId, int inputNum, String customName, int icon);
    boolean updateAdc(int devId, int adcNum, String customName, int icon);
    boolean updateSensor(int devId, String sensorName, String customName, int icon);
}
