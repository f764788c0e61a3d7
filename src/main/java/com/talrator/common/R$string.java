/*
 * Integer identifiers for six string resources, held as static final constants that callers pass
 * to resource lookups to get the text.
 */
package com.talrator.common;

public final class R$string {
    public static final int common_brightness = 2131755076;

    public static final int common_color_image = 2131755077;

    public static final int common_color_temperature = 2131755078;

    public static final int common_hue = 2131755079;

    public static final int common_saturation = 2131755080;

    public static final int common_speed = 2131755081;

    /**
     * Private, so the class only serves its constants.
     */
    private R$string() {
    }
}
