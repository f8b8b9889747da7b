/*
 * Connects RelaysFragment's list, timer dialog and editor panel fields to the matching views of
 * the inflated layout, and clears all three on unbind.
 */
package com.pelvevio.smscontroller.View;

import android.view.View;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvevio.smscontroller.R;

public class RelaysFragment_ViewBinding implements Unbinder {
    private RelaysFragment target;

    public RelaysFragment_ViewBinding(RelaysFragment target, View source) {
        this.target = target;
        // Each lookup throws when the id is absent or the view has another type, with the field
        // name in the message.
        target.relaysLv = Utils.findRequiredViewAsType(source, R.id.relays_lv, "field 'relaysLv'",
                ListView.class);
        target.timerDialog = Utils.findRequiredViewAsType(source, R.id.timer_dialog, "field 'timerDialog'",
                ConstraintLayout.class);
        target.configItemLayout = Utils.findRequiredViewAsType(source, R.id.change_name_icon_panel, "field 'configItemLayout'",
                ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        target.relaysLv = null;
        target.timerDialog = null;
        target.configItemLayout = null;
        target = null;
    }
}
