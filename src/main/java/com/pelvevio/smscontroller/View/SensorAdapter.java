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

/**
 * Adapter for sensor rows with icon, name and value. A long press opens the editor with the
 * sensor's key.
 */
public class SensorAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SensorItem> sensors;
    private ItemConfigPanel itemHandler;
    private ListView listView;

    SensorAdapter(Activity activity, ArrayList<SensorItem> sensors, ItemConfigPanel itemHandler, ListView listView) {
        inflater = activity.getLayoutInflater();
        this.sensors = sensors;
        this.itemHandler = itemHandler;
        this.listView = listView;
        setupUpdateListener();
    }

    /**
     * ListView children are indexed from the first visible row, so position 12 with row 10 first
     * visible is child 2. A row scrolled off screen has no child, so a detached row stands in for
     * it; the item keeps the change for the row's next bind.
     */
    private View getVisibleChild(int position) {
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        return child != null ? child : getView(position, null, listView);
    }

    private void setupUpdateListener() {
        itemHandler.setItemSaveListener(new ItemConfigPanel.ItemSaveListener() {
            @Override
            public void onItemSaved(String name, int position, int iconIndex) {
                // The holder is taken from the row's view, a detached one when it is off screen.
                SensorViewHolder holder = (SensorViewHolder) getVisibleChild(position).getTag();
                Logger.log("update view now --- " + holder.nameView.getText());
                boolean updated = false;
                // update name
                if (name.length() > 0) {
                    updated = true;
                    sensors.get(position).name = name;
                    holder.nameView.setText(name);
                }
                // update icon
                if (iconIndex > -1) {
                    updated = true;
                    sensors.get(position).iconRes = IconCatalog.iconResIds[iconIndex];
                    holder.image.setImageResource(IconCatalog.iconResIds[iconIndex]);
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
     * Returns the number of items in the data set held by the adapter.
     *
     * @return The count of items in the Adapter
     */
    @Override
    public int getCount() {
        return sensors.size();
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
        SensorViewHolder holder;
        View createOrRecyclerView;
        if (convertView == null) { // Create new view
            holder = new SensorViewHolder();
            createOrRecyclerView = inflater.inflate(R.layout.sensor_item, viewGroupRoot, false);
            holder.root = createOrRecyclerView;
            holder.image = createOrRecyclerView.findViewById(R.id.sens_image);
            holder.nameView = createOrRecyclerView.findViewById(R.id.sens_name);
            holder.valueView = createOrRecyclerView.findViewById(R.id.sens_value);
            createOrRecyclerView.setTag(holder);
        } else { // recycle view
            holder = (SensorViewHolder) convertView.getTag();
            createOrRecyclerView = convertView;
        }

        holder.image.setImageResource(sensors.get(position).iconRes);
        holder.nameView.setText(sensors.get(position).name);
        holder.valueView.setText(sensors.get(position).value);

        // Set again on every call, so a recycled row edits its current position. The resource id
        // is converted back to a catalog index for the editor.
        createOrRecyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                itemHandler.showEditor(position, sensors.get(position).key,
                        sensors.get(position).name, IconCatalog.indexOfIcon(sensors.get(position).iconRes));
                return true;
            }
        });

        return createOrRecyclerView;
    }

    private class SensorViewHolder {
        View root;
        ImageView image;
        TextView nameView;
        TextView valueView;
    }
}
