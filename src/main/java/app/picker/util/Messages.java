/*
 * Turns counts into localized strings through StringIds and Context.getString, choosing singular
 * or plural entries by the count.
 */
package app.picker.util;

import android.content.Context;

import app.picker.res.StringIds;

public class Messages {
  public static String getDeviceDeniedMessage(Context context) {
    return context.getString(StringIds.alert_device_permission_denied);
  }

  /**
   * A size of 0 gives the unformatted title, and 1 gives the singular label. Any other value, 2 or
   * -1 alike, gives the plural label formatted with size.
   */
  public static String getAttachPhotoLabel(Context context, int size) {
    if (size == 0) {
      return context.getString(StringIds.title_upload_photo_select_photos);
    }
    if (size == 1) {
      return context.getString(StringIds.btn_attach_photo, size);
    }
    return context.getString(StringIds.btn_attach_photo_pl, size);
  }

  /**
   * A count of 1 or below, including 0 and negatives, uses count_photo, while 3 uses
   * count_photo_pl formatted with 3.
   */
  public static String getPhotoCountLabel(Context context, int size) {
    if (size <= 1) {
      return context.getString(StringIds.count_photo, size);
    }
    return context.getString(StringIds.count_photo_pl, size);
  }

  public static String getPhotoLimitMessage(Context context, int maxSize) {
    return context.getString(StringIds.toast_write_post_attach_photo_limit, maxSize);
  }
}
