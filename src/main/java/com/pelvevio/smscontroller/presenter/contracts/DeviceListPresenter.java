package com.pelvevio.smscontroller.presenter.contracts;

import com.pelvevio.smscontroller.data.Device;

import java.util.ArrayList;

/**
 * Read-only list of the stored devices.
 */
public interface DeviceListPresenter {
    ArrayList<Device> getDevices();
}
