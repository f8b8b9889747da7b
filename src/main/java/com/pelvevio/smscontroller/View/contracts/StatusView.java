/*
 * Screen actions a status presenter can drive: a message, home, welcome, status request or new
 * device.
 */
package com.pelvevio.smscontroller.View.contracts;

import com.pelvevio.smscontroller.View.StringPair;

public interface StatusView {
    void showMessage(StringPair message);
    void showHome();
    void showWelcome();
    void requestStatus();
    void showNewDevice();
}
