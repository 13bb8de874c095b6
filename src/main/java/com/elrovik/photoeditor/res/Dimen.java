/*
 * Maps dimension resource names to fixed int ids that code can pass to Android resource lookups
 * such as getDimensionPixelSize. There is no logic here, only constants.
 */
package com.elrovik.photoeditor.res;

/**
 * The class is final and holds only static final int fields, so every value is a compile-time
 * constant. Java copies such constants into each class that reads them, so a changed id here takes
 * effect only after those classes are recompiled too.
 */
public final class Dimen {
  /**
   * Each id has to match the one the app's resource table gives the same name; a mismatched number
   * looks up a different resource or fails at runtime.
   */
  public static final int compat_button_inset_horizontal_material = 2131099731;
  public static final int compat_button_inset_vertical_material = 2131099732;
  public static final int compat_button_padding_horizontal_material = 2131099733;
  public static final int compat_button_padding_vertical_material = 2131099734;
  public static final int compat_control_corner_material = 2131099735;
  public static final int compat_notification_large_icon_max_height = 2131099736;
  public static final int compat_notification_large_icon_max_width = 2131099737;

  public static final int notification_action_icon_size = 2131099753;
  public static final int notification_action_text_size = 2131099754;
  public static final int notification_big_circle_margin = 2131099755;
  public static final int notification_content_margin_start = 2131099756;
  public static final int notification_large_icon_height = 2131099757;
  public static final int notification_large_icon_width = 2131099758;
  public static final int notification_main_column_padding_top = 2131099759;
  public static final int notification_media_narrow_margin = 2131099760;
  public static final int notification_right_icon_size = 2131099761;
  public static final int notification_right_side_padding_top = 2131099762;
  public static final int notification_small_icon_background_padding = 2131099763;
  public static final int notification_small_icon_size_as_large = 2131099764;
  public static final int notification_subtext_size = 2131099765;
  public static final int notification_top_pad = 2131099766;
  public static final int notification_top_pad_large_text = 2131099767;
  
  /**
   * These two ids are lower than the compat group's, so the fields are not in id order; nothing
   * here depends on that order.
   */
  public static final int browser_actions_context_menu_max_width = 2131099726;
  public static final int browser_actions_context_menu_min_padding = 2131099727;
}
