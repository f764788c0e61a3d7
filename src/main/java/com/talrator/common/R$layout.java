/*
 * Holds the identifier of the activity_main layout resource as a static constant; it cannot be
 * instantiated.
 */
package com.talrator.common;

public final class R$layout {
    public static final int activity_main = 2131492899;

    private R$layout() {
    }
}
