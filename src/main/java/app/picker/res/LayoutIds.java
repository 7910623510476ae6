/*
 * Holds the picker's layout resource IDs as int constants: two for whole screens, and two for item
 * views that inflate their layout into themselves.
 */
package app.picker.res;

/**
 * Layout resource IDs, pinned in res/values/public.xml like the other IDs of this package.
 */
public final class LayoutIds {

  public static final int activity_image_picker = 2131492892;

  public static final int activity_local_folders = 2131492893;

  /**
   * Inflated into ImageItemView itself, so its root is a merge.
   */
  public static final int item_image = 2131492912;

  /**
   * Inflated into FolderItemView itself, so its root is a merge.
   */
  public static final int item_local_folder = 2131492913;
}
