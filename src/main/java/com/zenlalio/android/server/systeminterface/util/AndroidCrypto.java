/*
 * Encrypts bytes with AES into lowercase hex and decrypts hex back to text. Each direction builds
 * a fresh Cipher from the same derived key on every call, so callers share no cipher state.
 * encrypt and decrypt pass any failure, such as bad padding or malformed hex, to the caller as an
 * exception.
 */
package com.zenlalio.android.server.systeminterface.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the command names and passwords that pass between the two systems. Both systems hold the same
 * key, and the same input always gives the same hex text (stored passwords are compared in encrypted form).
 */
public class AndroidCrypto {

    private static final String SHARED_SECRET = "systeminterface.virtos.channel";

    public static String encrypt(byte[] clear) throws Exception {
        return toHex(cipher(Cipher.ENCRYPT_MODE).doFinal(clear));
    }

    public static String decrypt(String encrypted) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(toByte(encrypted)), StandardCharsets.UTF_8);
    }

    public static String toHex(byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // Each byte gives two digits, high nibble first. Masking with 0xf drops the sign, so
            // byte -1 gives "ff" and byte 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] toByte(String hexString) {
        // Two characters make one byte, so "0aff" gives {10, -1}. An odd trailing character is
        // ignored, and a non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    private static Cipher cipher(int mode) throws Exception {
        // The key is the first 16 bytes of the SHA-256 digest, an AES-128 key. With PKCS5 padding
        // a 5-byte input encrypts to one 16-byte block, which is 32 hex characters.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest(SHARED_SECRET.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
