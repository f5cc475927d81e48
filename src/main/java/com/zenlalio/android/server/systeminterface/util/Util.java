/*
 * Null-tolerant trimming and int-to-bytes conversion as static helpers.
 */
package com.zenlalio.android.server.systeminterface.util;

/**
 * Small helpers of the system-interface service.
 */
public class Util {

    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    /** Four bytes, least significant first, as the device parameter partition keeps an int element. */
    public static byte[] int2Byte(int value) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // The shift and then the cast keep the low byte of each step, so 0x01020304 gives 04,
            // 03, 02, 01.
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }
}
