/*
 * Shows one stored device's relays, inputs, ADC ports and sensors as tabs, and sends SMS commands
 * to the device's phone after the user confirms. The device id comes from the launching intent,
 * and loadDevice fetches the Device through the presenter. Each tab fragment calls back an
 * on...Ready method, which fills it now if the device is loaded and sets a ready flag that
 * refreshFragments checks later. While the screen is resumed, its own IncomingSmsReceiver handles
 * incoming SMS and the manifest receiver is disabled; onPause reverses both. Instant mode is a
 * per-device setting stored as "1" or "0".
 */
package com.pelvevio.smscontroller;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvevio.smscontroller.View.ADCsFragment;
import com.pelvevio.smscontroller.View.ConfirmDialog;
import com.pelvevio.smscontroller.View.ExtraDeviceMenu;
import com.pelvevio.smscontroller.View.InputsFragment;
import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.View.RelaysFragment;
import com.pelvevio.smscontroller.View.SensorFragment;
import com.pelvevio.smscontroller.View.contracts.MessagesView;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.MessagesPresenterImpl;
import com.pelvevio.smscontroller.presenter.contracts.MessagesPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ControllerActivity extends AppCompatActivity implements MessagesView {
    /**
     * The receiver keeps this activity as its listener, so each message it stores for a known
     * device ends in a call to showDevice here.
     */
    private IncomingSmsReceiver smsReceiver = new IncomingSmsReceiver(this);
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_device_name)
    TextView deviceNameInToolbar;
    @BindView(R.id.toolbar_devicename_btn)
    Button deviceNameBtnInToolbar;
    /**
     * -1 means no device is selected; onCreate and showDevice skip loading for it.
     */
    private int deviceId = -1;
    private SmsRepository settings;
    /**
     * Each flag turns true when its fragment reports ready. refreshFragments only pushes data into
     * fragments whose flag is set.
     */
    private boolean relaysReady = false, inputsReady = false, adcsReady = false, sensorReady = false;
    private RelaysFragment relaysFragment;
    private InputsFragment inputsFragment;
    private ADCsFragment adcsFragment;
    private SensorFragment sensorFragment;
    private MessagesPresenter presenter;
    private Device device;
    private ExtraDeviceMenu extraPanel;

    private void loadDevice() {
        // Fetched again on every refresh, so the toolbar name and the phone number used by the
        // send methods follow the stored record.
        device = presenter.getDevice(this.deviceId);
        deviceNameInToolbar.setText(device.name);
        // setOnClickListener replaces the previous listener, so repeated refreshes do not stack
        // handlers. extraPanel is assigned later in onCreate, but it is only read on a click,
        // after onCreate has finished.
        deviceNameBtnInToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extraPanel.show();
            }
        });
    }

    private void openAbout() {
        startActivity(new Intent(this, About.class));
    }

    private void openHelp() {
        startActivity(new Intent(this, Help.class));
    }

    private void openMessages() {
        Intent intent = new Intent(getApplicationContext(), Messages.class);
        // Messages reads this extra under the same "deviceId" key to pick which device's messages
        // to list.
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
    }

    private void confirmSendReport() {
        new ConfirmDialog(ControllerActivity.this)
                .setAlertTitle(getString(R.string.are_you_sure))
                .setAlertMessage(getString(R.string.send_sms_alert))
                .setPositiveListener(new ConfirmDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        dialog.hide();
                        // Runs only from the positive button; closing the dialog any other way
                        // sends nothing.
                        presenter.sendMessageSilently(device.phone, "report");
                    }
                })
                .show();
    }

    private void confirmSendData() {
        // The body is the relays fragment's summary, so sending waits until onRelaysReady has run.
        // Before that only a toast appears.
        if (relaysReady)
            new ConfirmDialog(ControllerActivity.this)
                    .setAlertTitle(getString(R.string.are_you_sure))
                    .setAlertMessage(getString(R.string.send_sms_alert))
                    .setPositiveListener(new ConfirmDialog.PositiveListener() {
                        @Override
                        public void onPositiveClick(ConfirmDialog dialog) {
                            dialog.hide();
                            String summary = relaysFragment.getSummary();
                            presenter.sendMessage(device.phone, summary);
                        }
                    })
                    .show();
        else
            Toast.makeText(this, "Data is not ready!", Toast.LENGTH_LONG).show();
    }

    private void setupToolbar() {
        // An empty title keeps the action bar from showing the activity label; the device name has
        // its own TextView in the toolbar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    /**
     * Reads device.model, so the device must already be loaded. Tab order is Relays, Inputs, ADCs
     * only when the model has ADC ports, then sensors.
     */
    private void setupViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(relaysFragment, "Relays");
        adapter.addFragment(inputsFragment, "Inputs");
        if (Device.getAdcCount(this.device.model) > 0)
            adapter.addFragment(adcsFragment, "ADCs");
        adapter.addFragment(sensorFragment, "sensors");
        viewPager.setAdapter(adapter);
    }

    public boolean isInstantMode() {
        // Any stored value other than "1", including no stored value, counts as off, because
        // "1".equals(null) is false.
        return "1".equals(settings.getSetting(RelaySettings.getInstantModeKey(deviceId)));
    }

    public void registerSmsReceiver() {
        // Requiring BROADCAST_SMS limits delivery to senders that hold that permission, such as
        // the system's telephony service.
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                Manifest.permission.BROADCAST_SMS, null);
    }

    public void refreshFragments() {
        // Needs deviceId and presenter to be set. The device is loaded first because every branch
        // below reads device.deviceId.
        loadDevice();
        if (relaysReady) relaysFragment.showRelays(presenter.getRelays(device.deviceId));
        if (inputsReady) inputsFragment.showInputs(presenter.getInputs(device.deviceId));
        if (adcsReady) adcsFragment.showAdcs(presenter.getAdcPorts(device.deviceId));
        if (sensorReady) sensorFragment.showSensors(presenter.getSensors(device.deviceId));

    }

    public void toggleInstantMode() {
        // Flips the stored value: "1" becomes "0", and anything else becomes "1".
        // invalidateOptionsMenu then makes onPrepareOptionsMenu run again, so the menu title
        // matches the new state.
        settings.saveSetting(RelaySettings.getInstantModeKey(deviceId), isInstantMode() ? "0" : "1");
        invalidateOptionsMenu();
        refresh();
    }

    public void unregisterSmsReceiver() {
        // Paired with registerSmsReceiver in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay balanced.
        unregisterReceiver(smsReceiver);
    }

    @Override
    public void showDevice(int deviceId) {
        // A -1 id is ignored, so the device already shown stays loaded.
        if (deviceId != -1) {
            this.deviceId = deviceId;
            refreshFragments();
        }
    }

    @Override
    public int getSelectedId() {
        return deviceId;
    }

    @Override
    public void onInputsReady() {
        // The fragment may report ready before or after the device is loaded. If the device
        // exists, the fragment is filled now; otherwise the flag lets refreshFragments fill it
        // once the device loads.
        if (this.device != null)
            inputsFragment.showInputs(presenter.getInputs(device.deviceId));
        this.inputsReady = true;
    }

    /**
     * Same ready pattern as onInputsReady, for the sensors fragment.
     */
    @Override
    public void onSensorsReady() {
        if (this.device != null)
            sensorFragment.showSensors(presenter.getSensors(device.deviceId));
        this.sensorReady = true;
    }

    @Override
    public void refresh() {
        this.relaysFragment.resetRelays();
    }

    /**
     * Same ready pattern as onInputsReady, for the relays fragment.
     */
    @Override
    public void onRelaysReady() {
        if (this.device != null)
            relaysFragment.showRelays(presenter.getRelays(device.deviceId));
        this.relaysReady = true;
    }

    /**
     * Same ready pattern as onInputsReady, for the ADCs fragment.
     */
    @Override
    public void onAdcsReady() {
        if (this.device != null)
            adcsFragment.showAdcs(presenter.getAdcPorts(device.deviceId));
        this.adcsReady = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller);
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout and everything below uses them.
        ButterKnife.bind(this);
        presenter = new MessagesPresenterImpl(getApplicationContext(), this);
        setupToolbar();
        relaysFragment = new RelaysFragment();
        // The fragments are created and linked before the device is loaded, since refreshFragments
        // and the ready callbacks reference these fields.
        relaysFragment.setController(this);
        inputsFragment = new InputsFragment();
        inputsFragment.setController(this);
        adcsFragment = new ADCsFragment();
        adcsFragment.setController(this);
        sensorFragment = new SensorFragment();
        sensorFragment.setController(this);
        // The device must be loaded before setupViewPager, which reads its model.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key here is "device_id", unlike the "deviceId" extra this activity passes to
            // Messages.
            this.deviceId = bundle.getInt("device_id", -1);
            if (this.deviceId != -1)
                refreshFragments();
        }
        setupViewPager();
        tabLayout.setupWithViewPager(viewPager);
        this.extraPanel = new ExtraDeviceMenu(this, this, findViewById(R.id.extra_panel));
        // settings is assigned last, so isInstantMode must not run earlier in onCreate. The
        // options menu callbacks that read it run after onCreate.
        this.settings = new SmsDatabase(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_smscontroller, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item with id refresh sends a "report" SMS to the device after confirmation rather
        // than reloading local data, and send transmits the relay summary.
        switch (item.getItemId()) {
            case R.id.about:
                openAbout();
                break;
            case R.id.help:
                openHelp();
                break;
            case R.id.messages:
                openMessages();
                break;
            case R.id.instant_mode:
                toggleInstantMode();
                break;
            case R.id.refresh:
                confirmSendReport();
                break;
            case R.id.send:
                confirmSendData();
                break;

        }
        // Handled items still fall through, and the superclass result is returned instead of true.
        return super.onOptionsItemSelected(item);
    }

    // While this screen is in the background, the manifest-registered receiver takes over incoming SMS
    @Override
    protected void onPause() {
        PackageManager pm = getPackageManager();
        ComponentName componentName = new ComponentName(this, SmsBroadcastReceiver.class);
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        unregisterSmsReceiver();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reads the stored setting each time, so the label always names the action that toggling
        // will take.
        menu.findItem(R.id.instant_mode).setTitle(isInstantMode() ? "Disable instant mode" : "Enable instant mode");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PackageManager pm = getPackageManager();
        ComponentName componentName = new ComponentName(this, SmsBroadcastReceiver.class);
        // Mirrors onPause: while this screen is in front, the manifest receiver is off and the
        // registered receiver, which can call showDevice, handles SMS instead.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        registerSmsReceiver();
    }


    /**
     * Keeps the fragments and their tab titles in two parallel lists. addFragment appends to both,
     * so position i in one matches position i in the other. The class is static, so it holds no
     * reference to the activity.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance each time. FragmentPagerAdapter calls getItem only when it
            // has no fragment for that position yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
