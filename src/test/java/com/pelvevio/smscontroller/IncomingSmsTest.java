/*
 * Feeds status SMS texts in through Phone.receiveSms, or straight into IncomingSmsPresenterImpl,
 * then checks the received log and stored rows in SmsDatabase. It also checks what the device
 * screen shows. Each status is lines of key=value: relays and inputs carry bit masks, ADCn carries
 * a value for ADC row n, and other known keys become sensor rows. The sender must match a stored
 * device's number, otherwise nothing is stored.
 */
package com.pelvevio.smscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvevio.smscontroller.View.InputItem;
import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.View.SensorItem;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.presenter.IncomingSmsPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * A device's status SMS, with the device screen in front and in the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class IncomingSmsTest {
    /**
     * Worked example: relays=0x5 is binary 101, so relay rows 0 and 2 read ON and row 1 OFF.
     * inputs=2 is binary 10, so input row 0 reads OFF and row 1 ON.
     */
    private static final String STATUS = "relays=0x5\ninputs=2\nADC1=1.25 v\nADC2=3.30 v\nTEMP=24.5\nSIGNAL=18";
    private final SmsDatabase db = new SmsDatabase(Phone.context());

    private ActivityController<ControllerActivity> open(int id) {
        Intent intent = new Intent(Phone.context(), ControllerActivity.class).putExtra("device_id", id);
        ActivityController<ControllerActivity> controller = Robolectric.buildActivity(ControllerActivity.class, intent).setup();
        Phone.idle();
        return controller;
    }

    /**
     * Switches to the tab first so its list exists, then reads one view of one row.
     */
    private String text(ControllerActivity screen, int tab, int listId, int position, int viewId) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(tab);
        Phone.idle();
        View row = ((ListView) screen.findViewById(listId)).getChildAt(position);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    private void assertStatusShown(ControllerActivity screen) {
        assertEquals("ON", text(screen, 0, R.id.relays_lv, 0, R.id.relay_status));
        assertEquals("OFF", text(screen, 0, R.id.relays_lv, 1, R.id.relay_status));
        assertEquals("ON", text(screen, 0, R.id.relays_lv, 2, R.id.relay_status));
        assertEquals("OFF", text(screen, 1, R.id.inputs_lv, 0, R.id.input_on_off));
        assertEquals("ON", text(screen, 1, R.id.inputs_lv, 1, R.id.input_on_off));
        assertEquals("3.30 v", text(screen, 2, R.id.adcs_lv, 1, R.id.adc_value));
        // Sensor rows come in key order, so SIGNAL precedes TEMP.
        assertEquals("18", text(screen, 3, R.id.sensor_lv, 0, R.id.sens_value));
        assertEquals("24.5", text(screen, 3, R.id.sensor_lv, 1, R.id.sens_value));
    }

    @Test
    public void inFrontTheStatusIsStoredAndTheScreenShowsTheSendingDevice() {
        int shown = Phone.storeDevice("Farm", "09351112233", "Mini");
        int sender = Phone.storeDevice("Garage", "09121234567", "G800");
        ControllerActivity screen = open(shown).get();

        // The +98 form of Garage's number matches its stored form, and the screen switches from
        // Farm to the sender.
        Phone.receiveSms("+989121234567", STATUS);

        assertEquals(1, db.getMessages(sender, "received").size());
        assertEquals(STATUS, db.getMessages(sender, "received").get(0).body);
        assertEquals(sender, screen.getSelectedId());
        assertEquals("Garage", ((TextView) screen.findViewById(R.id.toolbar_device_name)).getText().toString());
        assertStatusShown(screen);
    }

    @Test
    public void inTheBackgroundTheManifestReceiverStoresTheStatus() {
        int id = Phone.storeDevice("Garage", "09121234567", "G800");
        // Paused and stopped, the screen is not in front when the SMS arrives; a new screen for
        // the device then shows what was stored.
        open(id).pause().stop();

        Phone.receiveSms("+989121234567", STATUS);
        assertEquals(1, db.getMessages(id, "received").size());
        assertStatusShown(open(id).get());
    }

    @Test
    public void unknownOrShortSendersChangeNothing() {
        int id = Phone.storeDevice("Garage", "09121234567", "G800");
        // Differs from Garage's number only in the last digit.
        Phone.receiveSms("+989121234568", STATUS);
        // Too short to match. Neither SMS is logged, and relay 0 stays at its unreported -1.
        Phone.receiveSms("1234567", STATUS);
        assertTrue(db.getMessages(id, "all").isEmpty());
        assertEquals(-1, db.getRelays(id).get(0).state);
    }

    private int[] relayStates(int id) {
        ArrayList<RelaySettings> relays = db.getRelays(id);
        int[] states = new int[relays.size()];
        for (int i = 0; i < states.length; i++) states[i] = relays.get(i).state;
        return states;
    }

    @Test
    public void parsingRulesForRelaysInputsAdcsSensorsAndBadLines() {
        // Called directly with a null callback, so only the stored values are checked.
        IncomingSmsPresenterImpl presenter = new IncomingSmsPresenterImpl(Phone.context());
        int small = Phone.storeDevice("Small", "09120000001", "G200");
        int big = Phone.storeDevice("Big", "09120000002", "G900");

        // G200 has two relays: 7 is binary 111, and the bit past the second relay is dropped,
        // leaving both on. inputs=0x2 sets input row 1 on and row 0 off.
        presenter.onSmsReceived("09120000001", "relays=7\ninputs=0x2", null);
        assertEquals("[1, 1]", java.util.Arrays.toString(relayStates(small)));
        ArrayList<InputItem> inputs = db.getInputs(small);
        assertEquals(0, inputs.get(0).state);
        assertEquals(1, inputs.get(1).state);

        // 0x8001 sets bits 0 and 15, the first and last of G900's sixteen relays.
        presenter.onSmsReceived("09120000002", "relays=0x8001", null);
        int[] states = relayStates(big);
        assertEquals(1, states[0]);
        assertEquals(0, states[1]);
        assertEquals(1, states[15]);

        // ADC8 lands in index 7. G200 has no ADC rows, and ADC1 sent to it creates none.
        presenter.onSmsReceived("09120000002", "ADC1=1\nADC2=2\nADC3=3\nADC4=4\nADC5=5\nADC6=6\nADC7=7\nADC8=8\nADC9=9", null);
        assertEquals("8", db.getAdcPorts(big).get(7).valueText);
        presenter.onSmsReceived("09120000001", "ADC1=1", null);
        assertTrue(db.getAdcPorts(small).isEmpty());

        // Only known sensor names are kept, so noise is dropped. Rows come back as HUM2, VBAT,
        // uptime.
        presenter.onSmsReceived("09120000002", "uptime=5d\nHUM2=40\nVBAT=12.1\nnoise=1", null);
        ArrayList<SensorItem> sensors = db.getSensors(big);
        assertEquals(3, sensors.size());
        assertEquals("HUM2", sensors.get(0).key);
        assertEquals("uptime", sensors.get(2).key);

        // Unparsable relays and inputs values change nothing, and a line without = is skipped. VDC
        // still lands between VBAT and uptime, and each message is logged, four in all.
        presenter.onSmsReceived("09120000002", "relays=on\ninputs=x\nVDC=13\nno value here", null);
        assertEquals(1, relayStates(big)[0]);
        assertEquals("13", db.getSensors(big).get(2).value);
        assertEquals(4, db.getMessages(big, "received").size());
    }
}
