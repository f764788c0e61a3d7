/*
 * Resource ID constants for the launcher icon's background and foreground drawables.
 */
package com.talrator.feelworldlight;

public final class R$drawable {
    public static final int ic_launcher_background = 0x7f0800a7;
    public static final int ic_launcher_foreground = 0x7f0800a8;

    private R$drawable() {
    }
}
