/*
 * Holds the picker's selection logic: loadImages queries MediaStore on an I/O thread and hands the
 * rows to the view on the main thread, and toggleSelection keeps an ordered selection list whose
 * positions become each image's selected index. Results reach the view as JSON of the fields
 * marked with @Expose. Limit, limit message and count mode must be set before selection starts,
 * and release ends pending loads.
 */
package com.ixvobex.image_picker.images;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.picker.model.Folder;
import app.picker.model.SelectedImage;
import app.picker.util.GlideOptions;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

class ImageSelectionPresenter {
    private ImageSelectionView view;
    private CompositeSubscription subscriptions;
    private ArrayList<SelectedImage> selectedItems;
    private int limitMessageId, limit;
    private boolean countMode;

    ImageSelectionPresenter(ImageSelectionView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        selectedItems = new ArrayList<>();
    }

    ArrayList<SelectedImage> queryImages(Context context, String folder) {
        ArrayList<SelectedImage> items = new ArrayList<>();
        Cursor c = null;
        try {
            ContentResolver cr = context.getContentResolver();
            String selection = MediaStore.Images.Media.DATA + " like ? ";
            // The LIKE filter narrows rows to paths that contain the folder text; the regex below
            // then checks each path exactly.
            String[] selectionArgs = {"%" + folder + "%"};
            String sort = MediaStore.Images.Media.DATE_TAKEN + " ASC";
            c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GlideOptions.PROJECTION, selection, selectionArgs, sort);
            if (c != null && c.moveToFirst()) {
                int idColumn = c.getColumnIndex(MediaStore.Images.Media._ID);
                int dataColumn = c.getColumnIndex(MediaStore.Images.Media.DATA);
                int nameColumn = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                do {
                    String id = c.getString(idColumn);
                    String path = c.getString(dataColumn);
                    String name = c.getString(nameColumn);
                    // Keeps a row only if its display name is present and its path has no dot
                    // before the folder text, no slash after it, and ends in a single extension.
                    if (path.matches("[^\\.]*" + Pattern.quote(folder) + "[^/]*\\.[^\\.]*$") && name != null) {
                        // Inserting at the front reverses the ascending DATE_TAKEN order, so an
                        // older A followed by a newer B yields [B, A].
                        items.add(0, new SelectedImage(id, path));
                    }
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            // Any failure ends the scan, but the images gathered so far are still returned, and
            // finally closes the cursor.
            ex.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return items;
    }

    void submitSelection() {
        if (selectedItems.isEmpty()) {
            view.cancel();
        } else {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            view.sendResult(gson.toJson(selectedItems));
        }
    }

    void toggleSelection(SelectedImage item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            item.setSelectedIndex(-1);
            // Renumbering closes the gap, so removing B from A0, B1, C2 leaves A0, C1.
            for (SelectedImage selected : selectedItems) {
                selected.setSelectedIndex(selectedItems.indexOf(selected));
            }
        } else {
            // A limit left at its default of 0 refuses every addition.
            if (selectedItems.size() >= limit) {
                view.showLimitError(limitMessageId);
                return;
            }
            selectedItems.add(item);
            item.setSelectedIndex(selectedItems.indexOf(item));
        }
        // Count mode keeps collecting and refreshes the badges; otherwise every toggle sends the
        // current selection at once.
        if (countMode) {
            view.updateCount(selectedItems.size());
            view.refresh();
        } else {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            view.sendResult(gson.toJson(selectedItems));
        }
    }

    void setCountMode(boolean countMode) {
        this.countMode = countMode;
    }

    void setLimit(int limit) {
        this.limit = limit;
    }

    void setLimitMessageId(int limitMessageId) {
        this.limitMessageId = limitMessageId;
    }

    void loadImages(final Context context, final Folder folder) {
        subscriptions.add(Observable.create(new Observable.OnSubscribe<ArrayList<SelectedImage>>() {
            @Override
            public void call(Subscriber<? super ArrayList<SelectedImage>> emitter) {
                // Runs on the I/O scheduler, and the list is delivered to showImages on the main
                // thread.
                emitter.onNext(queryImages(context, folder.getName()));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<SelectedImage>>() {
                    @Override
                    public void call(ArrayList<SelectedImage> items) {
                        view.showImages(items);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    void release() {
        // After this the composite rejects additions, so later loadImages calls are unsubscribed
        // at once.
        subscriptions.unsubscribe();
    }
}
