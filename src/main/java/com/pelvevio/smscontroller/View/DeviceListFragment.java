/*
 * Fragment that lists the user's saved devices through a DevicesPresenterImpl created in
 * onViewCreated and started by loadDevices. The DevicesView callbacks showDevices, showDeleted and
 * showDeleteFailed rebuild or trim the ListView adapter and report results to the StatusView given
 * by setListener. Tapping a row opens ControllerActivity with that row's device id. fadeIn and
 * fadeOut animate the whole fragment view using a duration read in onCreateView.
 */
package com.pelvevio.smscontroller.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelvevio.smscontroller.ControllerActivity;
import com.pelvevio.smscontroller.Logger;
import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.View.contracts.DevicesView;
import com.pelvevio.smscontroller.View.contracts.MessageListener;
import com.pelvevio.smscontroller.View.contracts.StatusView;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.presenter.DevicesPresenterImpl;
import com.pelvevio.smscontroller.presenter.contracts.DeviceListStore;

import java.util.ArrayList;

/**
 * This fragment is used to list devices added by user
 */

public class DeviceListFragment extends Fragment implements DevicesView {
    /**
     * Taken from getActivity() in onViewCreated; null until then.
     */
    private Context context;
    private int animDuration;
    private ListView deviceList;
    /**
     * openEditor, showDeleted and showDeleteFailed dereference this without a null check, so
     * setListener must be called before any of them can run.
     */
    private StatusView listener;
    private DeviceListStore deviceStore;
    /**
     * Null until showDevices runs; showDeleted and row clicks depend on it having been set.
     */
    private DeviceListAdapter deviceAdapter;

    public DeviceListFragment() {
    }

    private void bindItemClick() {
        // Item clicks are bound only if setListener was called before loadDevices. Otherwise rows
        // do not react.
        if (listener != null) {
            deviceList.setOnItemClickListener(itemClickListener);
        } else {
            Logger.log("parentFragment is null");
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped before super.onDestroyView(). It is null if onViewCreated never
        // ran.
        if (deviceStore != null) deviceStore.stop();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.device_list, container, false);
        // Read before fadeIn because fadeIn and fadeOut use animDuration; left at its default of
        // 0, the fade would be instant.
        animDuration = getResources().getInteger(R.integer.fragment_animation_half_time);
        fadeIn(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getActivity();
        deviceList = view.findViewById(R.id.dl_device_list);
        // A new presenter is made each time the view is created; the previous one is stopped in
        // onDestroyView.
        deviceStore = new DevicesPresenterImpl(context, this);
        loadDevices();
    }

    public void fadeIn(View view) {
        view.setAlpha(0f);
        view.animate().setDuration(animDuration).alpha(1f);
    }

    /**
     * Fades the whole fragment view to transparent and calls messageListener.onSuccess only when
     * the animation ends; with no view, the callback never runs.
     */
    public void fadeOut(final MessageListener messageListener) {
        final View v = getView();
        if (v != null) {
            v.animate().setDuration(animDuration).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    messageListener.onSuccess();
                }
            });
        }
    }

    public void setListener(StatusView _listener) {
        listener = _listener;
    }

    @Override
    public void openEditor() {
        listener.showNewDevice();
    }

    @Override
    public void showDeleted(int deviceId) {
        // An empty list afterwards returns to the start screen.
        deviceAdapter.removeDevice(deviceId);
        deviceAdapter.refresh();
        listener.showMessage(new StringPair("success", "Device deleted successfully"));
        // A count below 1 means the deletion left no devices.
        if (deviceAdapter.getCount() < 1) listener.requestStatus();
    }

    @Override
    public void showDevices(ArrayList<Device> devices) {
        // Each call builds a fresh adapter from the given list and replaces the old one instead of
        // updating it in place.
        deviceAdapter = new DeviceListAdapter(getActivity(), devices, deviceStore);
        deviceList.setAdapter(deviceAdapter);
    }

    @Override
    public void showDeleteFailed() {
        listener.showMessage(new StringPair("error", "Failed to delete device"));
    }

    public void loadDevices() {
        // The presenter is started before the click binding, which only needs the list view and
        // listener.
        deviceStore.start();
        bindItemClick();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            Logger.log("device selected");
            Intent intent = new Intent(getActivity(), ControllerActivity.class);
            // The row position is turned into a device id by the adapter and passed under the
            // "device_id" extra.
            intent.putExtra("device_id", deviceAdapter.getDeviceId(pos));
            startActivity(intent);
        }
    };

}
