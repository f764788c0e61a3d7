/*
 * Holds the int ID by which the rotate animation resource is looked up.
 */
package com.talrator.spotlight;

public final class R$anim {
    public static final int rotate = 2130772000;

    private R$anim() {}
}
