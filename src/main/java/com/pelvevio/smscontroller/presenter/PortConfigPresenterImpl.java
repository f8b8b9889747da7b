package com.pelvevio.smscontroller.presenter;

import android.app.Activity;

import com.pelvevio.smscontroller.View.AdcItem;
import com.pelvevio.smscontroller.View.InputItem;
import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.contracts.PortConfigPresenter;

/**
 * Maps port indexes to fixed port names before writing. An index outside the name arrays throws
 * ArrayIndexOutOfBoundsException.
 */
public class PortConfigPresenterImpl implements PortConfigPresenter {
    private Activity activity;
    private SmsRepository repository;

    public PortConfigPresenterImpl(Activity activity){
        this.activity = activity;
        repository = new SmsDatabase(activity);
    }

    @Override
    public boolean updateRelay(int devId, int relayNum, String relayName, int relayCount) {
        // relayNum selects the fixed port name, and relayName is stored as that port's value.
        return repository.updateRelay(devId, RelaySettings.RELAY_NAMES[relayNum], relayName, relayCount);
    }

    @Override
    public boolean updateInput(int devId, int inputNum, String inputName, int inputCount) {
        return repository.updateInput(devId, InputItem.INPUT_NAMES[inputNum], inputName, inputCount);
    }

    @Override
    public boolean updateAdc(int devId, int adcNum, String adcName, int adcCount) {
        return repository.updateAdc(devId, AdcItem.NAMES[adcNum], adcName, adcCount);
    }

    @Override
    public boolean updateDeviceSettings(int devId, String deviceLabel, String relayCount, int relayCounts) {
        return repository.updateDeviceSettings(devId, deviceLabel, relayCount, relayCounts);
    }
}
