/*
 * Sent callback for a relay row's off button in SMS mode: it logs the command as sent under the
 * device's phone and shows a toast.
 */
package com.pelvevio.smscontroller.View;

import android.widget.Toast;

import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.repository.SendCallback;

class OffSmsSentListener implements SendCallback {
    final RelayAdapter.RelayViewHolder holder;
    final Device device;
    final String command;

    OffSmsSentListener(RelayAdapter.RelayViewHolder relayViewHolder, Device device, String command) {
        holder = relayViewHolder;
        this.device = device;
        this.command = command;
    }

    @Override
    public void onSent() {
        // The holder exposes its enclosing adapter, which gives this callback the adapter's
        // repository and activity.
        holder.adapter.settings.insertMessage(device.phone, command, "sent");
        Toast.makeText(holder.adapter.activity, "Sms sent", Toast.LENGTH_LONG).show();
    }
}
