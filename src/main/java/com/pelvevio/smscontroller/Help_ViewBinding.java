/*
 * Fills Help's pager and tab views from the layout, checking each id and type, and nulls them and
 * the target on unbind so the binding no longer holds them.
 */
package com.pelvevio.smscontroller;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class Help_ViewBinding implements Unbinder {
    private Help target;

    public Help_ViewBinding(Help target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.help_view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.help_tab, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        target.viewPager = null;
        target.tabLayout = null;
        target = null;
    }
}
