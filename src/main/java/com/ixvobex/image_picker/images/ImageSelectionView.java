/*
 * Screen-side callbacks the presenter drives: limit errors, JSON results, cancel, count updates,
 * redraws and the loaded image list.
 */
package com.ixvobex.image_picker.images;

import java.util.ArrayList;

import app.picker.model.SelectedImage;

public interface ImageSelectionView {
    void showLimitError(int limitMessageId);

    void sendResult(String path);

    void cancel();

    void refresh();

    void updateCount(int count);

    void showImages(ArrayList<SelectedImage> items);
}
