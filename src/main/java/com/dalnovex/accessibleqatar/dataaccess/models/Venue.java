/*
 * Holds one venue's details in plain fields that are filled through VenueBuilder, read through
 * getters and passed between Android components as a Parcelable via CREATOR. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order and types,
 * because a parcel stores values by position and not by name. As a ClusterItem the venue gives its
 * coordinates to the map clustering library. getDistance and getFullAddress derive display values
 * from the same fields, and VenueComparator sorts venues either by distance from a Location or by
 * name.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.dalnovex.accessibleqatar.utils.LocationUtils;

import it.pritavik.wdutils.TextUtils;

import java.util.Comparator;

public class Venue implements Parcelable, ClusterItem {
    private int mId;
    private int mCategoryId;
    private String mCategoryName;
    private String mName;
    private String mDescription;
    private String mZip;
    private String mCity;
    private String mAddress;
    private String mBuildingNumber;
    private String mElectricityNumber;
    private String mWaterNumber;
    private String mEmail;
    private String mPhone;
    private String mWebsite;
    private String mHours;
    private String mShareUrl;
    private double mLatitude;
    private double mLongitude;
    private String mThumbnail;
    private String mImage;
    private String mLastUpdate;
    private String mInvariantName;
    private double mAccessLevel;
    /**
     * mAvailableAids and mTotalAids are independent ints, and nothing in this class keeps the
     * available count at or below the total.
     */
    private int mAvailableAids;
    private int mTotalAids;
    private float mRating;
    /**
     * Parceled as a single byte, 1 for true and 0 for false; the reader treats any nonzero byte as
     * true.
     */
    private boolean mIsFavourite;

    /**
     * Private, so code outside the class gets instances only from VenueBuilder or from the Parcel
     * constructor through CREATOR. Fields keep their Java defaults (0, null, false) until they are
     * set.
     */
    private Venue() { }

    /**
     * Reads the fields in exactly the order and type that writeToParcel writes them. Reading one
     * out of order, or with another type, shifts every later value, so a new field has to be added
     * at the same position in both methods.
     */
    protected Venue(Parcel in) {
        mId = in.readInt();
        mCategoryId = in.readInt();
        mCategoryName = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        mZip = in.readString();
        mCity = in.readString();
        mAddress = in.readString();
        mBuildingNumber = in.readString();
        mElectricityNumber = in.readString();
        mWaterNumber = in.readString();
        mEmail = in.readString();
        mPhone = in.readString();
        mWebsite = in.readString();
        mHours = in.readString();
        mShareUrl = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mThumbnail = in.readString();
        mImage = in.readString();
        mLastUpdate = in.readString();
        mInvariantName = in.readString();
        mAccessLevel = in.readDouble();
        mAvailableAids = in.readInt();
        mTotalAids = in.readInt();
        mRating = in.readFloat();
        mIsFavourite = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mCategoryId);
        dest.writeString(mCategoryName);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mZip);
        dest.writeString(mCity);
        dest.writeString(mAddress);
        dest.writeString(mBuildingNumber);
        dest.writeString(mElectricityNumber);
        dest.writeString(mWaterNumber);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeString(mWebsite);
        dest.writeString(mHours);
        dest.writeString(mShareUrl);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mThumbnail);
        dest.writeString(mImage);
        dest.writeString(mLastUpdate);
        dest.writeString(mInvariantName);
        dest.writeDouble(mAccessLevel);
        dest.writeInt(mAvailableAids);
        dest.writeInt(mTotalAids);
        dest.writeFloat(mRating);
        dest.writeByte((byte) (mIsFavourite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Venue objects and arrays when a parcel is unmarshalled;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String mZip) {
        this.mZip = mZip;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getBuildingNumber() {
        return mBuildingNumber;
    }

    public void setBuildingNumber(String mBuildingNumber) {
        this.mBuildingNumber = mBuildingNumber;
    }

    public String getElectricityNumber() {
        return mElectricityNumber;
    }

    public void setElectricityNumber(String mElectricityNumber) {
        this.mElectricityNumber = mElectricityNumber;
    }

    public String getWaterNumber() {
        return mWaterNumber;
    }

    public void setWaterNumber(String mWaterNumber) {
        this.mWaterNumber = mWaterNumber;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String mWebsite) {
        this.mWebsite = mWebsite;
    }

    public String getHours() {
        return mHours;
    }

    public void setHours(String mHours) {
        this.mHours = mHours;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String mThumbnail) {
        this.mThumbnail = mThumbnail;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String mImage) {
        this.mImage = mImage;
    }

    public String getLastUpdate() {
        return mLastUpdate;
    }

    public void setLastUpdate(String mLastUpdate) {
        this.mLastUpdate = mLastUpdate;
    }

    public String getInvariantName() {
        return mInvariantName;
    }

    public void setInvariantName(String mInvariantName) {
        this.mInvariantName = mInvariantName;
    }

    public double getAccessLevel() {
        return mAccessLevel;
    }

    public void setAccessLevel(double mAccessLevel) {
        this.mAccessLevel = mAccessLevel;
    }

    public int getAvailableAids() {
        return mAvailableAids;
    }

    public void setAvailableAids(int mAvailableAids) {
        this.mAvailableAids = mAvailableAids;
    }

    public int getTotalAids() {
        return mTotalAids;
    }

    public void setTotalAids(int mTotalAids) {
        this.mTotalAids = mTotalAids;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float mRating) {
        this.mRating = mRating;
    }

    public boolean isFavourite() {
        return mIsFavourite;
    }

    public void setFavourite(boolean mIsFavourite) {
        this.mIsFavourite = mIsFavourite;
    }

    @Override // ClusterItem
    public LatLng getPosition() {
        return new LatLng(mLatitude, mLongitude);
    }

    @Override // ClusterItem
    public String getTitle() {
        return "";
    }

    @Override // ClusterItem
    public String getSnippet() {
        return "";
    }

    /**
     * Passes the given location first and this venue's coordinates second to
     * LocationUtils.calculateDistance, and returns that result in whatever unit it uses. The
     * location must not be null, because its getters are called directly.
     */
    public double getDistance(Location location) {
        return LocationUtils.calculateDistance(location.getLatitude(), location.getLongitude(), mLatitude, mLongitude);
    }

    /**
     * Joins address, zip and city in that order, skips each one that TextUtils.isNullOrWhitespace
     * reports as blank, and puts ", " only between kept parts. For example, address "12 Main St",
     * zip null and city "Town" give "12 Main St, Town"; if all three are blank the result is an
     * empty string.
     */
    public String getFullAddress() {
        String address = "";
        if (!TextUtils.isNullOrWhitespace(mAddress)) {
            address += mAddress;
        }
        if (!TextUtils.isNullOrWhitespace(mZip)) {
            // The separator depends on whether anything has been kept so far, so a blank address
            // leaves no leading comma before the zip.
            address += TextUtils.isNullOrWhitespace(address) ? mZip : ", " + mZip;
        }
        if (!TextUtils.isNullOrWhitespace(mCity)) {
            address += TextUtils.isNullOrWhitespace(address) ? mCity : ", " + mCity;
        }
        return address;
    }

    /**
     * Wraps a single Venue created in the constructor; each with* call sets one field on it and
     * returns the builder so calls can be chained.
     */
    public static class VenueBuilder {
        private Venue mVenue;

        public VenueBuilder() {
            mVenue = new Venue();
        }

        public VenueBuilder withId(int id) {
            mVenue.setId(id);
            return this;
        }

        public VenueBuilder withName(String name) {
            mVenue.setName(name);
            return this;
        }

        public VenueBuilder withDescription(String description) {
            mVenue.setDescription(description);
            return this;
        }

        public VenueBuilder withCategoryId(int categoryId) {
            mVenue.setCategoryId(categoryId);
            return this;
        }

        public VenueBuilder withCategoryName(String categoryName) {
            mVenue.setCategoryName(categoryName);
            return this;
        }

        public VenueBuilder withZip(String zip) {
            mVenue.setZip(zip);
            return this;
        }

        public VenueBuilder withCity(String city) {
            mVenue.setCity(city);
            return this;
        }

        public VenueBuilder withAddress(String address) {
            mVenue.setAddress(address);
            return this;
        }

        public VenueBuilder withBuildingNumber(String number) {
            mVenue.setBuildingNumber(number);
            return this;
        }

        public VenueBuilder withElectricityNumber(String number) {
            mVenue.setElectricityNumber(number);
            return this;
        }

        public VenueBuilder withWaterNumber(String number) {
            mVenue.setWaterNumber(number);
            return this;
        }

        public VenueBuilder withEmail(String email) {
            mVenue.setEmail(email);
            return this;
        }

        public VenueBuilder withPhone(String phone) {
            mVenue.setPhone(phone);
            return this;
        }

        public VenueBuilder withWebsite(String website) {
            mVenue.setWebsite(website);
            return this;
        }

        public VenueBuilder withHours(String hours) {
            mVenue.setHours(hours);
            return this;
        }

        public VenueBuilder withShareUrl(String shareUrl) {
            mVenue.setShareUrl(shareUrl);
            return this;
        }

        public VenueBuilder withLatitude(double latitude) {
            mVenue.setLatitude(latitude);
            return this;
        }

        public VenueBuilder withLongitude(double longitude) {
            mVenue.setLongitude(longitude);
            return this;
        }

        public VenueBuilder withThumbnail(String thumbnail) {
            mVenue.setThumbnail(thumbnail);
            return this;
        }

        public VenueBuilder withImage(String image) {
            mVenue.setImage(image);
            return this;
        }

        public VenueBuilder withLastUpdate(String lastUpdate) {
            mVenue.setLastUpdate(lastUpdate);
            return this;
        }

        public VenueBuilder withInvariantName(String invariantName) {
            mVenue.setInvariantName(invariantName);
            return this;
        }

        public VenueBuilder withAccessibilityLevel(double accessLevel) {
            mVenue.setAccessLevel(accessLevel);
            return this;
        }

        public VenueBuilder withAvailableAids(int availableAids) {
            mVenue.setAvailableAids(availableAids);
            return this;
        }

        public VenueBuilder withTotalAids(int totalAids) {
            mVenue.setTotalAids(totalAids);
            return this;
        }

        public VenueBuilder withRating(float rating) {
            mVenue.setRating(rating);
            return this;
        }

        public VenueBuilder isFavourite(boolean isFavourite) {
            mVenue.setFavourite(isFavourite);
            return this;
        }

        /**
         * Returns the builder's own instance every time, not a copy, so with* calls made after
         * build still change the venue already handed out, and reusing one builder for a second
         * venue alters the first.
         */
        public Venue build() {
            return mVenue;
        }

    }

    /**
     * Sorts by distance from location when byDistance is true; otherwise it sorts by name,
     * ignoring case.
     */
    public static class VenueComparator implements Comparator<Venue> {
        Location location;
        boolean byDistance;

        public VenueComparator(boolean byDistance, Location location) {
            this.location = location;
            this.byDistance = byDistance;
        }

        @Override
        public int compare(Venue v1, Venue v2) {
            if(byDistance) {
                if(location != null) {
                    double d1 = v1.getDistance(location);
                    double d2 = v2.getDistance(location);

                    if (d1 == d2) {
                        return 0;
                    } else if (d1 > d2) {
                        return 1;
                    } else if (d1 < d2) {
                        return -1;
                    }
                }
                // Without a location every two venues count as equal, so the sort keeps their order.
                return 0;
            }
            // Name order calls compareToIgnoreCase on the raw name fields, so both venues need
            // non-null names. For example, "apple" against "Banana" gives a negative result, so
            // "apple" sorts first.
            return v1.mName.compareToIgnoreCase(v2.mName);
        }
    }
}
