/*
 * A Serializable bean for one picked recipient, holding the contact id and name and one number or
 * address of it, with flags stored as given. It has no logic of its own, so every getter returns
 * exactly what the matching setter stored. It travels inside a CPRecipientsResult list, so any new
 * field must be Serializable too.
 */
package com.zenlalio.android.contacts.recipients.beans;

import java.io.Serializable;

/**
 * One picked recipient: the contact id and name and one number or address of it.
 * contentType: 1 = phone number, 16 = e-mail address (0 = unknown).
 */
public class CPRecipientsDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String content;
    /**
     * Uses the codes listed on the class: 1 is a phone number, 16 is an e-mail address and 0 is
     * unknown. The bean itself does not check the value.
     */
    private int contentType;
    private int recordType;
    private boolean defaultContent;
    private boolean hidden;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public boolean isDefaultContent() {
        return defaultContent;
    }

    public void setDefaultContent(boolean defaultContent) {
        this.defaultContent = defaultContent;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
