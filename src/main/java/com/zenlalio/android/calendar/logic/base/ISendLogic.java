/*
 * Declares sending one SendInfoBean to contacts, with an int choosing the send option.
 */
package com.zenlalio.android.calendar.logic.base;

import com.zenlalio.android.calendar.bean.SendInfoBean;

public interface ISendLogic {

    /** 发送日历事件给相关联系人 */
    public void sendEventToContacts(SendInfoBean infoBean, int sendSelectedOption);

}
