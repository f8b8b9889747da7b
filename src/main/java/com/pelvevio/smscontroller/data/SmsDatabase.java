/*
 * Stores the SMS controller app's data in a local SQLite database and implements SmsRepository on
 * top of it. The tables hold devices, a per-device SMS log, relay, input, ADC and sensor rows, and
 * key/value settings. A private SQLiteOpenHelper creates the tables and, when the schema version
 * changes, drops and recreates them. Port rows link to their device through device_id, which holds
 * the DEVICE _id. addDevice inserts the device row, then seeds relay, input and ADC rows from
 * per-model counts, and deletes the device again if any seeding step fails. Sensor rows are not
 * seeded; saveSensorValue creates each one the first time a value arrives for it.
 */
package com.pelvevio.smscontroller.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvevio.smscontroller.IconCatalog;
import com.pelvevio.smscontroller.Logger;
import com.pelvevio.smscontroller.View.AdcItem;
import com.pelvevio.smscontroller.View.InputItem;
import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.View.SensorItem;
import com.pelvevio.smscontroller.data.repository.SmsRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SmsDatabase implements SmsRepository {
    /**
     * The one helper shared by every method. Its getReadableDatabase and getWritableDatabase open
     * the file lazily, and the first open runs onCreate or onUpgrade as needed.
     */
    private OpenHelper dbHelper;
    private Context context;

    public SmsDatabase(Context context){
        this.context=context;
        this.dbHelper=new OpenHelper(context);
    }

    /**
     * Formats the current local time as year-month-day and 24-hour hour:minute:second text for the
     * MESSAGES time column. A new formatter is built on each call, so no SimpleDateFormat
     * instance, which is not thread-safe, is shared between callers.
     */
    private String currentTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return df.format(new Date());
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            // Opens the database file "sms_controller" at schema version 9. Raising this number
            // makes the framework call onUpgrade, which discards every table.
            super(context, "sms_controller", null, 9);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // The key column is not declared unique, so one row per key depends on saveSetting
                // updating an existing row before it inserts a new one.
                db.execSQL("CREATE TABLE SETTINGS (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT);");
                db.execSQL("CREATE TABLE DEVICE (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, version TEXT);");
                // The device_id columns here and below have TEXT affinity, so numeric ids are
                // stored as text. Queries bind String.valueOf(id), which matches that stored text
                // form.
                db.execSQL("CREATE TABLE MESSAGES (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, message TEXT, type TEXT, time TEXT);");
                // time holds the relay delay that getRelays reads into relay.delay. status starts
                // at -1 when insertRelayRows seeds the row.
                db.execSQL("CREATE TABLE RELAYS(_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, default_name TEXT,custom_name TEXT,icon INTEGER,time INTEGER,status INTEGER);");
                db.execSQL("CREATE TABLE INPUTS(_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, default_name TEXT,custom_name TEXT,icon INTEGER,status INTEGER);");
                db.execSQL("CREATE TABLE ADC(_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, default_name TEXT,custom_name TEXT,icon INTEGER,value TEXT);");
                db.execSQL("CREATE TABLE SENSOR(_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, default_name TEXT,custom_name TEXT,icon INTEGER,value TEXT);");
                Logger.log("CREATE TABLE RELAYS(_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, default_name TEXT,custom_name TEXT,icon INTEGER,time INTEGER,status INTEGER);");
                Logger.log("CREATE TABLE INPUTS(_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, default_name TEXT,custom_name TEXT,icon INTEGER,status INTEGER);");
                Logger.log("CREATE TABLE ADC(_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, default_name TEXT,custom_name TEXT,icon INTEGER,value TEXT);");
            } catch (SQLException ex) {
                Logger.log(ex.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // Every table is dropped whatever oldVersion and newVersion are, and onCreate then
                // rebuilds the empty schema. All stored devices, messages and settings are lost on
                // any version change.
                db.execSQL("DROP TABLE IF EXISTS SETTINGS");
                db.execSQL("DROP TABLE IF EXISTS DEVICE");
                db.execSQL("DROP TABLE IF EXISTS MESSAGES");
                db.execSQL("DROP TABLE IF EXISTS RELAYS");
                db.execSQL("DROP TABLE IF EXISTS INPUTS");
                db.execSQL("DROP TABLE IF EXISTS ADC");
                db.execSQL("DROP TABLE IF EXISTS SENSOR");
                onCreate(db);
            } catch (SQLException ex) {
                Logger.log(ex.toString());
            }
        }
    }


    /**
     * Writes one INPUTS row per input of the model. InputItem.INPUT_NAMES must have at least
     * Device.getInputCount(model) entries. On the first failure it returns false and leaves
     * earlier rows in place for the caller to roll back.
     */
    @Override
    public boolean insertInputRows(int deviceId,String model){
        Logger.log("*********** add inputs row for device " + deviceId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One ContentValues is reused on every pass of the loop. Each pass overwrites all five
        // keys, so no value carries over from the previous row.
        ContentValues values = new ContentValues();
        for(int i=0;i<Device.getInputCount(model);i++) {
            values.put("device_id", deviceId);
            values.put("default_name", InputItem.INPUT_NAMES[i]);
            values.put("custom_name", "");
            values.put("icon", 1);
            values.put("status", -1);
            long res=-1;
            try{
                res = db.insertOrThrow("INPUTS", null, values);
                Logger.log("row insertion response: " + res);
            }
            catch (Exception e){
                Logger.log(e.toString());
                return false;
            }

            // insertOrThrow returns the new row id. A result of -1 or lower is treated as a failed
            // insert.
            if (res > 0L)
                Logger.log("row inserted ==> " + values.toString());
            else
                return false;
        }
        db.close();
        return true;
    }

    @Override
    public boolean insertAdcRows(int deviceId,String model){
        Logger.log("*********** add ADCs row for device " + deviceId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i=0;i<Device.getAdcCount(model);i++) {
            values.put("device_id", deviceId);
            values.put("default_name", AdcItem.NAMES[i]);
            values.put("custom_name", "");
            // Icon index 2 is the ADC default. The value "0.000 v" is shown until saveAdcValue
            // stores a real reading.
            values.put("icon", 2);
            values.put("value", "0.000 v");
            long res=-1;
            try{
                res = db.insertOrThrow("ADC", null, values);
                Logger.log("row insertion response: " + res);
            }
            catch(Exception e){
                Logger.log(e.toString());
                return false;
            }
            if(res > 0L) Logger.log("row inserted ==> " + values.toString());
            else return false;
        }
        db.close();
        return true;
    }

    @Override
    public long countDevices() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // queryNumEntries runs a COUNT(*) over DEVICE, so the result equals the number of
        // registered devices.
        long count = DatabaseUtils.queryNumEntries(db,"DEVICE");
        db.close();
        return count;
    }

    /**
     * Returns a Device with default field values when no row has this id. Columns map as name to
     * name, number to phone and version to model.
     */
    @Override
    public Device getDevice(int id) {
        Device device = new Device();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // _id is the primary key, so the loop below runs either zero times or once.
        Cursor cursor = db.query("DEVICE", new String[]{ "_id","name","number","version"}, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        while (cursor.moveToNext()) {
            device.deviceId=Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id")));
            device.name=cursor.getString(cursor.getColumnIndex("name"));
            device.phone=cursor.getString(cursor.getColumnIndex("number"));
            device.model=cursor.getString(cursor.getColumnIndex("version"));
        }
        cursor.close();
        db.close();
        return device;
    }

    @Override
    public String getSetting(String key) {
        // Stays "" when no row has this key, so callers cannot tell a missing setting from one
        // stored as "".
        String value = "";
        Logger.log("getting setting from database: %s", key);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("SETTINGS", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);
        Logger.log("%s", cursor == null ? "cursor is null" : "cursor is fine");
        Logger.log(cursor.toString());
        // The schema allows several rows with the same key. moveToFirst reads only the first row
        // the query returns.
        if (cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        db.close();

        Logger.log(cursor == null ? "cursor is null" : "cursor is fine: " + value);
        return value;
    }

    @Override
    public ArrayList<SmsMessage> getMessages(int deviceId, String type) {
        ArrayList<SmsMessage> messages = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        // The type "all" turns off the type filter. Any other value must equal the stored type
        // exactly. Sorting by _id DESC lists the most recently inserted messages first.
        if(type.equals("all")){
            cursor = db.query("MESSAGES", new String[]{ "_id","device_id","message","type","time"}, "device_id = ?", new String[]{ String.valueOf(deviceId)}, null, null, "_id DESC", null);
        }
        else {
            cursor = db.query("MESSAGES", new String[]{"_id","device_id","message","type","time"}, "device_id = ? AND type = ?", new String[]{String.valueOf(deviceId),type}, null, null, "_id DESC", null);
        }
        while (cursor.moveToNext()) {
            SmsMessage message = new SmsMessage();
            // device_id is stored as text, and getInt relies on SQLite converting numeric text
            // back to an integer.
            message.deviceId=cursor.getInt(cursor.getColumnIndex("device_id"));
            message.body=cursor.getString(cursor.getColumnIndex("message"));
            message.direction=cursor.getString(cursor.getColumnIndex("type"));
            message.time=cursor.getString(cursor.getColumnIndex("time"));
            messages.add(message);
        }
        cursor.close();
        db.close();
        return messages;
    }


    // Deletes the device together with its messages, relays, inputs and ADC rows.
    @Override
    public void deleteDevice(int deviceId, SmsRepository.ValueListener listener) {
        Logger.log("Delete device " + deviceId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long res = db.delete("DEVICE", "_id = ?", new String[]{String.valueOf(deviceId)});
        // Child rows are removed only when a DEVICE row matched. For an unknown id nothing else is
        // deleted, and the listener gets onFailed.
        if (res > 0) {
            db.delete("MESSAGES", "device_id = ?", new String[]{String.valueOf(deviceId)});
            db.delete("RELAYS", "device_id = ?", new String[]{String.valueOf(deviceId)});
            db.delete("INPUTS", "device_id = ?", new String[]{String.valueOf(deviceId)});
            db.delete("ADC", "device_id = ?", new String[]{String.valueOf(deviceId)});
        }
        db.close();
        // The listener may be null, as in the rollback inside addDevice. When given, it receives
        // the id as a string together with the outcome of the DEVICE delete.
        if (listener != null) {
            String data = String.valueOf(deviceId);
            if (res > 0)
                listener.onDeleted(data);
            else
                listener.onFailed(data);
        }
    }

    /**
     * Appends one log entry stamped with currentTimestamp. insertOrThrow lets an SQLException
     * reach the caller. deviceId is stored as given, including -1 from an unmatched number in
     * insertMessage.
     */
    public void addMessage(long deviceId, String message, String type) {
        Logger.log("add message ==> message: " + message + "\n ****  type: " + type + "****");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("device_id",deviceId);
        values.put("message",message);
        values.put("type",type);
        values.put("time",currentTimestamp());
        db.insertOrThrow("MESSAGES", null, values);
        db.close();
    }

    @Override
    public void addDevice(Device device, SmsRepository.RecordCallback callback) {
        Logger.log("addNewDevice with this data ==> " + device.name + " | " + device.phone + " | " + device.model);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", device.name);
        values.put("number", device.phone);
        values.put("version", device.model);
        // Starts at 0, so an exception caught below leaves res at 0 and leads to onError.
        long res = 0;
        try {
            res = db.insertOrThrow("DEVICE", null, values);
            Logger.log("device insertion response: " + res);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        db.close();
        // res <= 0 covers both a caught exception and a -1 return from the insert.
        if (res <= 0)
            callback.onError();
        else {
            // The new AUTOINCREMENT row id becomes the device_id for the seeded port rows,
            // narrowed to int to match the insert* signatures.
            int deviceId = (int) res;
            // The checks short-circuit in the order relays, inputs, ADC, so the first failure
            // skips the later seeding steps. deleteDevice then removes the DEVICE row and every
            // port row already written for this id.
            if (!insertRelayRows(deviceId,device.model) || !insertInputRows(deviceId,device.model) || !insertAdcRows(deviceId,device.model)) {
                // roll back the partially created device
                deleteDevice(deviceId,null);
                callback.onError();
                return;
            }
            callback.onSuccess();
        }
    }

    @Override
    public void insertMessage(String number, String message, String type) {
        // getDeviceId returns -1 when no device has this number. The message is still stored,
        // under device_id -1, so getMessages never returns it for a real device.
        long deviceId = getDeviceId(number);
        addMessage(deviceId, message, type);
    }

    @Override
    public boolean saveInputState(int deviceId, String default_name, int status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        long res1 = db.update("INPUTS", values, "device_id = ? AND default_name = ?", new String[]{String.valueOf(deviceId), default_name});
        // Closing the helper closes its cached database. The next getWritableDatabase call opens
        // it again.
        dbHelper.close();
        Logger.log("update input row for '" + default_name + "'    =======   " + (res1 > 0L ? "succeed" : "failed"));
        return res1 > 0L;
    }

    @Override
    public boolean saveSensorValue(int deviceId, String default_name, String value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues updateValues = new ContentValues();
        updateValues.put("value",value);
        ContentValues insertValues = new ContentValues();
        insertValues.put("device_id",deviceId);
        insertValues.put("default_name",default_name);
        insertValues.put("custom_name","");
        insertValues.put("icon",2);
        insertValues.put("value", value);
        long updateRes = db.update("SENSOR", updateValues,"device_id = ? AND default_name = ?",new String[]{String.valueOf(deviceId),default_name});
        // A zero update count means no row exists yet for this device and sensor, so one is
        // inserted. insert returns -1 on error, which gives false.
        if(updateRes == 0){
            long insertRes = db.insert("SENSOR", null, insertValues);
            return insertRes > 0L;
        }
        return true;
    }

    @Override
    public boolean updateRelay(int deviceId, String default_name, String customName, int icon) {
        Logger.log("start updating '" + default_name + "'");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean doIt = false;
        if (customName.length() > 0) {
            values.put("custom_name", customName);
            doIt = true;
        }
        if (icon > -1) {
            values.put("icon", icon);
            doIt = true;
        }

        if (doIt) {
            long res1 = db.update("RELAYS", values, "device_id =? AND default_name =?", new String[]{String.valueOf(deviceId), default_name});
            db.close();
            Logger.log(
                    "update relay row for '" + default_name +
                            "'  -  '" + deviceId +
                            "'  -  name: '" + customName +
                            "'  -  icon: '" + icon +
                            "'  =======   " + (res1 > 0L ? "succeed" : "failed"));
            return res1 > 0L;
        }
        return false;
    }


    @Override
    public boolean updateDevice(Device device) {
        Logger.log("start updating device '" + device.name + "'");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", device.name);
        values.put("number", device.phone);
        values.put("version", device.model);
        long res = db.update("DEVICE", values, "_id =?", new String[]{String.valueOf(device.deviceId)});
        db.close();
        Logger.log("update device row for '" + device.deviceId + "'  =======   " + (res > 0L ? "succeed" : "failed"));
        return res > 0L;
    }

    // Stores a setting: updates the existing key or inserts a new row.
    @Override
    public boolean saveSetting(String key, String value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues updateValues = new ContentValues();
        updateValues.put("value", value);
        ContentValues insertValues = new ContentValues();
        insertValues.put("key", key);
        insertValues.put("value", value);
        long rows = db.update("SETTINGS", updateValues, "key = ?", new String[]{key});
        // The insert runs only when the update changed no rows. The result is true if the update
        // hit some rows or the insert returned a row id above 0.
        return (rows != 0) || (db.insert("SETTINGS", null, insertValues) > 0L);
    }

    @Override
    public long getDeviceId(String number) {
        long id = -1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("DEVICE", new String[]{ "_id"}, "number = ?", new String[]{String.valueOf(number)}, null, null, null);
        while (cursor.moveToNext()) {
            id=Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id")));
        }
        cursor.close();
        db.close();
        return id;
    }

    @Override
    public ArrayList<Device> getDevices() {
        ArrayList<Device> devices = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("DEVICE", new String[]{ "_id","name","number","version"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Device device=new Device();
            device.deviceId=Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id")));
            device.name=cursor.getString(cursor.getColumnIndex("name"));
            device.phone=cursor.getString(cursor.getColumnIndex("number"));
            device.model=cursor.getString(cursor.getColumnIndex("version"));
            devices.add(device);
        }
        cursor.close();
        db.close();
        return devices;
    }

    @Override
    public ArrayList<AdcItem> getAdcPorts(int deviceId) {
        ArrayList<AdcItem> adcItems = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("ADC", new String[]{ "default_name","custom_name", "icon", "value"}, "device_id = ?", new String[]{String.valueOf(deviceId)}, null, null, null);
        while (cursor.moveToNext()) {
            AdcItem adcItem = new AdcItem();
            String customName = cursor.getString(cursor.getColumnIndex("custom_name"));
            String defaultName = cursor.getString(cursor.getColumnIndex("default_name"));
            if (customName.equals("")) customName=defaultName;
            adcItem.name = customName;
            // The stored icon is an index into IconCatalog.iconResIds, and it must lie within that
            // array's bounds. Seeded ADC rows use index 2.
            adcItem.iconRes = IconCatalog.iconResIds[cursor.getInt(cursor.getColumnIndex("icon"))];
            adcItem.valueText = cursor.getString(cursor.getColumnIndex("value"));

            adcItems.add(adcItem);
        }
        cursor.close();
        db.close();
        return adcItems;
    }

    @Override
    public boolean insertRelayRows(int deviceId, String model) {
        Logger.log("*********** add relays row for device " + deviceId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i=0;i<Device.getRelayCount(model);i++) {
            values.put("device_id", deviceId);
            values.put("default_name", RelaySettings.RELAY_NAMES[i]);
            values.put("custom_name", "");
            values.put("icon", 0);
            values.put("time", 0);
            values.put("status", -1);
            long res=-1;
            try{
                res = db.insertOrThrow("RELAYS", null, values);
                Logger.log("row insertion response: " + res);
            }
            catch(Exception e){
                Logger.log(e.toString());
                return false;
            }
            if(res > 0L) Logger.log("row inserted ==> " + values.toString());
            else return false;
        }
        db.close();
        return true;
    }

    @Override
    public boolean saveAdcValue(int deviceId, String default_name, String value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("value", value);
        long res1 = db.update("ADC", values, "device_id = ? AND default_name = ?", new String[]{String.valueOf(deviceId), default_name});
        dbHelper.close();
        Logger.log("update adc row for '" + default_name + "'   =======   " + (res1 > 0L ? "succeed" : "failed"));
        return res1 > 0L;
    }

    @Override
    public boolean updateInput(int deviceId, String default_name, String customName, int icon) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean doIt = false;
        if (customName.length() > 0) {
            values.put("custom_name", customName);
            doIt = true;
        }
        if (icon > -1) {
            values.put("icon", icon);
            doIt = true;
        }

        if (doIt) {
            long res1 = db.update("INPUTS", values, "device_id = ? AND default_name = ?", new String[]{String.valueOf(deviceId), default_name});
            dbHelper.close();
            Logger.log("update input row for '" + default_name + "'    =======   " + (res1 > 0L ? "succeed" : "failed"));
            return res1 > 0L;
        }
        return false;
    }

    @Override
    public boolean saveRelayState(int deviceId, String default_name, int status) {
        Logger.log("start updating '" + default_name + "'");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        long res1 = db.update("RELAYS", values, "device_id =? AND default_name =?", new String[]{String.valueOf(deviceId), default_name});
        db.close();
        Logger.log(
                "update relay row for '" + default_name +
                        "'  -  '" + deviceId +
                        "'  -  '" + status +
                        "'  =======   " + (res1 > 0L ? "succeed" : "failed"));
        return res1 > 0L;
    }

    @Override
    public ArrayList<String> getDeviceNumbers() {
        ArrayList<String> deviceNumbers = new ArrayList<String>();
        SQLiteDatabase db =dbHelper.getReadableDatabase();
        Cursor cursor = db.query("DEVICE", new String[]{"number"}, null, null, null, null, null);

        while (cursor.moveToNext()) {
            deviceNumbers.add(cursor.getString(cursor.getColumnIndex("number")));
        }
        cursor.close();
        db.close();
        return deviceNumbers;
    }

    @Override
    public ArrayList<SensorItem> getSensors(int deviceId) {
        ArrayList<SensorItem> sensorItems = new ArrayList<SensorItem>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("SENSOR", new String[]{ "default_name","custom_name", "icon", "value"}, "device_id = ?", new String[]{String.valueOf(deviceId)}, null, null, "default_name");
        while (cursor.moveToNext()) {
            SensorItem sensorItem = new SensorItem();
            String customName = cursor.getString(cursor.getColumnIndex("custom_name"));
            sensorItem.key = cursor.getString(cursor.getColumnIndex("default_name"));
            if (customName.isEmpty()) customName= sensorItem.key;
            sensorItem.name = customName;
            sensorItem.iconRes=IconCatalog.iconResIds[cursor.getInt(cursor.getColumnIndex("icon"))];
            sensorItem.value = cursor.getString(cursor.getColumnIndex("value"));
            sensorItems.add(sensorItem);
        }
        cursor.close();
        db.close();
        return sensorItems;
    }

    @Override
    public boolean updateSensor(int deviceId, String default_name, String customName, int icon) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean doIt = false;
        if (customName.length() > 0) {
            values.put("custom_name", customName);
            doIt = true;
        }
        if (icon > -1) {
            values.put("icon", icon);
            doIt = true;
        }

        if (doIt) {
            long res1 = db.update("SENSOR", values, "device_id = ? AND default_name = ?", new String[]{String.valueOf(deviceId), default_name});
            dbHelper.close();
            Logger.log("update sensor row for '" + default_name + "'   =======   " + (res1 > 0L ? "succeed" : "failed"));
            return res1 > 0L;
        }
        return false;
    }

    @Override
    public ArrayList<InputItem> getInputs(int deviceId) {
        ArrayList<InputItem> inputItems = new ArrayList<InputItem>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("INPUTS", new String[]{ "default_name","custom_name", "icon", "status"}, "device_id = ?", new String[]{String.valueOf(deviceId)}, null, null, null);
        while (cursor.moveToNext()) {
            InputItem inputItem = new InputItem();
            String customName = cursor.getString(cursor.getColumnIndex("custom_name"));
            String defaultName = cursor.getString(cursor.getColumnIndex("default_name"));
            if (customName.equals("")) customName=defaultName;
            inputItem.name = customName;
            inputItem.iconRes=IconCatalog.iconResIds[cursor.getInt(cursor.getColumnIndex("icon"))];
            inputItem.state = cursor.getInt(cursor.getColumnIndex("status"));
            inputItems.add(inputItem);
        }
        cursor.close();
        db.close();
        return inputItems;
    }

    @Override
    public boolean updateAdc(int deviceId, String default_name, String customName, int icon) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean doIt = false;
        if (customName.length() > 0) {
            values.put("custom_name", customName);
            doIt = true;
        }
        if (icon > -1) {
            values.put("icon", icon);
            doIt = true;
        }

        if (doIt) {
            long res1 = db.update("ADC", values, "device_id = ? AND default_name = ?", new String[]{String.valueOf(deviceId), default_name});
            dbHelper.close();
            Logger.log("update adc row for '" + default_name + "'   =======   " + (res1 > 0L ? "succeed" : "failed"));
            return res1 > 0L;
        }
        return false;
    }

    @Override
    public ArrayList<RelaySettings> getRelays(int deviceId) {
        ArrayList<RelaySettings> relaySettings = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("RELAYS", new String[]{ "default_name","custom_name", "icon", "time", "status"}, "device_id = ?", new String[]{String.valueOf(deviceId)}, null, null, null);
        while (cursor.moveToNext()) {
            RelaySettings relay = new RelaySettings();
            String customName = cursor.getString(cursor.getColumnIndex("custom_name"));
            String defaultName = cursor.getString(cursor.getColumnIndex("default_name"));
            if (customName.equals("")) customName=defaultName;
            relay.name = customName;
            relay.iconRes = IconCatalog.iconResIds[cursor.getInt(cursor.getColumnIndex("icon"))];
            relay.delay =cursor.getInt(cursor.getColumnIndex("time"));
            relay.state = cursor.getInt(cursor.getColumnIndex("status"));
            relaySettings.add(relay);
        }
        cursor.close();
        db.close();
        return relaySettings;
    }

    @Override
    public boolean clearDevicePorts(int deviceId) {
        Logger.log("Delete relays, inputs and ADCs for device " + deviceId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long res = db.delete("RELAYS", "device_id = ?", new String[]{String.valueOf(deviceId)});
        db.delete("INPUTS", "device_id = ?", new String[]{String.valueOf(deviceId)});
        db.delete("ADC", "device_id = ?", new String[]{String.valueOf(deviceId)});
        db.close();
        return res>0L;
    }

    @Override
    public String getDeviceModel(int deviceId) {
        String model = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("DEVICE", new String[]{"version"}, "_id = ?", new String[]{String.valueOf(deviceId)}, null, null, null);
        while (cursor.moveToNext()) {
            model = cursor.getString(cursor.getColumnIndex("version"));
        }
        cursor.close();
        db.close();
        return model;
    }
}
