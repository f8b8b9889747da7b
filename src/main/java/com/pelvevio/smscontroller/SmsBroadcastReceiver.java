package com.pelvevio.smscontroller;

/**
 * The manifest's SMS receiver, enabled while ControllerActivity is not in front: it stores a
 * device's status SMS with the same sender matching, with no screen to notify.
 */
public class SmsBroadcastReceiver extends IncomingSmsReceiver {
    public SmsBroadcastReceiver() {
        super(null);
    }
}
