package com.miraro.android.view.cooperation;

/**
 * Hook for rewriting the linkified string before actions are matched. A null or empty return is
 * treated as an empty string.
 */
public interface LinkedDataPretreater {
    /**
     * Get the linked data before handling cooperationItems.
     * @param linkifiedData String: 链接数据
     * @param typeId int: 链接类型
     * @return 处理后的链接数据
     */
    public String pretreat(String linkifiedData, int typeId);
}
