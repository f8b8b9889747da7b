/*
 * Shows the ADC readings of the selected device as a list, with an item editor panel on the same
 * tab. After the view is inflated and bound, the fragment tells the controller it is ready, and
 * the controller answers through showAdcs with the rows. setController must be called before
 * onViewCreated runs, since the controller is used there without a check.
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

public class ADCsFragment extends Fragment {
    @BindView(R.id.change_name_icon_panel)
    ConstraintLayout configItemLayout;
    @BindView(R.id.adcs_lv)
    ListView adcsLv;
    private MessagesView controller;
    private AdcsAdapter adapter;
    private ItemConfigPanel configPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.adc_tab, container, false);
        ButterKnife.bind(this, root_view);
        return root_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding in onCreateView has already filled the view fields that showAdcs uses.
        controller.onAdcsReady();
    }

    public void setController(MessagesView controller) {
        this.controller = controller;
    }

    public void showAdcs(ArrayList<AdcItem> list) {
        // Each call builds a fresh panel and adapter for the currently selected id, replacing any
        // earlier ones.
        configPanel = new ItemConfigPanel(getActivity(), configItemLayout, controller.getSelectedId(), 3);
        adapter = new AdcsAdapter(getActivity(), list, configPanel, adcsLv);
        adcsLv.setAdapter(adapter);
    }
}
