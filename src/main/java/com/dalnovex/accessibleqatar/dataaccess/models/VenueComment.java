/*
 * Holds one comment record with an id, a title, content, date text, a float rating and user text.
 * It is built through VenueCommentBuilder and passed between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel handle the six fields in the same order and types,
 * because the parcel stores values by position only.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueComment implements Parcelable {
    private int mId;
    private String mTitle;
    private String mContent;
    /**
     * The date is kept as the string it was given; nothing here parses or checks it.
     */
    private String mDate;
    private float mRating;
    private String mUser;

    public VenueComment() { }

    /**
     * Reads int, three strings, float, then a string, matching writeToParcel exactly.
     */
    protected VenueComment(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mContent = in.readString();
        mDate = in.readString();
        // Reads with readFloat to match writeFloat; reading another type here would shift mUser
        // and corrupt the object.
        mRating = in.readFloat();
        mUser = in.readString();
    }

    public static final Creator<VenueComment> CREATOR = new Creator<VenueComment>() {
        @Override
        public VenueComment createFromParcel(Parcel in) {
            return new VenueComment(in);
        }

        @Override
        public VenueComment[] newArray(int size) {
            return new VenueComment[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float mRating) {
        this.mRating = mRating;
    }

    public String getUser() {
        return mUser;
    }

    public void setUser(String mUser) {
        this.mUser = mUser;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mContent);
        dest.writeString(mDate);
        dest.writeFloat(mRating);
        dest.writeString(mUser);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class VenueCommentBuilder {
        private VenueComment mVenueComment;

        /**
         * One comment is created here, and every with* call sets a field on that same object.
         */
        public VenueCommentBuilder() {
            mVenueComment = new VenueComment();
        }

        public VenueCommentBuilder withId(int id) {
            mVenueComment.setId(id);
            return this;
        }

        public VenueCommentBuilder withTitle(String title) {
            mVenueComment.setTitle(title);
            return this;
        }

        public VenueCommentBuilder withContent(String content) {
            mVenueComment.setContent(content);
            return this;
        }

        public VenueCommentBuilder withDate(String date) {
            mVenueComment.setDate(date);
            return this;
        }

        public VenueCommentBuilder withRating(float rating) {
            mVenueComment.setRating(rating);
            return this;
        }

        public VenueCommentBuilder withUser(String user) {
            mVenueComment.setUser(user);
            return this;
        }

        /**
         * Returns the builder's own instance, so later with* calls still change the comment
         * already returned.
         */
        public VenueComment build() {
            return mVenueComment;
        }
    }
}
