package app.picker.util;

import androidx.appcompat.app.ActionBar;

public class ActionBarHelper {
  public static void setup(ActionBar actionBar, int titleResId) {
    actionBar.r(true);
    actionBar.u(true);
    actionBar.w(titleResId);
  }

  /**
   * Calls setup first, then sets the subtitle from subTitleResId.
   */
  public static void setupWithSubtitle(ActionBar actionBar, int titleResId, int subTitleResId) {
    setup(actionBar, titleResId);
    actionBar.t(subTitleResId);
  }
}
