/*
 * Presents the selected device's sensors as a list next to an item editor panel. After binding,
 * onViewCreated tells the controller the tab is ready and the controller delivers rows via
 * showSensors. setController must come first, since onViewCreated calls the controller without
 * checking it.
 */
package com.pelvevio.smscontroller.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.View.contracts.MessagesView;

import java.util.ArrayList;

public class SensorFragment extends Fragment {
    @BindView(R.id.change_name_icon_panel)
    ConstraintLayout configItemLayout;
    @BindView(R.id.sensor_lv)
    ListView sensorLv;
    private MessagesView controller;
    private SensorAdapter adapter;
    private ItemConfigPanel configPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.sensor_tab, container, false);
        ButterKnife.bind(this, root_view);
        return root_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The list and panel fields used by showSensors were filled by binding in onCreateView.
        controller.onSensorsReady();
    }

    public void setController(MessagesView controller) {
        this.controller = controller;
    }

    public void showSensors(ArrayList<SensorItem> list) {
        // Each call starts over with a new panel and adapter for the id selected now.
        configPanel = new ItemConfigPanel(getActivity(), configItemLayout, controller.getSelectedId(), 4);
        adapter = new SensorAdapter(getActivity(), list, configPanel, sensorLv);
        sensorLv.setAdapter(adapter);
    }
}
