/*
 * Describes an intent as a set of optional parts in IntentInfos and turns them into an Intent in
 * createIntent. Each part is applied only when set, so an empty IntentInfos gives a bare Intent.
 * ActivityUtils, BroadcastUtils and ServiceUtils all build their intents here.
 */
package com.miraro.android.utils;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class IntentUtils {

    /**
     * The parts of an intent; extras are String, Boolean or Integer values.
     */
    public static class IntentInfos {
        private String mAction;
        private String mType;
        private String mCategory;
        private Uri mData;
        private Map<String, Object> mExtras;
        /**
         * 0 means no flags, and createIntent then skips setFlags.
         */
        private int mFlags;

        public void setAction(String action) {
            mAction = action;
        }

        public void setType(String type) {
            mType = type;
        }

        public void setCategory(String category) {
            mCategory = category;
        }

        public void setData(Uri data) {
            mData = data;
        }

        public void setExtras(Map<String, Object> extras) {
            mExtras = extras;
        }

        public void setFlags(int flags) {
            mFlags = flags;
        }
    }

    /**
     * Builds the intent the infos describe.
     */
    public static Intent createIntent(IntentInfos infos) {
        Intent intent = new Intent();
        if (infos.mAction != null) {
            intent.setAction(infos.mAction);
        }
        // Intent.setData clears the type and setType clears the data, so when both are set they
        // must go in through one setDataAndType call.
        if (infos.mData != null && infos.mType != null) {
            intent.setDataAndType(infos.mData, infos.mType);
        } else if (infos.mData != null) {
            intent.setData(infos.mData);
        } else if (infos.mType != null) {
            intent.setType(infos.mType);
        }
        // Only one category can be described.
        if (infos.mCategory != null) {
            intent.addCategory(infos.mCategory);
        }
        if (infos.mExtras != null) {
            for (Map.Entry<String, Object> entry : infos.mExtras.entrySet()) {
                Object value = entry.getValue();
                // Booleans and Integers keep their types. Every other value is put as its
                // toString, and null as a null String extra. Example: {"n": 3, "ok": true, "r":
                // 2.5} gives an int, a boolean and the String "2.5".
                if (value instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (Boolean) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer) value);
                } else {
                    intent.putExtra(entry.getKey(), value == null ? null : value.toString());
                }
            }
        }
        if (infos.mFlags != 0) {
            intent.setFlags(infos.mFlags);
        }
        return intent;
    }
}
