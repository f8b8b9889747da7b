/*
 * Assigns Messages' two filter checkboxes, message list and message box container from the layout,
 * checking each id and view type, and nulls them and the target on unbind. A missing or wrongly
 * typed view makes binding fail, with the quoted field name in the error.
 */
package com.pelvevio.smscontroller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Messages_ViewBinding implements Unbinder {
    private Messages target;

    public Messages_ViewBinding(Messages target, View source) {
        this.target = target;
        target.sentCheck = Utils.findRequiredViewAsType(source, R.id.sent_check, "field 'sentCheck'", CheckBox.class);
        target.receivedCheck = Utils.findRequiredViewAsType(source, R.id.received_check, "field 'receivedCheck'", CheckBox.class);
        target.messagesList = Utils.findRequiredViewAsType(source, R.id.messages_list, "field 'messagesList'", ListView.class);
        target.msgBoxContainer = Utils.findRequiredViewAsType(source, R.id.msg_box_container, "field 'msgBoxContainer'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        target.sentCheck = null;
        target.receivedCheck = null;
        target.messagesList = null;
        target.msgBoxContainer = null;
        target = null;
    }
}
