// Stand-in for the Realtek SDK core switches (com.realsil.sdk.core.RtkCore).
package com.realsil.sdk.core;

public class RtkCore {
    public static boolean DEBUG = false;
}
