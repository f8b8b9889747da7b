package com.pelvevio.smscontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelvevio.smscontroller.View.DeviceListFragment;
import com.pelvevio.smscontroller.View.NoDeviceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1 to 7, started from the launcher screen as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private SmsController start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SmsController activity = Robolectric.buildActivity(SmsController.class, launcher).setup().get();
        Phone.idle();
        return activity;
    }

    private Fragment shown(SmsController activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    @Test
    public void startScreenAsksForSmsPermissionsAndShowsNoDeviceOrTheList() {
        SmsController empty = start();
        assertTrue(shown(empty) instanceof NoDeviceFragment);
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS},
                shadowOf(empty).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.GONE, empty.findViewById(R.id.new_device_flt_btn).getVisibility());

        Phone.storeDevice("Garage", "09121234567", "G400");
        SmsController listed = start();
        assertTrue(shown(listed) instanceof DeviceListFragment);
        assertEquals(View.VISIBLE, listed.findViewById(R.id.new_device_flt_btn).getVisibility());
    }
}
