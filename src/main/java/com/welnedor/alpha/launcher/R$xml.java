/*
 * Maps XML resource names to the int ids that Resources.getXml(int) and similar lookups accept.
 * Its thirteen constant fields run consecutively, 2131165184 through 2131165196, in declaration
 * order, and there are no methods or shared state.
 */
package com.welnedor.alpha.launcher;

public final class R$xml
{
  public static final int app_target_browser = 2131165184;
  public static final int app_target_camera = 2131165185;
  public static final int app_target_email = 2131165186;
  public static final int app_target_gallery = 2131165187;
  public static final int app_target_messenger = 2131165188;
  public static final int app_target_phone = 2131165189;
  public static final int clockweather_appwidget_info = 2131165190;
  public static final int default_workspace_4x4 = 2131165191;
  public static final int default_workspace_5x5 = 2131165192;
  public static final int default_workspace_5x6 = 2131165193;
  public static final int dw_phone_hotseat = 2131165194;
  public static final int dw_tablet_hotseat = 2131165195;
  public static final int launcher_preferences = 2131165196;
}
