/*
 * Assigns SmsController's result banner and add-device button from the layout, checking each id
 * and view type, and clears both fields and the target on unbind.
 */
package com.pelvevio.smscontroller;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SmsController_ViewBinding implements Unbinder {
    private SmsController target;

    public SmsController_ViewBinding(SmsController target, View source) {
        this.target = target;
        target.resultView = Utils.findRequiredViewAsType(source, R.id.result_view, "field 'resultView'", TextView.class);
        target.newDeviceBtn = Utils.findRequiredViewAsType(source, R.id.new_device_flt_btn, "field 'newDeviceBtn'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        target.resultView = null;
        target.newDeviceBtn = null;
        target = null;
    }
}
