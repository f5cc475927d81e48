// Stands in for android.security.KeyStore (the keystore daemon's blob store, gone from API 35): blobs by owner uid and name, in memory.
package com.zenlalio.android.server.systeminterface;

import android.os.Binder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyStore {

    private static final KeyStore INSTANCE = new KeyStore();

    private final Map<String, byte[]> blobs = new HashMap<>();

    public static KeyStore getInstance() {
        return INSTANCE;
    }

    /** Stores the blob for the given owner uid; the flags (encryption) have no meaning here. */
    public synchronized boolean put(String key, byte[] value, int uid, int flags) {
        if (key == null || value == null) {
            return false;
        }
        blobs.put(owner(uid) + key, value.clone());
        return true;
    }

    public synchronized byte[] get(String key) {
        byte[] value = blobs.get(owner(callingUid()) + key);
        return value == null ? null : value.clone();
    }

    public synchronized boolean delete(String key) {
        return blobs.remove(owner(callingUid()) + key) != null;
    }

    /** The names of the caller's blobs that start with the prefix, without the prefix. */
    public synchronized String[] saw(String prefix) {
        String start = owner(callingUid()) + prefix;
        List<String> names = new ArrayList<>();
        for (String name : blobs.keySet()) {
            if (name.startsWith(start)) {
                names.add(name.substring(start.length()));
            }
        }
        return names.toArray(new String[0]);
    }

    private static int callingUid() {
        return Binder.getCallingUid() % 100000;
    }

    private static String owner(int uid) {
        return uid + "_";
    }
}
