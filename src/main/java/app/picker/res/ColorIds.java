package app.picker.res;

/**
 * Color resource IDs, pinned in res/values/public.xml like the other IDs of this package.
 */
public final class ColorIds {

  /**
   * Placeholder and error color of every thumbnail load.
   */
  public static final int grey_300 = 2131034184;
}
