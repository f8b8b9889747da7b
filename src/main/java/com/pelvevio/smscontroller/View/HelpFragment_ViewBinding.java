package com.pelvevio.smscontroller.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvevio.smscontroller.R;

public class HelpFragment_ViewBinding implements Unbinder {
    public HelpFragment_ViewBinding(HelpFragment target, View source) {
        target.helpTxt = Utils.b(source, R.id.help_txt, "field 'helpTxt'", TextView.class);
        target.helpImg = Utils.b(source, R.id.help_img, "field 'helpImg'", ImageView.class);
    }
}
