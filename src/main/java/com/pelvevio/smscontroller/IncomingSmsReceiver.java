/*
 * Turns an SMS broadcast into stored messages for known devices. onReceive joins all parts into
 * one body, takes the sender address, and compares its last 10 digits with each number the
 * presenter lists. Each match is stored through storeMessage. When a listener was given,
 * storeMessage asks it to show the matching device once storing succeeds.
 */
package com.pelvevio.smscontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.pelvevio.smscontroller.View.contracts.MessagesView;
import com.pelvevio.smscontroller.presenter.IncomingSmsPresenterImpl;
import com.pelvevio.smscontroller.presenter.contracts.IncomingSmsPresenter;

import java.util.ArrayList;

public class IncomingSmsReceiver extends BroadcastReceiver {
    private IncomingSmsPresenter presenter;
    private MessagesView listener;

    public IncomingSmsReceiver(MessagesView listener) {
        this.listener = listener;
    }

    private void storeMessage(final String phone, String msg) {
        // With no listener (the manifest's receiver) the message is stored with nobody to notify.
        this.presenter.onSmsReceived(phone, msg, listener == null ? null : new IncomingSmsPresenter.SmsCallback() {
            @Override
            public void onSuccess() {
                // The device is looked up by the stored number rather than the raw sender address,
                // so prefix differences such as a country code do not affect the lookup.
                IncomingSmsReceiver.this.listener.showDevice(IncomingSmsReceiver.this.presenter.getDeviceId(phone));
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String msg_from = "";
            Object[] messages = (Object[]) bundle.get("pdus");
            StringBuilder body = new StringBuilder();
            // A long text arrives as several PDUs, and appending each part's body in order
            // rebuilds the full message.
            for (int i = 0; i < messages.length; i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) messages[i]);
                body.append(smsMessage.getMessageBody());
                if (!msg_from.equals(smsMessage.getOriginatingAddress())) {
                    msg_from = smsMessage.getOriginatingAddress();
                }
            }
            // A presenter is created for each broadcast from the receiving context, so storing
            // does not depend on an activity being present.
            presenter = new IncomingSmsPresenterImpl(context);
            ArrayList<String> validNumbers = presenter.getDeviceNumbers();
            // Senders are matched against stored numbers by their last 10 digits
            if (msg_from.length() > 10) {
                String comingNumber = msg_from.substring(msg_from.length() - 10);
                String dbNum;
                for (String number : validNumbers) {
                    dbNum = number.substring(number.length() - 10, number.length());
                    if (comingNumber.equals(dbNum)) {
                        // Every matching stored number is stored separately, so two devices whose
                        // numbers share the last 10 digits each receive the message.
                        storeMessage(number, body.toString());
                    }
                }
            }

        }
    }
}
