/*
 * Holds int IDs for named color resources, and code resolves each ID through the resources to get
 * the actual color. Values rise in the character order of the names.
 */
package com.talrator.spotlight;

public final class R$color {
    public static final int black = 2131099684;
    public static final int bottom_main_item = 2131099685;
    public static final int purple_200 = 2131100172;
    public static final int purple_500 = 2131100173;
    public static final int purple_700 = 2131100174;
    public static final int teal_200 = 2131100194;
    public static final int teal_700 = 2131100195;
    public static final int white = 2131100202;

    private R$color() {}
}
