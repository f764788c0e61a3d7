/*
 * Static helpers for building log strings: concat appends the parts in order, and newBuilder
 * starts a StringBuilder with a first part. The private constructor prevents instances.
 */
package com.caltemex.le.mesh.meshframework;

/**
 * Builds the log lines of the mesh classes.
 */
class MeshLogFormatter {

    private MeshLogFormatter() {
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as the text "null", as StringBuilder.append does.
            sb.append(part);
        }
        return sb.toString();
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder(first);
    }
}
