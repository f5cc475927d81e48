/*
 * Declares contact lookups for calendar code. These map a phone number, email or name to a long
 * contact id. They read display names, the default number, the private status and photo streams.
 * They also run fuzzy searches that return recipient or attendee lists. One method takes a Context
 * and shows a message instead of returning data.
 */
package com.zenlalio.android.calendar.logic.base;

import android.content.Context;

import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * queryContactDisplayNameList takes its ids packed in a StringBuilder rather than a collection and
 * returns a Long-keyed map, so each name is looked up by contact id. The two recipient searches
 * share the int number-type argument.
 */
public interface IContactLogic {
    /** 根据手机号查找相应联系人id */
    public long queryContactIdByPhoneNumber(String phoneNumber);

    /** 根据email获得联系人id */
    public long queryContactIdByEmail(String email);

    /** 根据联系人id获得联系人保密状态 */
    public int queryContactPrivateStatus(long contactId);

    /** 根据联系人姓名查找对应联系人保密状态 */
    public boolean queryContactPrivateByName(ArrayList<String> attendeesName);

    /** 根据联系人姓名获得联系人照片数据流 */
    public InputStream queryContactPhotoByName(String name);

    /** 根据联系人的id获得联系人照片数据流 */
    public InputStream queryContactPhotoById(long personId);

    /** 根据联系人的id查询对应联系人名字 */
    public String queryContactDisplayName(long id);

    /** 根据联系人姓名查找对应id */
    public long queryContactIdByName(String name);

    /** 根据传进的ids查询对应的名字列表 */
    public HashMap<Long, String> queryContactDisplayNameList(StringBuilder ids);

    /** 根据联系人id查询联系人的默认号码 */
    public String queryContactDefaultTel(long id);

    /** 模糊查询联系人信息列表 */
    public List<CPRecipientsDetail> getContactsListByName(String searchRecipient, int cellNumberType);

    /** 模糊查询联系人信息列表，根据电话/邮箱查询联系人姓名等信息 */
    public List<CPRecipientsDetail> getContactsListByNameOrSendAddress(String searchRecipient,
            int includeContactType, boolean findSendAddress, int cellNumberType);

    /** 显示Toast信息 */
    public void showInfo(Context context, String cellNumber, int nContact);

    /** 模糊查询联系人信息列表 */
    public List<AttendeesBean> blurQueryAttendeesInforByName(String namePartial);

}
