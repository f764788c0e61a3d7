/*
 * Color resource ID constants; code passes these ints to resource lookups instead of names.
 */
package com.talrator.feelworldlight;

public final class R$color {
    public static final int black = 0x7f060024;
    public static final int purple_200 = 0x7f06020c;
    public static final int purple_500 = 0x7f06020d;
    public static final int purple_700 = 0x7f06020e;
    public static final int teal_200 = 0x7f060222;
    public static final int teal_700 = 0x7f060223;
    public static final int white = 0x7f06022a;

    /**
     * Private constructor keeps this constant holder from being instantiated.
     */
    private R$color() {
    }
}
