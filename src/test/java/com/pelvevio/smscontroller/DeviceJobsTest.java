/*
 * Starts SmsController from a launcher intent and walks the device flows by clicking. It then
 * checks the banner and lists on screen, the fragment in fragment_holder and the rows in
 * SmsDatabase. The form's one submit button both creates and updates, and its radio buttons pick
 * the model string stored on the device. The model sets how many relay, input and ADC rows are
 * stored. Deleting confirms through a dialog and also removes the device's rows and messages.
 * Opening a row starts ControllerActivity with a device_id extra, which one test then builds.
 */
package com.pelvevio.smscontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvevio.smscontroller.View.DeviceListFragment;
import com.pelvevio.smscontroller.View.NewDeviceFragment;
import com.pelvevio.smscontroller.View.NoDeviceFragment;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.SmsDatabase;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start screen and adding, listing, editing, deleting, calling and opening a device, started
 * from the launcher screen as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Builds the app as the launcher does and takes it through setup(), so the start screen has
     * already picked its fragment when this returns.
     */
    private SmsController start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SmsController activity = Robolectric.buildActivity(SmsController.class, launcher).setup().get();
        Phone.idle();
        return activity;
    }

    /**
     * Returns the fragment that currently fills fragment_holder; tests check its class to tell the
     * no-device screen, the list and the form apart.
     */
    private Fragment shown(SmsController activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * The store the app writes, read here to check devices, their rows and messages directly.
     */
    private final SmsDatabase db = new SmsDatabase(Phone.context());

    /**
     * Fills the form and presses its submit button, which adds a new device or saves an edited
     * one.
     */
    private void fillForm(SmsController activity, String name, String number, int modelId) {
        ((EditText) activity.findViewById(R.id.newd_name_txt)).setText(name);
        ((EditText) activity.findViewById(R.id.newd_number_txt)).setText(number);
        ((RadioGroup) activity.findViewById(R.id.newd_ver_radio_group)).check(modelId);
        activity.findViewById(R.id.newd_add_device_btn).performClick();
        Phone.idle();
    }

    /**
     * getChildAt counts from the first visible row. With the few devices used here, position
     * equals the list index.
     */
    private View row(SmsController activity, int position) {
        ListView list = activity.findViewById(R.id.dl_device_list);
        return list.getChildAt(position);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Checks the result banner's text and that its background is a plain color equal to the given
     * color resource. Green marks success in every banner checked here.
     */
    private void assertBanner(SmsController activity, String text, int colorRes) {
        TextView banner = activity.findViewById(R.id.result_view);
        assertEquals(text, banner.getText().toString());
        assertEquals(activity.getResources().getColor(colorRes), ((ColorDrawable) banner.getBackground()).getColor());
    }

    @Test
    public void startScreenAsksForSmsPermissionsAndShowsNoDeviceOrTheList() {
        SmsController empty = start();
        assertTrue(shown(empty) instanceof NoDeviceFragment);
        // assertArrayEquals also checks order: the three SMS permissions are requested in exactly
        // this order.
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS},
                shadowOf(empty).getLastRequestedPermission().requestedPermissions);
        // The floating add button is hidden on the no-device screen and shown with the list.
        assertEquals(View.GONE, empty.findViewById(R.id.new_device_flt_btn).getVisibility());

        Phone.storeDevice("Garage", "09121234567", "G400");
        SmsController listed = start();
        assertTrue(shown(listed) instanceof DeviceListFragment);
        assertEquals(View.VISIBLE, listed.findViewById(R.id.new_device_flt_btn).getVisibility());
    }

    @Test
    public void addButtonStoresTheDeviceWithItsRowsAndReturnsToTheList() {
        SmsController activity = start();
        // The no-device screen's own add button opens the form.
        activity.findViewById(R.id.nd_add_device).performClick();
        Phone.idle();
        assertTrue(shown(activity) instanceof NewDeviceFragment);

        // Worked example: +989121234567 is stored as 09121234567. The ultra radio button stores
        // model G800, which gets 8 relays, 4 inputs and 4 ADCs.
        fillForm(activity, "Pump house", "+989121234567", R.id.newd_ultra_ver);

        ArrayList<Device> devices = db.getDevices();
        assertEquals(1, devices.size());
        Device device = devices.get(0);
        assertEquals("Pump house", device.name);
        assertEquals("09121234567", device.phone);
        assertEquals("G800", device.model);
        assertEquals(8, db.getRelays(device.deviceId).size());
        assertEquals(4, db.getInputs(device.deviceId).size());
        assertEquals(4, db.getAdcPorts(device.deviceId).size());
        assertBanner(activity, "Device created successfully", R.color.green);
        assertTrue(shown(activity) instanceof DeviceListFragment);
        assertEquals("Pump house", text(row(activity, 0), R.id.name_txt));

        // The floating button opens the same form, and back returns to the list because a device
        // now exists.
        activity.findViewById(R.id.new_device_flt_btn).performClick();
        Phone.idle();
        assertTrue(shown(activity) instanceof NewDeviceFragment);
        activity.findViewById(R.id.newd_back_btn).performClick();
        Phone.idle();
        assertTrue(shown(activity) instanceof DeviceListFragment);
    }

    @Test
    public void formRefusesAnEmptyNameAndAShortOrNonNumericNumber() {
        SmsController activity = start();
        activity.findViewById(R.id.nd_add_device).performClick();
        Phone.idle();

        fillForm(activity, "", "12345", R.id.newd_pro_ver);
        assertEquals("Enter a name", ((EditText) activity.findViewById(R.id.newd_name_txt)).getError().toString());
        assertEquals("Enter a number of at least 10 digits", ((EditText) activity.findViewById(R.id.newd_number_txt)).getError().toString());

        ((EditText) activity.findViewById(R.id.newd_number_txt)).setError(null);
        // 0912-123-4567 has ten digits but also dashes, and it is still refused. Clearing the
        // error just before proves the error is set again, not left over from the previous check.
        fillForm(activity, "Gate", "0912-123-4567", R.id.newd_pro_ver);
        assertEquals("Enter a number of at least 10 digits", ((EditText) activity.findViewById(R.id.newd_number_txt)).getError().toString());
        assertEquals(0, db.countDevices());

        activity.findViewById(R.id.newd_back_btn).performClick();
        Phone.idle();
        // Back leads to the no-device screen because nothing was stored.
        assertTrue(shown(activity) instanceof NoDeviceFragment);
    }

    @Test
    public void eachModelGetsItsRelayInputAndAdcRows() {
        // Expected relay, input and ADC row counts per model, in that order.
        String[] models = {"G900", "Pro", "G800", "G400", "Mini", "G200"};
        int[][] counts = {{16, 8, 8}, {12, 8, 8}, {8, 4, 4}, {4, 4, 0}, {2, 8, 8}, {2, 2, 0}};
        for (int i = 0; i < models.length; i++) {
            // Appending the loop index gives each device a distinct number. The model name serves
            // as device name and as the failure message.
            int id = Phone.storeDevice(models[i], "0912000000" + i, models[i]);
            assertArrayEquals(models[i], counts[i], new int[]{db.getRelays(id).size(), db.getInputs(id).size(), db.getAdcPorts(id).size()});
        }
    }

    @Test
    public void listShowsEveryDeviceWithNameNumberAndModel() {
        Phone.storeDevice("Garage", "09121234567", "G400");
        Phone.storeDevice("Farm", "09351112233", "G900");
        SmsController activity = start();
        assertEquals(2, ((ListView) activity.findViewById(R.id.dl_device_list)).getAdapter().getCount());
        View second = row(activity, 1);
        assertEquals("Farm", text(second, R.id.name_txt));
        assertEquals("09351112233", text(second, R.id.number_txt));
        assertEquals("G900", text(second, R.id.version_txt));
    }

    @Test
    public void editButtonOpensTheFilledFormAndSaveUpdatesTheDevice() {
        int id = Phone.storeDevice("Garage", "09121234567", "G400");
        SmsController activity = start();
        row(activity, 0).findViewById(R.id.edit_btn).performClick();
        Phone.idle();
        assertTrue(shown(activity) instanceof NewDeviceFragment);
        assertEquals("Garage", ((EditText) activity.findViewById(R.id.newd_name_txt)).getText().toString());
        // A stored G400 checks the mega radio button.
        assertEquals(R.id.newd_mega_ver, ((RadioGroup) activity.findViewById(R.id.newd_ver_radio_group)).getCheckedRadioButtonId());

        // A custom relay name stored before saving; it shows that a save with the same model
        // leaves the rows alone.
        db.updateRelay(id, "Relay 1", "Door", 3);
        fillForm(activity, "Big garage", "09121234568", R.id.newd_mega_ver);
        Device device = db.getDevice(id);
        assertEquals("Big garage", device.name);
        assertEquals("09121234568", device.phone);
        assertEquals("Door", db.getRelays(id).get(0).name);
        assertBanner(activity, "Device updated successfully", R.color.green);
        assertTrue(shown(activity) instanceof DeviceListFragment);

        row(activity, 0).findViewById(R.id.edit_btn).performClick();
        Phone.idle();
        // Switching to the pro_plus button stores model G900 and rebuilds the rows to 16 relays, 8
        // inputs and 8 ADCs.
        fillForm(activity, "Big garage", "09121234568", R.id.newd_pro_plus_ver);
        assertEquals("G900", db.getDevice(id).model);
        assertArrayEquals(new int[]{16, 8, 8}, new int[]{db.getRelays(id).size(), db.getInputs(id).size(), db.getAdcPorts(id).size()});

        // After an edit, the floating button opens an empty form, not one left filled from the
        // edit.
        activity.findViewById(R.id.new_device_flt_btn).performClick();
        Phone.idle();
        assertEquals("", ((EditText) activity.findViewById(R.id.newd_name_txt)).getText().toString());
    }

    @Test
    public void deleteButtonAsksThenRemovesTheDeviceAndItsRows() throws Exception {
        int keep = Phone.storeDevice("Garage", "09121234567", "G400");
        int gone = Phone.storeDevice("Farm", "09351112233", "G900");
        // A sent message to Farm's number, used to check that deleting the device also removes the
        // messages getMessages finds under its id.
        db.insertMessage("09351112233", "report", "sent");
        SmsController activity = start();

        row(activity, 1).findViewById(R.id.delete_btn).performClick();
        // Answering no keeps both devices.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_no_btn).performClick();
        Phone.idle();
        assertEquals(2, db.countDevices());

        row(activity, 1).findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes_btn).performClick();
        Phone.idle();
        assertEquals(1, db.countDevices());
        // Answering yes removes the device together with all its relay, input and ADC rows and its
        // messages, and the list shrinks to one.
        assertEquals(0, db.getRelays(gone).size() + db.getInputs(gone).size() + db.getAdcPorts(gone).size());
        assertEquals(0, db.getMessages(gone, "all").size());
        assertEquals(1, ((ListView) activity.findViewById(R.id.dl_device_list)).getAdapter().getCount());
        assertBanner(activity, "Device deleted successfully", R.color.green);

        // Deleting the last device also clears its rows and brings back the no-device screen.
        row(activity, 0).findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes_btn).performClick();
        Phone.idle();
        assertEquals(0, db.getRelays(keep).size());
        assertTrue(shown(activity) instanceof NoDeviceFragment);
    }

    @Test
    public void callButtonOpensTheDialerWithTheNumber() {
        Phone.storeDevice("Garage", "09121234567", "G400");
        SmsController activity = start();
        row(activity, 0).findViewById(R.id.call_btn).performClick();
        // ACTION_DIAL only opens the dialer with the number filled in.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09121234567", dial.getDataString());
    }

    @Test
    public void tappingARowOpensTheDeviceScreenWithItsTabsAndRows() {
        Phone.storeDevice("Garage", "09121234567", "G400");
        int id = Phone.storeDevice("Farm", "09351112233", "G800");
        SmsController activity = start();
        ListView list = activity.findViewById(R.id.dl_device_list);
        // The item click starts ControllerActivity with the tapped device's id as the device_id
        // extra.
        list.performItemClick(row(activity, 1), 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(id, open.getIntExtra("device_id", -1));

        // Builds the screen from that very intent, as a launch would.
        ControllerActivity screen = Robolectric.buildActivity(ControllerActivity.class, open).setup().get();
        Phone.idle();
        assertEquals("Farm", text(screen.getWindow().getDecorView(), R.id.toolbar_device_name));
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("ADCs", pager.getAdapter().getPageTitle(2));
        ListView relays = screen.findViewById(R.id.relays_lv);
        assertEquals(8, relays.getAdapter().getCount());
        assertEquals("Relay 1", text(relays.getChildAt(0), R.id.name_tv));
        // A relay never reported shows OFF, while a never-reported input row shows empty text.
        assertEquals("OFF", text(relays.getChildAt(0), R.id.relay_status));
        ListView inputs = screen.findViewById(R.id.inputs_lv);
        assertEquals("", text(inputs.getChildAt(0), R.id.input_on_off));
        pager.setCurrentItem(2);
        Phone.idle();
        ListView adcs = screen.findViewById(R.id.adcs_lv);
        // Row 3 of the ADC tab shows 0.000 v before any report.
        assertEquals("0.000 v", text(adcs.getChildAt(3), R.id.adc_value));
    }
}
