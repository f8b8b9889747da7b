package com.pelvevio.smscontroller.presenter.contracts;

import com.pelvevio.smscontroller.data.Device;

/**
 * Add and edit form presenter.
 */
public interface AddDevicePresenter {
    void addDevice(String model, String phone, String label);
    void updateDevice(int devId, String model, String phone, String label, boolean modelChanged);
    Device getDevice(int devId);
}
