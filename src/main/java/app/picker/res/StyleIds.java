package app.picker.res;

/**
 * Style resource IDs, pinned in res/values/public.xml like the other IDs of this package.
 */
public final class StyleIds {

  /**
   * The picker screens' theme: they set up their own Toolbar as the action bar.
   */
  public static final int AppTheme_NoActionBar = 2131886089;
}
