/*
 * Names int IDs for themes and dialog styles. AppTheme_Base sorts right after AppTheme, so it
 * takes the next value, 2131820558.
 */
package com.talrator.spotlight;

public final class R$style {
    public static final int AppTheme = 2131820557;
    public static final int AppTheme_Base = 2131820558;
    public static final int BottomSheetDialogStyle = 2131820780;
    public static final int LoadingDialog = 2131820788;
    public static final int MyActionBar = 2131820799;
    public static final int Theme_FEELWORLDLight = 2131820991;

    private R$style() {}
}
