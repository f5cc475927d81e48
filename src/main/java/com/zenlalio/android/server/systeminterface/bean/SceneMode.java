/*
 * Carries the five ring values of one scene mode across processes as a Parcelable. The setters and
 * getters hold the strings as given, null included. writeToParcel and CREATOR copy the five fields
 * in one fixed order, so a mode read back from a parcel has the values it was written with.
 */
package com.zenlalio.android.server.systeminterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The rings of one scene mode: call and message rings of the first and the second card, and the push ring.
 */
public class SceneMode implements Parcelable {

    private String phoneMusicFirst;
    private String phoneMusicSecond;
    private String smsMusicFirst;
    private String smsMusicSecond;
    private String pushMusic;

    public SceneMode() {
    }

    public String getPhoneMusicFirst() {
        return phoneMusicFirst;
    }

    public void setPhoneMusicFirst(String phoneMusicFirst) {
        this.phoneMusicFirst = phoneMusicFirst;
    }

    public String getPhoneMusicSecond() {
        return phoneMusicSecond;
    }

    public void setPhoneMusicSecond(String phoneMusicSecond) {
        this.phoneMusicSecond = phoneMusicSecond;
    }

    public String getSmsMusicFirst() {
        return smsMusicFirst;
    }

    public void setSmsMusicFirst(String smsMusicFirst) {
        this.smsMusicFirst = smsMusicFirst;
    }

    public String getSmsMusicSecond() {
        return smsMusicSecond;
    }

    public void setSmsMusicSecond(String smsMusicSecond) {
        this.smsMusicSecond = smsMusicSecond;
    }

    public String getPushMusic() {
        return pushMusic;
    }

    public void setPushMusic(String pushMusic) {
        this.pushMusic = pushMusic;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these five writes is the wire format. createFromParcel reads in exactly
        // this order, so swapping or adding a field on one side only shifts every value that
        // follows it.
        dest.writeString(phoneMusicFirst);
        dest.writeString(phoneMusicSecond);
        dest.writeString(smsMusicFirst);
        dest.writeString(smsMusicSecond);
        dest.writeString(pushMusic);
    }

    public static final Parcelable.Creator<SceneMode> CREATOR = new Parcelable.Creator<SceneMode>() {
        @Override
        public SceneMode createFromParcel(Parcel source) {
            // Fields are assigned directly in write order; a null written by writeString reads
            // back as null.
            SceneMode mode = new SceneMode();
            mode.phoneMusicFirst = source.readString();
            mode.phoneMusicSecond = source.readString();
            mode.smsMusicFirst = source.readString();
            mode.smsMusicSecond = source.readString();
            mode.pushMusic = source.readString();
            return mode;
        }

        @Override
        public SceneMode[] newArray(int size) {
            return new SceneMode[size];
        }
    };
}
