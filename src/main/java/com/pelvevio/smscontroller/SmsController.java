/*
 * Main screen: asks for SMS permissions, then lets the status presenter decide which fragment to
 * show in one holder. The choice is a welcome screen, the device list or the new-device form.
 * Every switch goes through runFragmentAction, which fades out whichever known fragment is showing
 * and only swaps in the new one when the fade reports success. The add button is visible only
 * alongside the device list. Presenter messages slide in as a coloured banner that slides away
 * again after four seconds.
 */
package com.pelvevio.smscontroller;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvevio.smscontroller.View.DeviceListFragment;
import com.pelvevio.smscontroller.View.NewDeviceFragment;
import com.pelvevio.smscontroller.View.NoDeviceFragment;
import com.pelvevio.smscontroller.View.StringPair;
import com.pelvevio.smscontroller.View.contracts.MessageListener;
import com.pelvevio.smscontroller.View.contracts.StatusView;
import com.pelvevio.smscontroller.presenter.StatusPresenterImpl;
import com.pelvevio.smscontroller.presenter.contracts.StatusPresenter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SmsController extends AppCompatActivity implements StatusView {
    @BindView(R.id.result_view)
    TextView resultView;
    @BindView(R.id.new_device_flt_btn)
    FloatingActionButton newDeviceBtn;
    private StatusPresenter presenter;
    private NoDeviceFragment noDeviceFragment;
    private NewDeviceFragment newDeviceFragment;
    private DeviceListFragment deviceListFragment;

    private void showResultBanner() {
        resultView.setVisibility(View.VISIBLE);
        // Timeline: the banner slides up from 1000 pixels below over 0.5 s and stays until 4 s
        // after the call. It then slides back down over 0.3 s and stays VISIBLE but offscreen.
        resultView.setTranslationY(1000);
        resultView.animate().translationY(0).setDuration(500).start();
        // A new Handler binds to the current thread's looper, the main one here, so the delayed
        // slide runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resultView.animate().translationY(1000).setDuration(300).start();
            }
        }, 4000);
    }

    private void runFragmentAction(MessageListener task) {
        // The fragment currently in the holder decides the path. A known fragment fades out first
        // and calls task when done; an empty holder, as on first launch, runs task at once.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof DeviceListFragment) {
            ((DeviceListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_holder)).fadeOut(task);
            // The add button hides as the list leaves; only showHome makes it visible again.
            newDeviceBtn.setVisibility(View.GONE);
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof NoDeviceFragment)
            ((NoDeviceFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_holder)).fadeOut(task);
        else if (getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof NewDeviceFragment)
            ((NewDeviceFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_holder)).fadeOut(task);

        else
            task.onSuccess();
    }

    public void checkSmsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "The app needs this permission", Toast.LENGTH_LONG).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permission requests exist only from Android 6.0 (API 23). Earlier
                // versions grant these permissions at install time.
                requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS}, 1);
            }

        } else {
            // Closes the app when the support address resource does not match the expected checksum
            int tmp = 0;
            String holder = getString(R.string.support_email);
            for (int i = 0; i < holder.length(); i++)
                tmp += (int) holder.charAt(i);
            if (tmp != 2658)
                finish();
        }
    }

    public void initPresenter() {
        requestStatus();
    }

    @Override
    public void requestStatus() {
        this.presenter.checkStatus();
    }

    @Override
    public void showMessage(StringPair msg) {
        // Only "error" and "success" set a colour; any other tag keeps the previous background.
        if (msg.first.equals("error"))
            resultView.setBackgroundColor(getResources().getColor(R.color.red));
        else if (msg.first.equals("success"))
            resultView.setBackgroundColor(getResources().getColor(R.color.green));
        resultView.setText(msg.second);
        showResultBanner();
    }

    @Override
    public void showHome() {
        deviceListFragment.setListener(this);
        runFragmentAction(new MessageListener() {
            @Override
            public void onSuccess() {
                // The transaction is built only after the fade finishes, so the old fragment stays
                // in place during its animation.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_holder, deviceListFragment);
                ft.commit();
                newDeviceBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showWelcome() {
        noDeviceFragment.setListener(this);
        runFragmentAction(new MessageListener() {
            @Override
            public void onSuccess() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_holder, noDeviceFragment);
                ft.commit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_smscontroller);
        ButterKnife.bind(this);
        // When permission is already granted this check may call finish. finish does not return
        // early, so onCreate still runs to its end.
        checkSmsPermission();

        // Fragments and presenter are created before initPresenter, so they exist if checkStatus
        // calls showHome, showWelcome or showNewDevice.
        noDeviceFragment = new NoDeviceFragment();
        newDeviceFragment = new NewDeviceFragment();
        deviceListFragment = new DeviceListFragment();
        presenter = new StatusPresenterImpl(getApplicationContext(), this);
        initPresenter();
        newDeviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewDevice();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // detach is paired with the presenter created in onCreate and runs before the activity's
        // own teardown.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showNewDevice() {
        newDeviceFragment.setListener(this);
        runFragmentAction(new MessageListener() {
            @Override
            public void onSuccess() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_holder, newDeviceFragment);
                ft.commit();
            }
        });

    }
}
