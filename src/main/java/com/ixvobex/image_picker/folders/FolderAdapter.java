/*
 * Feeds a list of Folder items to a list widget, building or reusing one FolderItemView per row
 * and binding the folder at that position into it.
 */
package com.ixvobex.image_picker.folders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.picker.model.Folder;

import java.util.ArrayList;

class FolderAdapter extends BaseAdapter {
    private ArrayList<Folder> folders = new ArrayList<>();
    private Context context;

    FolderAdapter(Context context) {
        this.context = context;
    }

    public Folder getItem(int position) {
        return folders.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference without notifying; the caller must then call
     * notifyDataSetChanged, as LocalFoldersActivity does.
     */
    void setFolders(ArrayList<Folder> folders) {
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled row being a FolderItemView created below.
        FolderItemView view = (FolderItemView) convertView;
        if (convertView == null) {
            view = new FolderItemView(context);
        }
        view.bind(getItem(position));
        return view;
    }
}
