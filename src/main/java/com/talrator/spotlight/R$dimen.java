/*
 * Holds the int IDs of the dp_40 and dp_60 dimension resources.
 */
package com.talrator.spotlight;

public final class R$dimen {
    public static final int dp_40 = 2131165356;
    public static final int dp_60 = 2131165365;

    private R$dimen() {}
}
