/*
 * Fills ControllerActivity's five view fields from the inflated layout and clears them on unbind.
 * Each lookup checks that the id exists and that the view has the expected class. A layout change
 * then fails here at bind time, not later at first use.
 */
package com.pelvevio.smscontroller;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ControllerActivity_ViewBinding implements Unbinder {
    private ControllerActivity target;

    public ControllerActivity_ViewBinding(ControllerActivity target, View source) {
        this.target = target;
        // The quoted field name only appears in the error raised when the view is missing or has
        // the wrong type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.deviceNameInToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_device_name, "field 'deviceNameInToolbar'", TextView.class);
        target.deviceNameBtnInToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_devicename_btn, "field 'deviceNameBtnInToolbar'", Button.class);
    }

    @Override
    public void unbind() {
        target.tabLayout = null;
        target.viewPager = null;
        target.toolbar = null;
        target.deviceNameInToolbar = null;
        target.deviceNameBtnInToolbar = null;
        // Clearing the target as well ends the binding, so unbind is meant to run once.
        target = null;
    }
}
