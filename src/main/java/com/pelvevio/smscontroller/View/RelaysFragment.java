/*
 * Shows the relay list of the selected device and turns its current on/off states into command
 * text. showRelays builds the timer dialog, item editor panel and RelayAdapter; getSummary then
 * reads the adapter's states and delays through buildRelaySummary, which groups undelayed relays
 * into masks and writes delayed ones line by line. Whether delays are written as seconds or raw
 * milliseconds comes from a per-device setting in SmsDatabase, opened in onViewCreated.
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

import com.pelvevio.smscontroller.Logger;
import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.View.contracts.MessagesView;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;

import java.util.ArrayList;

public class RelaysFragment extends Fragment {
    @BindView(R.id.relays_lv)
    ListView relaysLv;
    @BindView(R.id.timer_dialog)
    ConstraintLayout timerDialog;
    @BindView(R.id.change_name_icon_panel)
    ConstraintLayout configItemLayout;
    private MessagesView controller;
    private TimeDialog timeDialog;
    private RelayAdapter adapter;
    /**
     * Stays false until showRelays runs, so getSummary returns an empty string instead of touching
     * a null adapter.
     */
    private boolean hasData = false;
    private ItemConfigPanel configPanel;
    private View root;
    private SmsRepository settingsStore;

    /**
     * Builds one line such as relays|0x004,2.5: | for on, & for off, the mask as at least three
     * lowercase hex digits, then the delay. With seconds enabled, 2500 ms gives 2.5 and 2050 ms
     * gives 2.0, since the tenths are truncated; otherwise 2500 is written as is.
     */
    private String formatRelayLine(int mask, long delayMillis, boolean turnOn) {
        return (turnOn ? "relays|0x" : "relays&0x") + String.format("%03x", mask) + ","
                + (isFormatEnabled() ? String.format("%d.%d", delayMillis/1000, (delayMillis%1000)/100) : delayMillis);
    }

    boolean isFormatEnabled() {
        // A store not yet opened or any failed lookup falls back to milliseconds.
        try {
            return "1".equals(settingsStore.getSetting(RelaySettings.getDelayUnitKey(controller.getSelectedId())));
        } catch (Exception ex) {
            return  false;
        }
    }

    // Relays without a delay are combined into on/off masks; delayed ones get their own line.
    private String buildRelaySummary(int[] states) {
        StringBuilder timedLines = new StringBuilder();
        int onMask = 0;
        int offMask = 0;
        boolean hasTimedRelay = false;
        for (int i = 0; i < states.length; i++) {
            // Relay i maps to bit 2^i, so relays 0 and 2 on with no delay give onMask 5. States
            // other than 0 or 1 join neither mask.
            int bit = (int) Math.pow(2, i);
            if (states[i] == 1) {
                if (adapter.getDelay(i) <= 0) {
                    onMask += bit;
                } else {
                    timedLines.append("\n").append(formatRelayLine(bit, adapter.getDelay(i), true));
                    hasTimedRelay = true;
                }
            } else if (states[i] == 0) {
                if (adapter.getDelay(i) <= 0) {
                    offMask += bit;
                } else {
                    timedLines.append("\n").append(formatRelayLine(bit, adapter.getDelay(i), false));
                    hasTimedRelay = true;
                }
            }
        }
        // The off line always precedes the on line, and delayed lines follow; a mask with no
        // relays still gets its line as 0x000.
        return hasTimedRelay ? (formatRelayMasks(onMask, offMask) + timedLines) : formatRelayMasks(onMask, offMask);
    }

    private String formatRelayMasks(int onMask, int offMask) {
        String onHex = String.format("%03x", onMask);
        String offHex = String.format("%03x", offMask);
        return "relays&0x" + offHex + "\n" + "relays|0x" + onHex;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.relays_tab, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        controller.onRelaysReady();
        settingsStore = new SmsDatabase(getActivity().getApplicationContext());
    }

    public void setController(MessagesView controller) {
        this.controller = controller;
    }

    public void showRelays(ArrayList<RelaySettings> list) {
        Logger.log("add views");
        timeDialog = new TimeDialog(timerDialog);
        configPanel = new ItemConfigPanel(getActivity(), configItemLayout, controller.getSelectedId(), 1);
        adapter = new RelayAdapter(getActivity(), timeDialog, configPanel, relaysLv, controller.getSelectedId());
        adapter.setRelays(list);
        relaysLv.setAdapter(adapter);
        hasData = true;
    }

    public void resetRelays() {
        adapter.resetRelays();
    }

    public String getSummary() {
        if (hasData) {
            return buildRelaySummary(adapter.getRelayStates());
        } else return "";
    }
}
