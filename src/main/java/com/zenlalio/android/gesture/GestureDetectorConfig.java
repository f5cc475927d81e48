/*
 * Config base type with no fields, whose toString override returns null.
 */
package com.zenlalio.android.gesture;

public class GestureDetectorConfig {

    @Override
    public String toString() {
        return null;
    }
}
