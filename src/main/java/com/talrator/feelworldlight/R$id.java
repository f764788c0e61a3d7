/*
 * View ID constants for looking up views declared in layouts.
 */
package com.talrator.feelworldlight;

public final class R$id {
    public static final int tv_go_greatlight = 0x7f0902bc;
    public static final int tv_go_spotlight = 0x7f0902bd;

    private R$id() {
    }
}
