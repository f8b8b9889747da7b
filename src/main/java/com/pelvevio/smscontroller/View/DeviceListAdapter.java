/*
 * Binds a list of Device records to swipeable rows that show name, phone and model, each with
 * delete, edit and dial buttons. Edit passes the row's deviceId straight to the DeviceListStore
 * callback. Delete first opens a shared ConfirmDialog and asks the callback to delete only after a
 * positive click. removeDevice drops a row by deviceId rather than by position and then refreshes
 * the list.
 */
package com.pelvevio.smscontroller.View;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.presenter.contracts.DeviceListStore;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseSwipeAdapter {
    ArrayList<Device> devices;
    Activity activity;
    ConfirmDialog dialog;
    DeviceListStore callback;

    /**
     * Linear search that returns the first index whose deviceId matches, or -1 when none matches
     * or the list is empty.
     */
    private int indexOfId(int deviceId){
        for (int i = 0; i < devices.size(); i++){
            if (devices.get(i).deviceId == deviceId)
                return i;
        }

        return -1;
    }

    public DeviceListAdapter(Activity activity, ArrayList<Device> devices, DeviceListStore callback){
        this.activity = activity;
        this.devices = devices;
        this.callback = callback;
        // One dialog serves every row. Each delete click resets its title, message and positive
        // listener before showing it.
        dialog = new ConfirmDialog(activity);
    }

    @Override
    public int getSwipeLayoutResourceId(int position){
        return R.id.dl_swipe_item;
    }

    @Override
    public View generateView(final int position, ViewGroup parent){
        return LayoutInflater.from(activity).inflate(R.layout.device_list_item, null);
    }

    @Override
    public void fillValues(final int position, View convertView){
        TextView nameTxt = convertView.findViewById(R.id.name_txt),
                numberTxt = convertView.findViewById(R.id.number_txt),
                versionTxt = convertView.findViewById(R.id.version_txt);

        ImageButton deleteBtn = convertView.findViewById(R.id.delete_btn),
                editBtn = convertView.findViewById(R.id.edit_btn),
                callBtn = convertView.findViewById(R.id.call_btn);

        nameTxt.setText(devices.get(position).name);
        numberTxt.setText(devices.get(position).phone);
        versionTxt.setText(devices.get(position).model);

        // Listeners capture the bind-time position and call devices.get(position) only when
        // tapped, so they act on whichever device holds that position at click time.
        deleteBtn.setOnClickListener(new DeleteClickListener(this, position));

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.edit(devices.get(position).deviceId);
            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent call = new Intent(Intent.ACTION_DIAL);
                // A phone of "555" gives the URI "tel:555". ACTION_DIAL opens the dialer with the
                // number filled in and does not place the call.
                call.setData(Uri.parse("tel:" + devices.get(position).phone));
                activity.startActivity(call);
            }
        });
    }

    /**
     * Does nothing for an unknown id. Otherwise it removes the first match and calls
     * notifyDataSetChanged so the rows redraw.
     */
    public void removeDevice(int deviceId){
        int index = indexOfId(deviceId);
        if (index < 0)
            return;

        devices.remove(index);
        notifyDataSetChanged();
    }

    public int getDeviceId(int position){
        return devices.get(position).deviceId;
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
        // The row id is simply the position.
        return id;
    }

    /**
     * Keeps the adapter and the row position so that the nested confirm listener can reach both
     * through outer.
     */
    class DeleteClickListener implements View.OnClickListener{
        private DeviceListAdapter adapter;
        private int position;

        DeleteClickListener(DeviceListAdapter adapter, int position){
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            adapter.dialog.setAlertTitle(adapter.activity.getString(R.string.are_you_sure))
                    .setAlertMessage(adapter.activity.getString(R.string.delete) + " " + adapter.devices.get(position).name)
                    .setPositiveListener(new DeleteConfirmListener(this))
                    .show();
        }

        class DeleteConfirmListener implements ConfirmDialog.PositiveListener{
            private DeleteClickListener outer;

            DeleteConfirmListener(DeleteClickListener outer){
                this.outer = outer;
            }

            @Override
            public void onPositiveClick(ConfirmDialog dialog) {
                // Hides the dialog first. The deviceId is then looked up from the stored position
                // at confirm time, not at the first click.
                dialog.hide();
                outer.adapter.callback.delete(outer.adapter.getDeviceId(outer.position));
            }
        }
    }
}
