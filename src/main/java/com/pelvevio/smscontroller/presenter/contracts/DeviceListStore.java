package com.pelvevio.smscontroller.presenter.contracts;

/**
 * Device list presenter: start shows the devices, edit opens one in the editor, delete removes
 * one, stop detaches the view.
 */
public interface DeviceListStore {
    void start();
    void stop();
    void edit(int deviceId);
    void delete(int deviceId);
}
