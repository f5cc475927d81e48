/*
 * A Serializable bean carried between the caller and the contacts picker. The request fields are
 * set going in and recipientsList is filled coming back. recipientsList stays null until it is
 * set, and the stored list is the one the caller passed in.
 */
package com.zenlalio.android.contacts.recipients.beans;

import java.io.Serializable;
import java.util.List;

/**
 * What the contacts picker is asked for (selectType, maxSelCount) and gives back
 * (recipientsList), passed as the Serializable extra "CPRecipientsResult".
 */
public class CPRecipientsResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private int selectType;
    private int maxSelCount;
    private List<CPRecipientsDetail> recipientsList;

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getMaxSelCount() {
        return maxSelCount;
    }

    public void setMaxSelCount(int maxSelCount) {
        this.maxSelCount = maxSelCount;
    }

    public List<CPRecipientsDetail> getRecipientsList() {
        return recipientsList;
    }

    public void setRecipientsList(List<CPRecipientsDetail> recipientsList) {
        this.recipientsList = recipientsList;
    }
}
