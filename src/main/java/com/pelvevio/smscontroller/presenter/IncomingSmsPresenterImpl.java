/*
 * Handles an SMS from a device. It stores the raw text as a received message, splits the body into
 * name=value lines and saves relay and input bitmasks, ADC values and sensor readings for the
 * sender's device. The body sits in the lines field, which the parse methods share; the relay,
 * input and ADC parsers blank the lines they consume, so they run before parseSensors, which sees
 * only what is left. Port counts come from the device's model.
 */
package com.pelvevio.smscontroller.presenter;

import android.content.Context;
import android.util.Pair;

import com.pelvevio.smscontroller.Logger;
import com.pelvevio.smscontroller.View.AdcItem;
import com.pelvevio.smscontroller.View.InputItem;
import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.contracts.IncomingSmsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomingSmsPresenterImpl implements IncomingSmsPresenter {
    /**
     * Prefixes, matched case-insensitively at the start of a name, that mark a line as a sensor
     * reading; the stored key is the line's own text before '='.
     */
    public static final String[] SENSOR_NAMES = new String[]{"UPTIME", "TEMP", "HUM", "VBAT", "VDC", "SIGNAL"};
    private SmsRepository repository;
    private String[] lines;

    public IncomingSmsPresenterImpl(Context context){
        repository = new SmsDatabase(context);
    }

    @Override
    public int getDeviceId(String phone) {
        return (int) repository.getDeviceId(phone);
    }

    @Override
    public ArrayList<String> getDeviceNumbers() {
        return repository.getDeviceNumbers();
    }

    /**
     * The name is the text before the first '=' and the value everything after it, so "ADC1=3.3"
     * gives ("ADC1", "3.3") and any later '=' stays in the value. A line with no '=' makes
     * substring run past the end and throw.
     */
    private Pair<String, String> splitLine(String line){
        String name = line.split("=")[0];
        String value = line.substring(name.length() + 1);
        return new Pair<>(name, value);
    }

    /**
     * Returns bit pin of value as 0 or 1; for value 0x5 (binary 101), pins 0 and 2 give 1 and pin
     * 1 gives 0.
     */
    private int getBit(long value, int pin) {
        return (int) ((value >> pin) & 0x1);
    }

    /**
     * Takes the first non-blank line containing "relays" and decodes it with Long.decode, which
     * accepts decimal, 0x hex and leading-0 octal, so "relays=0x0F" yields 15. Returns -1 when no
     * such line exists or parsing throws.
     */
    private long parseRelays(){
        try {
            for (int i = 0; i < lines.length; i++) {
                if (!lines[i].isEmpty() && lines[i].contains("relays")) {
                    // relays are found
                    Pair<String, String> data = splitLine(lines[i]);
                    long relays = Long.decode(data.second.trim());
                    lines[i] = ""; // clear it after reading
                    return relays;
                }
            }
        }catch (Exception e){
            Logger.log("Exception occurred while parsing relays");
            Logger.log(e.getMessage());
        }

        return -1;
    }

    /**
     * Same scheme as parseRelays for the "inputs" line; bit i of the decoded value is the state of
     * input i.
     */
    private long parseInputs(){
        try {
            for (int i = 0; i < lines.length; i++) {
                if (!lines[i].isEmpty() && lines[i].contains("inputs")) {
                    // inputs are found
                    Pair<String, String> data = splitLine(lines[i]);
                    long inputs = Long.decode(data.second.trim());
                    lines[i] = ""; // clear it after reading
                    return inputs;
                }
            }
        }catch (Exception e){
            Logger.log("Exception occurred while parsing inputs");
        }

        return -1;
    }

    /**
     * Collects the value of every line containing "ADC" in line order, so the n-th such line maps
     * to AdcItem.NAMES[n] whatever name it carries. On an exception it returns the values gathered
     * so far.
     */
    private List<String> parseAdcs(){
        List<String> adcList = new ArrayList<>();

        try {
            for (int i = 0; i < lines.length; i++) {
                if (!lines[i].isEmpty() && lines[i].contains("ADC")) {
                    // adcs are found
                    Pair<String, String> data = splitLine(lines[i]);
                    String adcValue = data.second;
                    adcList.add(adcValue);
                    lines[i] = ""; // clear it after reading
                }
            }
        }catch (Exception e){
            Logger.log("Exception occurred while parsing adcs");
        }

        return adcList;
    }

    private boolean isSensorLine(String line){
        for (String name : SENSOR_NAMES){
            if (line.toLowerCase().startsWith(name.toLowerCase())){
                return true;
            }
        }

        return false;
    }

    /**
     * Scans only lines not already blanked, skipping lines without '='. Any exception discards all
     * values by returning null.
     */
    private Map<String, String> parseSensors(){
        Map<String, String> values = new HashMap<>();
        try {
            for (String line : lines) {
                if (line.contains("=")) {
                    Pair<String, String> data = splitLine(line);
                    if (isSensorLine(data.first)) {
                        values.put(data.first, data.second);
                    }
                }
            }
            return values;
        } catch (Exception e) {
            Logger.log("Exception occurred while parsing sensors");
            return null;
        }
    }

    @Override
    public void onSmsReceived(String senderNum, String msgBody, SmsCallback callback){
        int devId = getDeviceId(senderNum);
        String model = repository.getDeviceModel(devId);

        Logger.log("new sms received... let's save it to database");
        // The raw body is stored before any parsing, so a message that fails to parse still
        // appears in history.
        repository.insertMessage(senderNum, msgBody, "received");

        lines = msgBody.split("\n");

        long relays = parseRelays();
        long inputs = parseInputs();
        List<String> adcs = parseAdcs();
        Map<String, String> sensors = parseSensors();

        // let's save relays to database
        if (relays > -1){
            int relayCount = Device.getRelayCount(repository.getDeviceModel(devId));
            for (int i = 0;i < relayCount; i++){
                boolean result = repository.saveRelayState(devId, RelaySettings.RELAY_NAMES[i], getBit(relays, i));
                Logger.log(String.format("RELAY db action: %s", (result? "SUCCESSFUL" : "FAILED")));
            }
        }

        if (inputs > -1){
            int inputCount = Device.getInputCount(model);
            for (int i = 0;i < inputCount; i++){
                boolean result = repository.saveInputState(devId, InputItem.INPUT_NAMES[i], getBit(inputs, i));
                Logger.log(String.format("INPUT db action: %s", (result? "SUCCESSFUL" : "FAILED")));
            }
        }

        // At most as many values are saved as the model has ADC ports; extra ADC lines are dropped
        // and ports without a line are not written.
        int adcCount = Device.getAdcCount(model);
        for (int i = 0;i < Math.min(adcCount, adcs.size()); i++){
            boolean result = repository.saveAdcValue(devId, AdcItem.NAMES[i], adcs.get(i));
            Logger.log(String.format("ADC db action: %s", (result? "SUCCESSFUL" : "FAILED")));
        }

        // A null map, from a sensor parse exception, or an empty one skips this; HashMap iteration
        // means sensors are saved in no fixed order.
        if (sensors != null && sensors.size() > 0){
            for (String key : sensors.keySet()){
                String value = sensors.get(key);
                boolean result = repository.saveSensorValue(devId, key, value);
                Logger.log(String.format("SENSOR db action: %s", (result? "SUCCESSFUL" : "FAILED")));
            }

        }


        // now it should notify the registered listener to update the UI
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
