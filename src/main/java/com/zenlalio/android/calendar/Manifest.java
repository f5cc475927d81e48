/*
 * Declares permission group and permission name strings as constants, so other code can refer to
 * them by field instead of repeating the literal text.
 */
package com.zenlalio.android.calendar;

public final class Manifest {
    public static final class permission_group {
        public static final String CALENDAR="com.android.yulong.permission-group.CALENDAR";
    }
    public static final class permission {
        public static final String PRIVATE_CALENDAR="android.yulong.permission.PRIVATE_CALENDAR";
        public static final String PRIVATE_CALENDAR_2="android.yulong.permission.PRIVATE_CALENDAR_2";
    }
}
