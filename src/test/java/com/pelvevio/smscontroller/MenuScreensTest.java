/*
 * Drives the app's menu screens under Robolectric, starting from a stored device's control screen
 * and checking the activity each menu item starts. A shared helper, fromMenu, opens the control
 * screen, picks a menu item and returns the started intent, which each test then builds into the
 * target activity. Tests seed devices and messages through the app's own database and the Phone
 * helper, and after every click they call Phone.idle so that posted UI work runs before anything
 * is asserted.
 */
package com.pelvevio.smscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvevio.smscontroller.data.SmsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message log, About and Help, opened from the device screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * A four-line received body. The log row is expected to show only its first three lines joined
     * by spaces and followed by "...", while the message box shows it whole.
     */
    private static final String LONG = "relays=0x5\ninputs=2\nTEMP=24.5\nSIGNAL=18";
    /**
     * Writes straight into the app's store, so that the screens under test read rows that already
     * exist when they open.
     */
    private final SmsDatabase db = new SmsDatabase(Phone.context());

    /** Opens the device screen and picks a menu item; returns the intent it starts. */
    private Intent fromMenu(int deviceId, int itemId) {
        // The control screen finds its device through the "device_id" extra, so the caller must
        // pass an id returned by Phone.storeDevice.
        Intent intent = new Intent(Phone.context(), ControllerActivity.class).putExtra("device_id", deviceId);
        // setup() takes the activity through create, start and resume, which the options menu
        // needs before one of its items can be clicked.
        ControllerActivity screen = Robolectric.buildActivity(ControllerActivity.class, intent).setup().get();
        Phone.idle();
        shadowOf(screen).clickMenuItem(itemId);
        // Returns null if the menu item started no activity, and the callers would then fail when
        // they read the intent.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Seeds two devices and four messages, three of them Garage's. In insertion order they are a
     * sent "report", the received LONG and a sent "relays|0x001", and the list is checked against
     * that order reversed.
     */
    private Messages messageLog() {
        int id = Phone.storeDevice("Garage", "09121234567", "G400");
        Phone.storeDevice("Farm", "09351112233", "G200");
        db.insertMessage("09121234567", "report", "sent");
        db.insertMessage("09121234567", LONG, "received");
        db.insertMessage("09351112233", "report", "sent");
        db.insertMessage("09121234567", "relays|0x001", "sent");
        Intent intent = fromMenu(id, R.id.messages);
        // Reaches the log only through the menu, so the extras the log receives are the ones the
        // control screen really put on the intent.
        assertEquals(Messages.class.getName(), intent.getComponent().getClassName());
        Messages log = Robolectric.buildActivity(Messages.class, intent).setup().get();
        Phone.idle();
        return log;
    }

    private String rowText(ListView list, int position) {
        // Indexes visible child views, so it only works while every row fits on screen, as the
        // three seeded rows do.
        return ((TextView) list.getChildAt(position).findViewById(R.id.content_msgs_tv)).getText().toString();
    }

    @Test
    public void messageLogListsTheDevicesMessagesNewestFirstAndOpensOne() {
        Messages log = messageLog();
        ListView list = log.findViewById(R.id.messages_list);
        // A count of 3 shows that Farm's message is left out. Row 0 is the last insert and row 1
        // is LONG, as expected for newest-first order.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("relays|0x001", rowText(list, 0));
        assertEquals("relays=0x5 inputs=2 TEMP=24.5 ...", rowText(list, 1));
        assertEquals(log.getResources().getColor(R.color.sent_message),
                ((ColorDrawable) list.getChildAt(0).findViewById(R.id.message_type).getBackground()).getColor());
        assertEquals(log.getResources().getColor(R.color.received_message),
                ((ColorDrawable) list.getChildAt(1).findViewById(R.id.message_type).getBackground()).getColor());

        // Clicking row 1 selects the received LONG message, which opens the detail box.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Phone.idle();
        View box = log.findViewById(R.id.msg_box_container);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("Garage", ((TextView) box.findViewById(R.id.msg_box_device_name_tv)).getText().toString());
        // Reads device 1's received messages, taking Garage, the first device stored, to have id
        // 1, so the box's time must match the stored one exactly.
        assertEquals(db.getMessages(1, "received").get(0).time, ((TextView) box.findViewById(R.id.msg_box_time_tv)).getText().toString());
        assertEquals(LONG, ((TextView) box.findViewById(R.id.msg_box_content_tv)).getText().toString());
        box.findViewById(R.id.close_msg_box_btn).performClick();
        Phone.idle();
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void sentAndReceivedBoxesFilterTheLog() {
        Messages log = messageLog();
        ListView list = log.findViewById(R.id.messages_list);
        // The boxes start checked, and a click hides that type. With sent hidden, only LONG is
        // left.
        log.findViewById(R.id.sent_check).performClick();
        Phone.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("relays=0x5 inputs=2 TEMP=24.5 ...", rowText(list, 0));

        log.findViewById(R.id.received_check).performClick();
        Phone.idle();
        // With both boxes unchecked, the list is empty rather than falling back to showing
        // everything.
        assertEquals(0, list.getAdapter().getCount());

        log.findViewById(R.id.sent_check).performClick();
        Phone.idle();
        // Rechecking sent shows Garage's two sent messages, newest first, so "report" is at row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("report", rowText(list, 1));
    }

    /**
     * Idles after the click so that any posted handler has run before the started activity is
     * read.
     */
    private Intent click(About about, int id) {
        about.findViewById(id).performClick();
        Phone.idle();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutEntriesOpenMailTelegramAndWebsite() {
        Intent intent = fromMenu(Phone.storeDevice("Garage", "09121234567", "G400"), R.id.about);
        About about = Robolectric.buildActivity(About.class, intent).setup().get();

        Intent mail = click(about, R.id.about_mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        Intent telegram = click(about, R.id.telegram);
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/example", telegram.getDataString());
        // Checks only the data of the website intent, not its action.
        assertEquals("https://www.example.com", click(about, R.id.website).getDataString());
    }

    @Test
    public void helpShowsAPageWithTextAndImageForEachTab() {
        Intent intent = fromMenu(Phone.storeDevice("Garage", "09121234567", "G400"), R.id.help);
        Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
        Phone.idle();
        ViewPager pager = help.findViewById(R.id.help_view_pager);
        // The expected tab titles in pager order. Each page's help text must begin with its title,
        // ignoring case.
        String[] titles = {"Relays", "Inputs", "ADCs", "sensors"};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Selects the page and idles so that the pager has built its fragment before that
            // fragment's view is read.
            pager.setCurrentItem(i);
            Phone.idle();
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            String text = ((TextView) page.findViewById(R.id.help_txt)).getText().toString();
            assertTrue(text.toLowerCase().startsWith(titles[i].toLowerCase()));
            assertNotNull(((ImageView) page.findViewById(R.id.help_img)).getDrawable());
        }
    }
}
