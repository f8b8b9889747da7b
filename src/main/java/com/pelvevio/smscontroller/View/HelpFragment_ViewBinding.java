/*
 * Assigns HelpFragment's text and image views from the inflated layout by id and nulls them on
 * unbind.
 */
package com.pelvevio.smscontroller.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvevio.smscontroller.R;

public class HelpFragment_ViewBinding implements Unbinder {
    private HelpFragment target;

    public HelpFragment_ViewBinding(HelpFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not of the requested type.
        target.helpTxt = Utils.findRequiredViewAsType(source, R.id.help_txt, "field 'helpTxt'", TextView.class);
        target.helpImg = Utils.findRequiredViewAsType(source, R.id.help_img, "field 'helpImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        target.helpTxt = null;
        target.helpImg = null;
        target = null;
    }
}
