/*
 * Looks up the inputs list and editor panel in the inflated view and stores them on
 * InputsFragment; unbind sets both back to null and drops the fragment.
 */
package com.pelvevio.smscontroller.View;

import android.view.View;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvevio.smscontroller.R;

public class InputsFragment_ViewBinding implements Unbinder {
    private InputsFragment target;

    public InputsFragment_ViewBinding(InputsFragment target, View source) {
        this.target = target;
        // A missing id or wrong view type makes this throw, naming the field in the message.
        target.inputsLv = Utils.findRequiredViewAsType(source, R.id.inputs_lv, "field 'inputsLv'",
                ListView.class);
        target.configItemLayout = Utils.findRequiredViewAsType(source, R.id.change_name_icon_panel, "field 'configItemLayout'",
                ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        target.inputsLv = null;
        target.configItemLayout = null;
        target = null;
    }
}
