/*
 * Integer identifiers for four drawable resources, each a static final constant for resource
 * lookups; the private constructor blocks instances.
 */
package com.talrator.common;

public final class R$drawable {
    public static final int button_set_bg = 2131230840;

    public static final int effect_bg = 2131230863;

    public static final int ic_launcher_background = 2131230887;

    public static final int ic_launcher_foreground = 2131230888;

    private R$drawable() {
    }
}
