/*
 * Receives the folder list once FolderLoader has built it.
 */
package com.ixvobex.image_picker.folders;

import app.picker.model.Folder;

import java.util.ArrayList;

public interface FoldersCallback {
    void onFoldersLoaded(ArrayList<Folder> arrayList);
}
