/*
 * Animates the device picker overlay in and out by fading the container and sliding the list 100
 * pixels, each over 150 ms, and passes a picked device to the MessagesView. show asks a
 * DeviceListPresenterImpl for the devices every time and builds a fresh adapter before animating
 * in. hide only animates out, and the container becomes GONE when that out set ends. outAnimation
 * keeps the latest out set so that a later show can cancel it.
 */
package com.pelvevio.smscontroller.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.View.contracts.MessagesView;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.presenter.DeviceListPresenterImpl;
import com.pelvevio.smscontroller.presenter.contracts.DeviceListPresenter;

import java.util.ArrayList;

/**
 * Overlay listing the stored devices. Picking one passes its deviceId to showDevice and closes the
 * overlay. Tapping the container also closes it.
 */
public class ExtraDeviceMenu {
    private Activity activity;
    private MessagesView listener;
    private ListView deviceList;
    private RelativeLayout container;
    private ExtraDeviceAdapter extraAdapter;
    private DeviceListPresenter presenter;
    /**
     * Null until the first hide. After that it holds the most recent out set, whether or not it is
     * still running.
     */
    private AnimatorSet outAnimation;

    /**
     * A new adapter is built on each call, so the list matches the presenter's devices at show
     * time. The selection listener reads ids from this same adapter.
     */
    private void populateDevices(ArrayList<Device> devices){
        extraAdapter = new ExtraDeviceAdapter(activity, devices);
        extraAdapter.setSelectionListener(new MessagesView.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // The MessagesView gets the id before the out animation starts.
                listener.showDevice(extraAdapter.getDeviceId(position));
                hide();
            }
        });
        deviceList.setAdapter(extraAdapter);
    }

    private void animateIn(){
        // A hide still running is cancelled first, or its end would set the shown menu GONE.
        if (outAnimation != null) outAnimation.cancel();
        // AnimatorSet.cancel also fires onAnimationEnd, which sets the container GONE, so VISIBLE
        // has to be set after the cancel, not before it.
        container.setVisibility(View.VISIBLE);
        // ObjectAnimator.ofFloat with a single value animates from the property's current value,
        // so these lines fix the start points at alpha 0 and offset -100.
        container.setAlpha(0f);
        deviceList.setTranslationY(-100f);

        ObjectAnimator cAnimator = ObjectAnimator.ofFloat(container, "alpha", 1f);
        cAnimator.setDuration(150);
        ObjectAnimator lAnimator = ObjectAnimator.ofFloat(deviceList, "translationY", 0f);
        lAnimator.setDuration(150);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(cAnimator, lAnimator);
        set.start();
    }

    private void animateOut(){
        ObjectAnimator cAnimator = ObjectAnimator.ofFloat(container, "alpha", 0f);
        cAnimator.setDuration(150);
        ObjectAnimator lAnimator = ObjectAnimator.ofFloat(deviceList, "translationY", -100f);
        lAnimator.setDuration(150);

        AnimatorSet set = new AnimatorSet();
        // Stored before start so that animateIn can cancel this set while it runs.
        outAnimation = set;
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The container stays VISIBLE while it fades and leaves the layout only when both
                // animators finish.
                container.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        });
        set.playTogether(cAnimator, lAnimator);
        set.start();
    }

    public void hide(){
        animateOut();
    }

    public void show(){
        // The list is populated before it slides in, so it never animates in empty.
        populateDevices(presenter.getDevices());
        animateIn();
    }

    public ExtraDeviceMenu(Activity activity, MessagesView listener, RelativeLayout container){
        this.activity = activity;
        this.listener = listener;

        this.container = container;
        // The container must contain the extra_device_list view. Taps on the container outside the
        // list's rows close the menu.
        deviceList = container.findViewById(R.id.extra_device_list);
        // One presenter per menu, queried again on every show.
        presenter = new DeviceListPresenterImpl(activity);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    private class ExtraDeviceAdapter extends BaseAdapter{
        private Activity activity;
        private MessagesView.OnSelectListener selectionListener;
        private LayoutInflater inflater;
        private ArrayList<Device> devices;

        public ExtraDeviceAdapter(Activity activity, ArrayList<Device> devices){
            this.activity = activity;
            this.devices = devices;
            inflater = activity.getLayoutInflater();
        }

        public int getDeviceId(int position){
            return devices.get(position).deviceId;
        }

        public void setSelectionListener(MessagesView.OnSelectListener listener){
            selectionListener = listener;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ExtraDeviceHolder holder;

            // View-holder pattern: a recycled row gets its TextViews back from the tag instead of
            // calling findViewById.
            if (convertView == null){
                holder = new ExtraDeviceHolder();
                view = inflater.inflate(R.layout.extra_device_list_item, parent, false);
                holder.nameText = view.findViewById(R.id.extra_name_txt);
                holder.numberText = view.findViewById(R.id.extra_number_txt);
                holder.versionText = view.findViewById(R.id.extra_version_txt);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ExtraDeviceHolder) convertView.getTag();
            }

            Device device = devices.get(position);

            holder.nameText.setText(device.name);
            holder.numberText.setText(device.phone);
            holder.versionText.setText(device.model);

            // The click listener is replaced on each bind, so a recycled row reports its current
            // position, not the one it had before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectionListener must be set before any tap. populateDevices sets it right
                    // after building the adapter.
                    selectionListener.onSelect(position);
                }
            });

            return view;
        }

        class ExtraDeviceHolder{
            TextView nameText;
            TextView numberText;
            TextView versionText;
        }
    }
}
