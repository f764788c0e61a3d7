/*
 * Layout resource ID constant, passed wherever that layout is inflated.
 */
package com.talrator.feelworldlight;

public final class R$layout {
    public static final int activity_main = 0x7f0c0023;

    private R$layout() {
    }
}
