/*
 * Drives the device screen for a stored G800 device under Robolectric, opening ControllerActivity
 * with a device_id extra as the device list does, then clicking rows, menu items and dialogs.
 * Assertions read three places: the text handed to the SMS service, the sent log and settings in
 * SmsDatabase, and the widgets on screen. setUp stores the device and brings the screen fully up
 * before each test. Helpers call Phone.idle after each action before anything is asserted. The
 * tall screen qualifier keeps every relay row laid out, so getChildAt positions equal row indexes.
 */
package com.pelvevio.smscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.View.RelaysFragment;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.presenter.IncomingSmsPresenterImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Relays and send, report, instant mode, pulse length, rename and icon, switch device: on the
 * device screen opened as the device list opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ControllerJobsTest {
    /**
     * Reads the same database the screen writes, so stored messages and settings can be checked
     * without going through the UI.
     */
    private final SmsDatabase db = new SmsDatabase(Phone.context());
    private int deviceId;
    private ControllerActivity activity;

    @Before
    public void setUp() {
        Phone.installSmsService();
        deviceId = Phone.storeDevice("Garage", "09121234567", "G800");
        // setup() takes the activity through create, start, resume and visible. The send menu
        // needs that last step: a screen stopped at resume refuses to send, as a test below shows.
        activity = open(deviceId).setup().get();
        Phone.idle();
    }

    private ActivityController<ControllerActivity> open(int id) {
        Intent intent = new Intent(Phone.context(), ControllerActivity.class).putExtra("device_id", id);
        return Robolectric.buildActivity(ControllerActivity.class, intent);
    }

    /**
     * getChildAt counts from the first visible row, so this equals the row index only while the
     * list is scrolled to the top.
     */
    private View relay(int position) {
        return ((ListView) activity.findViewById(R.id.relays_lv)).getChildAt(position);
    }

    private void click(View row, int id) {
        row.findViewById(id).performClick();
        Phone.idle();
    }

    /**
     * Reads the pending command text from the relays tab itself, found among the attached
     * fragments. It fails the test if that tab was never attached.
     */
    private String summary() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof RelaysFragment) return ((RelaysFragment) fragment).getSummary();
        throw new AssertionError("no relays tab");
    }

    /**
     * Expects the menu item to open a confirmation dialog and presses its yes button.
     * getLatestDialog gives null when no dialog opened, so a missing dialog throws here instead of
     * passing quietly.
     */
    private void menuAndConfirm(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes_btn).performClick();
        Phone.idle();
    }

    private String menuTitle() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.instant_mode).getTitle().toString();
    }

    /**
     * Joins the message parts with no separator, so a text split into several parts compares as
     * one string.
     */
    private String lastSentText() {
        return String.join("", Phone.lastSent().getParts());
    }

    /**
     * Index 0 is the newest sent entry: once report is stored second, get(0) returns it.
     */
    private String lastStoredSent() {
        return db.getMessages(deviceId, "sent").get(0).body;
    }

    /**
     * A long press on the pulse button opens the timer dialog, which must be visible. The two
     * fields take seconds and milliseconds, and the switch picks whether the length is shown in
     * seconds.
     */
    private void setPulse(View row, String seconds, String millis, boolean inSeconds) {
        row.findViewById(R.id.pulse_on_btn).performLongClick();
        Phone.idle();
        View dialog = activity.findViewById(R.id.timer_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        ((EditText) dialog.findViewById(R.id.time_s)).setText(seconds);
        ((EditText) dialog.findViewById(R.id.time_ms)).setText(millis);
        ((SwitchCompat) dialog.findViewById(R.id.unit_sw)).setChecked(inSeconds);
        click(dialog, R.id.set_time_btn);
    }

    @Test
    public void sendMarksRelaysLocallyThenSendsTheSummaryAndStoresItOnceSent() throws Exception {
        // Captured so the test can show that choosing relay commands sends nothing until the send
        // menu item is confirmed.
        Object before = Phone.lastSent();
        click(relay(0), R.id.on_btn);
        click(relay(1), R.id.off_btn);
        click(relay(2), R.id.pulse_on_btn);
        assertSame(before, Phone.lastSent());

        menuAndConfirm(R.id.send);
        assertEquals("09121234567", Phone.lastSent().getDestinationAddress());
        assertEquals("relays&0x002\nrelays|0x001\nrelays|0x004,1000", lastSentText());
        // Nothing is logged yet. The sent log is written only when the send result comes back,
        // here through reportSent.
        assertTrue(db.getMessages(deviceId, "sent").isEmpty());

        Phone.reportSent();
        assertEquals("relays&0x002\nrelays|0x001\nrelays|0x004,1000", lastStoredSent());
        // A stored send clears the pending choices, so both masks are back to zero.
        assertEquals("relays&0x000\nrelays|0x000", summary());

        menuAndConfirm(R.id.refresh);
        assertEquals("report", lastSentText());
        Phone.reportSent();
        assertEquals("report", lastStoredSent());

        // Counts the SMS_DELIVERED receivers before a third send, whose sent intent then reports a
        // generic failure. That send must not reach the sent log, which stays at two entries, and
        // must leave no extra delivery receiver registered.
        long awaitingDelivery = deliveryReceivers();
        menuAndConfirm(R.id.refresh);
        Phone.lastSent().getSentIntents().get(0).send(Phone.context(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        Phone.idle();
        assertEquals(2, db.getMessages(deviceId, "sent").size());
        assertEquals(awaitingDelivery, deliveryReceivers());
    }

    private long deliveryReceivers() {
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction("SMS_DELIVERED")).count();
    }

    @Test
    public void summaryRulesForMasksPressingAgainAndPulseUnits() {
        assertEquals("relays&0x000\nrelays|0x000", summary());
        click(relay(1), R.id.on_btn);
        click(relay(3), R.id.on_btn);
        click(relay(0), R.id.off_btn);
        click(relay(2), R.id.off_btn);
        click(relay(2), R.id.off_btn);
        // Trace: on for relays 1 and 3 gives 0x002 | 0x008 = 0x00a, and off for relay 0 gives
        // 0x001. Off pressed twice on relay 2 cancels itself, so 0x004 is not in the off mask.
        assertEquals("relays&0x001\nrelays|0x00a", summary());

        click(relay(3), R.id.pulse_on_btn);
        setPulse(relay(3), "2", "599", true);
        // Pulse on relay 3 moves bit 0x008 out of the on mask, leaving 0x002, and gives it its own
        // line with the length. 2 s 599 ms in seconds unit shows as 2.5, so digits past the tenths
        // are dropped, not rounded.
        assertEquals("relays&0x001\nrelays|0x002\nrelays|0x008,2.5", summary());
        setPulse(relay(3), "", "750", false);
        // An empty seconds field counts as zero, and in milliseconds unit the length is written as
        // a whole number.
        assertEquals("relays&0x001\nrelays|0x002\nrelays|0x008,750", summary());
    }

    @Test
    public void sendIsRefusedUntilTheRelaysTabIsReady() {
        // Stopped at resume, so the relays tab is not ready; send shows a toast and opens no
        // confirmation dialog.
        ControllerActivity notShown = open(deviceId).create().start().resume().get();
        shadowOf(notShown).clickMenuItem(R.id.send);
        assertEquals("Data is not ready!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void instantModeFlipsItsFlagAndSendsEachCommandAtOnce() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.instant_mode);
        Phone.idle();
        // Instant mode is a per-device setting stored as 1 or 0, and the menu title names the
        // action that would flip it.
        assertEquals("1", db.getSetting(RelaySettings.getInstantModeKey(deviceId)));
        assertEquals("Disable instant mode", menuTitle());

        click(relay(1), R.id.on_btn);
        // In instant mode each press sends a one-line command for that relay alone, and it is
        // logged once sent instead of waiting in the summary.
        assertEquals("relays|0x002", lastSentText());
        Phone.reportSent();
        assertEquals("relays|0x002", lastStoredSent());
        click(relay(1), R.id.off_btn);
        assertEquals("relays&0x002", lastSentText());
        Phone.reportSent();
        assertEquals("relays&0x002", lastStoredSent());
        click(relay(1), R.id.pulse_on_btn);
        assertEquals("relays|0x002,1000", lastSentText());
        Phone.reportSent();
        assertEquals("relays|0x002,1000", lastStoredSent());

        shadowOf(activity).clickMenuItem(R.id.instant_mode);
        Phone.idle();
        assertEquals("0", db.getSetting(RelaySettings.getInstantModeKey(deviceId)));
        assertEquals("Enable instant mode", menuTitle());
    }

    @Test
    public void pulseLengthIsStoredTakenByARunningPulseAndShownOnTheButton() {
        click(relay(0), R.id.pulse_on_btn);
        // A relay set to pulse shows the pulse length on its button, here the 1000 ms default.
        assertEquals("1000 ms", ((TextView) relay(0).findViewById(R.id.pulse_on_btn)).getText().toString());
        setPulse(relay(0), "2", "500", true);
        // The length is kept in milliseconds under a per-device key, with the chosen unit stored
        // separately. Relay 0's selected pulse takes the new length and shows it in seconds.
        assertEquals("2500", db.getSetting(RelaySettings.getDelayKey(deviceId)));
        assertEquals("1", db.getSetting(RelaySettings.getDelayUnitKey(deviceId)));
        assertEquals("2.5 s", ((TextView) relay(0).findViewById(R.id.pulse_on_btn)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.timer_dialog).getVisibility());

        setPulse(relay(1), "", "300", false);
        // Setting a length from relay 1 does not select pulse on it. The button keeps its plain
        // label until pressed, then shows the stored 300 ms.
        assertEquals("Pulse on", ((TextView) relay(1).findViewById(R.id.pulse_on_btn)).getText().toString());
        click(relay(1), R.id.pulse_on_btn);
        assertEquals("300 ms", ((TextView) relay(1).findViewById(R.id.pulse_on_btn)).getText().toString());
    }

    /**
     * Switches the pager tab first so that tab's list is built before its row is read.
     */
    private View row(ControllerActivity screen, int tab, int listId, int position) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(tab);
        Phone.idle();
        return ((ListView) screen.findViewById(listId)).getChildAt(position);
    }

    /**
     * The rename panel is found next to the list, in the row's grandparent. The icon argument is a
     * grid position, and the method returns the row's name text after saving.
     */
    private String renameRow(View row, int nameId, String name, int icon) {
        row.performLongClick();
        Phone.idle();
        View panel = ((View) row.getParent().getParent()).findViewById(R.id.change_name_icon_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) panel.findViewById(R.id.relay_custom_name)).setText(name);
        ((GridView) panel.findViewById(R.id.icons_grid)).getChildAt(icon).performClick();
        click(panel, R.id.save_item_config_btn);
        assertEquals(View.GONE, panel.getVisibility());
        return ((TextView) row.findViewById(nameId)).getText().toString();
    }

    @Test
    public void longPressRenamesAndReiconsARowAndTheValuesStay() {
        // A stored value gives the sensor tab a row to rename.
        db.saveSensorValue(deviceId, "TEMP", "24.5");
        ControllerActivity screen = open(deviceId).setup().get();
        Phone.idle();
        assertEquals("Heater", renameRow(row(screen, 0, R.id.relays_lv, 2), R.id.name_tv, "Heater", 4));
        assertEquals("Door", renameRow(row(screen, 1, R.id.inputs_lv, 1), R.id.input_name, "Door", 13));
        assertEquals("Tank", renameRow(row(screen, 2, R.id.adcs_lv, 0), R.id.adc_name, "Tank", 11));
        assertEquals("Room", renameRow(row(screen, 3, R.id.sensor_lv, 0), R.id.sens_name, "Room", 2));
        // The grid position picked maps to IconCatalog.iconResIds at that index, and the resource
        // id, not the position, is what gets stored.
        assertEquals(IconCatalog.iconResIds[4], db.getRelays(deviceId).get(2).iconRes);
        assertEquals(IconCatalog.iconResIds[13], db.getInputs(deviceId).get(1).iconRes);
        assertEquals(IconCatalog.iconResIds[11], db.getAdcPorts(deviceId).get(0).iconRes);
        assertEquals(IconCatalog.iconResIds[2], db.getSensors(deviceId).get(0).iconRes);

        // A fresh screen reads the names back from the database.
        ControllerActivity again = open(deviceId).setup().get();
        Phone.idle();
        assertEquals("Heater", ((TextView) row(again, 0, R.id.relays_lv, 2).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Room", ((TextView) row(again, 3, R.id.sensor_lv, 0).findViewById(R.id.sens_name)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void aRowScrolledOffScreenWhileEditedIsStillSavedAndShown() {
        // One value per known sensor name makes the sensor list longer than the short screen set
        // for this test.
        for (String sensor : IncomingSmsPresenterImpl.SENSOR_NAMES) db.saveSensorValue(deviceId, sensor, "1");
        ControllerActivity screen = open(deviceId).setup().get();
        Phone.idle();
        row(screen, 3, R.id.sensor_lv, 0).performLongClick();
        Phone.idle();
        ListView sensors = screen.findViewById(R.id.sensor_lv);
        sensors.setSelection(5);
        Phone.idle();
        // The long-pressed row is now scrolled out of view, so its view may be reused for another
        // sensor.
        assertTrue(sensors.getFirstVisiblePosition() > 0);
        View panel = ((View) sensors.getParent()).findViewById(R.id.change_name_icon_panel);
        ((EditText) panel.findViewById(R.id.relay_custom_name)).setText("Boiler");
        click(panel, R.id.save_item_config_btn);
        // The save still goes to sensor 0, the row that was long-pressed, and its new name shows
        // once the list is scrolled back.
        assertEquals("Boiler", db.getSensors(deviceId).get(0).name);
        sensors.setSelection(0);
        Phone.idle();
        assertEquals("Boiler", ((TextView) sensors.getChildAt(0).findViewById(R.id.sens_name)).getText().toString());
    }

    @Test
    public void deviceNameButtonListsTheDevicesAndLoadsThePickedOne() {
        // G200 has two relays, so the relay list length shows that the picked device's rows were
        // loaded.
        int other = Phone.storeDevice("Farm", "09351112233", "G200");
        activity.findViewById(R.id.toolbar_devicename_btn).performClick();
        Phone.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.extra_panel).getVisibility());
        ListView devices = activity.findViewById(R.id.extra_device_list);
        assertEquals(2, devices.getAdapter().getCount());

        // Entry 1 is the device stored second.
        devices.getChildAt(1).performClick();
        Phone.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.extra_panel).getVisibility());
        assertEquals(other, activity.getSelectedId());
        assertEquals("Farm", ((TextView) activity.findViewById(R.id.toolbar_device_name)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.relays_lv)).getAdapter().getCount());
    }
}
