/*
 * Holds one style resource identifier as a static constant for theme lookups; it cannot be
 * instantiated.
 */
package com.talrator.common;

public final class R$style {
    public static final int Theme_FEELWORLDLight = 2131820991;

    private R$style() {
    }
}
