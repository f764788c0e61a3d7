/*
 * Maps each drawable name, from backgrounds and selectors to ripples and seekbar parts, to the int
 * ID that code passes when it sets an image or background. Every value is larger than the one
 * listed above it, and the list follows the character order of the names, so neighbouring IDs are
 * related only by name order, not by meaning. Java treats each field as a constant variable and
 * copies its number into any code that reads it, so callers must be rebuilt after a value here
 * changes.
 */
package com.talrator.spotlight;

public final class R$drawable {
    public static final int add_group_bg = 2131230807;
    public static final int add_light_dialog_bg = 2131230808;
    public static final int agree_btn_bg = 2131230809;
    public static final int agree_dialog_bg = 2131230810;
    public static final int app_enter_bg = 2131230811;
    public static final int app_item_bg = 2131230812;
    public static final int baoshan_selector = 2131230815;
    public static final int black_flag = 2131230817;
    public static final int bomb_selector = 2131230818;
    public static final int bottom_button_bg = 2131230819;
    public static final int bottom_button_corner_bg = 2131230820;
    public static final int bottom_line = 2131230821;
    public static final int bottom_line_white = 2131230822;
    public static final int btn_add_light_bg = 2131230823;
    public static final int btn_cancel_bg = 2131230824;
    public static final int btn_click_bg = 2131230829;
    public static final int btn_device_scan_bg = 2131230830;
    public static final int btn_menu_bg = 2131230831;
    public static final int btn_next_bg = 2131230832;
    public static final int btn_scene_bg = 2131230837;
    public static final int btn_sure_bg = 2131230838;
    public static final int btn_system_bg = 2131230839;
    public static final int button_set_bg = 2131230840;
    public static final int cct_light_btn = 2131230841;
    /**
     * cct_pressed_false (2131230842) comes before cct_pressed_true (2131230843) only because of
     * name order, and nothing here ties the values to a boolean.
     */
    public static final int cct_pressed_false = 2131230842;
    public static final int cct_pressed_true = 2131230843;
    public static final int code_bg = 2131230844;
    public static final int color_card_btn_bg_left = 2131230845;
    public static final int color_card_btn_bg_right = 2131230846;
    public static final int color_delete_bg = 2131230847;
    public static final int color_library_item_bg = 2131230848;
    public static final int color_name_bg = 2131230849;
    public static final int color_pick_bg = 2131230850;
    public static final int create_scene_edit_bg = 2131230851;
    public static final int current_color_bg = 2131230852;
    public static final int device_item_bg = 2131230858;
    /**
     * The effect_*_bg IDs run from 2131230860 to 2131230876 without a gap. effect_bg (2131230863)
     * sorts among them, between effect_beaten_bg and effect_candle_bg, so stepping through that
     * range by offset from effect_ambulance_bg would also reach effect_bg.
     */
    public static final int effect_ambulance_bg = 2131230860;
    public static final int effect_badlight_bg = 2131230861;
    public static final int effect_beaten_bg = 2131230862;
    public static final int effect_bg = 2131230863;
    public static final int effect_candle_bg = 2131230864;
    public static final int effect_disco_bg = 2131230865;
    public static final int effect_fireworks_bg = 2131230866;
    public static final int effect_flash_bg = 2131230867;
    public static final int effect_gouzaidui_bg = 2131230868;
    public static final int effect_inforno_bg = 2131230869;
    public static final int effect_lightning_bg = 2131230870;
    public static final int effect_music_bg = 2131230871;
    public static final int effect_prowl_bg = 2131230872;
    public static final int effect_rgb_bg = 2131230873;
    public static final int effect_sos_bg = 2131230874;
    public static final int effect_torch_bg = 2131230875;
    public static final int effect_tv_bg = 2131230876;
    public static final int feedback_bg = 2131230877;
    public static final int feedback_btn_bg = 2131230878;
    public static final int flame_selector = 2131230879;
    public static final int hsi_bg = 2131230880;
    public static final int hsi_corner_bg = 2131230881;
    public static final int hsi_selector_bg = 2131230882;
    public static final int huxideng_selector = 2131230883;
    /**
     * These two share their names with R$mipmap.ic_launcher_background and ic_launcher_foreground
     * but hold different IDs (2131230887 here, 2131623997 there), so the class named in code
     * decides which resource is fetched.
     */
    public static final int ic_launcher_background = 2131230887;
    public static final int ic_launcher_foreground = 2131230888;
    public static final int icont_selector_bg = 2131230894;
    public static final int lamp_selector = 2131230895;
    public static final int lightning_selector = 2131230896;
    public static final int loading_dialog_bg = 2131230898;
    public static final int login_enter_bg = 2131230899;
    public static final int mt_device_list_bg = 2131230910;
    /**
     * Name order puts these as b, g, r: rgb_b_bg is 2131230939 and rgb_r_bg is 2131230941, the
     * reverse of red-green-blue order.
     */
    public static final int rgb_b_bg = 2131230939;
    public static final int rgb_g_bg = 2131230940;
    public static final int rgb_r_bg = 2131230941;
    public static final int ripple_app_btn = 2131230942;
    public static final int ripple_app_item_btn = 2131230943;
    public static final int ripple_btn = 2131230944;
    public static final int ripple_feedback = 2131230945;
    public static final int ripple_tab = 2131230946;
    public static final int scene_item_bg = 2131230955;
    /**
     * The seekbar_* entries also keep name order, so seekbar_group_progress_color (2131230956)
     * comes before the plain seekbar_progress_color (2131230957) and its _cct and _hue variants.
     */
    public static final int seekbar_group_progress_color = 2131230956;
    public static final int seekbar_progress_color = 2131230957;
    public static final int seekbar_progress_color_cct = 2131230958;
    public static final int seekbar_progress_color_hue = 2131230959;
    public static final int seekbar_thume = 2131230960;
    public static final int seekbar_thume_cct = 2131230961;
    public static final int selector_app = 2131230962;
    public static final int selector_camera = 2131230963;
    public static final int selector_color = 2131230964;
    public static final int selector_gallery = 2131230965;
    public static final int selector_grey = 2131230966;
    public static final int selector_save = 2131230967;
    public static final int sos_selector = 2131230968;
    /**
     * switch_thumb and switch_track hold the consecutive IDs 2131230969 and 2131230970. Each must
     * go to the matching thumb or track setter, because the numbers alone do not show which is
     * which.
     */
    public static final int switch_thumb = 2131230969;
    public static final int switch_track = 2131230970;
    public static final int tab_bg = 2131230971;
    public static final int tab_main_light = 2131230972;
    public static final int tab_main_scene = 2131230973;
    public static final int tab_main_system = 2131230974;
    public static final int text_login_bg = 2131230977;
    public static final int tv_selector = 2131230980;
    /**
     * yanhua_selector, at 2131230982, is the largest ID in this class.
     */
    public static final int yanhua_selector = 2131230982;

    /**
     * Private, so the class is used only through its static fields and is never instantiated from
     * outside.
     */
    private R$drawable() {}
}
