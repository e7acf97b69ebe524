/*
 * Holds one venue category with an id, a name, an icon string, an invariant name and a selection
 * flag that can be flipped in place. It is not Parcelable. VenueCategoryBuilder sets every field
 * except the selection flag, which starts false.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

public class VenueCategory {
    private int mId;
    private String mName;
    private String mIcon;
    private String mInvariantName;
    private boolean mSelected;

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public String getInvariantName() {
        return mInvariantName;
    }

    public void setInvariantName(String mInvariantName) {
        this.mInvariantName = mInvariantName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    /**
     * Flips the flag in place, so two calls restore the original state; setSelected sets it
     * outright instead.
     */
    public void toggleSelected() {
        mSelected = !mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public static class VenueCategoryBuilder {
        private VenueCategory mVenueCategory;

        /**
         * The category is created once here, and every with* call changes that same object.
         */
        public VenueCategoryBuilder() {
            mVenueCategory = new VenueCategory();
        }

        public VenueCategoryBuilder withId(int id) {
            mVenueCategory.setId(id);
            return this;
        }

        public VenueCategoryBuilder withName(String name) {
            mVenueCategory.setName(name);
            return this;
        }

        public VenueCategoryBuilder withIcon(String icon) {
            mVenueCategory.setIcon(icon);
            return this;
        }

        public VenueCategoryBuilder withInvariantName(String invariantName) {
            mVenueCategory.setInvariantName(invariantName);
            return this;
        }

        /**
         * Hands out the builder's own instance rather than a copy.
         */
        public VenueCategory build() {
            return mVenueCategory;
        }
    }
}
