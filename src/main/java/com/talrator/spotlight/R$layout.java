/*
 * Names int IDs for activity, adapter item, dialog and fragment layouts, and code passes each ID
 * when it inflates or sets that layout. Values rise in the character order of the names, spanning
 * 2131492893 to 2131493056. Java copies each constant into any code that reads it, so callers must
 * be rebuilt after a value changes.
 */
package com.talrator.spotlight;

public final class R$layout {
    public static final int activity_color_library = 2131492893;
    public static final int activity_feedback = 2131492894;
    public static final int activity_great_function = 2131492895;
    public static final int activity_group_setting = 2131492896;
    public static final int activity_language = 2131492897;
    public static final int activity_login = 2131492898;
    public static final int activity_menu = 2131492900;
    public static final int activity_mtmain = 2131492901;
    public static final int activity_open_light = 2131492902;
    public static final int activity_self_center = 2131492903;
    public static final int activity_settingpwd = 2131492904;
    public static final int activity_user_agree = 2131492905;
    public static final int activity_verifycode = 2131492906;
    public static final int activity_version = 2131492907;
    /**
     * adapter_light_effect (2131492914) and adapter_light_effect_great (2131492915) are separate
     * layouts, as are adapter_mt_devices and adapter_mt_devices_group, so using the shorter name
     * picks the other resource.
     */
    public static final int adapter_add_light_item = 2131492908;
    public static final int adapter_app_name = 2131492909;
    public static final int adapter_color_card = 2131492910;
    public static final int adapter_color_library = 2131492911;
    public static final int adapter_group_light = 2131492912;
    public static final int adapter_groupsetting_light = 2131492913;
    public static final int adapter_light_effect = 2131492914;
    public static final int adapter_light_effect_great = 2131492915;
    public static final int adapter_light_item = 2131492916;
    public static final int adapter_mt_devices = 2131492917;
    public static final int adapter_mt_devices_group = 2131492918;
    public static final int adapter_mt_group = 2131492919;
    public static final int adapter_scene_item = 2131492920;
    /**
     * The nine dialog_ fields are consecutive, from 2131492937 to 2131492945.
     */
    public static final int dialog_add_light = 2131492937;
    public static final int dialog_add_scene = 2131492938;
    public static final int dialog_bottom_group = 2131492939;
    public static final int dialog_bottom_light = 2131492940;
    public static final int dialog_delete_device = 2131492941;
    public static final int dialog_loading = 2131492942;
    public static final int dialog_rename = 2131492943;
    public static final int dialog_scan_device = 2131492944;
    public static final int dialog_user_agreement = 2131492945;
    /**
     * The seventeen fragment_ fields hold 2131492946 to 2131492962 with no gap.
     */
    public static final int fragment_applist = 2131492946;
    public static final int fragment_cct = 2131492947;
    /**
     * fragment_color_card is followed by its _type1 and _type2 forms at 2131492949 and 2131492950,
     * which makes three distinct layouts.
     */
    public static final int fragment_color_card = 2131492948;
    public static final int fragment_color_card_type1 = 2131492949;
    public static final int fragment_color_card_type2 = 2131492950;
    public static final int fragment_color_picker = 2131492951;
    public static final int fragment_devices = 2131492952;
    public static final int fragment_great_light_effect = 2131492953;
    public static final int fragment_group_setting = 2131492954;
    public static final int fragment_hsi = 2131492955;
    public static final int fragment_light = 2131492956;
    public static final int fragment_light_effect = 2131492957;
    public static final int fragment_mtgroup = 2131492958;
    public static final int fragment_rgb = 2131492959;
    public static final int fragment_scene = 2131492960;
    public static final int fragment_system = 2131492961;
    public static final int fragment_white_light = 2131492962;
    public static final int layout_title = 2131492965;
    public static final int node_list_item = 2131493009;
    public static final int ota_dialog_layout = 2131493016;
    public static final int pop_up_add_device = 2131493019;
    /**
     * spot_activity_main sorts under s, not with the activity_ fields, so it holds the largest
     * value here, 2131493056.
     */
    public static final int spot_activity_main = 2131493056;

    /**
     * Private, so the class cannot be instantiated from outside and serves only its static IDs.
     */
    private R$layout() {}
}
