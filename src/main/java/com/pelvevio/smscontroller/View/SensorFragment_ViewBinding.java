/*
 * Finds the sensor list and editor panel in the inflated view, assigns them to SensorFragment, and
 * nulls them along with the target on unbind.
 */
package com.pelvevio.smscontroller.View;

import android.view.View;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvevio.smscontroller.R;

public class SensorFragment_ViewBinding implements Unbinder {
    private SensorFragment target;

    public SensorFragment_ViewBinding(SensorFragment target, View source) {
        this.target = target;
        // Throws when either id is missing or not of the expected view type.
        target.sensorLv = Utils.findRequiredViewAsType(source, R.id.sensor_lv, "field 'sensorLv'",
                ListView.class);
        target.configItemLayout = Utils.findRequiredViewAsType(source, R.id.change_name_icon_panel, "field 'configItemLayout'",
                ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        target.sensorLv = null;
        target.configItemLayout = null;
        target = null;
    }
}
