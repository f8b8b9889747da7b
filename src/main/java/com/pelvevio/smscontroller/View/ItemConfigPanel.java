/*
 * Drives an overlay editor for renaming an item of one device and picking its icon; mode selects
 * relay, input, adc or sensor. showEditor stores the item's position, sensor key, name and icon,
 * then fades the container in and slides the panel down. It fills the name field and icon grid
 * only when that animation ends. Save sends the entered name and chosen icon index to the
 * PortConfigPresenter update that matches mode. On success it reports to the ItemSaveListener,
 * then hideEditor resets the state and animates out. Cancel only hides the editor.
 */
package com.pelvevio.smscontroller.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelvevio.smscontroller.IconCatalog;
import com.pelvevio.smscontroller.Logger;
import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.presenter.PortConfigPresenterImpl;
import com.pelvevio.smscontroller.presenter.contracts.PortConfigPresenter;

/**
 * Has no layout of its own; it works on a container view that must hold main_window, the name
 * field, the icon grid and both buttons.
 */
public class ItemConfigPanel {
    private Activity activity;
    /**
     * container is the full overlay that fades in and out; panel is its main_window child that
     * slides vertically.
     */
    private View panel, container;
    private EditText customNameField;
    private GridView iconGrid;
    private IconAdapter iconAdapter;
    private Button saveButton, cancelButton;
    /**
     * mode picks the store update on save: 1 relay, 2 input, 3 adc, 4 sensor. Any other
     * value never saves.
     */
    private int deviceId = -1,
            itemPosition = -1,
            selectedIcon = -1,
            mode = 0;
    /**
     * Dereferenced without a null check on a successful save, so setItemSaveListener must be
     * called before the user can save.
     */
    private ItemSaveListener itemSaveListener;
    /**
     * itemName is the name the editor was opened with and is what getEnteredName compares against;
     * sensorKey is used only when mode is 4.
     */
    private String itemName = "",
            sensorKey = "";
    private PortConfigPresenter store;

    /**
     * initViews runs immediately, so the overlay starts hidden at alpha 0 with the panel 100 px
     * above its rest position.
     */
    public ItemConfigPanel(Activity _activity, View _container, int _deviceId, int _mode) {
        container = _container;
        activity = _activity;
        panel = _container.findViewById(R.id.main_window);
        store = new PortConfigPresenterImpl(activity);
        deviceId = _deviceId;
        mode = _mode;
        initViews();
    }

    private String getEnteredName() {
        // An empty field, or the name it was opened with, yields "".
        if (!customNameField.getText().toString().equals(itemName) && customNameField.getText().length() >= 1) {
            // Example: opened with "Lamp" and edited to "Lamp 2", this returns "Lamp 2"; leaving
            // "Lamp" untouched returns "".
            return customNameField.getText().toString();
        } else {
            return "";
        }
    }

    private void hideEditor() {
        // State is cleared before the out-animation so the next showEditor call starts from a
        // clean slate.
        itemPosition = -1;
        itemName = "";
        selectedIcon = -1;
        // Resets the adapter's selection to -1, so the next opening highlights only the icon
        // showEditor passes.
        iconAdapter.setSelectedPosition(selectedIcon);
        customNameField.setText("");
        // Detaching the adapter means populateViews, which reattaches it after the show animation,
        // redraws every cell against the new selection.
        iconGrid.setAdapter(null);
        ObjectAnimator conAnim = ObjectAnimator.ofFloat(container, "alpha", 0);
        conAnim.setDuration(150);
        // Moves the panel back up 100 px, the same offset initViews starts from; both animations
        // run together for 150 ms.
        ObjectAnimator panAnim = ObjectAnimator.ofFloat(panel, "translationY", -100);
        panAnim.setDuration(150);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The container becomes GONE only after the fade ends, so the fade stays visible.
                container.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        });
        set.playTogether(conAnim, panAnim);
        set.start();
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideEditor();
        }
    };

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean success = false;
            // A mode outside 1 to 4 matches no case and leaves success false, so saving only logs
            // a failure.
            switch (mode) {
                case 1:
                    success = store.updateRelay(deviceId, itemPosition, getEnteredName(), iconAdapter.getSelectedPosition());
                    break;
                case 2:
                    success = store.updateInput(deviceId, itemPosition, getEnteredName(), iconAdapter.getSelectedPosition());
                    break;
                case 3:
                    success = store.updateAdc(deviceId, itemPosition, getEnteredName(), iconAdapter.getSelectedPosition());
                    break;
                case 4:
                    // Sensors are addressed by sensorKey instead of itemPosition.
                    success = store.updateSensor(deviceId, sensorKey, getEnteredName(), iconAdapter.getSelectedPosition());
                    break;
            }
            if (success) {
                // Must run before hideEditor, which resets itemPosition to -1 and clears the name
                // field.
                itemSaveListener.onItemSaved(getEnteredName(), itemPosition, iconAdapter.getSelectedPosition());
                Logger.log("saved changes successfully for '" + itemName + "'");
                hideEditor();
            } else {
                // On failure the editor stays open with the entered name and icon kept.
                Logger.log("Couldn't save changes for '" + itemName + "'");
            }
        }
    };

    private void initViews() {

        iconAdapter = new IconAdapter(activity);
        // This is the hidden starting state that showEditor animates from.
        container.setVisibility(View.GONE);
        container.setAlpha(0);
        panel.setTranslationY(-100);

        customNameField = panel.findViewById(R.id.relay_custom_name);
        iconGrid = panel.findViewById(R.id.icons_grid);
        saveButton = panel.findViewById(R.id.save_item_config_btn);
        cancelButton = panel.findViewById(R.id.cancel_item_config_btn);

        saveButton.setOnClickListener(saveClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    private void populateViews() {
        // With an empty name, the field keeps the blank text hideEditor left in it.
        if (itemName.length() > 0)
            customNameField.setText(itemName);
        // An icon id of -1 means no preselected icon.
        if (selectedIcon > -1) {
            iconAdapter.setSelectedPosition(selectedIcon);
        }
        iconGrid.setAdapter(iconAdapter);
    }

    /**
     * Values are stored at once, but the field and grid are filled only after the 150 ms show
     * animation, so they look empty while it runs; pass -1 for no icon.
     */
    public void showEditor(int _itemPosition, String _sensorKey, String _name, int _iconId) {
        itemPosition = _itemPosition;
        sensorKey = _sensorKey;
        itemName = _name;
        selectedIcon = _iconId;
        container.setVisibility(View.VISIBLE);
        ObjectAnimator conAnim = ObjectAnimator.ofFloat(container, "alpha", 1);
        conAnim.setDuration(150);
        ObjectAnimator panAnim = ObjectAnimator.ofFloat(panel, "translationY", 0);
        panAnim.setDuration(150);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                populateViews();
            }
        });
        set.playTogether(conAnim, panAnim);
        set.start();
    }

    public void setItemSaveListener(ItemSaveListener _itemSaveListener) {
        itemSaveListener = _itemSaveListener;
    }

    /**
     * Receives the result of getEnteredName ("" when the name was left unchanged), the item
     * position and the selected icon index (-1 if none was chosen).
     */
    interface ItemSaveListener {
        void onItemSaved(String _newName, int _itemPosition, int _iconId);
    }

    /**
     * One cell per IconCatalog.iconResIds entry. The selected position is the icon index passed to
     * the store.
     */
    public class IconAdapter extends BaseAdapter {
        /**
         * Cached on each inflated cell with setTag, so recycled cells skip findViewById.
         */
        class ViewHolder {
            ImageView icon;
            FrameLayout container;
        }

        private LayoutInflater inflater;
        private Activity activity;
        /**
         * -1 means no icon is selected.
         */
        private int selectedPosition = -1;
        /**
         * The cell currently highlighted, kept so selectItem can clear its background when a
         * different icon is picked.
         */
        private FrameLayout selectedView = null;

        public IconAdapter(Activity _activity) {
            activity = _activity;
            inflater = activity.getLayoutInflater();
        }

        private void setSelectedPosition(int pos) {
            selectedPosition = pos;
        }

        private void selectItem(FrameLayout item, int pos) {
            // Tapping the already selected icon does nothing; there is no way to deselect.
            if (pos == selectedPosition) return;
            if (selectedView != null) selectedView.setBackgroundColor(Color.TRANSPARENT);
            selectedView = item;
            selectedPosition = pos;
            item.setBackgroundColor(activity.getResources().getColor(R.color.low_opacity_selected_item_bg));
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            // One cell per entry in the icon catalog.
            return IconCatalog.iconResIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Cells have no item objects; the position itself is the icon index.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.icon_list_item, parent, false);
                holder = new ViewHolder();
                holder.container = (FrameLayout) convertView;
                holder.icon = convertView.findViewById(R.id.icon_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Logger.log("position: " + position + " --- selected item: " + selectedPosition);
            // Recycled cells are re-highlighted by position, and selectedView is moved to
            // whichever cell now shows the selected icon.
            if (selectedPosition == position) {
                Logger.log("i know this item is selected");
                holder.container.setBackgroundColor(activity.getResources().getColor(R.color.low_opacity_selected_item_bg));
                selectedView = holder.container;
            } else {
                holder.container.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.icon.setImageResource(IconCatalog.iconResIds[position]);
            // The listener is rebound on every call because a recycled cell may now stand for a
            // different position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(holder.container, position);
                }
            });
            return convertView;
        }
    }
}
