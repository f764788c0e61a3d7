/*
 * Groups attribute IDs from R$attr into one array per custom view, and int positions follow each
 * array to index into it.
 */
package com.talrator.spotlight;

public final class R$styleable {
    /**
     * The entries equal R$attr.height and R$attr.width in ascending order, so height is index 0
     * and width is index 1. Reordering the array would make the index constants point at the wrong
     * attribute.
     */
    public static final int[] great_cct_vertical_seekbar = {2130968972, 2130969514};
    public static final int great_cct_vertical_seekbar_height = 0;
    public static final int great_cct_vertical_seekbar_width = 1;
    public static final int[] great_color_picker = {2130968964, 2130968965, 2130968966};
    public static final int great_color_picker_great_center_color = 0;
    public static final int great_color_picker_great_center_radius = 1;
    public static final int great_color_picker_great_circle_radius = 2;
    /**
     * add_empty, at 2130968613, is the smallest entry and is therefore index 0, ahead of
     * great_height and great_width.
     */
    public static final int[] great_rgb_picker = {2130968613, 2130968967, 2130968968};
    public static final int great_rgb_picker_add_empty = 0;
    public static final int great_rgb_picker_great_height = 1;
    public static final int great_rgb_picker_great_width = 2;

    private R$styleable() {}
}
