/*
 * Lists int IDs of custom view attributes, and R$styleable repeats these same numbers inside its
 * arrays.
 */
package com.talrator.spotlight;

public final class R$attr {
    public static final int add_empty = 2130968613;
    public static final int great_center_color = 2130968964;
    public static final int great_center_radius = 2130968965;
    public static final int great_circle_radius = 2130968966;
    public static final int great_height = 2130968967;
    public static final int great_width = 2130968968;
    /**
     * 2130968972 is element 0 of R$styleable.great_cct_vertical_seekbar, and width is element 1.
     */
    public static final int height = 2130968972;
    public static final int width = 2130969514;

    private R$attr() {}
}
