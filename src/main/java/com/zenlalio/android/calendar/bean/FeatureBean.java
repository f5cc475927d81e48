/*
 * Holds a set of feature settings as independent fields with getters and setters and no behaviour
 * of its own. Every int starts at -1 and the model string starts empty, so each getter returns
 * that default until its setter is called.
 */
package com.zenlalio.android.calendar.bean;

/**
 * <p>
 * FeatureBean is a bean describe some Feature
 * </p>
 */
public class FeatureBean {
    private String mModelItem = "";
    private int mSDKItem = -1;
    private int mStorageItem = -1;
    private int mLunnarItem = -1;
    private int mBlueToothSendItem = -1;
    /**
     * Read and written by getCoolCloudSendItem and setCoolCloudSendItem, whose spelling differs
     * from the field name.
     */
    private int mCoolCouldSendItem = -1;
    private int mMonthListNumsItem = -1;
    /**
     * The last three fields are reached through getmLaunchPicture/setmLaunchPicture,
     * getmKillSelf/setmKillSelf and getmQuality/setmQuality, which drop the Item suffix of the
     * field names.
     */
    private int mLaunchPictureItem = -1;
    private int mKillSelfItem = -1;
    private int mQualityItem = -1;

    public String getmModelItem() {
        return mModelItem;
    }

    /**
     * Stores the reference as given, so passing null replaces the empty-string default with null.
     */
    public void setmModelItem(String modelItem) {
        this.mModelItem = modelItem;
    }

    public int getmSDKItem() {
        return mSDKItem;
    }

    public void setmSDKItem(int sdkItem) {
        this.mSDKItem = sdkItem;
    }

    public int getmStorageItem() {
        return mStorageItem;
    }

    public void setmStorageItem(int storageItem) {
        this.mStorageItem = storageItem;
    }

    public int getmLunnarItem() {
        return mLunnarItem;
    }

    public void setmLunnarItem(int lunnarItem) {
        this.mLunnarItem = lunnarItem;
    }

    public int getmBlueToothSendItem() {
        return mBlueToothSendItem;
    }

    public void setmBlueToothSendItem(int blueToothSendItem) {
        this.mBlueToothSendItem = blueToothSendItem;
    }

    public int getCoolCloudSendItem() {
        return mCoolCouldSendItem;
    }

    public void setCoolCloudSendItem(int coolCouldSendItem) {
        this.mCoolCouldSendItem = coolCouldSendItem;
    }

    public int getmMonthListNumsItem() {
        return mMonthListNumsItem;
    }

    public void setmMonthListNumsItem(int monthListNumsItem) {
        this.mMonthListNumsItem = monthListNumsItem;
    }
    
    public int getmLaunchPicture() {
        return mLaunchPictureItem;
    }

    public void setmLaunchPicture(int launchPicture) {
        this.mLaunchPictureItem = launchPicture;
    }
    
    public int getmKillSelf() {
        return mKillSelfItem;
    }

    public void setmKillSelf(int KillSelf) {
        this.mKillSelfItem = KillSelf;
    }
    
    public void setmQuality(int quality) {
        this.mQualityItem = quality;
    }
    
    public int getmQuality() {
        return mQualityItem;
    }
}
