/*
 * Resource ID constants for the app's three XML resource files.
 */
package com.talrator.feelworldlight;

public final class R$xml {
    public static final int backup_rules = 0x7f130000;
    public static final int data_extraction_rules = 0x7f130001;
    public static final int file_paths = 0x7f130002;

    private R$xml() {
    }
}
