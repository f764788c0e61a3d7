/*
 * Names int IDs for text resources such as labels, prompts, error messages and the ota_ status
 * texts, and code fetches each text by passing its ID. Every value is larger than the one above it
 * because the list follows the character order of the names, from 2131755035 to 2131755593. Java
 * copies each constant into any code that reads it, so callers need rebuilding when a value
 * changes. Fields are matched by exact name, so each must be referenced with the spelling it has
 * here.
 */
package com.talrator.spotlight;

public final class R$string {
    public static final int add_light = 2131755035;
    public static final int add_light_next = 2131755036;
    public static final int add_scene = 2131755037;
    /**
     * agree, agree_content and agree_yszc come before agreement_tip_content because '_' sorts
     * before 'm'. All four are separate texts.
     */
    public static final int agree = 2131755038;
    public static final int agree_content = 2131755039;
    public static final int agree_yszc = 2131755040;
    public static final int agreement_tip_content = 2131755041;
    public static final int all_device = 2131755042;
    public static final int allow = 2131755043;
    public static final int app_choose = 2131755045;
    /**
     * app_name (2131755046) and app_name_alias (2131755047) are two separate strings that are
     * adjacent only by name.
     */
    public static final int app_name = 2131755046;
    public static final int app_name_alias = 2131755047;
    public static final int begin_download = 2131755049;
    /**
     * blue (2131755050) and blue_not_open (2131755051) are distinct IDs, while red, green and
     * orange sit apart under their own first letters.
     */
    public static final int blue = 2131755050;
    public static final int blue_not_open = 2131755051;
    public static final int bluetooth_scan_need = 2131755052;
    public static final int br = 2131755055;
    public static final int brightness = 2131755056;
    public static final int cancel = 2131755059;
    public static final int cct = 2131755060;
    public static final int check_email = 2131755064;
    public static final int check_update = 2131755065;
    public static final int chinese = 2131755066;
    public static final int choose_app_need = 2131755068;
    public static final int code_is_error = 2131755070;
    public static final int code_is_null = 2131755071;
    public static final int color = 2131755072;
    public static final int color_flash = 2131755073;
    public static final int color_sava_success = 2131755074;
    public static final int color_tempareture = 2131755075;
    /**
     * The six common_ fields run as a block from 2131755076 to 2131755081.
     */
    public static final int common_brightness = 2131755076;
    public static final int common_color_image = 2131755077;
    public static final int common_color_temperature = 2131755078;
    public static final int common_hue = 2131755079;
    public static final int common_saturation = 2131755080;
    public static final int common_speed = 2131755081;
    /**
     * connect (2131755082) and its connect_ forms come before connecting_blutooth1 to 3
     * (2131755087 to 2131755089), since '_' sorts ahead of 'i'.
     */
    public static final int connect = 2131755082;
    public static final int connect_device = 2131755083;
    public static final int connect_disconnect = 2131755084;
    public static final int connect_fail = 2131755085;
    public static final int connect_success = 2131755086;
    public static final int connecting_blutooth1 = 2131755087;
    public static final int connecting_blutooth2 = 2131755088;
    public static final int connecting_blutooth3 = 2131755089;
    public static final int connecting_to_proxy = 2131755090;
    public static final int create_scene = 2131755091;
    public static final int create_success = 2131755092;
    public static final int current_is_newst = 2131755093;
    /**
     * R$string.delete (2131755094) and R$mipmap.delete (2131623968) share a name but not a value,
     * so the class named in code chooses between the text and the image.
     */
    public static final int delete = 2131755094;
    public static final int delete_all_reject = 2131755095;
    public static final int delete_group = 2131755096;
    public static final int delete_success = 2131755097;
    public static final int device_exist_group = 2131755098;
    public static final int device_is_not_online = 2131755099;
    public static final int device_is_null = 2131755100;
    public static final int devices = 2131755101;
    public static final int devices_list = 2131755102;
    public static final int disagree = 2131755103;
    public static final int discovery_device = 2131755104;
    /**
     * download_finish (2131755105) and downloading (2131755106) are separate strings, and the
     * underscore form comes first.
     */
    public static final int download_finish = 2131755105;
    public static final int downloading = 2131755106;
    public static final int email = 2131755107;
    public static final int email_show = 2131755108;
    public static final int english = 2131755109;
    public static final int enter_email_adrres = 2131755110;
    public static final int eyeshield = 2131755113;
    public static final int feecback_hint = 2131755116;
    public static final int feedback = 2131755117;
    public static final int fine_new_vension = 2131755118;
    public static final int firm_ver = 2131755119;
    public static final int firmware_upgrade = 2131755120;
    public static final int force_delete = 2131755121;
    public static final int forget_password = 2131755122;
    public static final int frequency = 2131755123;
    public static final int game = 2131755124;
    public static final int get_code = 2131755125;
    public static final int go_read = 2131755126;
    public static final int great_FX = 2131755127;
    public static final int great_app = 2131755128;
    public static final int great_bgm = 2131755129;
    public static final int great_camera = 2131755130;
    public static final int great_cct = 2131755131;
    public static final int great_color_picker = 2131755132;
    public static final int great_colors = 2131755133;
    public static final int great_current_color = 2131755134;
    public static final int great_gallery = 2131755135;
    public static final int great_hsi = 2131755136;
    public static final int great_life_assistant = 2131755137;
    /**
     * Names sort as text, so great_model_10 (2131755139) comes directly after great_model_1
     * (2131755138), and great_model_2 sits at 2131755149. Adding n - 1 to great_model_1 therefore
     * gives the right ID only for n = 1. For n = 2 it gives 2131755139, which is great_model_10.
     */
    public static final int great_model_1 = 2131755138;
    public static final int great_model_10 = 2131755139;
    public static final int great_model_11 = 2131755140;
    public static final int great_model_12 = 2131755141;
    public static final int great_model_13 = 2131755142;
    public static final int great_model_14 = 2131755143;
    public static final int great_model_15 = 2131755144;
    public static final int great_model_16 = 2131755145;
    public static final int great_model_17 = 2131755146;
    public static final int great_model_18 = 2131755147;
    public static final int great_model_19 = 2131755148;
    public static final int great_model_2 = 2131755149;
    public static final int great_model_20 = 2131755150;
    public static final int great_model_3 = 2131755151;
    public static final int great_model_4 = 2131755152;
    public static final int great_model_5 = 2131755153;
    public static final int great_model_6 = 2131755154;
    public static final int great_model_7 = 2131755155;
    public static final int great_model_8 = 2131755156;
    public static final int great_model_9 = 2131755157;
    /**
     * great_save_color (2131755158) ends the great_ block. The block starts at great_FX
     * (2131755127) because the uppercase FX sorts ahead of 'a'.
     */
    public static final int great_save_color = 2131755158;
    public static final int green = 2131755159;
    public static final int group = 2131755160;
    public static final int group_list = 2131755161;
    public static final int have_send_code = 2131755162;
    public static final int help_sleep = 2131755164;
    public static final int hex_name = 2131755165;
    public static final int hint = 2131755167;
    public static final int hint_input_scene_name = 2131755168;
    public static final int hz = 2131755169;
    public static final int ignore = 2131755171;
    /**
     * The input_ prompts run without a gap from 2131755172 to 2131755177.
     */
    public static final int input_code = 2131755172;
    public static final int input_correct_email = 2131755173;
    public static final int input_email_first = 2131755174;
    public static final int input_group_name = 2131755175;
    public static final int input_pwd = 2131755176;
    public static final int input_pwd_again = 2131755177;
    public static final int is_delete_device = 2131755178;
    public static final int is_update_to_newst = 2131755179;
    public static final int language = 2131755181;
    public static final int left_TOR = 2131755182;
    public static final int light = 2131755183;
    public static final int light_effect = 2131755184;
    public static final int light_is_null = 2131755185;
    public static final int light_list = 2131755186;
    public static final int light_scene = 2131755187;
    public static final int light_system = 2131755188;
    /**
     * login_out (2131755190) and logout (2131755192) are two different strings, with
     * login_password between them.
     */
    public static final int login = 2131755189;
    public static final int login_out = 2131755190;
    public static final int login_password = 2131755191;
    public static final int logout = 2131755192;
    public static final int machines = 2131755193;
    /**
     * As with great_model_, model_10 (2131755218) falls between model_1 (2131755217) and model_2
     * (2131755228). Adding a model number to model_0 therefore gives the wrong ID for any number
     * above 1.
     */
    public static final int model_0 = 2131755216;
    public static final int model_1 = 2131755217;
    public static final int model_10 = 2131755218;
    public static final int model_2 = 2131755228;
    public static final int model_3 = 2131755230;
    public static final int model_4 = 2131755231;
    public static final int model_5 = 2131755232;
    public static final int model_6 = 2131755233;
    public static final int model_7 = 2131755234;
    public static final int model_8 = 2131755235;
    public static final int model_9 = 2131755236;
    /**
     * music (2131755272) follows model_9 (2131755236) after a wide jump, and nothing here links
     * the distance between values to meaning.
     */
    public static final int music = 2131755272;
    public static final int next = 2131755273;
    public static final int no_device = 2131755274;
    public static final int offline = 2131755275;
    public static final int online = 2131755277;
    public static final int open_blue = 2131755278;
    public static final int open_blue_success = 2131755279;
    public static final int orange = 2131755280;
    /**
     * The nine ota_ strings hold 2131755281 to 2131755289 in name order: abort, fail, init, state,
     * success, update, upgrade, verifying, writing. Their values therefore say nothing about when
     * each one is shown.
     */
    public static final int ota_abort = 2131755281;
    public static final int ota_fail = 2131755282;
    public static final int ota_init = 2131755283;
    public static final int ota_state = 2131755284;
    public static final int ota_success = 2131755285;
    public static final int ota_update = 2131755286;
    public static final int ota_upgrade = 2131755287;
    public static final int ota_verifying = 2131755288;
    public static final int ota_writing = 2131755289;
    /**
     * password, password_not_null and password_not_same are consecutive, at 2131755290 to
     * 2131755292.
     */
    public static final int password = 2131755290;
    public static final int password_not_null = 2131755291;
    public static final int password_not_same = 2131755292;
    public static final int phone = 2131755305;
    public static final int please_input_email_code = 2131755306;
    public static final int privacy_protection = 2131755307;
    /**
     * The four proxy_ fields are consecutive, from 2131755308 to 2131755311. proxy_disconnect and
     * proxy_disconnected differ only in their trailing letter.
     */
    public static final int proxy_disconnect = 2131755308;
    public static final int proxy_disconnected = 2131755309;
    public static final int proxy_found = 2131755310;
    public static final int proxy_not_fount = 2131755311;
    public static final int quick_adjust = 2131755312;
    public static final int read = 2131755313;
    public static final int red = 2131755314;
    public static final int refuse = 2131755315;
    /**
     * regist (2131755317), regist_success (2131755318) and register (2131755319) are three
     * separate strings. '_' sorts ahead of 'e', so both regist forms come before register.
     */
    public static final int regist = 2131755317;
    public static final int regist_success = 2131755318;
    public static final int register = 2131755319;
    public static final int rename = 2131755320;
    public static final int request_local_permission = 2131755321;
    public static final int reset_password = 2131755322;
    /**
     * right_TOR (2131755323) pairs by name with left_TOR (2131755182), but the two IDs are far
     * apart because order follows the first letter.
     */
    public static final int right_TOR = 2131755323;
    /**
     * scan_device jumps to 2131755556 after right_TOR; values rise with name order but need not be
     * consecutive.
     */
    public static final int scan_device = 2131755556;
    public static final int scan_device_ing = 2131755557;
    public static final int scene_name_exist = 2131755558;
    /**
     * self_center through setting_login_pwd run consecutively from 2131755560 to 2131755566.
     * send_code_new and send_new_code are different IDs.
     */
    public static final int self_center = 2131755560;
    public static final int send_code_new = 2131755561;
    public static final int send_error = 2131755562;
    public static final int send_new_code = 2131755563;
    public static final int service_disconnect = 2131755564;
    public static final int set_color_name = 2131755565;
    public static final int setting_login_pwd = 2131755566;
    public static final int share_group = 2131755567;
    public static final int single_lamp = 2131755568;
    public static final int spot_app = 2131755569;
    public static final int start_upgrade = 2131755570;
    public static final int submit = 2131755572;
    public static final int sure = 2131755573;
    public static final int switch_app = 2131755574;
    public static final int system = 2131755575;
    public static final int tip = 2131755576;
    public static final int tip_content = 2131755577;
    public static final int total = 2131755578;
    public static final int user_content = 2131755580;
    public static final int user_info_agreement = 2131755581;
    public static final int version = 2131755582;
    public static final int wait_develop = 2131755583;
    public static final int wave = 2131755584;
    public static final int white_light = 2131755585;
    public static final int work = 2131755586;
    /**
     * yhxy and yszc end the class with its two largest values, 2131755592 and 2131755593.
     */
    public static final int yhxy = 2131755592;
    public static final int yszc = 2131755593;

    /**
     * Private, so the class is never instantiated from outside and only its static IDs are read.
     */
    private R$string() {}
}
