/*
 * Validates agenda names against characters that are not allowed in file names.
 */
package com.zenlalio.android.calendar.utils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 特殊字符，在文件名中不允许出现
     */
    public static final String SPECIAL_CHARACTER = "\\ / : * ? \" < > |";

    /**
     * 匹配包含特殊字符的内容
     */
    private static final String REGEX_FILENAME_SPECIAL_CHAR = ".*[\\\\/:*?\"<>|]+.*";
    
    /**
     * 判断内容是否有特殊字符，包含返回false,不包含返回true.
     * 
     * @return 包含返回false,不包含返回true
     */
    public static boolean checkAgendaNameContent(String AgendaName) {
        // The whole string must match .*[...]+.*, so one forbidden character anywhere, as in
        // Meeting 3:30, returns false; AgendaName must be non-null.
        if (Pattern.matches(REGEX_FILENAME_SPECIAL_CHAR, AgendaName)) {
            return false;
        } else {
            return true;
        }
    }
    
}
