/*
 * Serializable holder for one MMS to send: recipient, cc recipient, subject, a list of attachment
 * strings and a list of slides, where each slide is a map of string keys to string values. The
 * KEY_SLIDESHOWMAP_ constants name the keys of those slide maps. The action string is a public
 * constant for other code to use. The class itself has no logic beyond plain getters and setters.
 */
package com.zenlalio.android.mms.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
* 彩信需要处理的数据模型
*/

public class MmsSlideshowBean implements Serializable {

    /**
     * Fixed serial version, so serialized instances keep one identifier while the fields stay the
     * same.
     */
    private static final long serialVersionUID = 9527L;

    public static final String ACTION_SEND_MMS_ALL_CONTENT = "com.zenlalio.android.ACTION_SEND_MMS_ALL_CONTENT";

    private String recipient;//收件人
    private String ccRecipient;//抄送人
    private String subject;//彩信主题
    /**
     * Public and also reachable through the getter and setter; the getter returns this same list,
     * so callers share it and can change it.
     */
    public ArrayList<String> attachList;//附件列表
    public ArrayList<HashMap<String, String>> slidershowList;//幻灯片集合

     
    /**
     * Keys used inside each slide map of slidershowList.
     */
    public static final String KEY_SLIDESHOWMAP_IMAGE = "image";
    public static final String KEY_SLIDESHOWMAP_AUDIO = "audio";
    public static final String KEY_SLIDESHOWMAP_TEXT = "text";
    public static final String KEY_SLIDESHOWMAP_VIDEO = "video";
    public static final String KEY_SLIDESHOWMAP_LAYOUT = "layout";

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getCcRecipient() {
        return ccRecipient;
    }

    public void setCcRecipient(String ccRecipient) {
        this.ccRecipient = ccRecipient;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ArrayList<String> getAttachList() {
        return attachList;
    }

    public void setAttachList(ArrayList<String> attachList) {
        this.attachList = attachList;
    }

    public ArrayList<HashMap<String, String>> getSlidershowList() {
        return slidershowList;
    }

    public void setSlidershowList(ArrayList<HashMap<String, String>> slidershowList) {
        this.slidershowList = slidershowList;
    }
}
