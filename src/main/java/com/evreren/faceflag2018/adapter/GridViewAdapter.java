/*
 * Feeds a grid one image cell per drawable id in the list, in list order, reusing cells the grid
 * hands back.
 */
package com.evreren.faceflag2018.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable of the list in a cell inflated from the given layout, in the list's order.
 */
public class GridViewAdapter extends ArrayAdapter<Integer> {
    private int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<Integer> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root has to be an ImageView; a recycled cell only has its drawable
        // replaced.
        ImageView imageView = (ImageView) (convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false));
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
