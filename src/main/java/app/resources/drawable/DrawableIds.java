/*
 * Holds int identifiers for drawable resources, with one public static final field per name, so
 * other code can name a drawable by field instead of a raw number. The class has no methods and
 * keeps no state beyond these fields; callers only read them. Most fields are constant expressions
 * fixed at compile time. The three blank wocr_ fields get their values in the static block at the
 * end, so reading one of those runs class initialization first.
 */
package app.resources.drawable;

/**
 * Being final, the class cannot be extended; it only groups static fields. The fields are sorted
 * by name, and within a run of names the numbers climb by one: abc_ab_share_pack_mtrl_alpha is
 * 2131230757, and the next field is 2131230758.
 */
public final class DrawableIds {
    /**
     * Each field initialized on its declaration line is a compile-time constant, so the compiler
     * copies its value into every class that reads it. Changing a number here has no effect on
     * those classes until they are recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230757;
    public static final int abc_action_bar_item_background_material = 2131230758;
    public static final int abc_btn_borderless_material = 2131230759;
    public static final int abc_btn_check_material = 2131230760;
    public static final int abc_btn_check_material_anim = 2131230761;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230762;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230763;
    public static final int abc_btn_colored_material = 2131230764;
    public static final int abc_btn_default_mtrl_shape = 2131230765;
    public static final int abc_btn_radio_material = 2131230766;
    public static final int abc_btn_radio_material_anim = 2131230767;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230768;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230769;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230770;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230771;
    public static final int abc_cab_background_internal_bg = 2131230772;
    public static final int abc_cab_background_top_material = 2131230773;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230774;
    public static final int abc_control_background_material = 2131230775;
    public static final int abc_dialog_material_background = 2131230776;
    public static final int abc_edit_text_material = 2131230777;
    public static final int abc_ic_ab_back_material = 2131230778;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230779;
    public static final int abc_ic_clear_material = 2131230780;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230781;
    public static final int abc_ic_go_search_api_material = 2131230782;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230783;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230784;
    public static final int abc_ic_menu_overflow_material = 2131230785;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230786;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230787;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230788;
    public static final int abc_ic_search_api_material = 2131230789;
    public static final int abc_ic_voice_search_api_material = 2131230790;
    public static final int abc_item_background_holo_dark = 2131230791;
    public static final int abc_item_background_holo_light = 2131230792;
    public static final int abc_list_divider_material = 2131230793;
    public static final int abc_list_divider_mtrl_alpha = 2131230794;
    public static final int abc_list_focused_holo = 2131230795;
    public static final int abc_list_longpressed_holo = 2131230796;
    public static final int abc_list_pressed_holo_dark = 2131230797;
    public static final int abc_list_pressed_holo_light = 2131230798;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230799;
    public static final int abc_list_selector_background_transition_holo_light = 2131230800;
    public static final int abc_list_selector_disabled_holo_dark = 2131230801;
    public static final int abc_list_selector_disabled_holo_light = 2131230802;
    public static final int abc_list_selector_holo_dark = 2131230803;
    public static final int abc_list_selector_holo_light = 2131230804;
    /**
     * These values can be used as switch case labels or annotation element values, because they
     * are constant expressions.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230805;
    public static final int abc_popup_background_mtrl_mult = 2131230806;
    public static final int abc_ratingbar_indicator_material = 2131230807;
    public static final int abc_ratingbar_material = 2131230808;
    public static final int abc_ratingbar_small_material = 2131230809;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230810;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230811;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230812;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230813;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230814;
    public static final int abc_seekbar_thumb_material = 2131230815;
    public static final int abc_seekbar_tick_mark_material = 2131230816;
    public static final int abc_seekbar_track_material = 2131230817;
    public static final int abc_spinner_mtrl_am_alpha = 2131230818;
    public static final int abc_spinner_textfield_background_material = 2131230819;
    public static final int abc_star_black_48dp = 2131230820;
    public static final int abc_star_half_black_48dp = 2131230821;
    public static final int abc_switch_thumb_material = 2131230822;
    public static final int abc_switch_track_mtrl_alpha = 2131230823;
    public static final int abc_tab_indicator_material = 2131230824;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230825;
    public static final int abc_text_cursor_material = 2131230826;
    public static final int abc_text_select_handle_left_mtrl = 2131230827;
    public static final int abc_text_select_handle_middle_mtrl = 2131230828;
    public static final int abc_text_select_handle_right_mtrl = 2131230829;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230830;
    public static final int abc_textfield_default_mtrl_alpha = 2131230831;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230832;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230833;
    public static final int abc_textfield_search_material = 2131230834;
    /**
     * This is the last of the abc_ run, which covers 2131230757 to 2131230835 with no holes.
     */
    public static final int abc_vector_test = 2131230835;
    /**
     * The numbers are not contiguous across groups. avd_hide_password is 2131230866, which is 31
     * above the 2131230835 of abc_vector_test. Code must not derive one ID by adding an offset to
     * another.
     */
    public static final int avd_hide_password = 2131230866;
    public static final int avd_show_password = 2131230867;
    public static final int btn_checkbox_checked_mtrl = 2131230903;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230904;
    public static final int btn_checkbox_unchecked_mtrl = 2131230905;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230906;
    /**
     * The sequence jumps from 2131230906 to 2131230909 inside the btn_ names, so even within one
     * prefix each value has to be treated on its own.
     */
    public static final int btn_radio_off_mtrl = 2131230909;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230910;
    public static final int btn_radio_on_mtrl = 2131230911;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230912;
    public static final int design_fab_background = 2131231037;
    public static final int design_ic_visibility = 2131231038;
    public static final int design_ic_visibility_off = 2131231039;
    public static final int design_password_eye = 2131231040;
    public static final int design_snackbar_background = 2131231041;
    /**
     * Large jumps also occur here. ic_clock_black_24dp is 2131231415, but ic_keyboard_black_24dp
     * is 2131231490, 75 higher.
     */
    public static final int ic_clock_black_24dp = 2131231415;
    public static final int ic_keyboard_black_24dp = 2131231490;
    public static final int ic_mtrl_checked_circle = 2131231535;
    public static final int ic_mtrl_chip_checked_black = 2131231536;
    public static final int ic_mtrl_chip_checked_circle = 2131231537;
    public static final int ic_mtrl_chip_close_circle = 2131231538;
    public static final int material_cursor_drawable = 2131231707;
    public static final int material_ic_calendar_black_24dp = 2131231708;
    public static final int material_ic_clear_black_24dp = 2131231709;
    public static final int material_ic_edit_black_24dp = 2131231710;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231711;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231712;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231713;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231714;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231715;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231716;
    public static final int mtrl_dialog_background = 2131231743;
    public static final int mtrl_dropdown_arrow = 2131231744;
    public static final int mtrl_ic_arrow_drop_down = 2131231745;
    public static final int mtrl_ic_arrow_drop_up = 2131231746;
    public static final int mtrl_ic_cancel = 2131231747;
    public static final int mtrl_ic_error = 2131231748;
    /**
     * This skips 2131231749 after mtrl_ic_error at 2131231748. No field in this class holds that
     * number.
     */
    public static final int mtrl_popupmenu_background = 2131231750;
    public static final int mtrl_popupmenu_background_dark = 2131231751;
    public static final int mtrl_tabs_default_indicator = 2131231752;
    public static final int navigation_empty_icon = 2131231755;
    public static final int notification_action_background = 2131231760;
    public static final int notification_bg = 2131231761;
    public static final int notification_bg_low = 2131231762;
    public static final int notification_bg_low_normal = 2131231763;
    public static final int notification_bg_low_pressed = 2131231764;
    public static final int notification_bg_normal = 2131231765;
    public static final int notification_bg_normal_pressed = 2131231766;
    public static final int notification_icon_background = 2131231767;
    public static final int notification_template_icon_bg = 2131231768;
    public static final int notification_template_icon_low_bg = 2131231769;
    public static final int notification_tile_bg = 2131231770;
    public static final int notify_panel_notification_icon_bg = 2131231771;
    /**
     * A plain constant like its neighbours. Its name has no special effect on how it is compiled
     * or read.
     */
    public static final int test_custom_background = 2131231978;
    public static final int tooltip_frame_dark = 2131231992;
    public static final int tooltip_frame_light = 2131231993;
    /**
     * Declared without a value, this is a blank final. The static block below must assign it
     * exactly once, and the compiler rejects the class if that assignment is removed or repeated.
     */
    public static final int wocr_card_frame_rect_corner_top_left;
    public static final int wocr_card_frame_rect_line_top;
    /**
     * Like the two fields above, this is not a constant expression. It cannot be a switch case
     * label or an annotation element value, so code needing that has to compare with if/else
     * instead.
     */
    public static final int wocr_frame_rect_gradient;
    /**
     * The run resumes at 2131232027, one above the last number set in the static block. The wocr_
     * group therefore spans 2131232024 to 2131232030 in name order.
     */
    public static final int wocr_ic_flash = 2131232027;
    public static final int wocr_ic_launcher_background = 2131232028;
    public static final int wocr_ic_launcher_foreground = 2131232029;
    public static final int wocr_manual_input_button = 2131232030;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Values assigned here are read through the field at run time rather than copied into
        // callers. Recompiling this class alone updates them for every reader.
        wocr_card_frame_rect_corner_top_left = 2131232024;
        wocr_card_frame_rect_line_top = 2131232025;
        // None of the three assignments reads another field, so their order does not matter.
        // Before this block runs, the fields hold the default 0. A reader in another class
        // triggers initialization before its read, so it sees the assigned number.
        wocr_frame_rect_gradient = 2131232026;
    }
}
