/*
 * Integer identifiers for five mipmap image resources, held as static constants for resource
 * lookups; no instances can be made.
 */
package com.talrator.common;

public final class R$mipmap {
    public static final int add_circle_white = 2131623938;

    public static final int back_white = 2131623949;

    public static final int ic_launcher = 2131623996;

    public static final int ic_launcher_round = 2131623999;

    public static final int jian_white = 2131624007;

    private R$mipmap() {
    }
}
