/*
 * Presenter for the add and edit device screen. Adding shows progress and hands the device to the
 * repository with this object as its RecordCallback, whose onSuccess or onError hides progress and
 * shows a message. Updating runs synchronously and reports within the same call. Messages are
 * StringPairs of a kind, "success" or "error", and a localized text.
 */
package com.pelvevio.smscontroller.presenter;

import android.content.Context;

import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.View.StringPair;
import com.pelvevio.smscontroller.View.contracts.AddDeviceView;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.contracts.AddDevicePresenter;

public class AddDevicePresenterImpl implements AddDevicePresenter, SmsRepository.RecordCallback {
    private AddDeviceView view;
    private SmsRepository repository;
    private Context context;

    public AddDevicePresenterImpl(Context context, AddDeviceView view){
        this.context = context;
        this.view = view;
        this.repository = new SmsDatabase(context);
    }

    @Override
    public void addDevice(String name, String phone, String model) {
        view.showProgress();

        Device device = new Device();
        // setDetails leaves deviceId at its default 0, since a new device has no id yet.
        device.setDetails(name, phone, model);
        // Progress stays visible until the repository calls onSuccess or onError below.
        repository.addDevice(device, this);
    }

    @Override
    public void updateDevice(int devId, String name, String phone, String model, boolean modelChanged) {
        view.showProgress();

        Device dev = new Device();
        // setAll carries devId so the update can address the existing device.
        dev.setAll(devId, name, phone, model);

        boolean result = repository.updateDevice(dev);

        // Relay, input and ADC rows are rebuilt for the new model only when the update succeeded
        // and the model changed; the results are not checked.
        if (result && modelChanged) {
            // Clearing first stops the old model's port rows from staying beside the new set.
            repository.clearDevicePorts(devId);
            repository.insertRelayRows(devId, model);
            repository.insertInputRows(devId, model);
            repository.insertAdcRows(devId, model);
        }

        view.hideProgress();
        view.showMessage(result ? new StringPair("success", context.getString(R.string.updated_successfully)) : new StringPair("error", context.getString(R.string.device_update_failed)));
    }

    @Override
    public Device getDevice(int devId) {
        return repository.getDevice(devId);
    }

    @Override
    public void onSuccess() {
        view.hideProgress();
        view.showMessage(new StringPair("success", context.getString(R.string.device_created)));
    }

    @Override
    public void onError() {
        view.hideProgress();
        view.showMessage(new StringPair("error", context.getString(R.string.error_add_device)));
    }
}
