/*
 * Resource ID constants for the app's launcher icon mipmaps.
 */
package com.talrator.feelworldlight;

public final class R$mipmap {
    public static final int ic_launcher = 0x7f0e003c;
    public static final int ic_launcher_round = 0x7f0e003f;

    private R$mipmap() {
    }
}
