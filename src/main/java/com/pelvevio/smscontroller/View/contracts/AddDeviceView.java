/*
 * Callbacks a device add or edit screen implements to show progress and one result message.
 */
package com.pelvevio.smscontroller.View.contracts;

import com.pelvevio.smscontroller.View.StringPair;

public interface AddDeviceView {
    void showProgress();
    void hideProgress();
    void showMessage(StringPair p);
}
