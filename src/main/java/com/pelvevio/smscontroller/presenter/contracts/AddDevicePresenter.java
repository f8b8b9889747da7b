/*
 * Form actions: add a device, update one by id with a flag for a changed model, and load one to
 * prefill the form.
 */
package com.pelvevio.smscontroller.presenter.contracts;

import com.pelvevio.smscontroller.data.Device;

/**
 * Add and edit form presenter.
 */
public interface AddDevicePresenter {
    void addDevice(String name, String phone, String model);
    void updateDevice(int devId, String name, String phone, String model, boolean modelChanged);
    Device getDevice(int devId);
}
