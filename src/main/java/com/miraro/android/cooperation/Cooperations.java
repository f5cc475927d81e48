/*
 * Declares the contract for the cooperation content provider: the authority, two table names and,
 * for each table, its column names, a query projection array, index constants and a CONTENT_URI.
 * TypeConstants and ItemConstants each build their CONTENT_URI from the authority through the
 * shared private getContentUri. The index constants are positional: each one equals its column's
 * position in the matching projection array, so adding, removing or reordering a column means
 * updating the indices in step. The item projection begins with the BaseColumns _ID, while the
 * type projection leaves _ID out even though TypeConstants also implements BaseColumns.
 */
package com.miraro.android.cooperation;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * Cooperation表。
 */
public final class Cooperations {

    /**
     * cooperations的authority.。
     */
    public static final String AUTHORITY = "com.zenlalio.android.cooperation.provider";

    /**
     * 描述：分隔符。
     */
    private static String STRING_BIAS = "/";

    /**
     * cooperation_type表。
     */
    public static final String TABLE_NAME_COOPERATION_TYPE = "cooperation_type";

    /**
     * cooperation_item表。
     */
    public static final String TABLE_NAME_COOPERATION_ITEM = "cooperation_item";

    /**
     * Block constructor to prevent instantiation.
     */
    private Cooperations() {
    }

    /***************************** 工具方法 *************************************/
    /**
     * 描述：获取Uri。
     * 
     * @param authority
     *            头(不能为空)。
     * @param suffix
     *            后缀。
     * @return 返回Uri。
     */
    private static Uri getContentUri(String authority, String suffix) {
        // 01.构建。
        StringBuilder sb = new StringBuilder();
        // 02.增加前缀。
        sb.append("content://").append(authority);
        if (!TextUtils.isEmpty(suffix)) {
            // Trimming comes after the emptiness check, so a blank suffix still causes a slash to
            // be appended.
            String tmpSuffix = suffix.trim();
            // A suffix that already ends with a slash is appended as is, with no separator added.
            if (tmpSuffix.endsWith(STRING_BIAS)) {
                sb.append(tmpSuffix);
            }
            else {
                // Any other suffix gets one slash in front of it. Both CONTENT_URI suffixes start
                // with a slash and do not end with one, so they take this branch.
                sb.append(STRING_BIAS).append(tmpSuffix);
            }
        }
        // 03.返回。
        return Uri.parse(sb.toString());
    }

    /**
     * 描述：获取Uri。
     * 
     * @param suffix
     *            后缀。
     * @return 返回Uri。
     */
    private static Uri getContentUri(String suffix) {
        // Only the CONTENT_URI initializers of the two nested classes call this. Because it is a
        // static method of the outer class, its first call also initializes Cooperations, so the
        // separator field is set before it is read.
        return getContentUri(Cooperations.AUTHORITY, suffix);
    }

    /***************************** 类型：Type。 *************************************/
    /**
     * Cooperation类型表。
     * 
     */
    public static final class TypeConstants implements BaseColumns {

        /***************************** 数据库字段 *************************************/
        /**
         * Cooperation类型Id。
         */
        public static final String TYPE_ID = "type_id";

        /**
         * Cooperation类型名称。
         */
        public static final String TYPE_NAME = "type_name";

        /**
         * Cooperation类型正则表达式。
         */
        public static final String TYPE_REGEX = "type_regex";

        /**
         * Cooperation类型状态，是否有效。
         */
        public static final String TYPE_STATUS = "type_status";

        /**
         * Cooperation类型注释，备用字段。
         */
        public static final String TYPE_COMMENT = "type_comment";

        /**
         * Cooperation类型列表查询所需要的列。
         */
        public final static String[] COOPERATION_TYPE_QUERY_COLUMNS = {

        TYPE_ID, TYPE_NAME, TYPE_REGEX, TYPE_STATUS, TYPE_COMMENT

        };

        /***************************** 其它 *************************************/

        /**
         * URI。
         */
        public static final Uri CONTENT_URI = getContentUri("/cooperationTypes");

        /***************************** 类型查询标识 *************************************/
        /**
         * Cooperation类型Id的列索引。
         */
        public static final int COOPERATION_TYPE_ID_INDEX = 0;

        /**
         * Cooperation类型名称。
         */
        public static final int COOPERATION_TYPE_NAME_INDEX = 1;

        /**
         * Cooperation类型正则表达式。
         */
        public static final int COOPERATION_TYPE_REGEX_INDEX = 2;

        /**
         * Cooperation类型状态。
         */
        public static final int COOPERATION_TYPE_STATUS_INDEX = 3;

        /**
         * Cooperation类型注释，备用字段。
         */
        public final static int COOPERATION_TYPE_COMMENT_INDEX = 4;

    }

    /***************************** 内容：Item。 *************************************/
    /**
     * Cooperation 内容表。
     * 
     */
    public static final class ItemConstants implements BaseColumns {

        /***************************** 数据库字段 *************************************/
        /**
         * Cooperation内容类型Id。
         */
        public static final String ITEM_TYPE_ID = "type_id";

        /**
         * Cooperation中文展示名称。
         */
        public static final String ITEM_DISPLAY_NAME = "display_name_zh";

        /**
         * Cooperation台湾展示名称。
         */
        public static final String ITEM_DISPLAY_NAME_TAIWAN = "display_name_taiwan";

        /**
         * Cooperation英文展示名称。
         */
        public static final String ITEM_DISPLAY_NAME_EN = "display_name_en";

        /**
         * Cooperation内容功能Id。
         */
        public static final String ITEM_FEATURE = "feature_id";

        /**
         * Cooperation内容–Action。
         */
        public static final String ITEM_ACTION = "action";

        /**
         * Cooperation内容–动作类型，默认为启动Activity。
         */
        public static final String ITEM_ACTION_TYPE = "action_type";

        /**
         * Cooperation内容–排除字符串。
         */
        public static final String ITEM_EXCLUED_STRING = "exclude_string";

        /**
         * Cooperation内容状态，是否有效。
         */
        public static final String ITEM_STATUS = "status";

        /**
         * Cooperation内容注释，备用字段。
         */
        public static final String ITEM_COMMENT = "comment";

        /**
         * Cooperation内容–Action的MimeType。
         */
        public static final String ITEM_MIME_TYPE = "mime_type";

        /**
         * Cooperation内容–Action的Category。
         */
        public static final String ITEM_CATEGORY = "intent_category";

        /**
         * Cooperation内容–Action的URI的Schema。
         */
        public static final String ITEM_SCHEMA = "data_schema";

        /**
         * 固定的extra名称和值。
         * <p>
         * 用于action对应的intent增加extra。
         * </p>
         */
        public static final String ITEM_FIXED_EXTRA_NAME_1 = "fixed_extra_name_1";
        /**
         * Value column paired with fixed_extra_name_1; together they form the first of three
         * name/value pairs.
         */
        public static final String ITEM_FIXED_EXTRA_VALUE_1 = "fixed_extra_value_1";
        /**
         * Name column of the second pair; the three pairs share one layout and differ only in the
         * numeric suffix.
         */
        public static final String ITEM_FIXED_EXTRA_NAME_2 = "fixed_extra_name_2";
        /**
         * Value column paired with fixed_extra_name_2.
         */
        public static final String ITEM_FIXED_EXTRA_VALUE_2 = "fixed_extra_value_2";
        /**
         * Name column of the third and last pair.
         */
        public static final String ITEM_FIXED_EXTRA_NAME_3 = "fixed_extra_name_3";
        /**
         * Value column paired with fixed_extra_name_3 and the last entry in the item projection.
         */
        public static final String ITEM_FIXED_EXTRA_VALUE_3 = "fixed_extra_value_3";

        /**
         * Cooperation内容列表查询所需要的列。
         */
        public final static String[] COOPERATION_ITEM_QUERY_COLUMNS = {

        _ID, ITEM_TYPE_ID, ITEM_DISPLAY_NAME, ITEM_DISPLAY_NAME_TAIWAN, ITEM_DISPLAY_NAME_EN, ITEM_FEATURE,
                ITEM_ACTION, ITEM_ACTION_TYPE, ITEM_EXCLUED_STRING, ITEM_STATUS, ITEM_COMMENT, ITEM_MIME_TYPE,
                ITEM_CATEGORY, ITEM_SCHEMA, ITEM_FIXED_EXTRA_NAME_1, ITEM_FIXED_EXTRA_VALUE_1, ITEM_FIXED_EXTRA_NAME_2,
                ITEM_FIXED_EXTRA_VALUE_2, ITEM_FIXED_EXTRA_NAME_3, ITEM_FIXED_EXTRA_VALUE_3

        };

        /***************************** 其它 *************************************/

        /**
         * URI。
         */
        public static final Uri CONTENT_URI = getContentUri("/cooperationItems");

        /***************************** 内容查询标识 *************************************/
        /**
         * Cooperation内容Id的列索引。
         */
        public static final int COOPERATION_ITEM_ID_INDEX = 0;

        /**
         * Cooperation内容类型ID。
         */
        public static final int COOPERATION_ITEM_TYPE_ID_INDEX = 1;

        /**
         * Cooperation展示名称。
         */
        public static final int COOPERATION_ITEM_DISPLAY_NAME_INDEX = 2;
        /**
         * Cooperation台湾展示名称。
         */
        public static final int COOPERATION_ITEM_DISPLAY_NAME_TAIWAN_INDEX = 3;

        /**
         * Cooperation英文展示名称。
         */
        public static final int COOPERATION_ITEM_DISPLAY_NAME_EN_INDEX = 4;

        /**
         * Cooperation内容功能Id。
         */
        public static final int COOPERATION_ITEM_FEATURE_INDEX = 5;

        /**
         * Cooperation内容–Action。
         */
        public static final int COOPERATION_ITEM_ACTION_INDEX = 6;

        /**
         * Cooperation内容–动作类型，默认为启动Activity。
         */
        public static final int COOPERATION_ITEM_ACTION_TYPE_INDEX = 7;

        /**
         * Cooperation内容–排除字符串。
         */
        public final static int COOPERATION_ITEM_EXCLUED_RULE_INDEX = 8;

        /**
         * Cooperation内容状态。
         */
        public final static int COOPERATION_ITEM_STATUS_INDEX = 9;

        /**
         * Cooperation内容注释。
         */
        public final static int COOPERATION_ITEM_COMMENT_INDEX = 10;

        /**
         * Cooperation内容–Action的MimeType。
         */
        public static final int COOPERATION_ITEM_MIME_TYPE_INDEX = 11;

        /**
         * Cooperation内容–Action的Category。
         */
        public static final int COOPERATION_ITEM_CATEGORY_INDEX = 12;

        /**
         * Cooperation内容–Action的URI的Schema。
         */
        public static final int COOPERATION_ITEM_SCHEMA_INDEX = 13;

        /**
         * 用于action对应的intent增加extra。
         */
        public final static int COOPERATION_ITEM_FIXED_EXTRA_NAME_1_INDEX = 14;

        /**
         * Position 15, right after its name column at 14; the six fixed-pair columns sit at the
         * end of the projection in the order name 1, value 1, name 2, value 2, name 3, value 3.
         */
        public final static int COOPERATION_ITEM_FIXED_EXTRA_VALUE_1_INDEX = 15;

        /**
         * Position 16, the second pair's name; the pairs occupy consecutive index pairs starting
         * at 14.
         */
        public final static int COOPERATION_ITEM_FIXED_EXTRA_NAME_2_INDEX = 16;

        /**
         * Position 17, the second pair's value.
         */
        public final static int COOPERATION_ITEM_FIXED_EXTRA_VALUE_2_INDEX = 17;

        /**
         * Position 18, the third pair's name.
         */
        public final static int COOPERATION_ITEM_FIXED_EXTRA_NAME_3_INDEX = 18;

        /**
         * Position 19, the last column in the item projection; a new column appended to the
         * projection would take index 20.
         */
        public final static int COOPERATION_ITEM_FIXED_EXTRA_VALUE_3_INDEX = 19;

    }

}
