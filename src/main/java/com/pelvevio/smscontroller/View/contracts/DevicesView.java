package com.pelvevio.smscontroller.View.contracts;

import com.pelvevio.smscontroller.data.Device;

import java.util.ArrayList;

/**
 * Device list screen. showDeleted and showDeleteFailed report the outcome of a delete.
 */
public interface DevicesView {
    void showDevices(ArrayList<Device> devices);
    void showDeleteFailed();
    void showDeleted(int deviceId);
    void openEditor();
}
