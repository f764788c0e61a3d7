/*
 * Names int IDs for views, which code passes to view lookups to find a view in an inflated layout.
 * Related fields are grouped only by shared name prefixes such as et_, iv_, rv_, sb_ and tv_.
 * Every value is larger than the one above it because the list follows the character order of the
 * names, and all values lie between 2131296334 and 2131297052, a range that no other class here
 * overlaps. Java copies these constant values into any code that reads them, so callers must be
 * rebuilt when a value changes.
 */
package com.talrator.spotlight;

public final class R$id {
    public static final int addDevicePop = 2131296334;
    public static final int cct_seekbar = 2131296360;
    public static final int cl_devices = 2131296375;
    public static final int cn_login = 2131296380;
    public static final int color_picker_view = 2131296382;
    /**
     * The et_ fields run without a gap from 2131296431 to 2131296438. et_pwd and et_pwd_again are
     * separate IDs, so each lookup returns its own view.
     */
    public static final int et_code = 2131296431;
    public static final int et_feedback = 2131296432;
    public static final int et_password = 2131296433;
    public static final int et_phone = 2131296434;
    public static final int et_pwd = 2131296435;
    public static final int et_pwd_again = 2131296436;
    public static final int et_rename = 2131296437;
    public static final int et_scene_name = 2131296438;
    public static final int fab_add_scene = 2131296442;
    public static final int group_color = 2131296465;
    public static final int group_password = 2131296467;
    public static final int gv_color = 2131296471;
    public static final int include_title = 2131296485;
    public static final int iv_add = 2131296492;
    /**
     * Each iv_add_ field here has an iv_less_ counterpart with the same suffix further down. For
     * all five pairs the iv_less_ value is the iv_add_ value plus 18, for example 2131296493 and
     * 2131296511 for brightness. That spacing comes only from name order.
     */
    public static final int iv_add_brightness = 2131296493;
    public static final int iv_add_colorT = 2131296494;
    public static final int iv_add_frequency = 2131296495;
    public static final int iv_add_light = 2131296496;
    public static final int iv_add_speed = 2131296497;
    public static final int iv_arrow = 2131296499;
    public static final int iv_back = 2131296501;
    public static final int iv_camera = 2131296503;
    public static final int iv_color_library = 2131296504;
    public static final int iv_delete = 2131296505;
    public static final int iv_effect = 2131296506;
    public static final int iv_fl = 2131296507;
    public static final int iv_gallery = 2131296508;
    public static final int iv_go_main = 2131296509;
    public static final int iv_group = 2131296510;
    public static final int iv_less_brightness = 2131296511;
    public static final int iv_less_colorT = 2131296512;
    public static final int iv_less_frequency = 2131296513;
    public static final int iv_less_light = 2131296514;
    public static final int iv_less_speed = 2131296515;
    public static final int iv_loading = 2131296516;
    public static final int iv_login = 2131296517;
    public static final int iv_more = 2131296519;
    public static final int iv_mt = 2131296520;
    public static final int iv_offline = 2131296522;
    public static final int iv_save_color = 2131296523;
    public static final int iv_wenduji = 2131296524;
    public static final int line = 2131296531;
    /**
     * listView6 falls after line ('n' sorts before 's') and before ll_light ('i' sorts before
     * 'l'). Its numeric suffix plays no part in the order.
     */
    public static final int listView6 = 2131296536;
    public static final int ll_light = 2131296549;
    public static final int ll_light_item = 2131296550;
    public static final int lv_blue_list = 2131296552;
    public static final int lv_light = 2131296553;
    /**
     * progressbarOta (2131296664) comes before progressbar_loading (2131296665) because an
     * uppercase letter sorts ahead of the underscore.
     */
    public static final int progressbarOta = 2131296664;
    public static final int progressbar_loading = 2131296665;
    /**
     * The rbtn_ group spans 2131296668 to 2131296673 with no gap, and the rg_ group follows at
     * 2131296676 to 2131296678.
     */
    public static final int rbtn_app = 2131296668;
    public static final int rbtn_device = 2131296669;
    public static final int rbtn_group = 2131296670;
    public static final int rbtn_light = 2131296671;
    public static final int rbtn_scene = 2131296672;
    public static final int rbtn_system = 2131296673;
    public static final int rg_main = 2131296676;
    public static final int rg_menu = 2131296677;
    public static final int rg_mt = 2131296678;
    public static final int rl_scene = 2131296683;
    /**
     * The ten rv_ fields run without a gap from 2131296688 to 2131296697. rv_light,
     * rv_light_effect, rv_light_list and rv_lights are four different IDs, so a near-miss name
     * still compiles but finds a different view.
     */
    public static final int rv_app_name = 2131296688;
    public static final int rv_color = 2131296689;
    public static final int rv_devices = 2131296690;
    public static final int rv_effect = 2131296691;
    public static final int rv_group = 2131296692;
    public static final int rv_light = 2131296693;
    public static final int rv_light_effect = 2131296694;
    public static final int rv_light_list = 2131296695;
    public static final int rv_lights = 2131296696;
    public static final int rv_scene = 2131296697;
    /**
     * sb_light (2131296704) and sb_lights (2131296705) differ by one letter and by one in value,
     * and swapping them compiles without complaint.
     */
    public static final int sb_brightness = 2131296701;
    public static final int sb_color_temperature = 2131296702;
    public static final int sb_frequency = 2131296703;
    public static final int sb_light = 2131296704;
    public static final int sb_lights = 2131296705;
    public static final int sb_speed = 2131296706;
    public static final int sv_agree = 2131296766;
    public static final int switch_light = 2131296771;
    public static final int tablayout = 2131296773;
    /**
     * textView39 (2131296801) comes before textView5 (2131296802) because names are compared
     * character by character. '3' is weighed against '5', and the length of the number is ignored.
     */
    public static final int textView39 = 2131296801;
    public static final int textView5 = 2131296802;
    public static final int title = 2131296824;
    public static final int tv1 = 2131296854;
    public static final int tv2 = 2131296855;
    public static final int tv3 = 2131296856;
    /**
     * The tv camelCase fields, from tvFirmwareVersion to tvTotalPackets, sort ahead of every tv_
     * field because uppercase letters come before the underscore. tvTotalPackets is 2131296887 and
     * tv_add is 2131296891.
     */
    public static final int tvFirmwareVersion = 2131296864;
    public static final int tvHexName = 2131296865;
    public static final int tvOtaState = 2131296871;
    public static final int tvSendPackets = 2131296875;
    public static final int tvTotalPackets = 2131296887;
    public static final int tv_add = 2131296891;
    public static final int tv_add_light = 2131296892;
    public static final int tv_agree = 2131296893;
    public static final int tv_agree_content = 2131296894;
    public static final int tv_all_device = 2131296895;
    public static final int tv_app_name = 2131296896;
    /**
     * tv_bgm_1 to tv_bgm_4 hold 2131296899 to 2131296902 in step with their suffixes, but only
     * because single digits sort in numeric order.
     */
    public static final int tv_bgm_1 = 2131296899;
    public static final int tv_bgm_2 = 2131296900;
    public static final int tv_bgm_3 = 2131296901;
    public static final int tv_bgm_4 = 2131296902;
    public static final int tv_blue = 2131296904;
    /**
     * A base name sorts before its suffixed forms, so tv_brightness (2131296906) comes before
     * _max, _min and _value at 2131296907 to 2131296909. The tv_frequency and tv_light groups
     * follow the same rule.
     */
    public static final int tv_brightness = 2131296906;
    public static final int tv_brightness_max = 2131296907;
    public static final int tv_brightness_min = 2131296908;
    public static final int tv_brightness_value = 2131296909;
    public static final int tv_camera = 2131296910;
    public static final int tv_cancel = 2131296911;
    public static final int tv_check_update = 2131296912;
    public static final int tv_chinese = 2131296913;
    /**
     * tv_code1 to tv_code4 are consecutive, from 2131296914 to 2131296917, and have no underscore
     * before the digit, unlike tv_num_1 to tv_num_4.
     */
    public static final int tv_code1 = 2131296914;
    public static final int tv_code2 = 2131296915;
    public static final int tv_code3 = 2131296916;
    public static final int tv_code4 = 2131296917;
    public static final int tv_color = 2131296919;
    /**
     * The four tv_color_ numbers sort in numeric order only because each has four digits. They map
     * to 2131296920 through 2131296923.
     */
    public static final int tv_color_2700 = 2131296920;
    public static final int tv_color_3500 = 2131296921;
    public static final int tv_color_5500 = 2131296922;
    public static final int tv_color_6500 = 2131296923;
    public static final int tv_color_card = 2131296924;
    public static final int tv_color_library = 2131296925;
    public static final int tv_color_name = 2131296926;
    public static final int tv_color_temperature = 2131296927;
    public static final int tv_color_temperature_max = 2131296928;
    public static final int tv_color_temperature_min = 2131296929;
    public static final int tv_color_value = 2131296930;
    public static final int tv_connect_device = 2131296931;
    public static final int tv_content = 2131296932;
    public static final int tv_create_scene = 2131296934;
    public static final int tv_current_color = 2131296935;
    public static final int tv_delete_group = 2131296936;
    public static final int tv_detail = 2131296937;
    public static final int tv_device_count = 2131296939;
    public static final int tv_device_mac = 2131296940;
    public static final int tv_device_name = 2131296941;
    public static final int tv_disagree = 2131296942;
    public static final int tv_effect = 2131296943;
    public static final int tv_email = 2131296944;
    public static final int tv_english = 2131296945;
    public static final int tv_eyeshield = 2131296946;
    public static final int tv_feedback = 2131296947;
    public static final int tv_firmware_upgrade = 2131296948;
    public static final int tv_forget_password = 2131296949;
    public static final int tv_frequency = 2131296950;
    public static final int tv_frequency_max = 2131296951;
    public static final int tv_frequency_min = 2131296952;
    public static final int tv_frequency_value = 2131296953;
    public static final int tv_gallery = 2131296954;
    public static final int tv_game = 2131296955;
    public static final int tv_green = 2131296958;
    public static final int tv_group_model = 2131296959;
    public static final int tv_group_name = 2131296960;
    public static final int tv_h = 2131296961;
    public static final int tv_h_value = 2131296962;
    public static final int tv_help_sleep = 2131296963;
    public static final int tv_i = 2131296964;
    public static final int tv_i_value = 2131296965;
    public static final int tv_input_code = 2131296968;
    public static final int tv_language = 2131296969;
    public static final int tv_light = 2131296970;
    /**
     * String order puts tv_light_100 (2131296971) before tv_light_25 (2131296972), tv_light_50 and
     * tv_light_75, so the IDs do not rise with the number in the name. Code that lists these for
     * 25, 50, 75 and 100 must name each field, not rely on value order.
     */
    public static final int tv_light_100 = 2131296971;
    public static final int tv_light_25 = 2131296972;
    public static final int tv_light_50 = 2131296973;
    public static final int tv_light_75 = 2131296974;
    public static final int tv_light_max = 2131296975;
    public static final int tv_light_min = 2131296976;
    public static final int tv_light_name = 2131296977;
    public static final int tv_light_value = 2131296978;
    public static final int tv_login = 2131296980;
    public static final int tv_logout = 2131296981;
    public static final int tv_msg = 2131296982;
    public static final int tv_next = 2131296984;
    /**
     * tv_num (2131296985) is followed by tv_num_1 to tv_num_4 and then by the named tv_num_
     * fields, since digits sort before letters. tv_num_work ends the group at 2131296997.
     */
    public static final int tv_num = 2131296985;
    public static final int tv_num_1 = 2131296986;
    public static final int tv_num_2 = 2131296987;
    public static final int tv_num_3 = 2131296988;
    public static final int tv_num_4 = 2131296989;
    public static final int tv_num_blue = 2131296990;
    public static final int tv_num_color = 2131296991;
    public static final int tv_num_game = 2131296992;
    public static final int tv_num_green = 2131296993;
    public static final int tv_num_orange = 2131296994;
    public static final int tv_num_read = 2131296995;
    public static final int tv_num_red = 2131296996;
    public static final int tv_num_work = 2131296997;
    public static final int tv_orange = 2131296998;
    public static final int tv_password_login = 2131296999;
    public static final int tv_privacy_guidelines = 2131297000;
    public static final int tv_read = 2131297001;
    public static final int tv_red = 2131297002;
    public static final int tv_reduce = 2131297003;
    public static final int tv_refresh = 2131297004;
    public static final int tv_regist = 2131297005;
    public static final int tv_rename = 2131297006;
    /**
     * tv_s and tv_s_value sort ahead of tv_save_color because the underscore comes before 'a'.
     */
    public static final int tv_s = 2131297007;
    public static final int tv_s_value = 2131297008;
    public static final int tv_save_color = 2131297009;
    public static final int tv_scan_device = 2131297010;
    public static final int tv_self_center = 2131297013;
    public static final int tv_speed = 2131297014;
    public static final int tv_speed_value = 2131297015;
    public static final int tv_submit = 2131297017;
    public static final int tv_sure = 2131297018;
    public static final int tv_text_count = 2131297019;
    public static final int tv_tip = 2131297020;
    public static final int tv_title = 2131297021;
    public static final int tv_version = 2131297023;
    public static final int tv_work = 2131297025;
    /**
     * The seven view_ fields run from 2131297035 to 2131297041 without a gap.
     */
    public static final int view_bg = 2131297035;
    public static final int view_color = 2131297036;
    public static final int view_color_card = 2131297037;
    public static final int view_current_color = 2131297038;
    public static final int view_device_bg = 2131297039;
    public static final int view_hsi = 2131297040;
    public static final int view_line = 2131297041;
    /**
     * The vp_ fields end the class, and vp_mt, at 2131297052, is its largest ID.
     */
    public static final int vp_light = 2131297049;
    public static final int vp_main = 2131297050;
    public static final int vp_menu = 2131297051;
    public static final int vp_mt = 2131297052;

    /**
     * Private, so code uses only the static IDs and cannot create an instance from outside.
     */
    private R$id() {}
}
