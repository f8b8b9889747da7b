package com.pelvevio.smscontroller.View;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvevio.smscontroller.IconCatalog;
import com.pelvevio.smscontroller.Logger;
import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.SmsSender;
import com.pelvevio.smscontroller.data.repository.SendCallback;
import com.pelvevio.smscontroller.data.repository.SmsRepository;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Adapter for the relay items of a device. Relays are switched either by SMS commands
 * or locally, depending on the device's instant mode setting.
 */

class RelayAdapter extends BaseAdapter {

    /**
     * Per-relay state by position: 1 on, 0 off, -1 neither. It is sized and reset to -1 only by
     * setRelays.
     */
    private LayoutInflater inflater;
    Activity activity;
    SmsRepository settings;
    private ItemConfigPanel itemHandler;
    private int[] relayStates;
    private ArrayList<RelaySettings> relays;
    private SmsSender smsSender;
    private ListView listView;
    private int deviceId;
    private TimeDialog timeDialog;

    /**
     * Registers itself as the edit-save listener of itemHandler. setRelays must be called before
     * the list is shown, because relayStates starts unset.
     */
    RelayAdapter(Activity activity, TimeDialog timeDialog, ItemConfigPanel itemHandler, ListView listView, int deviceId) {
        this.activity = activity;
        smsSender = new SmsSender(activity);
        settings = new SmsDatabase(activity.getApplicationContext());
        this.timeDialog = timeDialog;
        this.itemHandler = itemHandler;
        inflater = activity.getLayoutInflater();
        relays = new ArrayList<>();
        this.listView = listView;
        this.deviceId = deviceId;
        setupUpdateListener();
    }

    /**
     * ListView children are indexed from the first visible row, so position 12 with row 10 first
     * visible is child 2. A row scrolled off screen has no child, so a detached row stands in for
     * it; the item keeps the change for the row's next bind.
     */
    private View getVisibleChild(int position) {
        Logger.log("position: " + position + " --- first visible position: " + listView.getFirstVisiblePosition());
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        return child != null ? child : getView(position, null, listView);
    }

    /**
     * An instant mode setting of "1" sends commands by SMS. Any other value, including none,
     * switches relays locally.
     */
    private boolean isSmsMode() {
        return "1".equals(settings.getSetting(RelaySettings.getInstantModeKey(deviceId)));
    }

    private void setupUpdateListener() {
        itemHandler.setItemSaveListener(new ItemConfigPanel.ItemSaveListener() {
            @Override
            public void onItemSaved(String name, int position, int iconIndex) {
                // The holder is read from the row's view, a detached one when it is off screen.
                RelayViewHolder holder = (RelayViewHolder) getVisibleChild(position).getTag();
                Logger.log("update view now --- " + holder.nameView.getText());
                boolean updated = false;
                // update name
                if (name.length() > 0) {
                    updated = true;
                    relays.get(position).name = name;
                    holder.nameView.setText(name);
                }
                // update icon
                if (iconIndex > -1) {
                    updated = true;
                    relays.get(position).iconRes = IconCatalog.iconResIds[iconIndex];
                    holder.icon.setImageResource(IconCatalog.iconResIds[iconIndex]);
                }
                // update animation
                if (updated) {
                    holder.root.setAlpha(0f);
                    holder.root.animate()
                            .setDuration(300)
                            .alpha(1f)
                            .setInterpolator(new LinearInterpolator())
                            .start();
                }
            }
        });
    }

    /**
     * Returns the relay's pulse length in milliseconds; 0 means no pulse.
     */
    long getDelay(int position) {
        return relays.get(position).delay;
    }

    /**
     * Clears every state and pulse length, then redraws. Needs setRelays first, or relayStates is
     * still null.
     */
    public void resetRelays() {
        Arrays.fill(relayStates, -1);
        for (int i = 0; i < relays.size(); i++) {
            relays.get(i).delay = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying. All states start at -1, so no button is highlighted.
     */
    void setRelays(ArrayList<RelaySettings> relays) {
        this.relays = relays;
        relayStates = new int[relays.size()];
        Arrays.fill(relayStates, -1);
    }

    /**
     * Returns the live array, so changes by the caller show on the next redraw.
     */
    int[] getRelayStates() {
        return relayStates;
    }

    /**
     * Returns the number of items in the data set held by the adapter.
     *
     * @return The count of items in the Adapter
     */
    @Override
    public int getCount() {
        return relays.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item  whose data we want within the adapter's data set.
     * @return Always null.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     * A new view is inflated when convertView is null, otherwise convertView is reused.
     *
     * @param position      The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView   The old view to reuse, if possible.
     * @param viewGroupRoot The parent that the view will be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroupRoot) {
        RelayViewHolder holder;
        View createOrRecyclerView;
        if (convertView == null) { // Create new view
            holder = new RelayViewHolder();
            createOrRecyclerView = inflater.inflate(R.layout.relay_item, viewGroupRoot, false);
            holder.root = (ConstraintLayout) createOrRecyclerView;
            holder.icon = createOrRecyclerView.findViewById(R.id.icon_iv);
            holder.nameView = createOrRecyclerView.findViewById(R.id.name_tv);
            holder.pulseButton = createOrRecyclerView.findViewById(R.id.pulse_on_btn);
            holder.onButton = createOrRecyclerView.findViewById(R.id.on_btn);
            holder.offButton = createOrRecyclerView.findViewById(R.id.off_btn);
            holder.statusView = createOrRecyclerView.findViewById(R.id.relay_status);
            createOrRecyclerView.setTag(holder);
        } else { // recycle view
            holder = (RelayViewHolder) convertView.getTag();
            createOrRecyclerView = convertView;
        }
        holder.bind(position);
        return createOrRecyclerView;
    }

    /**
     * Holds the views of one relay item.
     */
    class RelayViewHolder {

        // gives the sms sent listeners access to the adapter
        final RelayAdapter adapter = RelayAdapter.this;

        ConstraintLayout root;
        ImageView icon;
        TextView nameView;
        Button pulseButton;
        Button onButton;
        Button offButton;
        TextView statusView;

        private RelayViewHolder() {}

        /**
         * Saved pulse length in milliseconds. Falls back to 1000 when the setting is missing, not
         * a number, zero or negative.
         */
        long getPulseDelay() {
            try {
                long delay = Long.valueOf(settings.getSetting(RelaySettings.getDelayKey(deviceId)));
                if (delay > 0) {
                    return delay;
                } else {
                    throw new Exception();
                }
            } catch (Exception e) {
                return 1000;
            }
        }

        /**
         * set relay view data
         *
         * @param position position of the relay in the list
         */
        public void bind(int position) {
            // update views
            final RelaySettings relay = relays.get(position);
            icon.setImageResource(relay.iconRes);
            nameView.setText(relay.name);
            // Seconds unit shows truncated tenths, so 1550 gives "1.5 s"; otherwise it shows "1550
            // ms".
            if (relay.delay > 0) {
                if (isSecondsUnit()) {
                    pulseButton.setText(String.format("%d.%d s", relay.delay / 1000, relay.delay % 1000 / 100));
                } else {
                    pulseButton.setText(String.format("%d ms", relay.delay));
                }
            } else {
                pulseButton.setText("Pulse on");
            }
            // Only state 1 shows ON; every other value shows OFF.
            if (relay.state == 1) {
                statusView.setBackgroundResource(R.drawable.circle_on);
                statusView.setText("ON");
            } else {
                statusView.setBackgroundResource(R.drawable.circle_off);
                statusView.setText("OFF");
            }
            updateBackgrounds(position, relayStates[position]);
            // register touch listeners
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Relays pass no key. The editor gets the catalog index of the stored resource
                    // id.
                    itemHandler.showEditor(position, null, relay.name, IconCatalog.indexOfIcon(relay.iconRes));
                    return true;
                }
            });

            // Listeners are set again on every bind, so a recycled row acts on its current
            // position.
            onButton.setOnClickListener(v -> {
                if (RelayAdapter.this.isSmsMode()) {
                    //gray out on button
                    ((FrameLayout) onButton.getParent()).setBackgroundColor(RelayAdapter.this.activity.getResources().getColor(R.color.gray_v4));
                    Device device = settings.getDevice(deviceId);
                    // The mask has bit position set, written as three hex digits: position 3 gives
                    // "relays|0x008".
                    String command = "relays|0x" + String.format("%03x",
                            (int) Math.pow(2, position));
                    RelayAdapter.this.smsSender.sendSms(device.phone, command, new PulseSmsSentListener(this, device, command) );
                } else {
                    // Local mode: a zero delay first ends any pulse, then pressing on while on
                    // returns the relay to -1.
                    setDelay(position, 0, true);
                    if (relayStates[position] == 1) {
                        setState(position, -1);
                    } else {
                        setState(position, 1);
                    }
                    Logger.log("on clicked");
                }
            });
            offButton.setOnClickListener(v -> {
                if (RelayAdapter.this.isSmsMode()) {
                    ((FrameLayout) offButton.getParent()).setBackgroundColor(RelayAdapter.this.activity.getResources().getColor(R.color.gray_v4));
                    //send sms command
                    Device device = settings.getDevice(deviceId);
                    // Same mask, joined with "&": position 3 gives "relays&0x008".
                    String command = "relays&0x" + String.format("%03x",
                            (int) Math.pow(2, position));
                    RelayAdapter.this.smsSender.sendSms(device.phone, command, new OffSmsSentListener(this, device, command) );
                } else {
                    // Pressing off while already off returns the relay to -1.
                    setDelay(position, 0, true);
                    if (relayStates[position] == 0) {
                        setState(position, -1);
                    } else {
                        setState(position, 0);
                    }
                }
            });

            pulseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RelayAdapter.this.isSmsMode()) {
                        long pulseDelay = getPulseDelay();
                        // Delay text follows the unit: 1500 gives "1.5" in seconds and "1500"
                        // otherwise.
                        String delayString = isSecondsUnit() ? String.format("%d.%d", pulseDelay / 1000, pulseDelay % 1000 / 100) : String.valueOf(pulseDelay);
                        Device device = settings.getDevice(deviceId);
                        // Example for position 2 in seconds unit: "relays|0x004,1.5".
                        String command = "relays|0x" + String.format("%03x",
                                (int) Math.pow(2, position)) +
                                "," + delayString;
                        RelayAdapter.this.smsSender.sendSms(device.phone, command, new SendCallback(){

                            @Override
                            public void onSent() {
                                settings.insertMessage(device.phone, command, "sent");
                                Toast.makeText(activity, "Sms sent", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        // if relay is currently pulsed then halt pulse
                        if (relayStates[position] == 1 && relays.get(position).delay > 0) {
                            // A pulse is state 1 with a positive length; pressing again stops it.
                            setDelay(position, 0, true);
                            setState(position, -1);
                        } else {
                            // Otherwise starts a pulse with the saved length, so a relay that is
                            // steadily on becomes a pulse.
                            setDelay(position, getPulseDelay(), isSecondsUnit());
                            setState(position, 1);
                        }
                    }
                }
            });
            pulseButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Runs when the dialog's set button is pressed. delayMillis is always in
                    // milliseconds, whatever the unit.
                    timeDialog.setCallback((delayMillis, isSeconds) -> {
                        Logger.log("Save delay: %d %s", delayMillis, isSeconds ? "s" : "ms");
                        //save delay and unit to settings
                        settings.saveSetting(RelaySettings.getDelayKey(deviceId), String.valueOf(delayMillis));
                        settings.saveSetting(RelaySettings.getDelayUnitKey(deviceId), isSeconds ? "1" : "0");
                        // Only a relay pulsing in local mode takes the new length now. Others read
                        // it from settings on their next pulse press.
                        if (!isSmsMode() && relayStates[position] == 1 && relays.get(position).delay > 0) {
                            setDelay(position, delayMillis, isSeconds);
                            setState(position, 1);
                        }
                    });
                    // Runs after setCallback, so the unit switch listener can update the unit
                    // label while the dialog is preloaded.
                    timeDialog.setDelay(getPulseDelay(), isSecondsUnit());
                    timeDialog.showWindow();

                    return true;
                }
            });
        }

        /**
         * On is highlighted only for a steady on (state 1, length 0). Pulse is highlighted only
         * for state 1 with a positive length, so the two never light together.
         */
        void updateBackgrounds(int position, int state) {
            long delay = relays.get(position).delay;
            ((FrameLayout) onButton.getParent()).setBackgroundColor(activity.getResources().getColor(
                    state == 1 && delay == 0 ? R.color.on_state : R.color.gray_v4));
            ((FrameLayout) offButton.getParent()).setBackgroundColor(activity.getResources().getColor(
                    state == 0 ? R.color.off_state : R.color.gray_v4));
            ((FrameLayout) pulseButton.getParent()).setBackgroundColor(activity.getResources().getColor(
                    state == 1 && delay > 0 ? R.color.on_state : R.color.gray_v4));
        }

        /**
         * Stores the relay's pulse length and relabels the button. The unit only changes the
         * label, and 0 restores "Pulse on".
         */
        void setDelay(int position, long delay, boolean isSecondsUnit) {
            relays.get(position).delay = delay;
            if (delay > 0) {
                if (isSecondsUnit) {
                    pulseButton.setText(String.format("%d.%d s", delay / 1000, delay % 1000 / 100));
                } else {
                    pulseButton.setText(String.format("%d ms", delay));
                }
            } else {
                pulseButton.setText("Pulse on");
            }
        }

        /**
         * Keeps the array and the colours in step. The status text comes from relay state and is
         * left unchanged.
         */
        void setState(int position, int state) {
            relayStates[position] = state;
            updateBackgrounds(position, state);
        }

        /**
         * A unit setting of "1" means seconds. Anything else, or a read failure, means
         * milliseconds.
         */
        boolean isSecondsUnit() {
            try {
                return "1".equals(settings.getSetting(RelaySettings.getDelayUnitKey(deviceId)));
            } catch (Exception e) {
                return false;
            }
        }
    }
}
