package com.pelvevio.smscontroller.View.contracts;

import com.pelvevio.smscontroller.data.Device;

import java.util.ArrayList;

/**
 * Device list screen. showEmpty is also used when loading a single device fails.
 */
public interface DevicesView {
    void showDevices(ArrayList<Device> devices);
    void showEmpty();
    void showDevice(int deviceId);
    void openEditor();
}
