/*
 * Holds one aid entry for a venue, made up of an id, a name, an int value, a question-category id
 * and an image URL. It is filled through VenueAidBuilder or setters and passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel move the five fields in the
 * same order: two strings, two ints, then a string.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueAid implements Parcelable {
    private String mAidId;
    private String mAidName;
    private int mValue;
    private int mQuestionCategoryId;
    private String imageUrl;

    /**
     * Public and empty, so the fields stay null or 0 until set; VenueAidBuilder starts from this
     * constructor.
     */
    public VenueAid() { }

    /**
     * Must read in the same order and types that writeToParcel writes, since parcel values are
     * matched by position only.
     */
    protected VenueAid(Parcel in) {
        mAidId = in.readString();
        mAidName = in.readString();
        mValue = in.readInt();
        mQuestionCategoryId = in.readInt();
        imageUrl = in.readString();
    }

    /**
     * Android uses this to rebuild VenueAid objects and arrays from a parcel; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<VenueAid> CREATOR = new Creator<VenueAid>() {
        @Override
        public VenueAid createFromParcel(Parcel in) {
            return new VenueAid(in);
        }

        @Override
        public VenueAid[] newArray(int size) {
            return new VenueAid[size];
        }
    };

    public String getAidId() {
        return mAidId;
    }

    public void setAidId(String mAidId) {
        this.mAidId = mAidId;
    }

    public String getAidName() {
        return mAidName;
    }

    public void setAidName(String mAidName) {
        this.mAidName = mAidName;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int mValue) {
        this.mValue = mValue;
    }

    public int getQuestionCategoryId() {
        return mQuestionCategoryId;
    }

    public void setQuestionCategoryId(int mQuestionCategoryId) {
        this.mQuestionCategoryId = mQuestionCategoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAidId);
        dest.writeString(mAidName);
        dest.writeInt(mValue);
        dest.writeInt(mQuestionCategoryId);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class VenueAidBuilder {
        private VenueAid mVenueAid;

        public VenueAidBuilder() {
            mVenueAid = new VenueAid();
        }

        public VenueAidBuilder withAidId(String aidId) {
            mVenueAid.setAidId(aidId);
            return this;
        }

        public VenueAidBuilder withAidName(String aidName) {
            mVenueAid.setAidName(aidName);
            return this;
        }

        public VenueAidBuilder withValue(int value) {
            mVenueAid.setValue(value);
            return this;
        }

        public VenueAidBuilder withQuestionCategoryId(int questionCategoryId) {
            mVenueAid.setQuestionCategoryId(questionCategoryId);
            return this;
        }

        public VenueAidBuilder withImageUrl(String url) {
            mVenueAid.setImageUrl(url);
            return this;
        }

        /**
         * Returns the builder's own instance, so later with* calls on the same builder still
         * change the aid already returned.
         */
        public VenueAid build() {
            return mVenueAid;
        }
    }
}
