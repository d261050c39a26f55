/*
 * Holds a fixed table of named int identifiers for drawable entries, one public static final field
 * per name, and does nothing beyond supplying these values. Callers read a field such as
 * R$drawable.progress and pass the number on to whatever lookup uses it; nothing here checks or
 * resolves it. Every field but one is a compile-time constant, so its value is copied into calling
 * code when that code is compiled. The exception is selector_white, which is declared blank and
 * assigned once by the static initializer when the class is first initialized. The class cannot be
 * instantiated or subclassed.
 */
package com.allen.library;

/**
 * Declared final and given only a private constructor, so the type serves purely as a namespace
 * for its static fields; the dollar sign is simply part of this top-level class name.
 */
public final class R$drawable {
  /**
   * Because this initializer is a constant expression, javac inlines 0x7f08000f into every class
   * that reads the field. Changing the value here has no effect on callers that are already
   * compiled until they are rebuilt as well. The same holds for each field below except
   * selector_white.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000f;
  public static final int abc_action_bar_item_background_material = 0x7f080010;
  public static final int abc_btn_borderless_material = 0x7f080011;
  public static final int abc_btn_check_material = 0x7f080012;
  public static final int abc_btn_check_material_anim = 0x7f080013;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080014;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080015;
  public static final int abc_btn_colored_material = 0x7f080016;
  public static final int abc_btn_default_mtrl_shape = 0x7f080017;
  public static final int abc_btn_radio_material = 0x7f080018;
  public static final int abc_btn_radio_material_anim = 0x7f080019;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001a;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001b;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001c;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001d;
  public static final int abc_cab_background_internal_bg = 0x7f08001e;
  public static final int abc_cab_background_top_material = 0x7f08001f;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080020;
  public static final int abc_control_background_material = 0x7f080021;
  public static final int abc_dialog_material_background = 0x7f080022;
  public static final int abc_edit_text_material = 0x7f080023;
  public static final int abc_ic_ab_back_material = 0x7f080024;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080025;
  public static final int abc_ic_clear_material = 0x7f080026;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080027;
  public static final int abc_ic_go_search_api_material = 0x7f080028;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080029;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002a;
  public static final int abc_ic_menu_overflow_material = 0x7f08002b;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002c;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002d;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002e;
  public static final int abc_ic_search_api_material = 0x7f08002f;
  public static final int abc_ic_voice_search_api_material = 0x7f080030;
  public static final int abc_item_background_holo_dark = 0x7f080031;
  public static final int abc_item_background_holo_light = 0x7f080032;
  public static final int abc_list_divider_material = 0x7f080033;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080034;
  public static final int abc_list_focused_holo = 0x7f080035;
  public static final int abc_list_longpressed_holo = 0x7f080036;
  public static final int abc_list_pressed_holo_dark = 0x7f080037;
  public static final int abc_list_pressed_holo_light = 0x7f080038;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080039;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003a;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f08003b;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08003c;
  public static final int abc_list_selector_holo_dark = 0x7f08003d;
  public static final int abc_list_selector_holo_light = 0x7f08003e;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003f;
  public static final int abc_popup_background_mtrl_mult = 0x7f080040;
  public static final int abc_ratingbar_indicator_material = 0x7f080041;
  public static final int abc_ratingbar_material = 0x7f080042;
  public static final int abc_ratingbar_small_material = 0x7f080043;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080044;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080045;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080046;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080047;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080048;
  public static final int abc_seekbar_thumb_material = 0x7f080049;
  public static final int abc_seekbar_tick_mark_material = 0x7f08004a;
  public static final int abc_seekbar_track_material = 0x7f08004b;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004c;
  public static final int abc_spinner_textfield_background_material = 0x7f08004d;
  /**
   * Values rise with the names but skip some numbers, so one value cannot be found from its
   * neighbour by adding one. For example, abc_spinner_textfield_background_material on the line
   * above is 0x7f08004d, but this field is 0x7f080050, so lookups must name the field rather than
   * do arithmetic on adjacent entries.
   */
  public static final int abc_switch_thumb_material = 0x7f080050;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080051;
  public static final int abc_tab_indicator_material = 0x7f080052;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080053;
  public static final int abc_text_cursor_material = 0x7f080054;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080058;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080059;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005a;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005b;
  public static final int abc_textfield_search_material = 0x7f08005c;
  public static final int abc_vector_test = 0x7f08005d;
  public static final int avd_hide_password = 0x7f0800c2;
  public static final int avd_show_password = 0x7f0800c4;
  public static final int btn_checkbox_checked_mtrl = 0x7f08010c;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08010d;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08010e;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08010f;
  public static final int btn_radio_off_mtrl = 0x7f080110;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080111;
  public static final int btn_radio_on_mtrl = 0x7f080112;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080113;
  public static final int design_fab_background = 0x7f080136;
  public static final int design_ic_visibility = 0x7f080137;
  public static final int design_ic_visibility_off = 0x7f080138;
  public static final int design_password_eye = 0x7f080139;
  public static final int design_snackbar_background = 0x7f08013a;
  public static final int ic_mtrl_checked_circle = 0x7f0802ba;
  public static final int ic_mtrl_chip_checked_black = 0x7f0802bb;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0802bc;
  public static final int ic_mtrl_chip_close_circle = 0x7f0802bd;
  public static final int material_ic_calendar_black_24dp = 0x7f0803f8;
  public static final int material_ic_clear_black_24dp = 0x7f0803f9;
  public static final int material_ic_edit_black_24dp = 0x7f0803fa;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0803fb;
  /**
   * Another spot where adjacent fields are not consecutive: the left keyboard arrow above is
   * 0x7f0803fb, while this right arrow is 0x7f0803fe.
   */
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0803fe;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0803ff;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080400;
  public static final int mtrl_dialog_background = 0x7f08040c;
  public static final int mtrl_dropdown_arrow = 0x7f08040d;
  public static final int mtrl_ic_arrow_drop_down = 0x7f08040e;
  public static final int mtrl_ic_arrow_drop_up = 0x7f08040f;
  public static final int mtrl_ic_cancel = 0x7f080410;
  public static final int mtrl_ic_error = 0x7f080411;
  public static final int mtrl_popupmenu_background = 0x7f080413;
  public static final int mtrl_popupmenu_background_dark = 0x7f080414;
  public static final int mtrl_tabs_default_indicator = 0x7f080415;
  public static final int navigation_empty_icon = 0x7f080417;
  public static final int notification_action_background = 0x7f080418;
  public static final int notification_bg = 0x7f080419;
  public static final int notification_bg_low = 0x7f08041a;
  public static final int notification_bg_low_normal = 0x7f08041b;
  public static final int notification_bg_low_pressed = 0x7f08041c;
  public static final int notification_bg_normal = 0x7f08041d;
  public static final int notification_bg_normal_pressed = 0x7f08041e;
  public static final int notification_icon_background = 0x7f08041f;
  public static final int notification_template_icon_bg = 0x7f080420;
  public static final int notification_template_icon_low_bg = 0x7f080421;
  public static final int notification_tile_bg = 0x7f080422;
  public static final int notify_panel_notification_icon_bg = 0x7f080423;
  public static final int progress = 0x7f08042b;
  /**
   * Left without an initializer, which makes it a blank final that the static block must assign
   * exactly once; javac rejects the class if that assignment is missing or repeated. Since its
   * value is not a constant expression, callers read it through a field access at run time rather
   * than an inlined literal. It also cannot appear as a case label in a switch statement, unlike
   * the other fields here.
   */
  public static final int selector_white;
  public static final int test_custom_background = 0x7f0804d2;
  public static final int tooltip_frame_dark = 0x7f0804d5;
  public static final int tooltip_frame_light = 0x7f0804d6;

  static {
    // Runs once during class initialization, which any read of selector_white from another class
    // triggers first, so such callers see 0x7f080460 rather than the default 0. The value falls
    // between progress (0x7f08042b) and test_custom_background (0x7f0804d2), in line with the name
    // order of the fields around it.
    selector_white = 0x7f080460;
  }

  /**
   * Private and empty, so no instance can be created from outside; the class exposes only static
   * values and keeps no per-object state.
   */
  private R$drawable() {}
}
