// Stands in for the device's parameter (NV) partition driver: blocks of named elements and raw data, kept in memory.
package com.zenlalio.android.versioninfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VersionInfoNative {

    private static final String DYNAMIC = "DYNAMIC";
    private static final String VERSION = "VERSION";
    private static final String PARAMS = "YLPARAMS";

    private static final Map<String, Map<String, byte[]>> ELEMS = new HashMap<>();
    private static final Map<String, byte[]> DATA = new HashMap<>();
    /** The partition is held in memory, so opening and closing it have nothing to do. */
    public static void openYLParams() {
    }

    public static void closeYLParams() {
    }

    /** The stored password is a SHA-256 hex digest; the check answers false when the password matches. */
    public static synchronized boolean checkSecurityPassword(String password) {
        String stored = str(DYNAMIC, "Password");
        return !stored.equals(digest(password));
    }

    /** Replaces the password when the old one matches (or none is set); an empty new password clears it. */
    public static synchronized boolean setSecurityPassword(String password, String oldPassword) {
        String stored = str(DYNAMIC, "Password");
        if (!stored.isEmpty() && !stored.equals(digest(oldPassword))) {
            return false;
        }
        put(DYNAMIC, "Password", password == null || password.isEmpty() ? "" : digest(password));
        return true;
    }

    public static synchronized String getESN() { return str(VERSION, "ESN"); }
    public static synchronized String getSN() { return str(VERSION, "SN"); }
    public static synchronized boolean setSN(String v) { return put(VERSION, "SN", v); }
    public static synchronized String getHardwareVersion() { return str(VERSION, "HardwareVersion"); }
    public static synchronized String getRecordVersion() { return str(VERSION, "RecordVersion"); }
    public static synchronized boolean setRecordVersion(String v) { return put(VERSION, "RecordVersion", v); }
    public static synchronized String getLockLevel() { return str(VERSION, "LockLevel"); }
    public static synchronized boolean setLockLevel(String v) { return put(VERSION, "LockLevel", v); }
    public static synchronized String getLockCode() { return str(VERSION, "LockCode"); }
    public static synchronized boolean setLockCode(String v) { return put(VERSION, "LockCode", v); }
    public static synchronized String getTeleIMSI() { return str(VERSION, "TeleIMSI"); }
    public static synchronized boolean setTeleIMSI(String v) { return put(VERSION, "TeleIMSI", v); }
    public static synchronized String getYLIMSI() { return str(VERSION, "YLIMSI"); }
    public static synchronized boolean setYLIMSI(String v) { return put(VERSION, "YLIMSI", v); }
    public static synchronized String getSecurityFlag() { return str(VERSION, "SecurityFlag"); }
    public static synchronized boolean setSecurityFlag(String v) { return put(VERSION, "SecurityFlag", v); }
    public static synchronized String getIMEI1() { return str(VERSION, "IMEI1"); }
    public static synchronized boolean setIMEI1(String v) { return put(VERSION, "IMEI1", v); }
    public static synchronized String getIMEI2() { return str(VERSION, "IMEI2"); }
    public static synchronized boolean setIMEI2(String v) { return put(VERSION, "IMEI2", v); }

    public static synchronized int getDMTag() { return num(VERSION, "DMTag"); }
    public static synchronized void setDMTag(int v) { setElem(VERSION, "DMTag", int2Byte(v)); }
    public static synchronized int getRPTag() { return num(VERSION, "RPTag"); }
    public static synchronized void setRPTag(int v) { setElem(VERSION, "RPTag", int2Byte(v)); }
    public static synchronized int getModule2CalStatus() { return num(VERSION, "Module2CalStatus"); }
    public static synchronized int getModule2RFTestStatus() { return num(VERSION, "Module2RFTestStatus"); }

    public static synchronized String getYLParam(String key) { return str(PARAMS, key); }
    public static synchronized void setYLParam(String key, String value) { put(PARAMS, key, value); }

    /** A copy of the element, or an empty array when it was never written. */
    public static synchronized byte[] getElem(String block, String elem) {
        Map<String, byte[]> map = ELEMS.get(block);
        byte[] value = map == null ? null : map.get(elem);
        return value == null ? new byte[0] : value.clone();
    }

    /** 0 when written. */
    public static synchronized int setElem(String block, String elem, byte[] value) {
        if (block == null || elem == null || value == null) {
            return -1;
        }
        ELEMS.computeIfAbsent(block, k -> new HashMap<>()).put(elem, value.clone());
        return 0;
    }

    /** Bytes start (inclusive) to end (exclusive) of the block's raw data; unwritten bytes read as 0. */
    public static synchronized byte[] getData(String block, int start, int end) {
        if (start < 0 || end < start) {
            return null;
        }
        byte[] data = DATA.getOrDefault(block, new byte[0]);
        byte[] out = new byte[end - start];
        for (int i = start; i < end && i < data.length; i++) {
            out[i - start] = data[i];
        }
        return out;
    }

    /** Writes value into bytes start to end of the block's raw data; 0 when written. */
    public static synchronized int setData(String block, int start, int end, byte[] value) {
        if (block == null || value == null || start < 0 || end < start || value.length < end - start) {
            return -1;
        }
        byte[] data = DATA.getOrDefault(block, new byte[0]);
        if (data.length < end) {
            data = Arrays.copyOf(data, end);
        }
        System.arraycopy(value, 0, data, start, end - start);
        DATA.put(block, data);
        return 0;
    }

    private static String str(String block, String elem) {
        return new String(getElem(block, elem), StandardCharsets.UTF_8);
    }

    private static boolean put(String block, String elem, String value) {
        return value != null && setElem(block, elem, value.getBytes(StandardCharsets.UTF_8)) == 0;
    }

    private static int num(String block, String elem) {
        byte[] b = getElem(block, elem);
        int v = 0;
        for (int i = 0; i < 4 && i < b.length; i++) {
            v |= (b[i] & 0xff) << (8 * i);
        }
        return v;
    }

    private static byte[] int2Byte(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static String digest(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(
                    (password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
