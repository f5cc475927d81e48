/*
 * Detection and decoding are passed on unchanged, while encoding is done here with no line breaks:
 * long text becomes one long line, three characters for each UTF-8 byte.
 */
package com.zenlalio.android.calendar.ui.utils;

import com.zenlalio.android.providers.calendar.CoolPadCalendar;

import java.nio.charset.StandardCharsets;

/**
 * Quoted-printable helpers of the .ics/.vcs import and export. Decoding lives in
 * CoolPadCalendar; encoding writes every UTF-8 byte as "=XX" so that regxQp recognises the result.
 */
public class DecodeUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static boolean regxQp(String src) {
        return CoolPadCalendar.regxQp(src);
    }

    public static String parseQuotedPrintable(String qpStr, boolean strictMode, String encoding,
            String originalCharset) {
        return CoolPadCalendar.parseQuotedPrintable(qpStr, strictMode, encoding, originalCharset);
    }

    public static String encodeQuotedPrintable(String src) {
        byte[] bytes = src.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            // The mask after the shift drops the sign extension of negative bytes: 'A' (0x41)
            // becomes =41, and the two UTF-8 bytes of é become =C3=A9.
            sb.append('=').append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
