/*
 * Holds a text note with a list of image strings, a question category and an invariant name, built
 * through VenueNoteBuilder and passed between components as a Parcelable. getNote and getImages
 * replace a null field with an empty value on their first call and keep it, so reading a note can
 * change what writeToParcel writes later. The Parcel constructor and writeToParcel keep the same
 * field order.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.pritavik.wdutils.TextUtils;

import java.util.ArrayList;

public class VenueNote implements Parcelable {
    private String mNote;
    private ArrayList<String> mImages;
    private String mQuestionCategory;
    private String mInvariantName;

    public VenueNote() { }

    /**
     * createStringArrayList returns null when the list was written as null, so mImages can still
     * be null after unparceling.
     */
    protected VenueNote(Parcel in) {
        mNote = in.readString();
        mImages = in.createStringArrayList();
        mQuestionCategory = in.readString();
        mInvariantName = in.readString();
    }

    public String getNote() {
        // Stores the empty string back into mNote, so after this call writeToParcel writes ""
        // instead of null.
        if(mNote == null) {
            mNote = "";
        }
        return mNote;
    }

    public void setNote(String mNote) {
        this.mNote = mNote;
    }

    public ArrayList<String> getImages() {
        // Creates and stores a new list when none is set. addImage relies on this, so adding to a
        // note with no images works.
        if(mImages == null) {
            mImages = new ArrayList<>();
        }
        return mImages;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list, including
     * those made through addImage, show up in both places.
     */
    public void setImages(ArrayList<String> mImages) {
        this.mImages = mImages;
    }

    public void addImage(String image) {
        getImages().add(image);
    }

    public String getQuestionCategory() {
        return mQuestionCategory;
    }

    public void setQuestionCategory(String mQuestionCategory) {
        this.mQuestionCategory = mQuestionCategory;
    }

    public String getInvariantName() {
        return mInvariantName;
    }

    public void setInvariantName(String mInvariantName) {
        this.mInvariantName = mInvariantName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNote);
        // A null list round-trips as null through writeStringList and createStringArrayList,
        // unless getImages has already replaced it with an empty list.
        dest.writeStringList(mImages);
        dest.writeString(mQuestionCategory);
        dest.writeString(mInvariantName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VenueNote> CREATOR = new Creator<VenueNote>() {
        @Override
        public VenueNote createFromParcel(Parcel in) {
            return new VenueNote(in);
        }

        @Override
        public VenueNote[] newArray(int size) {
            return new VenueNote[size];
        }
    };

    public static class VenueNoteBuilder {
        private VenueNote mVenueNote;

        public VenueNoteBuilder() {
            mVenueNote = new VenueNote();
        }

        public VenueNoteBuilder withQuestionCategory(String questionCategory) {
            mVenueNote.setQuestionCategory(questionCategory);
            return this;
        }

        public VenueNoteBuilder withNote(String note) {
            mVenueNote.setNote(note);
            return this;
        }

        public VenueNoteBuilder withImages(ArrayList<String> images) {
            mVenueNote.setImages(images);
            return this;
        }

        /**
         * Skips images that TextUtils.isNullOrWhitespace reports as blank. Calling withImages
         * after withImage replaces the list and drops the images added before.
         */
        public VenueNoteBuilder withImage(String image) {
            if(!TextUtils.isNullOrWhitespace(image)) {
                mVenueNote.addImage(image);
            }
            return this;
        }

        public VenueNoteBuilder withInvariantName(String invariantName) {
            mVenueNote.setInvariantName(invariantName);
            return this;
        }

        /**
         * Returns the builder's own instance, so later with* calls still change the note already
         * returned.
         */
        public VenueNote build() {
            return mVenueNote;
        }
    }
}
