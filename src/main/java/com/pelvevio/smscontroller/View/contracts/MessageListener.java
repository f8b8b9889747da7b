/*
 * Single callback that reports an operation finished successfully, with no result value.
 */
package com.pelvevio.smscontroller.View.contracts;

public interface MessageListener {
    void onSuccess();
}
