/*
 * Presenter that only reads the full device list from a repository built on the given context.
 */
package com.pelvevio.smscontroller.presenter;

import android.content.Context;

import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.contracts.DeviceListPresenter;

import java.util.ArrayList;

public class DeviceListPresenterImpl implements DeviceListPresenter {
    private SmsRepository repository;
    private Context context;

    public DeviceListPresenterImpl(Context context){
        this.context = context;
        repository = new SmsDatabase(context);
    }

    @Override
    public ArrayList<Device> getDevices() {
        // Each call goes to the repository; this presenter caches nothing.
        return repository.getDevices();
    }
}
