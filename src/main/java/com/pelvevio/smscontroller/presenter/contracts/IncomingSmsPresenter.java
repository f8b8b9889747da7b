package com.pelvevio.smscontroller.presenter.contracts;

import java.util.ArrayList;

/**
 * Stores a status SMS from a device and the values it reports.
 */
public interface IncomingSmsPresenter {
    int getDeviceId(String phone);
    ArrayList<String> getDeviceNumbers();
    void onSmsReceived(String senderNum, String msgBody, SmsCallback callback);

    interface SmsCallback {
        void onSuccess();
    }
}
