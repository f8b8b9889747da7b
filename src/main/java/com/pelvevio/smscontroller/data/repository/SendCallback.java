/*
 * Callback run once an outgoing SMS has been reported as sent.
 */
package com.pelvevio.smscontroller.data.repository;

public interface SendCallback {
    void onSent();
}
