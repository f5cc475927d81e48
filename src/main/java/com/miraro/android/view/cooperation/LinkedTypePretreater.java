package com.miraro.android.view.cooperation;

import android.view.Menu;

/**
 * Checked before matching. The click listener passes a null menu and shows no dialog when this
 * returns false.
 */
public interface LinkedTypePretreater {
    /**
     * 在匹配CooperationItem之前对链接类型进行预处理。
     * @param menu Menu: 待处理的菜单，可能为null
     * @param linkData String: 预处理后的链接数据
     * @param linkifiedType int: 链接类型
     * @return boolean：如果返回false，将不执行继续对此linkifiedType的CooperationItem的匹配。
     */
    public boolean pretreat(Menu menu, String linkData, int linkifiedType);
}
