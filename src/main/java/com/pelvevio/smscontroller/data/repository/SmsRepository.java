/*
 * Storage contract for devices, their per-port rows (relays, inputs, ADCs, sensors), message
 * history and key-value settings. Writes return a success flag, except insertMessage, which
 * returns nothing, and addDevice and deleteDevice, which report through callbacks; the presenters
 * here build it as SmsDatabase.
 */
package com.pelvevio.smscontroller.data.repository;

import com.pelvevio.smscontroller.View.AdcItem;
import com.pelvevio.smscontroller.View.InputItem;
import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.View.SensorItem;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.SmsMessage;

import java.util.ArrayList;

public interface SmsRepository {
    void addDevice(Device device, RecordCallback callback);
    boolean updateDevice(Device device);
    boolean updateSensor(int devId, String sensorName, String customName, int icon);
    boolean clearDevicePorts(int devId);
    /**
     * The row-building methods take the model string; presenters call clearDevicePorts before them
     * when a device's model changes.
     */
    boolean insertInputRows(int devId, String model);
    boolean insertAdcRows(int devId, String model);
    boolean insertRelayRows(int devId, String model);
    /**
     * number is the device's phone number, not its id, and the presenters pass "sent" or
     * "received" as direction.
     */
    void insertMessage(String number, String message, String direction);
    void deleteDevice(int devId, ValueListener valueListener);
    boolean updateRelay(int devId, String relayName, String customName, int icon);
    boolean updateInput(int devId, String inputName, String customName, int icon);
    boolean updateAdc(int devId, String adcName, String customName, int icon);

    long countDevices();
    /**
     * Returns a long, which IncomingSmsPresenterImpl narrows to int when it resolves a sender's
     * number.
     */
    long getDeviceId(String deviceNumber);

    Device getDevice(int devId);

    ArrayList<SensorItem> getSensors(int devId);
    ArrayList<Device> getDevices();
    /**
     * Callers pass the device id and "all", "sent" or "received" as type.
     */
    ArrayList<SmsMessage> getMessages(int deviceId, String type);
    ArrayList<InputItem> getInputs(int deviceId);
    ArrayList<RelaySettings> getRelays(int deviceId);
    ArrayList<AdcItem> getAdcPorts(int devId);
    boolean saveSetting(String key, String value);
    String getDeviceModel(int devId);
    ArrayList<String> getDeviceNumbers();
    /**
     * state is a single bit, 0 or 1, taken from the bitmask in an incoming SMS.
     */
    boolean saveRelayState(int devId, String relayName, int state);
    boolean saveInputState(int devId, String inputName, int state);
    boolean saveAdcValue(int devId, String adcName, String adcValue);
    boolean saveSensorValue(int devId, String name, String value);

    String getSetting(String settingName);

    /**
     * Callers parse onDeleted's value with Integer.valueOf, so it must be a decimal integer string.
     */
    interface ValueListener {
        void onDeleted(String value);
        void onFailed(String value);
    }

    /**
     * Completion callback for addDevice; AddDevicePresenterImpl implements it to hide progress and
     * show a result message.
     */
    interface RecordCallback {
        void onSuccess();
        void onError();
    }
}
