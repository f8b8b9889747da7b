/*
 * Lookups by device id for the device and for the sensor, input, relay and ADC rows that the
 * device screen lists, plus two ways to send an SMS text to a number.
 */
package com.pelvevio.smscontroller.presenter.contracts;

import com.pelvevio.smscontroller.View.AdcItem;
import com.pelvevio.smscontroller.View.InputItem;
import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.View.SensorItem;
import com.pelvevio.smscontroller.data.Device;

import java.util.ArrayList;

/**
 * Device screen presenter: reads a device's rows and sends SMS to it.
 */
public interface MessagesPresenter {
    Device getDevice(int devId);
    ArrayList<SensorItem> getSensors(int deviceId);
    ArrayList<InputItem> getInputs(int deviceId);
    ArrayList<RelaySettings> getRelays(int deviceId);
    ArrayList<AdcItem> getAdcPorts(int devId);
    void sendMessage(String number, String message);
    void sendMessageSilently(String number, String message);
}
