/*
 * Holds integer identifiers for the common color resources, one public static final constant per
 * color. Callers pass these to resource lookups; the numbers are not colors themselves. Because
 * they are compile-time constants, their values are copied into any class that reads them, so a
 * changed value needs those classes rebuilt.
 */
package com.talrator.common;

public final class R$color {
    public static final int common_00E5EE = 2131099702;

    public static final int common_accent = 2131099703;

    public static final int common_black = 2131099704;

    public static final int common_blue_008BFF = 2131099705;

    public static final int common_blue_42A5F5 = 2131099706;

    public static final int common_blue_64B5F6 = 2131099707;

    public static final int common_delete_black = 2131099708;

    public static final int common_e98f36 = 2131099709;

    public static final int common_grey_212121 = 2131099710;

    public static final int common_grey_424242 = 2131099711;

    public static final int common_grey_616161 = 2131099712;

    public static final int common_grey_757575 = 2131099713;

    public static final int common_grey_bdbdbd = 2131099714;

    public static final int common_light_primary = 2131099715;

    public static final int common_loading_black = 2131099716;

    public static final int common_ltgray = 2131099717;

    public static final int common_nav = 2131099718;

    public static final int common_primary = 2131099719;

    public static final int common_primary_dark = 2131099720;

    public static final int common_primary_light = 2131099721;

    public static final int common_purple_200 = 2131099722;

    public static final int common_purple_500 = 2131099723;

    public static final int common_purple_700 = 2131099724;

    public static final int common_red_8b0000 = 2131099725;

    public static final int common_red_E53935 = 2131099726;

    public static final int common_red_ff0000 = 2131099727;

    public static final int common_teal_200 = 2131099728;

    public static final int common_teal_700 = 2131099729;

    public static final int common_text = 2131099730;

    public static final int common_text_offline = 2131099731;

    public static final int common_text_primary = 2131099732;

    public static final int common_text_secondary = 2131099733;

    public static final int common_transparent = 2131099734;

    public static final int common_white = 2131099735;

    public static final int common_whitegrey = 2131099736;

    /**
     * The private constructor stops instances from being made; only the static constants are meant
     * for use.
     */
    private R$color() {
    }
}
