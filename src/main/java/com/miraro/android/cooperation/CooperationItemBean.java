/*
 * Plain mutable record of one row of the cooperation item table, filled field by field by
 * CooperationDao.toBean. It holds the type and feature ids that the DAO filters on, three
 * display-name variants, and the action with its type. It also holds an exclude rule, a status
 * flag, MIME type, category and data schema, and up to three fixed extra name/value pairs. Int
 * fields are 0 and String fields null until set.
 */
package com.miraro.android.cooperation;

/**
 * One action of a cooperation type, as a row of the cooperation item table.
 */
public class CooperationItemBean {

    /**
     * CooperationDao.getItemByTypeId selects rows by this value.
     */
    private int mTypeId;
    /**
     * Default display name; mDisplayNameTaiWan and mDisplayNameEn hold the other two variants,
     * each from its own column.
     */
    private String mDisplayName;
    private String mDisplayNameTaiWan;
    private String mDisplayNameEn;
    /**
     * CooperationDao.getItemByFeatureId selects rows by this value, taking the first by _ID.
     */
    private String mFeatureId;
    private String mAction;
    private int mActionType;
    /**
     * Read from the COOPERATION_ITEM_EXCLUED_RULE column.
     */
    private String mExcludeString;
    private int mStatus;
    private String mMimeType;
    private String mCategory;
    /**
     * Read from the COOPERATION_ITEM_SCHEMA column.
     */
    private String mDataSchema;
    /**
     * The fixed extras come in three pairs; name n goes with value n, and each pair is stored in
     * two separate fields.
     */
    private String mFixedExtraName1;
    private String mFixedExtraValue1;
    private String mFixedExtraName2;
    private String mFixedExtraValue2;
    private String mFixedExtraName3;
    private String mFixedExtraValue3;

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayNameTaiWan() {
        return mDisplayNameTaiWan;
    }

    public void setDisplayNameTaiWan(String displayNameTaiWan) {
        mDisplayNameTaiWan = displayNameTaiWan;
    }

    public String getDisplayNameEn() {
        return mDisplayNameEn;
    }

    public void setDisplayNameEn(String displayNameEn) {
        mDisplayNameEn = displayNameEn;
    }

    public String getFeatureId() {
        return mFeatureId;
    }

    public void setFeatureId(String featureId) {
        mFeatureId = featureId;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    /**
     * 2 starts a service, 3 sends a broadcast, any other value starts an activity.
     */
    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    public String getExcludeString() {
        return mExcludeString;
    }

    public void setExcludeString(String excludeString) {
        mExcludeString = excludeString;
    }

    /**
     * 1 when the item is enabled.
     */
    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getDataSchema() {
        return mDataSchema;
    }

    public void setDataSchema(String dataSchema) {
        mDataSchema = dataSchema;
    }

    public String getFixedExtraName1() {
        return mFixedExtraName1;
    }

    public void setFixedExtraName1(String name) {
        mFixedExtraName1 = name;
    }

    public String getFixedExtraValue1() {
        return mFixedExtraValue1;
    }

    public void setFixedExtraValue1(String value) {
        mFixedExtraValue1 = value;
    }

    public String getFixedExtraName2() {
        return mFixedExtraName2;
    }

    public void setFixedExtraName2(String name) {
        mFixedExtraName2 = name;
    }

    public String getFixedExtraValue2() {
        return mFixedExtraValue2;
    }

    public void setFixedExtraValue2(String value) {
        mFixedExtraValue2 = value;
    }

    public String getFixedExtraName3() {
        return mFixedExtraName3;
    }

    public void setFixedExtraName3(String name) {
        mFixedExtraName3 = name;
    }

    public String getFixedExtraValue3() {
        return mFixedExtraValue3;
    }

    public void setFixedExtraValue3(String value) {
        mFixedExtraValue3 = value;
    }
}
