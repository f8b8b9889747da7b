/*
 * What a message list screen gives its presenter: device id, shown directions, the message at a
 * row and a container for the message box.
 */
package com.pelvevio.smscontroller.View.contracts;

import android.view.View;

import com.pelvevio.smscontroller.data.SmsMessage;

import java.util.ArrayList;

public interface SmsListView {
    void showMessages(ArrayList<SmsMessage> messages);
    int getDeviceId();
    boolean isSentShown();
    boolean isReceivedShown();
    SmsMessage getMessage(int position);
    View getMessageBoxContainer();
}
