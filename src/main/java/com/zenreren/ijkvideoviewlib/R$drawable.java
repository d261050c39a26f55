/*
 * Holds a flat table of named int constants, one per drawable entry, which other code reads by
 * static field access such as R$drawable.fsbl_video_play. There is no behavior or state beyond
 * these values, and the class cannot be instantiated. The values rise strictly in the order the
 * fields are declared, which here is also the alphabetical order of the names, and no two fields
 * share a value. Because javac copies compile-time constants into each class that reads them,
 * callers keep the values they were compiled against until they are recompiled as well.
 */
package com.zenreren.ijkvideoviewlib;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. Its static fields are the only way to use it, and because none of them can change,
 * concurrent reads need no synchronization.
 */
public final class R$drawable {
    /**
     * Each field is public static final with a literal initializer, which makes it a constant
     * variable. It can therefore serve as a switch case label or sit inside other constant
     * expressions, and each reference is resolved at compile time instead of being read from this
     * class at run time. Example: a test such as id == abc_ab_share_pack_mtrl_alpha compiles to a
     * direct comparison against 2131230735.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230735;
    public static final int abc_action_bar_item_background_material = 2131230736;
    public static final int abc_btn_borderless_material = 2131230737;
    public static final int abc_btn_check_material = 2131230738;
    public static final int abc_btn_check_material_anim = 2131230739;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230740;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230741;
    public static final int abc_btn_colored_material = 2131230742;
    public static final int abc_btn_default_mtrl_shape = 2131230743;
    public static final int abc_btn_radio_material = 2131230744;
    public static final int abc_btn_radio_material_anim = 2131230745;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230746;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230747;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230748;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230749;
    public static final int abc_cab_background_internal_bg = 2131230750;
    public static final int abc_cab_background_top_material = 2131230751;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230752;
    public static final int abc_control_background_material = 2131230753;
    public static final int abc_dialog_material_background = 2131230754;
    public static final int abc_edit_text_material = 2131230755;
    public static final int abc_ic_ab_back_material = 2131230756;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230757;
    public static final int abc_ic_clear_material = 2131230758;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230759;
    public static final int abc_ic_go_search_api_material = 2131230760;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230761;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230762;
    public static final int abc_ic_menu_overflow_material = 2131230763;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230764;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230765;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230766;
    public static final int abc_ic_search_api_material = 2131230767;
    public static final int abc_ic_voice_search_api_material = 2131230768;
    public static final int abc_item_background_holo_dark = 2131230769;
    public static final int abc_item_background_holo_light = 2131230770;
    public static final int abc_list_divider_material = 2131230771;
    public static final int abc_list_divider_mtrl_alpha = 2131230772;
    public static final int abc_list_focused_holo = 2131230773;
    public static final int abc_list_longpressed_holo = 2131230774;
    public static final int abc_list_pressed_holo_dark = 2131230775;
    public static final int abc_list_pressed_holo_light = 2131230776;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230777;
    public static final int abc_list_selector_background_transition_holo_light = 2131230778;
    public static final int abc_list_selector_disabled_holo_dark = 2131230779;
    public static final int abc_list_selector_disabled_holo_light = 2131230780;
    public static final int abc_list_selector_holo_dark = 2131230781;
    public static final int abc_list_selector_holo_light = 2131230782;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230783;
    public static final int abc_popup_background_mtrl_mult = 2131230784;
    public static final int abc_ratingbar_indicator_material = 2131230785;
    public static final int abc_ratingbar_material = 2131230786;
    public static final int abc_ratingbar_small_material = 2131230787;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230792;
    public static final int abc_seekbar_thumb_material = 2131230793;
    public static final int abc_seekbar_tick_mark_material = 2131230794;
    public static final int abc_seekbar_track_material = 2131230795;
    public static final int abc_spinner_mtrl_am_alpha = 2131230796;
    public static final int abc_spinner_textfield_background_material = 2131230797;
    /**
     * The numbering skips here. The previous field holds 2131230797 and this one holds 2131230800,
     * so 2131230798 and 2131230799 belong to no field in this class. Code must not derive one
     * identifier by adding an offset to another; each lookup has to name its own field.
     */
    public static final int abc_switch_thumb_material = 2131230800;
    public static final int abc_switch_track_mtrl_alpha = 2131230801;
    public static final int abc_tab_indicator_material = 2131230802;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230803;
    public static final int abc_text_cursor_material = 2131230804;
    /**
     * Another skip, from 2131230804 straight to 2131230808. Ascending order still holds across the
     * gap, so a binary search over the values in declaration order stays valid, while index
     * arithmetic does not.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_material = 2131230812;
    public static final int abc_vector_test = 2131230813;
    /**
     * From here the gaps widen. abc_vector_test ends at 2131230813 and this entry is 2131230914, a
     * jump of 101. The two password entries differ from each other by 2 (2131230914 and
     * 2131230916).
     */
    public static final int avd_hide_password = 2131230914;
    public static final int avd_show_password = 2131230916;
    public static final int btn_checkbox_checked_mtrl = 2131230988;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230989;
    public static final int btn_checkbox_unchecked_mtrl = 2131230990;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230991;
    public static final int btn_radio_off_mtrl = 2131230992;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230993;
    public static final int btn_radio_on_mtrl = 2131230994;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230995;
    public static final int design_fab_background = 2131231030;
    public static final int design_ic_visibility = 2131231031;
    public static final int design_ic_visibility_off = 2131231032;
    public static final int design_password_eye = 2131231033;
    public static final int design_snackbar_background = 2131231034;
    /**
     * The five fsbl_ fields form an unbroken run from 2131231172 through 2131231176, each one
     * greater than the last. Consecutive values hold only within this run, as a property of the
     * listed numbers; the class itself enforces no such rule.
     */
    public static final int fsbl_app_video_center_bg = 2131231172;
    public static final int fsbl_video_full_screen = 2131231173;
    public static final int fsbl_video_play = 2131231174;
    public static final int fsbl_video_seek = 2131231175;
    public static final int fsbl_video_stop = 2131231176;
    public static final int ic_mtrl_checked_circle = 2131231418;
    public static final int ic_mtrl_chip_checked_black = 2131231419;
    public static final int ic_mtrl_chip_checked_circle = 2131231420;
    public static final int ic_mtrl_chip_close_circle = 2131231421;
    public static final int icon_thumb_seek_bar_v4 = 2131231679;
    /**
     * The five ijk_ fields likewise run without a break, 2131231686 to 2131231690. They follow a
     * gap of 7 after icon_thumb_seek_bar_v4 at 2131231679.
     */
    public static final int ijk_layer_list_progress_bg = 2131231686;
    public static final int ijk_lc_no_wifi_bg = 2131231687;
    public static final int ijk_shape_dialog_cancel = 2131231688;
    public static final int ijk_shape_dialog_resume_play_bg = 2131231689;
    public static final int ijk_shape_refresh_again_bg = 2131231690;
    public static final int material_ic_calendar_black_24dp = 2131231736;
    public static final int material_ic_clear_black_24dp = 2131231737;
    public static final int material_ic_edit_black_24dp = 2131231738;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231739;
    /**
     * The value jumps by 3 from the previous field, 2131231739 to 2131231742, leaving two numbers
     * between neighbors that no field holds.
     */
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231742;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231743;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231744;
    public static final int mtrl_dialog_background = 2131231756;
    public static final int mtrl_dropdown_arrow = 2131231757;
    public static final int mtrl_ic_arrow_drop_down = 2131231758;
    public static final int mtrl_ic_arrow_drop_up = 2131231759;
    public static final int mtrl_ic_cancel = 2131231760;
    public static final int mtrl_ic_error = 2131231761;
    public static final int mtrl_popupmenu_background = 2131231763;
    public static final int mtrl_popupmenu_background_dark = 2131231764;
    public static final int mtrl_tabs_default_indicator = 2131231765;
    public static final int navigation_empty_icon = 2131231767;
    /**
     * The twelve fields from here through notify_panel_notification_icon_bg take the consecutive
     * values 2131231768 to 2131231779, one per field in declaration order.
     */
    public static final int notification_action_background = 2131231768;
    public static final int notification_bg = 2131231769;
    public static final int notification_bg_low = 2131231770;
    public static final int notification_bg_low_normal = 2131231771;
    public static final int notification_bg_low_pressed = 2131231772;
    public static final int notification_bg_normal = 2131231773;
    public static final int notification_bg_normal_pressed = 2131231774;
    public static final int notification_icon_background = 2131231775;
    public static final int notification_template_icon_bg = 2131231776;
    public static final int notification_template_icon_low_bg = 2131231777;
    public static final int notification_tile_bg = 2131231778;
    public static final int notify_panel_notification_icon_bg = 2131231779;
    /**
     * The previous run ends at 2131231779, and this field jumps to 2131231954; the last two fields
     * exceed it by 3 and 4. 2131231958 is the largest value in the class and 2131230735 the
     * smallest, so any range check over these identifiers falls between those two bounds.
     */
    public static final int test_custom_background = 2131231954;
    public static final int tooltip_frame_dark = 2131231957;
    public static final int tooltip_frame_light = 2131231958;

    /**
     * With this as the only constructor, the compiler does not add the implicit public default
     * constructor. No code outside the class can create an instance, and the fields are reachable
     * only as static members.
     */
    private R$drawable() {
    }
}
