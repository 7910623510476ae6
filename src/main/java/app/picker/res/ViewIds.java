/*
 * A table of int constants keyed by view and attribute names, in ascending value order with every
 * value distinct. As compile-time constants, they are inlined into the classes that read them, so
 * edits here take effect only once those classes are recompiled. Because the values are unique,
 * the constants can serve together as case labels in one switch. They are plain ints that share
 * one type with the drawable and string tables, so the compiler cannot catch one table's value
 * being passed where another's is expected.
 */
package app.picker.res;

public final class ViewIds {

  /**
   * ALT, CTRL, FUNCTION, META, SHIFT and SYM are the only upper-case names and hold the lowest
   * values. CTRL sits 3 above ALT, while the rest step by 1 (2131296259 to 2131296263).
   */
  public static final int ALT = 2131296256;

  public static final int CTRL = 2131296259;

  public static final int FUNCTION = 2131296260;

  public static final int META = 2131296261;

  public static final int SHIFT = 2131296262;

  public static final int SYM = 2131296263;

  /**
   * The lower- and camel-case names start here and keep ascending with gaps, so no constant can be
   * derived from another by fixed arithmetic.
   */
  public static final int action_bar = 2131296306;

  public static final int action_bar_activity_content = 2131296307;

  public static final int action_bar_container = 2131296308;

  public static final int action_bar_root = 2131296309;

  public static final int action_bar_spinner = 2131296310;

  public static final int action_bar_subtitle = 2131296311;

  public static final int action_bar_title = 2131296312;

  public static final int action_container = 2131296313;

  public static final int action_context_bar = 2131296314;

  public static final int action_divider = 2131296315;

  public static final int action_image = 2131296316;

  public static final int action_menu_divider = 2131296317;

  public static final int action_menu_presenter = 2131296318;

  public static final int action_mode_bar = 2131296319;

  public static final int action_mode_bar_stub = 2131296320;

  public static final int action_mode_close_button = 2131296321;

  public static final int action_text = 2131296322;

  public static final int actions = 2131296323;

  public static final int activity_chooser_view_content = 2131296324;

  public static final int add = 2131296325;

  public static final int alertTitle = 2131296328;

  public static final int all = 2131296329;

  public static final int always = 2131296330;

  public static final int async = 2131296332;

  public static final int beginning = 2131296335;

  public static final int blocking = 2131296336;

  public static final int bottom = 2131296337;

  public static final int buttonPanel = 2131296351;

  public static final int center = 2131296355;

  public static final int center_horizontal = 2131296358;

  public static final int center_vertical = 2131296359;

  public static final int check = 2131296360;

  public static final int checkbox = 2131296361;

  public static final int chronometer = 2131296368;

  public static final int clip_horizontal = 2131296372;

  public static final int clip_vertical = 2131296373;

  public static final int collapseActionView = 2131296374;

  public static final int content = 2131296377;

  public static final int contentPanel = 2131296378;

  public static final int custom = 2131296382;

  public static final int customPanel = 2131296383;

  public static final int decor_content_parent = 2131296387;

  public static final int default_activity_button = 2131296388;

  public static final int disableHome = 2131296395;

  public static final int edit_query = 2131296399;

  public static final int end = 2131296400;

  public static final int expand_activities_button = 2131296430;

  public static final int expanded_menu = 2131296431;

  public static final int fill = 2131296437;

  public static final int fill_horizontal = 2131296438;

  public static final int fill_vertical = 2131296439;

  public static final int forever = 2131296456;

  public static final int gallery_container = 2131296459;

  /**
   * glide_custom_view_target_tag and the tag_ entries sit among the view names with the same int
   * type, so nothing tells a tag key from a view id at compile time.
   */
  public static final int glide_custom_view_target_tag = 2131296462;

  public static final int grid = 2131296463;

  public static final int group_divider = 2131296464;

  public static final int home = 2131296467;

  public static final int homeAsUp = 2131296468;

  public static final int icon = 2131296471;

  public static final int icon_group = 2131296472;

  public static final int ifRoom = 2131296474;

  public static final int image = 2131296475;

  public static final int image_view = 2131296476;

  public static final int info = 2131296482;

  public static final int italic = 2131296483;

  public static final int item_container = 2131296484;

  public static final int left = 2131296491;

  public static final int line1 = 2131296493;

  public static final int line3 = 2131296494;

  public static final int list = 2131296495;

  public static final int listMode = 2131296496;

  public static final int list_item = 2131296497;

  public static final int message = 2131296537;

  public static final int middle = 2131296538;

  public static final int multiply = 2131296566;

  public static final int never = 2131296568;

  public static final int none = 2131296571;

  public static final int normal = 2131296572;

  public static final int notification_background = 2131296574;

  public static final int notification_main_column = 2131296575;

  public static final int notification_main_column_container = 2131296576;

  public static final int parentPanel = 2131296597;

  public static final int progress_circular = 2131296603;

  public static final int progress_horizontal = 2131296605;

  public static final int radio = 2131296607;

  public static final int right = 2131296613;

  public static final int right_icon = 2131296614;

  public static final int right_side = 2131296615;

  public static final int screen = 2131296632;

  public static final int scrollIndicatorDown = 2131296634;

  public static final int scrollIndicatorUp = 2131296635;

  public static final int scrollView = 2131296636;

  public static final int search_badge = 2131296638;

  public static final int search_bar = 2131296639;

  public static final int search_button = 2131296640;

  public static final int search_close_btn = 2131296641;

  public static final int search_edit_frame = 2131296642;

  public static final int search_go_btn = 2131296643;

  public static final int search_mag_icon = 2131296644;

  public static final int search_plate = 2131296645;

  public static final int search_src_text = 2131296646;

  public static final int search_voice_btn = 2131296647;

  public static final int select = 2131296648;

  public static final int select_dialog_listview = 2131296649;

  public static final int shortcut = 2131296652;

  public static final int showCustom = 2131296653;

  public static final int showHome = 2131296654;

  public static final int showTitle = 2131296655;

  public static final int spacer = 2131296664;

  public static final int split_action_bar = 2131296666;

  public static final int src_atop = 2131296667;

  public static final int src_in = 2131296668;

  public static final int src_over = 2131296669;

  public static final int start = 2131296671;

  public static final int sub_title = 2131296678;

  public static final int submenuarrow = 2131296679;

  public static final int submit_area = 2131296680;

  public static final int tabMode = 2131296682;

  public static final int tag_transition_group = 2131296688;

  public static final int tag_unhandled_key_event_manager = 2131296689;

  public static final int tag_unhandled_key_listeners = 2131296690;

  public static final int text = 2131296694;

  public static final int text2 = 2131296695;

  public static final int textSpacerNoButtons = 2131296697;

  public static final int textSpacerNoTitle = 2131296698;

  public static final int time = 2131296712;

  public static final int title = 2131296713;

  public static final int titleDividerNoCustom = 2131296714;

  public static final int title_template = 2131296715;

  public static final int toolbar = 2131296716;

  public static final int top = 2131296718;

  public static final int topPanel = 2131296720;

  public static final int uniform = 2131296731;

  public static final int up = 2131296733;

  public static final int useLogo = 2131296734;

  public static final int withText = 2131296745;

  /**
   * wrap_content holds the highest value in this table and ALT the lowest, so a range check over
   * these ids spans 2131296256 to 2131296746.
   */
  public static final int wrap_content = 2131296746;
}
