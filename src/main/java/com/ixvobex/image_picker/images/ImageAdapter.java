/*
 * Backs an image grid: holds the SelectedImage list, builds or reuses one ImageItemView per
 * position, and passes each one the shared click listener and the badge flag fixed at
 * construction.
 */
package com.ixvobex.image_picker.images;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.picker.model.SelectedImage;

import java.util.ArrayList;

class ImageAdapter extends BaseAdapter {
    private ArrayList<SelectedImage> items = new ArrayList<>();
    private Context context;
    private boolean showCheck;
    private ImageClickListener listener;

    ImageAdapter(Context context, boolean showCheck) {
        this.context = context;
        this.showCheck = showCheck;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SelectedImage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are assumed to be ImageItemViews made by this adapter; a null convertView
        // means a new one is inflated.
        ImageItemView v = (ImageItemView) convertView;
        if (v == null) {
            v = new ImageItemView(context);
        }
        // Set before bind, because bind reads the listener when it wires the click handler.
        v.setListener(listener);
        v.bind(getItem(position), showCheck);
        return v;
    }

    void setItems(ArrayList<SelectedImage> items) {
        this.items = items;
    }

    void setListener(ImageClickListener listener) {
        this.listener = listener;
    }
}
