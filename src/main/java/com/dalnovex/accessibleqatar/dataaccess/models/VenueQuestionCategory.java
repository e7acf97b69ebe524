/*
 * Carries a question category (integer id, name, list of aids and one note) and implements
 * Parcelable so it can be passed in an Android Parcel. writeToParcel and the Parcel constructor
 * form a pair that must handle the fields in the same order, and CREATOR is the entry point the
 * platform uses to rebuild instances from a parcel. A builder fills one instance through the
 * setters; it has no step for the note, which has to be set with setVenueNote.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VenueQuestionCategory implements Parcelable {
    private int mId;
    private String mName;
    private List<VenueAid> mVenueAids;
    private VenueNote mVenueNote;

    public VenueQuestionCategory() {

    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, name, aids, then
     * note. Any mismatch shifts every later value.
     */
    protected VenueQuestionCategory(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        // A parcel written by writeToParcel always carries a list here, empty when no aids were
        // set, so the result is not null.
        mVenueAids = in.createTypedArrayList(VenueAid.CREATOR);
        // The note may be null; writeParcelable records a null marker that readParcelable turns
        // back into null.
        mVenueNote = in.readParcelable(VenueNote.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        // Goes through the getter so a null list is written as an empty one.
        dest.writeTypedList(getVenueAids());
        dest.writeParcelable(mVenueNote, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VenueQuestionCategory> CREATOR = new Creator<VenueQuestionCategory>() {
        @Override
        public VenueQuestionCategory createFromParcel(Parcel in) {
            return new VenueQuestionCategory(in);
        }

        @Override
        public VenueQuestionCategory[] newArray(int size) {
            return new VenueQuestionCategory[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Creates and stores an empty list when none is set, so the result is never null and additions
     * persist on this object.
     */
    public List<VenueAid> getVenueAids() {
        if (mVenueAids == null) {
            mVenueAids = new ArrayList<>();
        }

        return mVenueAids;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here.
     */
    public void setVenueAids(ArrayList<VenueAid> venueAids) {
        mVenueAids = venueAids;
    }

    public void addVenueAid(VenueAid venueAid) {
        getVenueAids().add(venueAid);
    }

    public VenueNote getVenueNote() {
        return mVenueNote;
    }

    public void setVenueNote(VenueNote venueNote) {
        mVenueNote = venueNote;
    }

    public static class VenueQuestionCategoryBuilder {

        private VenueQuestionCategory mVenueQuestionCategory;

        public VenueQuestionCategoryBuilder() {
            mVenueQuestionCategory = new VenueQuestionCategory();
        }

        public VenueQuestionCategoryBuilder withId(int id) {
            mVenueQuestionCategory.setId(id);
            return this;
        }

        public VenueQuestionCategoryBuilder withName(String name) {
            mVenueQuestionCategory.setName(name);
            return this;
        }

        public VenueQuestionCategoryBuilder withVenueAids(ArrayList<VenueAid> venueAids) {
            mVenueQuestionCategory.setVenueAids(venueAids);
            return this;
        }

        public VenueQuestionCategoryBuilder withVenueAid(VenueAid venueAid) {
            mVenueQuestionCategory.addVenueAid(venueAid);
            return this;
        }

        public VenueQuestionCategory build() {
            return mVenueQuestionCategory;
        }
    }
}
