package app.picker.util;

import androidx.appcompat.app.ActionBar;

public class ActionBarHelper {
  public static void setup(ActionBar actionBar, int titleResId) {
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setTitle(titleResId);
  }

  /**
   * Calls setup first, then sets the home-as-up indicator drawable from indicatorResId.
   */
  public static void setupWithHomeAsUpIndicator(ActionBar actionBar, int titleResId, int indicatorResId) {
    setup(actionBar, titleResId);
    actionBar.setHomeAsUpIndicator(indicatorResId);
  }
}
