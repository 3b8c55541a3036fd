/*
 * Maps each style name to a fixed int identifier, one public static final int field per style,
 * with no methods and no state that changes. Code elsewhere refers to a style by reading a field
 * such as AppTheme and passing the int on to whatever takes a style resource ID; this class never
 * reads its own fields. Every initializer is an int literal, so there is no setup step, no shared
 * mutable data and no call order to respect.
 */
package com.welnedor.alpha.launcher;

/**
 * Declared final so nothing can extend it. It declares no constructor, so Java supplies a default
 * one, but every member is static and an instance would hold nothing, so a read through the class
 * name, such as R$style.Theme, is the only use that yields anything.
 */
public final class R$style {

    /**
     * The literal initializer makes this a compile-time constant. Any class that reads it gets its
     * own copy of the number, and the field can also serve as a case label in a switch. The catch
     * is that a class compiled earlier keeps the old number after a value here is edited, so any
     * change needs every reader rebuilt, not just this class.
     */
    public static final int ActionBarSetWallpaperStyle = 2131558541;
    public static final int AlertDialog_AppCompat = 2131558542;
    public static final int AlertDialog_AppCompat_Light = 2131558543;
    public static final int AllAppsPopupText = 2131558544;
    public static final int Animation_AppCompat_Dialog = 2131558545;
    public static final int Animation_AppCompat_DropDownUp = 2131558546;
    public static final int AppAppsPopupDevider = 2131558547;
    /**
     * Nearness in the list says nothing about the values. AppBaseTheme sits right before AppTheme,
     * yet its 2131558414 is 134 below AppTheme's 2131558548 (2131558548 − 2131558414 = 134).
     * Compare these ints only for equality, and never infer a link between two styles from how
     * close their numbers are.
     */
    public static final int AppBaseTheme = 2131558414;
    public static final int AppTheme = 2131558548;
    /**
     * BaseWallpaperTheme = 2131558458 is exactly one below Base_TextAppearance_AppCompat =
     * 2131558459, though the two names share nothing. To find which field a logged int belongs to,
     * search this class by value, because the neighbouring numbers may belong to names with
     * nothing in common.
     */
    public static final int BaseWallpaperTheme = 2131558458;
    public static final int Base_AlertDialog_AppCompat = 2131558549;
    public static final int Base_AlertDialog_AppCompat_Light = 2131558550;
    public static final int Base_Animation_AppCompat_Dialog = 2131558551;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131558552;
    /**
     * CardView specific attributes.
     */
    public static final int Base_CardView = 2131558553;
    /**
     * Base_DialogWindowTitleBackground_AppCompat comes first in the list but holds the larger
     * value, 2131558555 against 2131558554 on the next line. The fields are not ordered by value,
     * so a binary search or a range check over the list would give wrong answers.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131558555;
    public static final int Base_DialogWindowTitle_AppCompat = 2131558554;
    /**
     * Default TextAppearance from which the others should derive.
     */
    public static final int Base_TextAppearance_AppCompat = 2131558459;
    /**
     * Body1 = 2131558460 and Body2 = 2131558461 sit at +1 and +2 from the base text appearance at
     * 2131558459. Still, no field is computed from another: each is its own literal, and how one
     * style relates to another is not carried in these numbers.
     */
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131558460;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131558461;
    /**
     * Button breaks this group's near-consecutive run. Its 2131558436 is 23 below the base text
     * appearance at 2131558459, so any code that derives one of these ints by offset from a
     * neighbour would land on some other style.
     */
    public static final int Base_TextAppearance_AppCompat_Button = 2131558436;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131558462;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131558463;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131558464;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131558465;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131558466;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131558467;
    /**
     * The six Inverse text appearances form their own consecutive run, spread across the list:
     * Inverse 2131558415, Large_Inverse 2131558416, Medium_Inverse 2131558417, Small_Inverse
     * 2131558418, Subhead_Inverse 2131558419 and Title_Inverse 2131558420. Their non-Inverse
     * partners sit in the 2131558460s and 2131558470s.
     */
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131558415;
    public static final int Base_TextAppearance_AppCompat_Large = 2131558468;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131558416;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131558469;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131558470;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131558471;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131558417;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131558472;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131558556;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131558473;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131558474;
    public static final int Base_TextAppearance_AppCompat_Small = 2131558475;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131558418;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131558476;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131558419;
    public static final int Base_TextAppearance_AppCompat_Title = 2131558477;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131558420;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131558533;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131558478;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131558479;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131558480;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131558481;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131558482;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131558483;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131558484;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131558534;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131558557;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131558485;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131558486;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131558487;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131558488;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131558558;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131558489;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131558490;
    public static final int Base_ThemeOverlay_AppCompat = 2131558567;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131558568;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131558569;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131558570;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131558571;
    /**
     * Related theme names do not share a number range. Base_Theme_AppCompat is 2131558491, while
     * its Dialog variant is 2131558421 and DialogWhenLarge is 2131558404, so each variant has to
     * be read from its own field.
     */
    public static final int Base_Theme_AppCompat = 2131558491;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131558559;
    public static final int Base_Theme_AppCompat_Dialog = 2131558421;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131558404;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131558560;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131558561;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131558562;
    public static final int Base_Theme_AppCompat_Light = 2131558492;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131558563;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131558422;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131558405;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131558564;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131558565;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131558566;
    /**
     * The V11, V12, V21, V22, V23 and V7 segments in the names from here to
     * Base_V7_Widget_AppCompat_EditText are just part of each identifier. Every one of these
     * fields is a plain constant, so nothing in this class picks among them by the device the code
     * runs on; any such choice has to be made by the caller.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131558423;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131558424;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131558432;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131558433;
    public static final int Base_V21_Theme_AppCompat = 2131558493;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131558494;
    public static final int Base_V21_Theme_AppCompat_Light = 2131558495;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131558496;
    public static final int Base_V22_Theme_AppCompat = 2131558531;
    public static final int Base_V22_Theme_AppCompat_Light = 2131558532;
    public static final int Base_V23_Theme_AppCompat = 2131558535;
    public static final int Base_V23_Theme_AppCompat_Light = 2131558536;
    public static final int Base_V7_Theme_AppCompat = 2131558572;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131558573;
    public static final int Base_V7_Theme_AppCompat_Light = 2131558574;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131558575;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131558576;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131558577;
    public static final int Base_Widget_AppCompat_ActionBar = 2131558578;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131558579;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131558580;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131558497;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131558498;
    public static final int Base_Widget_AppCompat_ActionButton = 2131558499;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131558500;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131558501;
    public static final int Base_Widget_AppCompat_ActionMode = 2131558581;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131558582;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131558434;
    public static final int Base_Widget_AppCompat_Button = 2131558502;
    public static final int Base_Widget_AppCompat_ButtonBar = 2131558506;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131558584;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131558503;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131558504;
    /**
     * Styles for buttons within AlertDialog button bars
     */
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131558583;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131558537;
    public static final int Base_Widget_AppCompat_Button_Small = 2131558505;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131558507;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131558508;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131558585;
    /**
     * Base_Widget_AppCompat_DrawerArrowToggle is 2131558400, and its _Common counterpart on the
     * next line is 2131558586. The two are 186 apart despite being adjacent in the list.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131558400;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131558586;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131558509;
    public static final int Base_Widget_AppCompat_EditText = 2131558435;
    public static final int Base_Widget_AppCompat_ImageButton = 2131558510;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131558587;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131558588;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131558589;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131558511;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131558512;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131558513;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131558514;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131558515;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131558516;
    public static final int Base_Widget_AppCompat_ListView = 2131558517;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131558518;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131558519;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131558520;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131558521;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131558590;
    /**
     * ProgressBar widget styles
     */
    public static final int Base_Widget_AppCompat_ProgressBar = 2131558425;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131558426;
    public static final int Base_Widget_AppCompat_RatingBar = 2131558522;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131558538;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131558539;
    public static final int Base_Widget_AppCompat_SearchView = 2131558591;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131558592;
    public static final int Base_Widget_AppCompat_SeekBar = 2131558523;
    /**
     * Styled standalone (i.e. place as an action in your action bars) spinners.
     */
    public static final int Base_Widget_AppCompat_Spinner = 2131558524;
    /**
     * Spinner_Underlined holds 2131558406, far below Base_Widget_AppCompat_Spinner's 2131558524.
     * Adding an underscore suffix to a name says nothing about where its value falls.
     */
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131558406;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131558525;
    public static final int Base_Widget_AppCompat_Toolbar = 2131558593;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131558526;
    public static final int Boost_Icon = 2131558594;
    /**
     * Four CardView-named constants, four unrelated positions in the numbering: CardView here is
     * 2131558540, Base_CardView above is 2131558553, and CardView_Dark and CardView_Light are
     * 2131558595 and 2131558596.
     */
    public static final int CardView = 2131558540;
    public static final int CardView_Dark = 2131558595;
    public static final int CardView_Light = 2131558596;
    public static final int CustomBarAction = 2131558597;
    public static final int CustomBarBack = 2131558598;
    public static final int CustomBarTitle = 2131558599;
    public static final int DialogCommentAttention = 2131558600;
    /**
     * DropTargetButton (2131558401) and DropTargetButtonContainer (2131558402) hold adjacent
     * values. DropTargetButtonBase, listed between them, is 2131558601, exactly 200 higher.
     */
    public static final int DropTargetButton = 2131558401;
    public static final int DropTargetButtonBase = 2131558601;
    public static final int DropTargetButtonContainer = 2131558402;
    /**
     * The six Gesture fields hold 2131558602 to 2131558607 in listing order. A loop that adds 1
     * from GestureActionLayout to GestureListItemTitle would visit only these six, and only
     * because these particular literals happen to be consecutive. An explicit array of the fields
     * stays correct if any value here changes.
     */
    public static final int GestureActionLayout = 2131558602;
    public static final int GestureActionTitle = 2131558603;
    public static final int GestureListItemDetail = 2131558604;
    public static final int GestureListItemIcon = 2131558605;
    public static final int GestureListItemLayout = 2131558606;
    public static final int GestureListItemTitle = 2131558607;
    public static final int HideDialog = 2131558608;
    /**
     * Icon through Icon_SectionAllApps hold 2131558609 to 2131558613. PreloadIcon and
     * PreloadIcon_Folder further down are 2131558630 and 2131558631, so the two Icon families do
     * not interleave.
     */
    public static final int Icon = 2131558609;
    public static final int Icon_AllApps = 2131558610;
    public static final int Icon_Folder = 2131558611;
    public static final int Icon_LocalSearch = 2131558612;
    public static final int Icon_SectionAllApps = 2131558613;
    /**
     * The nine LauncherCommonSetting, LauncherGestureSetting, LauncherSettingSwitch and
     * LauncherSettingToolBarStyle fields run 2131558614 to 2131558622 in listing order, one per
     * line.
     */
    public static final int LauncherCommonSettingGrayDivider = 2131558614;
    public static final int LauncherCommonSettingIcon = 2131558615;
    public static final int LauncherCommonSettingIconLayout = 2131558616;
    public static final int LauncherCommonSettingItemLayout = 2131558617;
    public static final int LauncherCommonSettingTitle = 2131558618;
    public static final int LauncherGestureSettingSubTitle = 2131558619;
    public static final int LauncherGestureSettingTitle = 2131558620;
    public static final int LauncherSettingSwitch = 2131558621;
    public static final int LauncherSettingToolBarStyle = 2131558622;
    public static final int LoadFooterText = 2131558623;
    public static final int LocalSearchTheme = 2131558624;
    public static final int MD_ActionButton = 2131558625;
    public static final int MD_ActionButton_Text = 2131558626;
    public static final int PersonalizationDialogTitle = 2131558627;
    public static final int PersonalizationShadow = 2131558628;
    public static final int PersonalizationTitle = 2131558629;
    /**
     * The Platform fields come in three separate runs: 2131558427 to 2131558431, then 2131558437
     * and 2131558438, then 2131558527 to 2131558529. A value from one run gives no hint of where
     * the others lie.
     */
    public static final int Platform_AppCompat = 2131558427;
    public static final int Platform_AppCompat_Light = 2131558428;
    public static final int Platform_ThemeOverlay_AppCompat = 2131558527;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131558528;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131558529;
    public static final int Platform_V11_AppCompat = 2131558429;
    public static final int Platform_V11_AppCompat_Light = 2131558430;
    public static final int Platform_V14_AppCompat = 2131558437;
    public static final int Platform_V14_AppCompat_Light = 2131558438;
    public static final int Platform_Widget_AppCompat_Spinner = 2131558431;
    public static final int PreloadIcon = 2131558630;
    public static final int PreloadIcon_Folder = 2131558631;
    /**
     * RtlOverlay and RtlUnderlay values fill 2131558444 to 2131558457. SearchView_MagIcon
     * (2131558455) is listed before Search_DropDown (2131558450), which is another case where
     * listing order and value order disagree.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131558444;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131558445;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131558446;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131558447;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131558448;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131558449;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131558455;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131558450;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131558451;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131558452;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131558453;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131558454;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131558456;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131558457;
    public static final int ScreenEditButton = 2131558632;
    /**
     * SearchButton holds 2131558403, among the lowest numbers in this class, while its neighbours
     * ScreenEditButton and SettingShadow are 2131558632 and 2131558633.
     */
    public static final int SearchButton = 2131558403;
    public static final int SettingShadow = 2131558633;
    public static final int SwitchButtonMD = 2131558634;
    /**
     * From here down to TextAppearance_AppCompat_Widget_TextView_SpinnerItem, each line holds the
     * previous line's value plus one. That makes 44 constants, from 2131558635 to 2131558678. For
     * example, Body1 + 1 = Body2 (2131558636 + 1 = 2131558637). Arithmetic like that ties a caller
     * to these exact literals, so reading the named field is the only choice that survives an edit
     * here.
     */
    public static final int TextAppearance_AppCompat = 2131558635;
    public static final int TextAppearance_AppCompat_Body1 = 2131558636;
    public static final int TextAppearance_AppCompat_Body2 = 2131558637;
    public static final int TextAppearance_AppCompat_Button = 2131558638;
    public static final int TextAppearance_AppCompat_Caption = 2131558639;
    public static final int TextAppearance_AppCompat_Display1 = 2131558640;
    public static final int TextAppearance_AppCompat_Display2 = 2131558641;
    public static final int TextAppearance_AppCompat_Display3 = 2131558642;
    public static final int TextAppearance_AppCompat_Display4 = 2131558643;
    public static final int TextAppearance_AppCompat_Headline = 2131558644;
    public static final int TextAppearance_AppCompat_Inverse = 2131558645;
    public static final int TextAppearance_AppCompat_Large = 2131558646;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131558647;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131558648;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131558649;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131558650;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131558651;
    public static final int TextAppearance_AppCompat_Medium = 2131558652;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131558653;
    public static final int TextAppearance_AppCompat_Menu = 2131558654;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131558655;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131558656;
    public static final int TextAppearance_AppCompat_Small = 2131558657;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131558658;
    public static final int TextAppearance_AppCompat_Subhead = 2131558659;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131558660;
    public static final int TextAppearance_AppCompat_Title = 2131558661;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131558662;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131558663;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131558664;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131558665;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131558666;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131558667;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131558668;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131558669;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131558670;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131558671;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131558672;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131558673;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131558674;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131558675;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131558676;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131558677;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131558678;
    /**
     * The five StatusBar event-content fields hold 2131558439 to 2131558443. They sit between
     * 2131558678 above and 2131558679 below, well outside the run of their neighbours.
     */
    public static final int TextAppearance_StatusBar_EventContent = 2131558439;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131558440;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131558441;
    public static final int TextAppearance_StatusBar_EventContent_Time = 2131558442;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131558443;
    /**
     * TabPageIndicator picks up the run at 2131558679, exactly one past TextView_SpinnerItem's
     * 2131558678 above, once the StatusBar block is skipped.
     */
    public static final int TextAppearance_TabPageIndicator = 2131558679;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131558680;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131558681;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131558682;
    public static final int TextCommentAttentionAction = 2131558683;
    /**
     * A field that is simply named Theme is still an ordinary int. Written as R$style.Theme, it
     * resolves to this field, because this class declares no type of that name.
     */
    public static final int Theme = 2131558684;
    /**
     * ThemeDownloadDetailTitle and ThemeDownloadTitle hold 2131558710 and 2131558711. These are
     * above every Theme_ field listed after them and just below ThemeOverlay_AppCompat's
     * 2131558712.
     */
    public static final int ThemeDownloadDetailTitle = 2131558710;
    public static final int ThemeDownloadTitle = 2131558711;

    public static final int ThemeOverlay_AppCompat = 2131558712;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131558713;
    public static final int ThemeOverlay_AppCompat_Dark = 2131558714;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131558715;
    public static final int ThemeOverlay_AppCompat_Light = 2131558716;
    /**
     * The Theme_ fields hold 2131558685 to 2131558709, except the seven DayNight ones, which hold
     * 2131558407 to 2131558413. Within the range the list is not monotone:
     * Theme_AppCompat_DialogWhenLarge is 2131558692 but comes before Dialog_Alert's 2131558690.
     */
    public static final int Theme_Activity_PageTransformer = 2131558685;
    public static final int Theme_Activity_Toolbar = 2131558686;
    public static final int Theme_AppCompat = 2131558687;
    public static final int Theme_AppCompat_CompactMenu = 2131558688;
    public static final int Theme_AppCompat_DayNight = 2131558407;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131558408;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131558409;
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131558412;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131558410;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131558411;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131558413;
    public static final int Theme_AppCompat_Dialog = 2131558689;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131558692;
    public static final int Theme_AppCompat_Dialog_Alert = 2131558690;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131558691;
    public static final int Theme_AppCompat_Light = 2131558693;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131558694;
    public static final int Theme_AppCompat_Light_Dialog = 2131558695;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131558698;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131558696;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131558697;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131558699;
    public static final int Theme_AppCompat_NoActionBar = 2131558700;
    public static final int Theme_Dark_CustomOverscroll = 2131558701;
    public static final int Theme_FullScreen = 2131558702;
    public static final int Theme_FullScreen_Transparent = 2131558703;
    public static final int Theme_Light_CustomOverscroll = 2131558704;
    public static final int Theme_NoActionBar = 2131558705;
    public static final int Theme_PageIndicatorDefaults = 2131558706;
    public static final int Theme_Transparent = 2131558707;
    public static final int Theme_WallpaperCropper = 2131558708;
    public static final int Theme_WallpaperPicker = 2131558709;
    /**
     * ToolbarTitleBase (2131558718) is listed ahead of Toolbar_ActionBar_Base (2131558530) and
     * Toolbar_PageTransformer (2131558717). Names that look alike can hold values far apart.
     */
    public static final int ToolbarTitleBase = 2131558718;
    public static final int Toolbar_ActionBar_Base = 2131558530;
    public static final int Toolbar_PageTransformer = 2131558717;
    public static final int WallpaperCropperActionBar = 2131558719;
    public static final int WeatherMoreInfoText = 2131558720;
    public static final int WebSearchActivityTheme = 2131558721;
    public static final int WebSearchEnginePopupAnim = 2131558722;
    public static final int WebSearchPopupMenuStyle = 2131558723;
    /**
     * Widget is 2131558724, one below the first Widget_AppCompat field that follows. As elsewhere,
     * nothing here ties the two together beyond these literals.
     */
    public static final int Widget = 2131558724;

    /**
     * From here to Widget_AppCompat_Toolbar_Button_Navigation, the values rise by one per field in
     * listing order. That makes 70 constants, from 2131558725 to 2131558794. The
     * Base_Widget_AppCompat fields above have no such order, so the pattern holds only for this
     * run.
     */
    public static final int Widget_AppCompat_ActionBar = 2131558725;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131558726;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131558727;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131558728;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131558729;
    public static final int Widget_AppCompat_ActionButton = 2131558730;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131558731;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131558732;
    public static final int Widget_AppCompat_ActionMode = 2131558733;
    public static final int Widget_AppCompat_ActivityChooserView = 2131558734;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131558735;
    public static final int Widget_AppCompat_Button = 2131558736;
    public static final int Widget_AppCompat_Button_Borderless = 2131558737;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131558738;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131558739;
    public static final int Widget_AppCompat_Button_Colored = 2131558740;
    public static final int Widget_AppCompat_Button_Small = 2131558741;
    public static final int Widget_AppCompat_ButtonBar = 2131558742;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131558743;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131558744;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131558745;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131558746;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131558747;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131558748;
    public static final int Widget_AppCompat_EditText = 2131558749;
    public static final int Widget_AppCompat_ImageButton = 2131558750;
    public static final int Widget_AppCompat_Light_ActionBar = 2131558751;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131558752;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131558753;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131558754;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131558755;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131558756;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131558757;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131558758;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131558759;
    public static final int Widget_AppCompat_Light_ActionButton = 2131558760;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131558761;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131558762;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131558763;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131558764;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131558765;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131558766;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131558767;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131558768;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131558769;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131558770;
    public static final int Widget_AppCompat_Light_SearchView = 2131558771;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131558772;
    public static final int Widget_AppCompat_ListPopupWindow = 2131558773;
    public static final int Widget_AppCompat_ListView = 2131558774;
    public static final int Widget_AppCompat_ListView_DropDown = 2131558775;
    public static final int Widget_AppCompat_ListView_Menu = 2131558776;
    public static final int Widget_AppCompat_PopupMenu = 2131558777;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131558778;
    public static final int Widget_AppCompat_PopupWindow = 2131558779;
    public static final int Widget_AppCompat_ProgressBar = 2131558780;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131558781;
    public static final int Widget_AppCompat_RatingBar = 2131558782;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131558783;
    public static final int Widget_AppCompat_RatingBar_Small = 2131558784;
    /**
     * SearchView style
     */
    public static final int Widget_AppCompat_SearchView = 2131558785;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131558786;
    public static final int Widget_AppCompat_SeekBar = 2131558787;
    public static final int Widget_AppCompat_Spinner = 2131558788;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131558789;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131558790;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131558791;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131558792;
    public static final int Widget_AppCompat_Toolbar = 2131558793;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131558794;
    /**
     * Widget_IconPageIndicator and Widget_TabPageIndicator hold 2131558795 and 2131558796,
     * continuing straight on from the Widget_AppCompat run above.
     */
    public static final int Widget_IconPageIndicator = 2131558795;
    public static final int Widget_TabPageIndicator = 2131558796;
    /**
     * The lowercase names are ordinary Java identifiers, read the same way as the rest. These nine
     * fields run 2131558797 to 2131558805 in listing order.
     */
    public static final int imagebutton_base = 2131558797;
    public static final int item_edit_button = 2131558798;
    public static final int keyboard_key = 2131558799;
    public static final int overview_panel_text = 2131558800;
    public static final int privacy_floating_button = 2131558801;
    public static final int privacy_hide_btn = 2131558802;
    public static final int privacy_main_card = 2131558803;
    public static final int privacy_tip_text = 2131558804;
    /**
     * Every value in this class starts 21315, so none is zero or negative, and a 0 can never be
     * mistaken for one of these styles. This highest one, 2131558805, is 15924842 below
     * Integer.MAX_VALUE (2147483647 − 2131558805), so it fits in an int with room to spare.
     */
    public static final int text_base = 2131558805;
}
