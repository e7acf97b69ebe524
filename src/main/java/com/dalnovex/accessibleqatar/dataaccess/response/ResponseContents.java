/*
 * Maps a content sync reply with Gson: the payload splits items into those to insert and those to
 * update, plus a list of strings under "existing". Each item is a GsonContent holding post fields,
 * categories, an author, a main image reached through thumbnail_images.full.url and custom fields
 * sent as arrays of strings. Payload lists and custom-field getters turn missing data into empty
 * lists or empty strings, while most other getters return the parsed value as it is, null when
 * absent.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseContents extends BaseResponse<ResponseContents.ResponseContentsData> {

    public static class ResponseContentsData {

        @Expose
        @SerializedName("insert")
        private List<GsonContent> mInsert;

        @Expose
        @SerializedName("update")
        private List<GsonContent> mUpdate;

        @Expose
        @SerializedName("existing")
        private List<String> mExisting;


        /**
         * Replaces a missing list with an empty one and stores it, so later calls return that same
         * list and additions persist.
         */
        public List<GsonContent> getInsert() {
            if (mInsert == null) {
                mInsert = new ArrayList<GsonContent>(0);
            }

            return mInsert;
        }

        /**
         * Same lazy empty-list rule as getInsert, applied to the items to update.
         */
        public List<GsonContent> getUpdate() {
            if (mUpdate == null) {
                mUpdate = new ArrayList<GsonContent>(0);
            }

            return mUpdate;
        }

        /**
         * Same rule for the existing entries, which are plain strings, not content objects.
         */
        public List<String> getExisting() {
            if (mExisting == null) {
                mExisting = new ArrayList<String>(0);
            }

            return mExisting;
        }

    }

    /**
     * One content item as sent by the server; its int field defaults to 0 and its object fields,
     * except categories, to null when their keys are missing.
     */
    public static class GsonContent {

        @Expose
        @SerializedName("id")
        private int mId;

        /**
         * Public, unlike the other fields, so code outside this class can read or set it directly
         * as well as through getInvariantName.
         */
        @Expose
        @SerializedName("slug")
        public String mInvariantName;

        @Expose
        @SerializedName("type")
        private String mType;

        @Expose
        @SerializedName("url")
        private String mUrl;

        @Expose
        @SerializedName("status")
        private String mStatus;

        @Expose
        @SerializedName("title")
        private String mTitle;

        @Expose
        @SerializedName("title_plain")
        private String mTitlePlain;

        @Expose
        @SerializedName("content")
        private String mContent;

        @Expose
        @SerializedName("content_strip")
        private String mContentStrip;

        /**
         * Filled from the excerpt key and returned by getSubtitle.
         */
        @Expose
        @SerializedName("excerpt")
        private String mSubtitle;

        @Expose
        @SerializedName("date")
        private String mDate;

        @Expose
        @SerializedName("modified")
        private String mModified;

        /**
         * Starts as an empty list, which stays when the JSON has no categories key because Gson
         * builds this class through its no-argument constructor; an explicit null in the JSON
         * replaces it with null.
         */
        @Expose
        @SerializedName("categories")
        private List<GsonCategory> mCategories = new ArrayList<GsonCategory>();

        @Expose
        @SerializedName("author")
        private GsonAuthor mAuthor;

        @Expose
        @SerializedName("thumbnail")
        private String mThumbnail;

        /**
         * Holds the thumbnail_images object, of which only its full entry is mapped.
         */
        @Expose
        @SerializedName("thumbnail_images")
        private ListImages mMainImage;

        @Expose
        @SerializedName("custom_fields")
        private GsonCustomFields customFields;


        public String getInvariantName() {
            return mInvariantName;
        }

        public int getId() {
            return mId;
        }

        public String getType() {
            return mType;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getStatus() {
            return mStatus;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getTitlePlain() {
            return mTitlePlain;
        }

        public String getContent() {
            return mContent;
        }

        public String getContentStrip() {
            return mContentStrip;
        }

        public String getSubtitle() {
            return mSubtitle;
        }

        public String getDate() {
            return mDate;
        }

        public String getModified() {
            return mModified;
        }

        public List<GsonCategory> getCategories() {
            return mCategories;
        }

        public GsonAuthor getAuthor() {
            return mAuthor;
        }

        public String getThumbnail() {
            return mThumbnail;
        }

        /**
         * Reads the URL of the full-size image from thumbnail_images, and returns "" when that
         * block is absent.
         */
        public String getMainImage() {
            if (mMainImage != null)
                return mMainImage.mFullImage.getUrl();
            else
                return "";
        }

        public GsonCustomFields getCustomFields() {
            return customFields;
        }
    }

    /**
     * A category attached to a content item, with id, slug, title, description and parent; the int
     * fields default to 0 when their keys are absent.
     */
    public class GsonCategory {

        @Expose
        @SerializedName("id")
        private int mId;

        @Expose
        @SerializedName("slug")
        private String mInvariantName;

        @Expose
        @SerializedName("title")
        private String mTitle;

        @Expose
        @SerializedName("description")
        private String mDescription;

        @Expose
        @SerializedName("parent")
        private int mParent;


        public int getId() {
            return mId;
        }

        public String getInvariantName() {
            return mInvariantName;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        public int getParent() {
            return mParent;
        }
    }

    /**
     * Custom fields arrive as JSON arrays of strings even when they hold one value; the
     * single-value getters below expose only the first element.
     */
    public static class GsonCustomFields {
        @Expose
        @SerializedName("events_date-AQ")
        private List<String> mDate;
        @Expose
        @SerializedName("events_address-AQ")
        private List<String> mAddress;
        @Expose
        @SerializedName("events_location-AQ")
        private List<String> mLocation;
        @Expose
        @SerializedName("events_email-AQ")
        private List<String> mEmail;
        @Expose
        @SerializedName("as_telephone-AQ")
        private List<String> mTelephone;
        @Expose
        @SerializedName("as_mobilephone-AQ")
        private List<String> mMobile;
        @Expose
        @SerializedName("as_site_en-AQ")
        private List<String> mSiteEn;
        @Expose
        @SerializedName("as_site_ar-AQ")
        private List<String> mSiteAr;

        @Expose
        @SerializedName("as_fax-AQ")
        private List<String> mFax;
        /**
         * Public, so it can be read or changed directly besides through getGallery.
         */
        @Expose
        @SerializedName("news_gallery-AQ")
        public List<String> mGallery;
        /**
         * Unlike the custom-field strings, the gallery image and video lists hold objects, and
         * their getters return them unchanged, null when absent.
         */
        @Expose
        @SerializedName("gallery_images")
        private List<GalleryImage> galleryImages;

        @Expose
        @SerializedName("gallery_videos")
        private List<GalleryVideo> galleryVideos;

        /**
         * Returns the first element, or "" when the array is null or empty; ["a","b"] gives "a".
         * The address, location, email, telephone, mobile, site and fax getters follow the same
         * rule.
         */
        public String getDate() {
            if (mDate == null || mDate.size() == 0) {
                return "";
            } else {
                return mDate.get(0);
            }
        }

        public String getAddress() {
            if (mAddress == null || mAddress.size() == 0) {
                return "";
            } else {
                return mAddress.get(0);
            }
        }

        public String getLocation() {
            if (mLocation == null || mLocation.size() == 0) {
                return "";
            } else {
                return mLocation.get(0);
            }
        }

        public String getEmail() {
            if (mEmail == null || mEmail.size() == 0) {
                return "";
            } else {
                return mEmail.get(0);
            }
        }

        public String getTelephone() {
            if (mTelephone == null || mTelephone.size() == 0) {
                return "";
            } else {
                return mTelephone.get(0);
            }
        }

        public String getMobile() {
            if (mMobile == null || mMobile.size() == 0) {
                return "";
            } else {
                return mMobile.get(0);
            }
        }

        public String getSiteEn() {
            if (mSiteEn == null || mSiteEn.size() == 0) {
                return "";
            } else {
                return mSiteEn.get(0);
            }
        }

        public String getSiteAr() {
            if (mSiteAr == null || mSiteAr.size() == 0) {
                return "";
            } else {
                return mSiteAr.get(0);
            }
        }

        public String getFax() {
            if (mFax == null || mFax.size() == 0) {
                return "";
            } else {
                return mFax.get(0);
            }
        }

        /**
         * A missing or empty gallery list is replaced by a one-entry list holding an empty string,
         * so this call and later calls return "".
         */
        public String getGallery() {
            if (mGallery == null || mGallery.size() == 0) {
                mGallery = new ArrayList<String>(1);
                mGallery.add("");
            }
            return mGallery.get(0);
        }

        public List<GalleryImage> getGalleryImages() {
            return galleryImages;
        }

        public List<GalleryVideo> getGalleryVideos() {
            return galleryVideos;
        }
    }

    /**
     * One gallery video entry with a title and a URL; the setters allow entries to be built
     * outside Gson.
     */
    public static class GalleryVideo {
        @Expose
        @SerializedName("gallery_video_title")
        private String galleryVideoTitle;
        @Expose
        @SerializedName("gallery_video_url")
        private String galleryVideoUrl;

        public GalleryVideo() {
        }

        public String getGalleryVideoTitle() {
            return galleryVideoTitle;
        }

        public void setGalleryVideoTitle(String galleryVideoTitle) {
            this.galleryVideoTitle = galleryVideoTitle;
        }

        public String getGalleryVideoUrl() {
            return galleryVideoUrl;
        }

        public void setGalleryVideoUrl(String galleryVideoUrl) {
            this.galleryVideoUrl = galleryVideoUrl;
        }
    }

    /**
     * One gallery image entry, holding the value from gallery_image.
     */
    public static class GalleryImage {
        @Expose
        @SerializedName("gallery_image")
        private String galleryImage;

        public GalleryImage() {
        }

        public String getGalleryImage() {
            return galleryImage;
        }

        public void setGalleryImage(final String galleryImage) {
            this.galleryImage = galleryImage;
        }
    }

    /**
     * Author of a content item with id, name, URL and description; the id is 0 when absent.
     */
    public static class GsonAuthor {

        @Expose
        @SerializedName("id")
        private int mId;

        @Expose
        @SerializedName("name")
        private String mName;

        @Expose
        @SerializedName("url")
        private String mUrl;

        @Expose
        @SerializedName("description")
        private String mDescription;


        public int getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getDescription() {
            return mDescription;
        }
    }

    /**
     * mFullImage is private yet read directly by GsonContent.getMainImage, which Java allows
     * because both classes are nested in ResponseContents.
     */
    public static class ListImages {
        @Expose
        @SerializedName("full")
        private FullImage mFullImage;


    }

    /**
     * Holds only the URL of the full-size image.
     */
    public static class FullImage {
        public String getUrl() {
            return url;
        }

        @Expose
        @SerializedName("url")
        private String url;
    }

}
