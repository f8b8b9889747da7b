package com.pelvevio.smscontroller.View;

import android.view.View;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvevio.smscontroller.R;

public class ADCsFragment_ViewBinding implements Unbinder {
    public ADCsFragment_ViewBinding(ADCsFragment target, View source) {
        target.adcsLv = Utils.b(source, R.id.adcs_lv, "field 'adcsLv'",
                ListView.class);
        target.configItemLayout = Utils.b(source, R.id.change_name_icon_panel, "field 'configItemLayout'",
                ConstraintLayout.class);
    }
}
