/*
 * Fills ADCsFragment's list and editor-panel fields from an inflated view and clears them again on
 * unbind.
 */
package com.pelvevio.smscontroller.View;

import android.view.View;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvevio.smscontroller.R;

public class ADCsFragment_ViewBinding implements Unbinder {
    private ADCsFragment target;

    public ADCsFragment_ViewBinding(ADCsFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name only labels that error.
        target.adcsLv = Utils.findRequiredViewAsType(source, R.id.adcs_lv, "field 'adcsLv'",
                ListView.class);
        target.configItemLayout = Utils.findRequiredViewAsType(source, R.id.change_name_icon_panel, "field 'configItemLayout'",
                ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        target.adcsLv = null;
        target.configItemLayout = null;
        target = null;
    }
}
