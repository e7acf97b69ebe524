/*
 * Holds one content item's text, date, contact details, site links and images, and carries it
 * between Android components as a Parcelable. An instance is filled either through the nested
 * ContentBuilder, which sets fields one by one on a single object, or rebuilt from a Parcel, where
 * the read order in the Parcel constructor must mirror writeToParcel. getCategory, getThumbnail
 * and getImages never return null, because they store an empty default on first read; the other
 * getters can return null. getSite chooses between the Arabic and English site by the current
 * language.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnovex.accessibleqatar.utils.Language;

import it.pritavik.wdutils.TextUtils;

import java.util.ArrayList;

public class Content implements Parcelable {

    private int     mId;
    private String  mCategory;
    private String  mSubcategory;
    private String  mTitle;
    private String  mSubtitle;
    private String  mContent;
    private String  mDate;
    /**
     * Image strings; stays null until getImages or setImages gives it a list.
     */
    private ArrayList<String>
                    mImages;
    private String  mThumbnail;
    private String  mAddress;
    private String  mLocation;
    private String  mContact;
    private String  mShareUrl;
    private String  mTelephone;
    private String  mMobile;
    private String  mFax;
    private String  mSiteEn;
    private String  mSiteAr;
    /**
     * Public, unlike every other field, so code can also set it directly without going through
     * setInvariantName.
     */
    public String mInvariantName;

    /**
     * Fills one Content created along with the builder; build returns that same object, not a
     * copy, so a later with call on the builder still changes it, and two build calls return one
     * instance.
     */
    public static class ContentBuilder {

        private Content mContent = new Content();

        public ContentBuilder withId(int id) {
            mContent.setId(id);
            return this;
        }

        public ContentBuilder withCategory(String category) {
            mContent.setCategory(category);
            return this;
        }

        public ContentBuilder withSubcategory(String subcategory) {
            mContent.setSubcategory(subcategory);
            return this;
        }

        public ContentBuilder withTitle(String title) {
            mContent.setTitle(title);
            return this;
        }

        public ContentBuilder withSubtitle(String subtitle) {
            mContent.setSubtitle(subtitle);
            return this;
        }

        public ContentBuilder withContent(String content) {
            mContent.setContent(content);
            return this;
        }

        public ContentBuilder withDate(String date) {
            mContent.setDate(date);
            return this;
        }

        public ContentBuilder withImages(ArrayList<String> images) {
            mContent.setImages(images);
            return this;
        }

        public ContentBuilder withThumbnail(String thumbnail) {
            mContent.setThumbnail(thumbnail);
            return this;
        }

        public ContentBuilder withAddress(String address) {
            mContent.setAddress(address);
            return this;
        }

        public ContentBuilder withLocation(String location) {
            mContent.setLocation(location);
            return this;
        }

        public ContentBuilder withContact(String contact) {
            mContent.setContact(contact);
            return this;
        }

        public ContentBuilder withShareUrl(String shareUrl) {
            mContent.setShareUrl(shareUrl);
            return this;
        }

        public ContentBuilder withTelephone(String telephone) {
            mContent.setTelephone(telephone);
            return this;
        }

        public ContentBuilder withMobile(String mobile) {
            mContent.setMobile(mobile);
            return this;
        }

        public ContentBuilder withFax(String fax) {
            mContent.setFax(fax);
            return this;
        }

        public ContentBuilder withSiteEn(String siteEn) {
            mContent.setSiteEn(siteEn);
            return this;
        }

        public ContentBuilder withSiteAr(String siteAr) {
            mContent.setSiteAr(siteAr);
            return this;
        }

        public ContentBuilder withInvariantName(String invariantName) {
            mContent.setInvariantName(invariantName);
            return this;
        }

        public Content build() {
            return mContent;
        }
    }

    /**
     * Leaves every object field null and the id 0; the builder starts from this constructor.
     */
    public Content() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering, adding or removing
     * a field on only one side shifts every later value. createStringArrayList returns null if a
     * null list was written.
     */
    protected Content(Parcel in) {
        mId = in.readInt();
        mCategory = in.readString();
        mSubcategory = in.readString();
        mTitle = in.readString();
        mSubtitle = in.readString();
        mContent = in.readString();
        mDate = in.readString();
        mImages = in.createStringArrayList();
        mThumbnail = in.readString();
        mAddress = in.readString();
        mLocation = in.readString();
        mContact = in.readString();
        mShareUrl = in.readString();
        mTelephone = in.readString();
        mMobile = in.readString();
        mFax = in.readString();
        mSiteEn = in.readString();
        mSiteAr = in.readString();
        mInvariantName = in.readString();
    }

    /**
     * Android looks up this field by name when it rebuilds a Content from a Parcel, for example
     * from an Intent extra.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getCategory() {
        // A null category is replaced by an empty string and stored, so after this call
        // writeToParcel also sends "" instead of null.
        if (mCategory == null) mCategory = "";
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getSubcategory() {
        return mSubcategory;
    }

    public void setSubcategory(String subcategory) {
        mSubcategory = subcategory;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public ArrayList<String> getImages() {
        // Creates and keeps an empty list when none is set, and returns the held list itself, so a
        // caller adding to it changes this object; setImages likewise stores the given list
        // without copying.
        if (mImages == null) {
            mImages = new ArrayList<>();
        }

        return mImages;
    }

    public void setImages(ArrayList<String> images) {
        mImages = images;
    }

    public String getThumbnail() {
        // Same stored empty-string default as getCategory, which also changes what writeToParcel
        // sends.
        if (mThumbnail == null) mThumbnail = "";
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    public String getTelephone() { return mTelephone; }

    public void setTelephone(String telephone) { mTelephone = telephone; }

    public String getMobile() { return mMobile; }

    public void setMobile(String mobile) { mMobile = mobile; }

    public String getFax() { return mFax; }

    public void setFax(String fax) { mFax = fax; }

    /**
     * Returns the Arabic site only when Language.isArabic() is true and
     * TextUtils.isNullOrWhitespace does not flag mSiteAr; otherwise, for example with Arabic
     * selected but site_ar blank, it falls back to mSiteEn, which may itself be null.
     */
    public String getSite() {
        if (Language.isArabic() && ! TextUtils.isNullOrWhitespace(mSiteAr)) {
            return mSiteAr;
        }
        return mSiteEn;
    }

    public String getSiteEn() { return mSiteEn; }

    public void setSiteEn(String siteEn) { mSiteEn = siteEn; }

    public String getSiteAr() { return mSiteAr; }

    public void setSiteAr(String siteAr) { mSiteAr = siteAr; }

    public String getInvariantName() {
        return mInvariantName;
    }

    public void setInvariantName(String invariantName) {
        mInvariantName = invariantName;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field; writeStringList also
        // accepts a null list.
        dest.writeInt(mId);
        dest.writeString(mCategory);
        dest.writeString(mSubcategory);
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeString(mContent);
        dest.writeString(mDate);
        dest.writeStringList(mImages);
        dest.writeString(mThumbnail);
        dest.writeString(mAddress);
        dest.writeString(mLocation);
        dest.writeString(mContact);
        dest.writeString(mShareUrl);
        dest.writeString(mTelephone);
        dest.writeString(mMobile);
        dest.writeString(mFax);
        dest.writeString(mSiteEn);
        dest.writeString(mSiteAr);
        dest.writeString(mInvariantName);
    }
}
