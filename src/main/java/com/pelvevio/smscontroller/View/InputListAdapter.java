/*
 * Shows InputItem rows with an icon, a name and an on/off label, and opens ItemConfigPanel's
 * editor on a long press. The constructor registers a save listener on the panel. On a save, that
 * listener writes the new name or icon into items and patches the matching row's views directly,
 * then fades the row in, instead of rebuilding the list. Items store icon resource ids; conversion
 * to and from IconCatalog indexes happens only when the editor is opened and when it saves.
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

public class InputListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ItemConfigPanel updateHandler;
    private ListView listView;
    /**
     * The initial empty list is replaced by the one passed to the constructor.
     */
    private ArrayList<InputItem> items = new ArrayList<>();

    /**
     * The result is relative to the first visible row. For example, with row 5 first on screen,
     * position 7 maps to child 2. Only rows on screen have a child view, so a detached row stands
     * in for a row scrolled off screen.
     */
    private View getChildForPosition(int index){
        Logger.log("position: " + index + " --- first visible position: " + listView.getFirstVisiblePosition());
        View child = listView.getChildAt(index - listView.getFirstVisiblePosition());
        return child != null ? child : getView(index, null, listView);
    }

    private void registerUpdateListener(){
        updateHandler.setItemSaveListener(new ItemConfigPanel.ItemSaveListener() {
            @Override
            public void onItemSaved(String itemName, int itemPosition, int iconPosition) {
                View target = getChildForPosition(itemPosition);
                // A fresh holder is filled by findViewById instead of reading the tag, because the
                // target row may be a newly inflated one. Only the image and name are needed here.
                InputViewHolder holder = new InputViewHolder();

                holder.root = target;
                holder.image = target.findViewById(R.id.input_image);
                holder.nameText = target.findViewById(R.id.input_name);

                Logger.log("update view now --- " + holder.nameText.getText());

                boolean animate = false;

                // An empty name means the name is unchanged. itemName must not be null because
                // length() is called on it.
                if (itemName.length() > 0) {
                    animate = true;
                    items.get(itemPosition).name = itemName;
                    holder.nameText.setText(itemName);
                }

                // -1 means the icon is unchanged. Any other value must be a valid index into
                // IconCatalog.iconResIds.
                if (iconPosition > -1) {
                    animate = true;
                    // iconPosition is an index into IconCatalog.iconResIds; the item stores the
                    // resource, not the index.
                    items.get(itemPosition).iconRes = IconCatalog.iconResIds[iconPosition];
                    holder.image.setImageResource(IconCatalog.iconResIds[iconPosition]);
                }

                // The row fades from 0 to 1 over 300 ms with a linear curve, and only when a name
                // or icon was actually applied.
                if (animate) {
                    holder.root.setAlpha(0);
                    holder.root.animate().setDuration(300).alpha(1).setInterpolator(new LinearInterpolator()).start();
                }
            }
        });
    }

    /**
     * State 0 sets the off colour and "off" text, and 1 sets the on colour and "on" text. -1 sets
     * the neutral colour and empty text. Any other value returns early, so a recycled row keeps
     * the colour and text from its previous item.
     */
    private void bindOnOff(TextView textView, int onOff){
        String text = "";
        switch (onOff){
            case 0:
                textView.setBackgroundColor(activity.getResources().getColor(R.color.off_state));
                text = activity.getResources().getString(R.string.off);
                break;
            case 1:
                textView.setBackgroundColor(activity.getResources().getColor(R.color.on_state));
                text = activity.getResources().getString(R.string.on);
                break;
            case -1:
                textView.setBackgroundColor(activity.getResources().getColor(R.color.secondary_white));
                break;
            default:
                return;
        }

        textView.setText(text);
    }

    InputListAdapter(Activity activity, ArrayList<InputItem> items, ItemConfigPanel updateHandler, ListView listView){
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.items = items;
        this.updateHandler = updateHandler;
        this.listView = listView;

        // Runs last because the save listener uses updateHandler, listView and items, which must
        // already be set.
        registerUpdateListener();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InputViewHolder holder;
        View rootView;

        if (convertView == null){
            holder = new InputViewHolder();
            rootView = inflater.inflate(R.layout.input_item, parent, false);

            holder.root = rootView;
            holder.image = rootView.findViewById(R.id.input_image);
            holder.nameText = rootView.findViewById(R.id.input_name);
            holder.onOffText = rootView.findViewById(R.id.input_on_off);

            rootView.setTag(holder);
        } else {
            holder = (InputViewHolder) convertView.getTag();
            rootView = convertView;
        }

        // iconRes is used directly as a drawable resource id.
        holder.image.setImageResource(items.get(position).iconRes);
        holder.nameText.setText(items.get(position).name);
        bindOnOff(holder.onOffText, items.get(position).state);

        // Replaced on each bind so a recycled row opens the editor for its current position.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position passed here and itemPosition in onItemSaved both index items. The
                // stored resource id is turned back into a catalog index for the editor.
                updateHandler.showEditor(position, null, items.get(position).name, IconCatalog.indexOfIcon(items.get(position).iconRes));
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        return rootView;
    }

    private class InputViewHolder{
        ImageView image;
        TextView nameText;
        TextView onOffText;
        View root;
    }
}
