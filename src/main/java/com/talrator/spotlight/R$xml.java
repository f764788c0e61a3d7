/*
 * Holds the int ID of the file_paths XML resource.
 */
package com.talrator.spotlight;

public final class R$xml {
    public static final int file_paths = 2131951618;

    private R$xml() {}
}
