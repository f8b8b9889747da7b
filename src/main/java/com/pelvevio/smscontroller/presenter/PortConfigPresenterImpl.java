/*
 * Saves user-chosen display names and icons for a device's ports. Relay, input and ADC ports are
 * given by index and mapped through fixed name arrays to the name the repository keys on, while
 * sensors are passed by name. Each method returns the repository's success flag.
 */
package com.pelvevio.smscontroller.presenter;

import android.app.Activity;

import com.pelvevio.smscontroller.View.AdcItem;
import com.pelvevio.smscontroller.View.InputItem;
import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.contracts.PortConfigPresenter;

public class PortConfigPresenterImpl implements PortConfigPresenter {
    private Activity activity;
    private SmsRepository repository;

    public PortConfigPresenterImpl(Activity activity){
        this.activity = activity;
        repository = new SmsDatabase(activity);
    }

    @Override
    public boolean updateRelay(int devId, int relayNum, String customName, int icon) {
        // relayNum selects the fixed port name; customName and icon are stored for that port.
        return repository.updateRelay(devId, RelaySettings.RELAY_NAMES[relayNum], customName, icon);
    }

    @Override
    public boolean updateInput(int devId, int inputNum, String customName, int icon) {
        // inputNum is zero-based and must be below the length of InputItem.INPUT_NAMES, or the
        // array access throws ArrayIndexOutOfBoundsException.
        return repository.updateInput(devId, InputItem.INPUT_NAMES[inputNum], customName, icon);
    }

    @Override
    public boolean updateAdc(int devId, int adcNum, String customName, int icon) {
        // The same index rule applies here, against AdcItem.NAMES.
        return repository.updateAdc(devId, AdcItem.NAMES[adcNum], customName, icon);
    }

    @Override
    public boolean updateSensor(int devId, String sensorName, String customName, int icon) {
        return repository.updateSensor(devId, sensorName, customName, icon);
    }
}
