/*
 * Callback a grid cell fires with its image when tapped.
 */
package com.ixvobex.image_picker.images;

import app.picker.model.SelectedImage;

interface ImageClickListener {
    void onImageClick(SelectedImage item);
}
