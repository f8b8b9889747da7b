/*
 * Shows four help pages in a ViewPager with matching tabs, reusing ControllerActivity's
 * TabPagerAdapter. Each page is a HelpFragment given a resolved help string and an icon resource
 * id. The order of the addFragment calls sets the tab order, and their second argument is the tab
 * title.
 */
package com.pelvevio.smscontroller;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.pelvevio.smscontroller.View.HelpFragment;

/**
 * Help pages, one per tab of the device screen, each a text and an icon.
 */
public class Help extends AppCompatActivity {
    @BindView(R.id.help_view_pager)
    ViewPager viewPager;
    @BindView(R.id.help_tab)
    TabLayout tabLayout;

    /**
     * Resolves the text here, so the fragment receives the string itself and the icon only as a
     * resource id.
     */
    private HelpFragment page(int textRes, int iconRes) {
        HelpFragment fragment = new HelpFragment();
        fragment.setHelp(getString(textRes), iconRes);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        ControllerActivity.TabPagerAdapter adapter = new ControllerActivity.TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(page(R.string.help_relays, R.drawable.relay), "Relays");
        adapter.addFragment(page(R.string.help_inputs, R.drawable.light_switch), "Inputs");
        adapter.addFragment(page(R.string.help_adcs, R.drawable.speedometer), "ADCs");
        adapter.addFragment(page(R.string.help_sensors, R.drawable.tempreture), "sensors");
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
