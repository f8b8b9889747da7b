package com.pelvevio.smscontroller.View;

import android.view.View;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvevio.smscontroller.R;

public class RelaysFragment_ViewBinding implements Unbinder {
    public RelaysFragment_ViewBinding(RelaysFragment target, View source) {
        target.relaysLv = Utils.b(source, R.id.relays_lv, "field 'relaysLv'",
                ListView.class);
        target.timerDialog = Utils.b(source, R.id.timer_dialog, "field 'timerDialog'",
                ConstraintLayout.class);
        target.configItemLayout = Utils.b(source, R.id.change_name_icon_panel, "field 'configItemLayout'",
                ConstraintLayout.class);
    }
}
