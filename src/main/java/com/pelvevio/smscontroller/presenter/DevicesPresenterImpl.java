/*
 * Presenter for the device list screen. start pushes every device to the view, edit stores the
 * chosen id under "EditId" in the "SmsController" preferences before opening the editor, and
 * delete passes this object as the repository's ValueListener, so the outcome returns through
 * onDeleted or onFailed. stop clears the view, so none of these may run after it.
 */
package com.pelvevio.smscontroller.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvevio.smscontroller.View.contracts.DevicesView;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.contracts.DeviceListStore;

public class DevicesPresenterImpl implements DeviceListStore, SmsRepository.ValueListener {
    private DevicesView view;
    private SmsRepository repository;
    private SharedPreferences prefs;


    public DevicesPresenterImpl(Context context, DevicesView view){
        this.view = view;
        repository = new SmsDatabase(context);
        prefs = context.getSharedPreferences("SmsController", Context.MODE_PRIVATE);
    }

    @Override
    public void stop() {
        view = null;
    }

    @Override
    public void start() {
        view.showDevices(repository.getDevices());
    }

    @Override
    public void edit(int deviceId) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("EditId", deviceId);
        // apply writes to disk later but updates the in-memory preferences at once, so the editor
        // that reads EditId in this process sees the new id.
        ed.apply();
        view.openEditor();
    }

    @Override
    public void delete(int devId) {
        repository.deleteDevice(devId, this);
    }

    @Override
    public void onDeleted(String value) {
        view.showDeleted(Integer.valueOf(value));
    }

    @Override
    public void onFailed(String value) {
        view.showDeleteFailed();
    }
}
