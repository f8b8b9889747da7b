/*
 * Stand-in for the swipe-row library's adapter base, which no registry serves: a plain
 * BaseAdapter that builds a row with generateView when there is none to reuse and fills it with
 * fillValues. Rows do not swipe; their buttons show at once.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    /**
     * Redraws the rows, as after one is removed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? generateView(position, parent) : convertView;
        fillValues(position, view);
        return view;
    }
}
