/*
 * Maps string resource names to the int ids that Android lookups such as Context.getString(int)
 * and Resources.getString(int) accept, so launcher code can refer to text by constant instead of
 * by literal. The class holds only public static final int fields and no methods, so it has no
 * shared state, no call order and no data path beyond a caller reading a field and passing it to a
 * resource lookup. Every field is a constant set by a literal. Java therefore copies each value
 * into every class that reads it, and a changed number here does not reach those callers until
 * they are recompiled as well.
 */
package com.welnedor.alpha.launcher;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one;
 * nothing here reads or writes instance state. Callers reach the fields as R$string.name, writing
 * the dollar sign out, since it is part of the class name.
 */
public final class R$string
{
  /**
   * 2131296256 is 0x7F090000. Under Android's resource-id layout the top byte is the package byte
   * (0x7F) and the next byte is the type byte (0x09). Each value in this class lies between
   * 2131296256 and 2131296679, so it shares those upper 16 bits. The low 16 bits are the entry
   * index, here 0, the smallest in the class. No value is 0, which resource lookups treat as no
   * resource.
   */
  public static final int abandoned_clean_this = 2131296256;
  public static final int abandoned_promise_explanation = 2131296257;
  public static final int abandoned_promises_title = 2131296258;
  public static final int abandoned_search = 2131296259;
  public static final int abc_action_bar_home_description = 2131296260;
  public static final int abc_action_bar_home_description_format = 2131296261;
  public static final int abc_action_bar_home_subtitle_description_format = 2131296262;
  public static final int abc_action_bar_up_description = 2131296263;
  public static final int abc_action_menu_overflow_description = 2131296264;
  public static final int abc_action_mode_done = 2131296265;
  public static final int abc_activity_chooser_view_see_all = 2131296266;
  public static final int abc_activitychooserview_choose_application = 2131296267;
  public static final int abc_capital_off = 2131296268;
  public static final int abc_capital_on = 2131296269;
  public static final int abc_search_hint = 2131296270;
  public static final int abc_searchview_description_clear = 2131296271;
  public static final int abc_searchview_description_query = 2131296272;
  public static final int abc_searchview_description_search = 2131296273;
  public static final int abc_searchview_description_submit = 2131296274;
  public static final int abc_searchview_description_voice = 2131296275;
  public static final int abc_shareactionprovider_share_with = 2131296276;
  public static final int abc_shareactionprovider_share_with_application = 2131296277;
  public static final int abc_toolbar_collapse_description = 2131296278;
  public static final int action_add_to_workspace = 2131296279;
  public static final int action_decrease_height = 2131296280;
  public static final int action_decrease_width = 2131296281;
  public static final int action_increase_height = 2131296282;
  public static final int action_increase_width = 2131296283;
  public static final int action_move = 2131296284;
  public static final int action_move_here = 2131296285;
  public static final int action_move_screen_left = 2131296286;
  public static final int action_move_screen_right = 2131296287;
  public static final int action_move_to_workspace = 2131296288;
  public static final int action_resize = 2131296289;
  public static final int activity_not_available = 2131296290;
  public static final int activity_not_found = 2131296291;
  /**
   * Ids do not follow declaration order. The fields are sorted by name, yet add_app is 2131296356
   * while add_to_folder, three lines down, is 2131296292, which is 64 lower. Never derive one id
   * from another by adding or subtracting, and never loop over a numeric range expecting to meet
   * these fields in source order.
   */
  public static final int add_app = 2131296356;
  public static final int add_shortcut_complete = 2131296357;
  public static final int add_to_black_list = 2131296358;
  /**
   * add_to_folder continues the run that stopped at activity_not_found: 2131296291 + 1 =
   * 2131296292. The additions just above (add_app through add_widget_complete) belong to a
   * separate run starting at 2131296356.
   */
  public static final int add_to_folder = 2131296292;
  public static final int add_to_folder_with_app = 2131296293;
  public static final int add_video = 2131296359;
  public static final int add_widget = 2131296360;
  public static final int add_widget_complete = 2131296361;
  public static final int added_to_folder = 2131296294;
  public static final int all_apps_app_info = 2131296362;
  public static final int all_apps_button_label = 2131296295;
  public static final int all_apps_home_button_label = 2131296296;
  public static final int all_apps_loading_message = 2131296297;
  public static final int all_apps_locate_it = 2131296363;
  public static final int all_apps_no_search_results = 2131296298;
  public static final int all_apps_search_bar_hint = 2131296299;
  public static final int all_apps_search_market_message = 2131296300;
  public static final int all_apps_send_to_desktop = 2131296364;
  public static final int all_apps_serach_no_result = 2131296365;
  public static final int allow_rotation_title = 2131296301;
  public static final int answer_hint = 2131296366;
  /**
   * A numeric suffix says nothing about the id. answer_hint is 2131296366 but answer_hint2 is
   * 2131296640, 274 higher, and it sits in the run that continues with app_filter_class at
   * 2131296641. Any table pairing a field with its numbered variant must name both constants
   * explicitly.
   */
  public static final int answer_hint2 = 2131296640;
  public static final int app_filter_class = 2131296641;
  public static final int app_name = 2131296367;
  public static final int app_shortcut_not_install = 2131296368;
  public static final int application_name = 2131296302;
  public static final int applock_bt = 2131296369;
  public static final int applock_data = 2131296370;
  public static final int applock_install = 2131296371;
  /**
   * applock_tip is 2131296632, far from its neighbours applock_install 2131296371 and applock_wifi
   * 2131296372. Sorting ids numerically would move it well away from the other applock_ entries.
   */
  public static final int applock_tip = 2131296632;
  public static final int applock_wifi = 2131296372;
  public static final int apps_serach_result_header = 2131296373;
  public static final int black_list = 2131296374;
  public static final int black_noti_off = 2131296375;
  public static final int black_noti_on = 2131296376;
  public static final int black_protect_off = 2131296377;
  public static final int black_protect_on = 2131296378;
  public static final int boost_description = 2131296379;
  public static final int boost_description2 = 2131296380;
  public static final int boost_free_ram_percent = 2131296381;
  public static final int boost_icon = 2131296382;
  public static final int boost_ram_freed = 2131296383;
  public static final int boost_succeed = 2131296384;
  public static final int build_info_class = 2131296642;
  public static final int call_intercepted = 2131296643;
  public static final int cancel_folder_item_edit = 2131296385;
  public static final int change_pass = 2131296386;
  public static final int clear_all = 2131296387;
  public static final int clock_weather_widget_name = 2131296388;
  public static final int commont_launcher = 2131296389;
  public static final int confirm_folder_item_edit = 2131296390;
  public static final int copy_link = 2131296391;
  public static final int create_folder_with = 2131296303;
  public static final int crop_wallpaper = 2131296392;
  public static final int current_version = 2131296393;
  public static final int debug_memory_activity = 2131296394;
  public static final int default_always = 2131296395;
  public static final int default_flag = 2131296396;
  public static final int default_load_failed = 2131296397;
  public static final int default_no_data = 2131296398;
  /**
   * When a string behind an id like this holds format specifiers, read it with getString(int,
   * Object...) and supply arguments of matching count and type. Otherwise formatting fails at
   * runtime, because the id itself carries no information about the arguments.
   */
  public static final int default_scroll_format = 2131296304;
  public static final int default_theme_author = 2131296399;
  public static final int define_roundedimageview = 2131296644;
  public static final int delete_target_label = 2131296305;
  public static final int delete_target_uninstall_label = 2131296306;
  public static final int dialog_release_folder_message = 2131296400;
  public static final int dialog_release_folder_nagitive = 2131296401;
  public static final int dialog_release_folder_positive = 2131296402;
  public static final int dialog_release_folder_title = 2131296403;
  public static final int digit_pass = 2131296404;
  public static final int disable_disguise = 2131296405;
  public static final int disguise = 2131296406;
  public static final int dont_lock = 2131296407;
  public static final int effect_button_text = 2131296408;
  public static final int empty = 2131296409;
  public static final int enable_disguise = 2131296410;
  public static final int fast_start_button_text = 2131296411;
  public static final int feedback_email = 2131296645;
  public static final int first_run_cling_title = 2131296307;
  public static final int first_select = 2131296412;
  public static final int folder_closed = 2131296308;
  public static final int folder_created = 2131296309;
  public static final int folder_edit_title = 2131296413;
  public static final int folder_hint_text = 2131296310;
  public static final int folder_name = 2131296311;
  public static final int folder_name_format = 2131296312;
  public static final int folder_name_tools = 2131296414;
  public static final int folder_opened = 2131296313;
  public static final int folder_renamed = 2131296314;
  public static final int folder_tap_to_close = 2131296315;
  public static final int folder_tap_to_rename = 2131296316;
  public static final int font = 2131296415;
  public static final int footer_loading = 2131296416;
  public static final int footer_no_data = 2131296417;
  public static final int footer_refresh = 2131296418;
  public static final int forget_pass = 2131296419;
  public static final int gadget_error_text = 2131296317;
  public static final int gadget_setup_text = 2131296318;
  public static final int gallery_list = 2131296635;
  public static final int gesture_action_app_drawer = 2131296420;
  public static final int gesture_action_app_search = 2131296421;
  public static final int gesture_action_expand_notification = 2131296422;
  public static final int gesture_action_gesture = 2131296423;
  public static final int gesture_action_hide_app = 2131296424;
  public static final int gesture_action_hide_picture = 2131296425;
  public static final int gesture_action_launcher_setting = 2131296426;
  public static final int gesture_action_none = 2131296427;
  public static final int gesture_action_privacy_center = 2131296428;
  public static final int gesture_action_recent_used_app = 2131296429;
  public static final int gesture_action_screen_off = 2131296430;
  public static final int gesture_action_web_search = 2131296431;
  public static final int gesture_close = 2131296646;
  public static final int gesture_double_tap = 2131296432;
  public static final int gesture_open = 2131296647;
  public static final int gesture_pinch_in = 2131296433;
  public static final int gesture_pinch_out = 2131296434;
  public static final int gesture_swipe_down = 2131296435;
  public static final int gesture_swipe_down_two_fingers = 2131296436;
  public static final int gesture_swipe_up = 2131296437;
  public static final int gesture_swipe_up_two_fingers = 2131296438;
  public static final int getting_start_go = 2131296439;
  public static final int getting_start_launcher_desc = 2131296440;
  public static final int getting_start_launcher_name = 2131296441;
  public static final int getting_start_set_wallpaper_guide = 2131296442;
  public static final int has_problems = 2131296443;
  public static final int help_us_text = 2131296444;
  public static final int hide_apps = 2131296445;
  public static final int hide_now = 2131296446;
  /**
   * Here a suffix does line up: hide_now is 2131296446 and hide_now2 is 2131296447. Compare
   * answer_hint2 and tip_disguise1. Adjacency like this is a coincidence of the numbering, not a
   * rule callers may rely on.
   */
  public static final int hide_now2 = 2131296447;
  public static final int hide_pics = 2131296448;
  public static final int hide_vedios = 2131296449;
  public static final int home_key_setting = 2131296450;
  public static final int home_key_setting_ok = 2131296451;
  public static final int home_name = 2131296452;
  public static final int hotseat_out_of_space = 2131296319;
  public static final int i_know = 2131296453;
  public static final int image_not_loaded = 2131296454;
  public static final int info_target_label = 2131296320;
  public static final int item_added_to_workspace = 2131296321;
  public static final int item_moved = 2131296322;
  public static final int item_removed = 2131296323;
  public static final int jump_to_app_store = 2131296455;
  public static final int label_feedback = 2131296456;
  public static final int label_gesture = 2131296457;
  public static final int label_launcher_settings = 2131296458;
  public static final int label_page_transformer = 2131296459;
  public static final int label_privacy = 2131296460;
  public static final int label_web_search = 2131296461;
  public static final int launcher_gesture_setting = 2131296462;
  public static final int launcher_protecting = 2131296463;
  public static final int launcher_set_select_launcher = 2131296464;
  public static final int launcher_setting = 2131296465;
  public static final int launcher_setting_about = 2131296466;
  public static final int launcher_setting_be_tester = 2131296467;
  public static final int launcher_setting_feed_back_on_facebook = 2131296468;
  public static final int launcher_setting_feedback = 2131296469;
  public static final int launcher_setting_follow_facebook = 2131296470;
  public static final int launcher_setting_gestur = 2131296471;
  public static final int launcher_setting_gesture_title_action = 2131296472;
  public static final int launcher_setting_gesture_title_apps = 2131296473;
  public static final int launcher_setting_help_us = 2131296474;
  public static final int launcher_setting_hide_icon_name = 2131296475;
  public static final int launcher_setting_infinite_scroll = 2131296476;
  public static final int launcher_setting_lock_desktop = 2131296477;
  public static final int launcher_setting_need_function = 2131296478;
  public static final int launcher_setting_rate_us = 2131296479;
  public static final int launcher_setting_report_bad_translation = 2131296480;
  public static final int launcher_setting_report_bug = 2131296481;
  public static final int launcher_setting_set_launcher_as_default = 2131296482;
  public static final int launcher_setting_share = 2131296483;
  public static final int launcher_setting_terms_privacy = 2131296484;
  public static final int launcher_setting_version = 2131296485;
  /**
   * The nine library_roundedimageview_ fields take consecutive values, 2131296648 through
   * 2131296656, in the same order as they are declared. They are still plain string ids and are
   * resolved like every other field here.
   */
  public static final int library_roundedimageview_author = 2131296648;
  public static final int library_roundedimageview_authorWebsite = 2131296649;
  public static final int library_roundedimageview_isOpenSource = 2131296650;
  public static final int library_roundedimageview_libraryDescription = 2131296651;
  public static final int library_roundedimageview_libraryName = 2131296652;
  public static final int library_roundedimageview_libraryVersion = 2131296653;
  public static final int library_roundedimageview_libraryWebsite = 2131296654;
  public static final int library_roundedimageview_licenseId = 2131296655;
  public static final int library_roundedimageview_repositoryLink = 2131296656;
  public static final int local_search_apps_header = 2131296486;
  public static final int local_search_contact_header = 2131296487;
  public static final int local_search_recent_use = 2131296488;
  public static final int local_serach_box_hint = 2131296489;
  public static final int lock_apps = 2131296490;
  public static final int lock_now = 2131296491;
  public static final int lock_now2 = 2131296492;
  public static final int long_press_to_edit = 2131296493;
  public static final int long_press_widget_to_add = 2131296324;
  public static final int migration_cling_copy_apps = 2131296325;
  public static final int migration_cling_description = 2131296326;
  public static final int migration_cling_title = 2131296327;
  public static final int migration_cling_use_default = 2131296328;
  public static final int mine_all = 2131296494;
  public static final int mine_delete = 2131296495;
  public static final int move_to_empty_cell = 2131296329;
  public static final int move_to_hotseat_position = 2131296330;
  public static final int move_to_position = 2131296331;
  public static final int msg_no_phone_permission = 2131296496;
  public static final int no_email = 2131296497;
  public static final int no_pics = 2131296657;
  public static final int no_related_app = 2131296498;
  public static final int no_video = 2131296499;
  public static final int notification_view = 2131296658;
  /**
   * This int identifies a string resource; it is not the text itself. Anything that needs the
   * text, such as a URI or a provider authority, must first turn the id into a String through a
   * Resources or Context lookup, and only then parse or compare it.
   */
  public static final int old_launcher_provider_uri = 2131296659;
  public static final int open_in_browser = 2131296500;
  public static final int out_of_space = 2131296332;
  public static final int overview_launcher_setting = 2131296501;
  public static final int overview_system_setting = 2131296502;
  public static final int package_state_unknown = 2131296333;
  public static final int page_transfomer_button_text = 2131296503;
  public static final int pattern_pass = 2131296504;
  public static final int permdesc_install_shortcut = 2131296334;
  public static final int permdesc_read_settings = 2131296335;
  public static final int permdesc_write_settings = 2131296336;
  public static final int permission_request = 2131296505;
  public static final int permission_request2 = 2131296506;
  public static final int permit = 2131296660;
  public static final int permlab_install_shortcut = 2131296337;
  public static final int permlab_read_settings = 2131296338;
  public static final int permlab_write_settings = 2131296339;
  public static final int personalization_can_not_delete_this_theme = 2131296507;
  public static final int personalization_font = 2131296508;
  public static final int personalization_icon = 2131296509;
  public static final int personalization_local_title = 2131296510;
  public static final int personalization_mine = 2131296511;
  public static final int personalization_mine_theme = 2131296512;
  public static final int personalization_mine_wallpaper = 2131296513;
  public static final int personalization_theme = 2131296514;
  public static final int personalization_title = 2131296515;
  public static final int personalization_wallpaper = 2131296516;
  /**
   * pick_wallpaper opens a ten-value stretch, 2131296630 through 2131296639. Its members are
   * scattered across the file: wallpaper_instructions 631, applock_tip 632, system_settings 633,
   * transformer_default 634, gallery_list 635, privacy_bad_pass 636, search_engine 637,
   * tip_4_points 638 and tip_new_pass4 639.
   */
  public static final int pick_wallpaper = 2131296630;
  public static final int privacy_bad_pass = 2131296636;
  public static final int privacy_name = 2131296517;
  public static final int privacy_number = 2131296518;
  public static final int provider_auth_ThemeDownStatusProvider = 2131296661;
  public static final int ram_free = 2131296519;
  public static final int receive_first_load_broadcast_permission = 2131296662;
  public static final int receive_launch_broadcasts_permission = 2131296663;
  public static final int recent_list = 2131296520;
  public static final int recent_used_app_list = 2131296521;
  public static final int recommend_for_you = 2131296522;
  public static final int release_folder_label = 2131296523;
  public static final int request_failed_failed = 2131296524;
  public static final int request_failed_no_data = 2131296525;
  public static final int request_failed_no_network = 2131296526;
  public static final int request_weather_failed = 2131296527;
  public static final int restore_to_default_font = 2131296528;
  public static final int restore_to_default_theme = 2131296529;
  public static final int restore_to_default_wallpaper = 2131296530;
  public static final int safemode_shortcut_error = 2131296340;
  public static final int safemode_widget_error = 2131296341;
  public static final int screen_moved = 2131296342;
  public static final int sd_card_error = 2131296531;
  public static final int search = 2131296532;
  public static final int search_content_is_empty = 2131296533;
  /**
   * search_engine is 2131296637, while the search_engine_ entries below run from 2131296534 to
   * 2131296538, and search_engine_title at 2131296537 sits inside that run. Mapping a chosen
   * position to one of these strings therefore needs an explicit list of constants, not an offset
   * added to a base id.
   */
  public static final int search_engine = 2131296637;
  public static final int search_engine_baidu = 2131296534;
  public static final int search_engine_bing = 2131296535;
  public static final int search_engine_google = 2131296536;
  public static final int search_engine_title = 2131296537;
  public static final int search_engine_yahoo = 2131296538;
  public static final int secuity_answer = 2131296539;
  public static final int security_question = 2131296540;
  public static final int see_more_snoop = 2131296664;
  public static final int select_all = 2131296541;
  public static final int set_city = 2131296542;
  public static final int set_default_launcher_content = 2131296543;
  public static final int set_default_launcher_failed_content = 2131296544;
  public static final int set_default_launcher_failed_later = 2131296545;
  public static final int set_default_launcher_failed_title = 2131296546;
  public static final int set_default_launcher_failed_try_again = 2131296547;
  public static final int set_default_launcher_press_always = 2131296548;
  public static final int set_launcher_step1 = 2131296549;
  public static final int set_launcher_step2 = 2131296550;
  public static final int set_now = 2131296551;
  public static final int set_wallpaper_failed = 2131296552;
  public static final int settings_button_text = 2131296343;
  public static final int share_app_content = 2131296553;
  public static final int share_short_url = 2131296665;
  public static final int shortcut_already_in_screen = 2131296554;
  public static final int simple_caculator = 2131296555;
  public static final int snooper_alert = 2131296556;
  public static final int snooper_off = 2131296557;
  public static final int snooper_on = 2131296558;
  public static final int speeding_up = 2131296559;
  public static final int status_bar_notification_info_overflow = 2131296344;
  public static final int suggust_launcher = 2131296560;
  public static final int system_setting_button_text = 2131296561;
  public static final int system_settings = 2131296633;
  public static final int system_widgets = 2131296562;
  /**
   * The five tag_ fields take consecutive values, 2131296666 through 2131296670. Like every field
   * in this class they are positive ints with 0x7F in the top byte.
   */
  public static final int tag_date_view = 2131296666;
  public static final int tag_time_view = 2131296667;
  public static final int tag_weather_load_failed_view = 2131296668;
  public static final int tag_weather_loading_view = 2131296669;
  public static final int tag_weather_view = 2131296670;
  public static final int theme = 2131296563;
  public static final int theme_author = 2131296671;
  public static final int theme_button_text = 2131296564;
  public static final int theme_detail_download = 2131296565;
  public static final int theme_detail_use = 2131296566;
  public static final int theme_detail_use_font = 2131296567;
  public static final int theme_detail_use_icon_only = 2131296568;
  public static final int theme_detail_use_theme = 2131296569;
  public static final int theme_name = 2131296672;
  public static final int then_press = 2131296570;
  public static final int tip_4_pass = 2131296673;
  public static final int tip_4_points = 2131296638;
  public static final int tip_add_hide_pic = 2131296571;
  public static final int tip_black_list = 2131296572;
  public static final int tip_black_list2 = 2131296573;
  public static final int tip_black_list3 = 2131296574;
  /**
   * tip_disguise1 + 1 is not tip_disguise2. 2131296674 + 1 = 2131296675, which is
   * transformer_alpha_shadow, whereas tip_disguise2 through tip_disguise5 hold 2131296575 through
   * 2131296578. Iterating from the first id would therefore read unrelated text.
   */
  public static final int tip_disguise1 = 2131296674;
  public static final int tip_disguise2 = 2131296575;
  public static final int tip_disguise3 = 2131296576;
  public static final int tip_disguise4 = 2131296577;
  public static final int tip_disguise5 = 2131296578;
  public static final int tip_hide_app = 2131296579;
  public static final int tip_hide_app2 = 2131296580;
  public static final int tip_hide_pic = 2131296581;
  public static final int tip_hide_vedio = 2131296582;
  public static final int tip_new_pass = 2131296583;
  public static final int tip_new_pass2 = 2131296584;
  public static final int tip_new_pass3 = 2131296585;
  /**
   * tip_new_pass4 breaks its series. tip_new_pass through tip_new_pass3 are 2131296583 to
   * 2131296585, and tip_new_pass5 through tip_new_pass7 are 2131296586 to 2131296588. Entry 4 is
   * 2131296639, so the series has 583, 584, 585, 639, 586, 587, 588 in source order.
   */
  public static final int tip_new_pass4 = 2131296639;
  public static final int tip_new_pass5 = 2131296586;
  public static final int tip_new_pass6 = 2131296587;
  public static final int tip_new_pass7 = 2131296588;
  public static final int tip_question = 2131296589;
  public static final int tip_remove_black = 2131296590;
  public static final int tip_snooper = 2131296591;
  public static final int title_black_list = 2131296592;
  public static final int toggle_weight_watcher = 2131296345;
  /**
   * The transformer_ ids run 675, 593, 594, 595, 634, 596, 676, 597, 598 (each plus 2131296000) in
   * source order. Any list or index of page transformers built from them must name the constants
   * one by one to keep a stable order.
   */
  public static final int transformer_alpha_shadow = 2131296675;
  public static final int transformer_box_inner = 2131296593;
  public static final int transformer_box_outer = 2131296594;
  public static final int transformer_class = 2131296595;
  public static final int transformer_default = 2131296634;
  public static final int transformer_extrustion = 2131296596;
  public static final int transformer_fade = 2131296676;
  public static final int transformer_time_tunnel = 2131296597;
  public static final int transformer_wind_will = 2131296598;
  public static final int uninstall_system_app_text = 2131296346;
  public static final int umeng_key = 2131296677;
  public static final int unhide = 2131296678;
  /**
   * version_name holds 2131296679, the largest value here. That is 0x7F0901A7, entry index 423,
   * which is 423 above abandoned_clean_this. It is still below Integer.MAX_VALUE 2147483647, so
   * every id in this class is a positive int and survives sign-sensitive comparisons.
   */
  public static final int version_name = 2131296679;
  public static final int wallpaper_button_text = 2131296347;
  public static final int wallpaper_current = 2131296599;
  public static final int wallpaper_detail_default_title = 2131296600;
  public static final int wallpaper_dialog_title = 2131296601;
  public static final int wallpaper_instructions = 2131296631;
  public static final int wallpaper_recommend = 2131296602;
  public static final int wallpaper_save_failed = 2131296603;
  public static final int wallpaper_save_succeed = 2131296604;
  public static final int wallpaper_set_failed = 2131296605;
  public static final int wallpaper_set_options_rolling = 2131296606;
  public static final int wallpaper_set_options_save = 2131296607;
  public static final int wallpaper_set_options_set = 2131296608;
  public static final int wallpaper_set_options_single = 2131296609;
  public static final int wallpaper_set_succeed = 2131296610;
  public static final int weather_feel_like = 2131296611;
  public static final int weather_forecast_today = 2131296612;
  public static final int weather_humidity = 2131296613;
  public static final int weather_refresh = 2131296614;
  public static final int weather_refreshing = 2131296615;
  /**
   * weather_temp_unit_c and weather_temp_unit_f are consecutive, 2131296616 and 2131296617. A
   * choice between the two units should still select the constant by name rather than by adding a
   * flag to the Celsius id.
   */
  public static final int weather_temp_unit_c = 2131296616;
  public static final int weather_temp_unit_f = 2131296617;
  public static final int weather_time = 2131296618;
  public static final int weather_visibility = 2131296619;
  public static final int weather_visibility_km = 2131296620;
  public static final int weather_visibility_mi = 2131296621;
  public static final int weather_wind_level = 2131296622;
  public static final int weather_wind_speed = 2131296623;
  public static final int weather_wind_speed_mph = 2131296624;
  public static final int weatherclock_time = 2131296625;
  public static final int weatherclock_weather = 2131296626;
  public static final int web_search_clear_history = 2131296627;
  public static final int web_search_clear_history_item = 2131296628;
  public static final int web_search_recent_search = 2131296629;
  public static final int widget_button_text = 2131296348;
  public static final int widget_dims_format = 2131296349;
  public static final int widget_resized = 2131296350;
  public static final int work_folder_name = 2131296351;
  public static final int workspace_cling_longpress_description = 2131296352;
  public static final int workspace_cling_longpress_dismiss = 2131296353;
  public static final int workspace_cling_longpress_title = 2131296354;
  /**
   * workspace_scroll_format, 2131296355, is the top of the first run that began at 2131296256, a
   * span of 100 values. The next value, 2131296356, belongs to add_app, far up the file, which
   * shows again that source position and numeric position are unrelated.
   */
  public static final int workspace_scroll_format = 2131296355;
}
