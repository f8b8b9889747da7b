package com.pelvevio.smscontroller.presenter.contracts;

/**
 * Stores a new name and icon index for a relay, input, ADC or sensor row.
 */
public interface PortConfigPresenter {
    boolean updateRelay(int devId, int relayNum, String relayName, int relayCount);
    boolean updateInput(int devId, int inputNum, String inputName, int inputCount);
    boolean updateAdc(int devId, int adcNum, String adcName, int adcCount);
    boolean updateDeviceSettings(int devId, String deviceLabel, String relayCount, int relayCounts);
}
