/*
 * Names int IDs for mipmap images, most of them icons that come as a _grey and a _white variant of
 * the same base name. Values rise in the character order of the names, from 2131623936 to
 * 2131624051. Java copies each constant into any code that reads it, so callers must be rebuilt
 * after a value changes.
 */
package com.talrator.spotlight;

public final class R$mipmap {
    public static final int add = 2131623936;
    public static final int add_circle = 2131623937;
    public static final int add_circle_white = 2131623938;
    public static final int add_white = 2131623939;
    /**
     * Because 'grey' sorts before 'white', a base name's _grey ID is usually one less than its
     * _white ID, as with ambulance_grey 2131623940 and ambulance_white 2131623941. yanhua below
     * breaks this pattern.
     */
    public static final int ambulance_grey = 2131623940;
    public static final int ambulance_white = 2131623941;
    public static final int arrow_next = 2131623942;
    public static final int arrow_white = 2131623944;
    public static final int arrows_down = 2131623945;
    public static final int arrows_up = 2131623946;
    /**
     * back, back_black and back_white are three consecutive IDs, 2131623947 to 2131623949, so back
     * and back_white are not interchangeable.
     */
    public static final int back = 2131623947;
    public static final int back_black = 2131623948;
    public static final int back_white = 2131623949;
    public static final int badlight_grey = 2131623950;
    public static final int badlight_white = 2131623951;
    public static final int baoshan_grey = 2131623952;
    public static final int baoshan_white = 2131623953;
    public static final int beaten_grey = 2131623954;
    public static final int beaten_white = 2131623955;
    public static final int bomb_grey = 2131623956;
    public static final int bomb_white = 2131623957;
    public static final int camera_grey = 2131623958;
    public static final int camera_white = 2131623959;
    public static final int candle_grey = 2131623960;
    public static final int candle_white = 2131623961;
    public static final int check_black = 2131623962;
    public static final int checked = 2131623963;
    public static final int circle = 2131623964;
    public static final int close = 2131623965;
    public static final int color_grey = 2131623966;
    public static final int color_white = 2131623967;
    /**
     * delete, delete_color, delete_grey and delete_white take 2131623968 to 2131623971, in that
     * order.
     */
    public static final int delete = 2131623968;
    public static final int delete_color = 2131623969;
    public static final int delete_grey = 2131623970;
    public static final int delete_white = 2131623971;
    public static final int disco_grey = 2131623972;
    public static final int disco_white = 2131623973;
    public static final int enter = 2131623974;
    public static final int enter1 = 2131623975;
    public static final int fireworks_grey = 2131623976;
    public static final int fireworks_white = 2131623977;
    public static final int fl225 = 2131623978;
    public static final int flame_grey = 2131623979;
    public static final int flame_white = 2131623980;
    public static final int flash_grey = 2131623981;
    public static final int flash_white = 2131623982;
    public static final int fresh = 2131623983;
    public static final int gallery_grey = 2131623984;
    public static final int gallery_white = 2131623985;
    public static final int gouzaidui_grey = 2131623986;
    public static final int gouzaidui_white = 2131623987;
    public static final int huxideng_grey = 2131623988;
    public static final int huxideng_white = 2131623989;
    /**
     * The four ic_launcher fields share names with R$drawable.ic_launcher_background and
     * ic_launcher_foreground but not their values. R$mipmap.ic_launcher_background is 2131623997,
     * while the R$drawable one is 2131230887.
     */
    public static final int ic_launcher = 2131623996;
    public static final int ic_launcher_background = 2131623997;
    public static final int ic_launcher_foreground = 2131623998;
    public static final int ic_launcher_round = 2131623999;
    public static final int inforno_grey = 2131624005;
    public static final int inforno_white = 2131624006;
    public static final int jian_white = 2131624007;
    public static final int lamp_grey = 2131624008;
    public static final int lamp_white = 2131624009;
    /**
     * Here the pair is _blue and _white, so light_blue (2131624010) sits one below light_white.
     * The scene_ and system_ pairs follow the same pattern.
     */
    public static final int light_blue = 2131624010;
    public static final int light_white = 2131624011;
    public static final int lightning_grey = 2131624012;
    public static final int lightning_white = 2131624013;
    public static final int loading = 2131624014;
    /**
     * The digit in more1_ sorts before the underscore, so more (2131624015) is followed by
     * more1_grey and more1_white, then by more_mt and more_white at 2131624018 and 2131624019.
     */
    public static final int more = 2131624015;
    public static final int more1_grey = 2131624016;
    public static final int more1_white = 2131624017;
    public static final int more_mt = 2131624018;
    public static final int more_white = 2131624019;
    /**
     * mt2 (2131624020) comes before mt_group (2131624021) for the same reason: '2' sorts ahead of
     * '_'.
     */
    public static final int mt2 = 2131624020;
    public static final int mt_group = 2131624021;
    public static final int music_grey = 2131624022;
    public static final int music_white = 2131624023;
    public static final int party_grey = 2131624024;
    public static final int party_white = 2131624025;
    public static final int password_visible = 2131624026;
    public static final int pic = 2131624027;
    public static final int pic_flag = 2131624028;
    public static final int piccolor = 2131624029;
    public static final int prowl_grey = 2131624030;
    public static final int prowl_white = 2131624031;
    public static final int rgb = 2131624032;
    public static final int rgb_grey = 2131624033;
    public static final int rgb_white = 2131624034;
    public static final int save_grey = 2131624036;
    public static final int save_white = 2131624037;
    public static final int scene_blue = 2131624038;
    public static final int scene_white = 2131624039;
    public static final int sos_grey = 2131624040;
    public static final int sos_white = 2131624041;
    public static final int system_blue = 2131624042;
    public static final int system_white = 2131624043;
    public static final int torch_grey = 2131624044;
    public static final int torch_white = 2131624045;
    public static final int tv_grey = 2131624046;
    public static final int tv_white = 2131624047;
    public static final int wenduji = 2131624048;
    /**
     * An orange variant sits between grey and white here, so yanhua_white is 2131624051, two above
     * yanhua_grey at 2131624049. Code that finds a _white ID by adding one to the _grey ID would
     * get yanhua_orange.
     */
    public static final int yanhua_grey = 2131624049;
    public static final int yanhua_orange = 2131624050;
    public static final int yanhua_white = 2131624051;

    /**
     * Private, so no instance can be created from outside, and only the static IDs are used.
     */
    private R$mipmap() {}
}
