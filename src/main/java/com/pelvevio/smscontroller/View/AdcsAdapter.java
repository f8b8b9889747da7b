/*
 * Backs the ADC list: getView draws each AdcItem row, and a long press on a row opens the shared
 * ItemConfigPanel with that row's name and icon index. When the panel saves, the listener
 * registered in the constructor writes the new name or icon into the item list and patches the
 * on-screen row directly instead of redrawing the whole list, then fades the row in. The list
 * passed in is held as given, so edits land in the caller's list.
 */
package com.pelvevio.smscontroller.View;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevio.smscontroller.IconCatalog;
import com.pelvevio.smscontroller.Logger;
import com.pelvevio.smscontroller.R;

import java.util.ArrayList;

public class AdcsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<AdcItem> items;
    private ItemConfigPanel configPanel;
    private ListView listView;

    AdcsAdapter(Activity activity, ArrayList<AdcItem> items, ItemConfigPanel configPanel, ListView lv) {
        inflater = activity.getLayoutInflater();
        this.items = items;
        this.configPanel = configPanel;
        this.listView = lv;
        // Registered once here, so this panel reports every save to this adapter.
        bindListener();
    }

    /**
     * ListView children cover only the visible rows, so the adapter position is offset by the
     * first visible position. Position 7 with first visible 5 gives child 2. A row scrolled off
     * screen has no child, so a detached row stands in for it.
     */
    private View getItemView(int index) {
        Logger.log("position: " + index + " --- first visible position: " + listView.getFirstVisiblePosition());
        View child = listView.getChildAt(index - listView.getFirstVisiblePosition());
        return child != null ? child : getView(index, null, listView);
    }

    private void bindListener() {

        configPanel.setItemSaveListener(new ItemConfigPanel.ItemSaveListener() {
            @Override
            public void onItemSaved(String name, int position, int iconId) {
                boolean animate = false;
                View rootView = getItemView(position);

                // Only the icon and name views are looked up, since a save changes nothing else in
                // the row.
                AdcViewHolder viewHolder = new AdcViewHolder();
                viewHolder.root = rootView;
                viewHolder.icon = rootView.findViewById(R.id.adc_image);
                viewHolder.nameView = rootView.findViewById(R.id.adc_name);
                Logger.log("update view now --- " + viewHolder.nameView.getText());
                // An empty name means the name was left unchanged, so the stored name is kept.
                if (name.length() > 0) {
                    items.get(position).name = name;
                    viewHolder.nameView.setText(name);
                    animate = true;
                }
                // iconId is an index into IconCatalog.iconResIds, and -1 means no change. The
                // item stores the resource id, not the index.
                if (iconId > -1) {
                    animate = true;
                    items.get(position).iconRes = IconCatalog.iconResIds[iconId];
                    viewHolder.icon.setImageResource(IconCatalog.iconResIds[iconId]);
                }
                // The row fades from transparent to opaque over 300 ms, and only when at least one
                // field changed.
                if (animate) {
                    viewHolder.root.setAlpha(0);
                    viewHolder.root.animate().setDuration(300).alpha(1).setInterpolator(new LinearInterpolator()).start();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        AdcViewHolder viewHolder;

        // A recycled row already carries its holder in the tag, so the view lookups run only when
        // a row is first inflated.
        if (convertView == null) {
            viewHolder = new AdcViewHolder();
            itemView = inflater.inflate(R.layout.adc_item, parent, false);
            viewHolder.root = itemView;
            viewHolder.icon = itemView.findViewById(R.id.adc_image);
            viewHolder.nameView = itemView.findViewById(R.id.adc_name);
            viewHolder.valueView = itemView.findViewById(R.id.adc_value);
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (AdcViewHolder) itemView.getTag();
        }

        // Every field is rewritten on each call, because a recycled row still shows whatever item
        // it held before.
        viewHolder.icon.setImageResource(items.get(position).iconRes);
        viewHolder.nameView.setText(items.get(position).name);
        viewHolder.valueView.setText(items.get(position).valueText);

        // The listener is replaced on every bind so it captures this call's position rather than
        // the one the recycled row had.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // IconCatalog.indexOfIcon turns the stored resource id back into the catalog index
                // the panel works with, the reverse of the lookup in onItemSaved; returning true
                // consumes the long press.
                configPanel.showEditor(position, null, items.get(position).name, IconCatalog.indexOfIcon(items.get(position).iconRes));
                return true;
            }
        });
        return itemView;
    }

    /**
     * Caches a row's child views so getView skips the lookups on recycled rows.
     */
    private class AdcViewHolder {
        View root;
        TextView nameView;
        TextView valueView;
        ImageView icon;
    }
}
