/*
 * Style resource ID constant for the app's theme.
 */
package com.talrator.feelworldlight;

public final class R$style {
    public static final int Theme_FEELWORLDLight = 0x7f1101bf;

    private R$style() {
    }
}
