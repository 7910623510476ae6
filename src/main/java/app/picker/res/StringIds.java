/*
 * A table of int constants for string resources, ascending and all distinct. Messages passes
 * several of them to Context.getString. As compile-time constants, their values are inlined into
 * readers such as Messages at compile time.
 */
package app.picker.res;

public final class StringIds {

  public static final int abc_action_bar_home_description = 2131820604;

  public static final int abc_action_bar_up_description = 2131820605;

  public static final int abc_action_menu_overflow_description = 2131820606;

  public static final int abc_action_mode_done = 2131820607;

  public static final int abc_activity_chooser_view_see_all = 2131820608;

  public static final int abc_activitychooserview_choose_application = 2131820609;

  public static final int abc_capital_off = 2131820610;

  public static final int abc_capital_on = 2131820611;

  public static final int abc_menu_alt_shortcut_label = 2131820612;

  public static final int abc_menu_ctrl_shortcut_label = 2131820613;

  public static final int abc_menu_delete_shortcut_label = 2131820614;

  public static final int abc_menu_enter_shortcut_label = 2131820615;

  public static final int abc_menu_function_shortcut_label = 2131820616;

  public static final int abc_menu_meta_shortcut_label = 2131820617;

  public static final int abc_menu_shift_shortcut_label = 2131820618;

  public static final int abc_menu_space_shortcut_label = 2131820619;

  public static final int abc_menu_sym_shortcut_label = 2131820620;

  public static final int abc_prepend_shortcut_label = 2131820621;

  public static final int abc_search_hint = 2131820622;

  public static final int abc_searchview_description_clear = 2131820623;

  public static final int abc_searchview_description_query = 2131820624;

  public static final int abc_searchview_description_search = 2131820625;

  public static final int abc_searchview_description_submit = 2131820626;

  public static final int abc_searchview_description_voice = 2131820627;

  public static final int abc_shareactionprovider_share_with = 2131820628;

  public static final int abc_shareactionprovider_share_with_application = 2131820629;

  public static final int abc_toolbar_collapse_description = 2131820630;

  /**
   * Messages.getDeviceDeniedMessage reads this one with no format arguments.
   */
  public static final int alert_device_permission_denied = 2131820632;

  public static final int app_name = 2131820637;

  /**
   * Messages.getAttachPhotoLabel uses this entry for exactly one photo and btn_attach_photo_pl for
   * any other nonzero count, formatting both with the count.
   */
  public static final int btn_attach_photo = 2131820641;

  public static final int btn_attach_photo_pl = 2131820642;

  /**
   * Messages.getPhotoCountLabel uses count_photo for counts of 1 or less, including 0, and
   * count_photo_pl above 1. Both are formatted with the count.
   */
  public static final int count_photo = 2131820699;

  public static final int count_photo_pl = 2131820700;

  public static final int search_menu_title = 2131820862;

  public static final int status_bar_notification_info_overflow = 2131820870;

  /**
   * Messages.getAttachPhotoLabel returns this entry unformatted when the attach count is 0.
   */
  public static final int title_upload_photo_select_photos = 2131820875;

  /**
   * Messages.getPhotoLimitMessage formats this entry with the picker's maximum size.
   */
  public static final int toast_write_post_attach_photo_limit = 2131820877;
}
