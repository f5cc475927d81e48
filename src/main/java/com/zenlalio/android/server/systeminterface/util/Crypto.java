/*
 * Offers three cipher paths over shared hex helpers. The salted triple DES path takes its key and
 * iv from PBKDF2 over the service secret and a salt that the caller must keep beside the raw
 * ciphertext. The text path puts its own salt in front of the output, so the hex text alone
 * decrypts with the right key. The text and decryptOld methods catch every exception and return
 * the empty string; the security methods throw.
 */
package com.zenlalio.android.server.systeminterface.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the passwords the service keeps and of private event text in backups.
 * <ul>
 * <li>securityEncrypt/securitydecrypt: salted (6 random bytes) triple DES, 8-byte blocks; the key and iv come from
 * the service secret and the salt by PBKDF2.</li>
 * <li>decryptOld: the earlier unsalted form (triple DES under a key hashed from the service secret).</li>
 * <li>encrypt/decrypt(data, key): AES under a key derived from the user's key by PBKDF2 with a random salt that
 * travels with the hex text; a wrong key gives "".</li>
 * <li>encrypt/decrypt(data): the same under the service secret.</li>
 * </ul>
 */
public class Crypto {

    private static final String SERVICE_SECRET = "systeminterface.crypto.secret";
    private static final int SECURITY_SALT_LENGTH = 6;
    private static final int TEXT_SALT_LENGTH = 16;
    private static final int ITERATIONS = 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] getSecuritySalt() {
        byte[] salt = new byte[SECURITY_SALT_LENGTH];
        // A new random salt on each call; securitydecrypt needs the same bytes that
        // securityEncrypt used.
        RANDOM.nextBytes(salt);
        return salt;
    }

    public static String byteArrayToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Same encoding as AndroidCrypto.toHex: two lowercase digits per byte, high nibble
            // first.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] hexToByteArray(String hex) {
        // An odd last character is dropped, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] securityEncrypt(String plain, byte[] salt) throws Exception {
        // The plaintext is UTF-8 encoded. The result is raw bytes, not hex.
        return securityCipher(Cipher.ENCRYPT_MODE, salt).doFinal(plain.getBytes(StandardCharsets.UTF_8));
    }

    public static String securitydecrypt(byte[] cipherText, byte[] salt) throws Exception {
        return new String(securityCipher(Cipher.DECRYPT_MODE, salt).doFinal(cipherText), StandardCharsets.UTF_8);
    }

    public static String decryptOld(String hex) {
        try {
            // The key is the first 24 bytes of the SHA-256 digest, used in ECB mode with no iv and
            // no salt.
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(SERVICE_SECRET.getBytes(StandardCharsets.UTF_8)), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return new String(cipher.doFinal(hexToByteArray(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static String encrypt(String data, String key) {
        try {
            // A fresh salt on each call, so the same data and key give different hex each time.
            byte[] salt = new byte[TEXT_SALT_LENGTH];
            RANDOM.nextBytes(salt);
            byte[] sealed = textCipher(Cipher.ENCRYPT_MODE, key, salt).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // The output is the salt followed by the ciphertext. "abc" pads to one 16-byte block,
            // so the output is 16 + 16 = 32 bytes, which is 64 hex characters.
            byte[] out = Arrays.copyOf(salt, salt.length + sealed.length);
            System.arraycopy(sealed, 0, out, salt.length, sealed.length);
            return byteArrayToHex(out);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String data, String key) {
        try {
            byte[] in = hexToByteArray(data);
            // The first 16 bytes are taken as the salt. Input shorter than that makes the length
            // below negative, which throws and so returns the empty string.
            byte[] salt = Arrays.copyOf(in, TEXT_SALT_LENGTH);
            byte[] plain = textCipher(Cipher.DECRYPT_MODE, key, salt)
                    .doFinal(in, TEXT_SALT_LENGTH, in.length - TEXT_SALT_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Empty text that decrypts correctly also gives the empty string, so "" alone does not
            // show a failure.
            return "";
        }
    }

    public static String encrypt(String data) {
        return encrypt(data, SERVICE_SECRET);
    }

    public static String decrypt(String data) {
        return decrypt(data, SERVICE_SECRET);
    }

    private static Cipher securityCipher(int mode, byte[] salt) throws Exception {
        // The 32 derived bytes are split: the first 24 are the triple DES key and the last 8 the
        // iv, one DES block.
        byte[] material = derive(SERVICE_SECRET, salt, 32);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(material, 24), "DESede"),
                new IvParameterSpec(Arrays.copyOfRange(material, 24, 32)));
        return cipher;
    }

    private static Cipher textCipher(int mode, String key, byte[] salt) throws Exception {
        // Bytes 0 to 15 form an AES-128 key and bytes 16 to 31 the iv, one AES block.
        byte[] material = derive(key, salt, 32);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(material, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(material, 16, 32)));
        return cipher;
    }

    /** PBKDF2 over the key with a one-byte prefix, so that an empty key still makes a valid password. */
    private static byte[] derive(String key, byte[] salt, int length) throws Exception {
        char[] password = ("k" + key).toCharArray();
        // PBEKeySpec takes the length in bits, so a length of 32 asks for 256 bits.
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, length * 8);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }
}
