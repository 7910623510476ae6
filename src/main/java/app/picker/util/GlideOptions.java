/*
 * Shared MediaStore query columns and a factory for Glide request settings used when loading
 * images.
 */
package app.picker.util;

import android.provider.MediaStore;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.picker.res.ColorIds;

public class GlideOptions {
  /**
   * The column order sets cursor indices: 0 is _ID, 1 DATA, 2 DISPLAY_NAME, 3 SIZE and 4
   * BUCKET_DISPLAY_NAME.
   */
  public static final String[] PROJECTION = new String[]{
    MediaStore.Files.FileColumns._ID,
    MediaStore.Files.FileColumns.DATA,
    MediaStore.Files.FileColumns.DISPLAY_NAME,
    MediaStore.Images.Media.SIZE,
    MediaStore.Images.Media.BUCKET_DISPLAY_NAME
  };

  /**
   * Each call builds a fresh RequestOptions, so callers can extend it without affecting each
   * other. The same ColorIds value serves as both placeholder and error image.
   */
  public static RequestOptions defaultRequestOptions() {
    return new RequestOptions()
      .centerCrop()
      .placeholder(ColorIds.grey_300)
      .error(ColorIds.grey_300)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .priority(Priority.HIGH);
  }
}
