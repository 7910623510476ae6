package app.picker.util;

import androidx.appcompat.app.ActionBar;

public class ActionBarHelper {
  public static void setup(ActionBar actionBar, int titleResId) {
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setTitle(titleResId);
  }

  /**
   * Calls setup first, then sets the home-as-up indicator drawable from subTitleResId.
   */
  public static void setupWithSubtitle(ActionBar actionBar, int titleResId, int subTitleResId) {
    setup(actionBar, titleResId);
    actionBar.setHomeAsUpIndicator(subTitleResId);
  }
}
