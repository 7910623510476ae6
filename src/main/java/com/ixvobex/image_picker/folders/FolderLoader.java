/*
 * Builds the list of image folders from the device's media store and hands it to a callback.
 * loadFolders runs queryFolders on an I/O thread and delivers its result on the main thread to the
 * FoldersCallback given at construction. Each subscription is kept in a shared
 * CompositeSubscription, so dispose can cancel a pending delivery, for example when the owning
 * screen is destroyed.
 */
package com.ixvobex.image_picker.folders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.picker.model.Folder;
import app.picker.util.GlideOptions;
import app.picker.util.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

class FolderLoader {
    private FoldersCallback listener;
    private CompositeSubscription disposables;

    FolderLoader(FoldersCallback listener) {
        this.listener = listener;
        this.disposables = new CompositeSubscription();
    }

    ArrayList<Folder> queryFolders(Context context) {
        ArrayList<Folder> arrayList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Rows come oldest first by date taken, so the path written last for each folder is
            // its most recently taken image.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GlideOptions.PROJECTION, null, null, "datetaken ASC");
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getColumnIndex("_id");
                int data = cursor.getColumnIndex("_data");
                int name = cursor.getColumnIndex("_display_name");
                // Groups images by their directory; the last image seen becomes the folder's path.
                do {
                    String idString = cursor.getString(id);
                    String dataString = cursor.getString(data);
                    String nameString = cursor.getString(name);
                    // Inside a do-while, continue jumps to moveToNext, so a row without a display
                    // name is skipped rather than read again.
                    if (nameString == null) continue;
                    int folderIndex = 0;
                    for (; folderIndex < arrayList.size(); folderIndex++) {
                        // The folder key is the image path up to and including its last slash,
                        // compared ignoring case; for "/sdcard/DCIM/a.jpg" it is "/sdcard/DCIM/".
                        if (arrayList.get(folderIndex).getName().equalsIgnoreCase(dataString.substring(0, dataString.lastIndexOf("/") + 1))) {
                            if (StringUtils.isNotBlank(idString) && StringUtils.isNotBlank(dataString)) {
                                arrayList.get(folderIndex).setCount(arrayList.get(folderIndex).getCount() + 1);
                                arrayList.get(folderIndex).setPath(dataString);
                            }
                            break;
                        }
                    }
                    // The loop reaches the end only when no folder matched, so a new folder is
                    // created with this image as its path, and it is counted if its id and path
                    // are not blank.
                    if (folderIndex == arrayList.size()) {
                        arrayList.add(new Folder(dataString.substring(0, dataString.lastIndexOf("/") + 1), dataString));
                        if (StringUtils.isNotBlank(idString) && StringUtils.isNotBlank(dataString)) {
                            arrayList.get(folderIndex).setCount(arrayList.get(folderIndex).getCount() + 1);
                        }
                    }
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure while querying or reading is printed, and the folders built so far are
            // still returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }


    void loadFolders(final Context context) {
        disposables.add(Observable.create(
                new Observable.OnSubscribe<ArrayList<Folder>>() {
                    @Override
                    public void call(Subscriber<? super ArrayList<Folder>> emitter) {
                        emitter.onNext(queryFolders(context));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Folder>>() {
                    @Override
                    public void call(ArrayList<Folder> folders) {
                        listener.onFoldersLoaded(folders);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are ignored.
                    }
                })
        );
    }

    void dispose() {
        // Once unsubscribed, a CompositeSubscription also unsubscribes anything added later, so a
        // loadFolders call after this delivers nothing.
        this.disposables.unsubscribe();
    }
}
