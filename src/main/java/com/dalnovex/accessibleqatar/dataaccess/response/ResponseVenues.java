/*
 * Maps a venues reply: BaseResponse is typed with VenuesData, which lists venues and a list of
 * "existing" strings. Each venue carries contact and location fields, per-category accessibility
 * values and summary rating levels per disability kind. Per-category values arrive as objects
 * keyed by aid id, and GsonQuestionCategoryDeserializer turns each one into a category id plus a
 * list of GsonAidDisabilities. Getters replace a missing list with an empty one and missing
 * disability data with -1 sentinel values, so callers can read them without null checks.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResponseVenues extends BaseResponse<ResponseVenues.VenuesData> {

    public static class VenuesData {
        @Expose
        @SerializedName("venues")
        private List<GsonVenue> mVenues;

        @Expose
        @SerializedName("existing")
        private List<String> mExisting;

        /**
         * Stores the empty list it creates, so later calls return the same list and additions to
         * it persist.
         */
        public List<GsonVenue> getVenues() {
            if (mVenues == null) {
                mVenues = new ArrayList<>(0);
            }
            return mVenues;
        }

        public List<String> getExisting() {
            if (mExisting == null) {
                mExisting = new ArrayList<>(0);
            }
            return mExisting;
        }
    }

    public static class GsonVenue {

        /**
         * The id, category id and coordinates are primitives: a missing key reads as 0 (0.0 for
         * latitude and longitude), so zero cannot be told apart from absent.
         */
        @Expose
        @SerializedName("id")
        private int mId;

        @Expose
        @SerializedName("name")
        private String mName;

        @Expose
        @SerializedName("address")
        private String mAddress;

        @Expose
        @SerializedName("category_id")
        private int mCategoryId;

        @Expose
        @SerializedName("latitude")
        private double mLatitude;

        @Expose
        @SerializedName("longitude")
        private double mLongitude;

        /**
         * Each element is one question category's accessibility values, read as
         * GsonQuestionCategory, whose nested deserializer turns aid-keyed objects into its aids
         * list.
         */
        @Expose
        @SerializedName("disability_values")
        private List<GsonQuestionCategory> mQuestionCategories;

        /**
         * Sent as a list, but getDisabilityLevels uses only its first element.
         */
        @Expose
        @SerializedName("rating_values")
        private List<GsonDisabilities> mDisabilityLevels;

        @Expose
        @SerializedName("building_number")
        private String mBuildingNumber;

        @Expose
        @SerializedName("electricity_number")
        private String mElectricityNumber;

        @Expose
        @SerializedName("water_number")
        private String mWaterNumber;

        @Expose
        @SerializedName("phone")
        private String mPhone;

        @Expose
        @SerializedName("email")
        private String mEmail;

        @Expose
        @SerializedName("website")
        private String mWebsite;

        @Expose
        @SerializedName("description")
        private String mDescription;

        @Expose
        @SerializedName("hours")
        private String mHours;

        @Expose
        @SerializedName("last_update")
        private String mLastUpdate;

        @Expose
        @SerializedName("city")
        private String mCity;

        @Expose
        @SerializedName("zip")
        private String mZip;

        @Expose
        @SerializedName("invariant_name")
        private String mInvariantName;

        @Expose
        @SerializedName("thumbnail")
        private String mThumbnail;

        @Expose
        @SerializedName("image")
        private String mImage;

        @Expose
        @SerializedName("share")
        private String mShareUrl;


        public int getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getAddress() {
            return mAddress;
        }

        public int getCategoryId() {
            return mCategoryId;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public String getThumbnail() {
            return mThumbnail;
        }

        public String getImage() {
            return mImage;
        }

        public String getBuildingNumber() {
            return mBuildingNumber;
        }

        public String getElectricityNumber() {
            return mElectricityNumber;
        }

        public String getWaterNumber() {
            return mWaterNumber;
        }

        public String getPhone() {
            return mPhone;
        }

        public String getEmail() {
            return mEmail;
        }

        public String getWebsite() {
            return mWebsite;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getHours() {
            return mHours;
        }

        public String getLastUpdate() {
            return mLastUpdate;
        }

        public String getCity() {
            return mCity;
        }

        public String getZip() {
            return mZip;
        }

        public String getInvariantName() {
            return mInvariantName;
        }

        public String getShareUrl() {
            return mShareUrl;
        }

        public List<GsonQuestionCategory> getQuestionCategories() {
            if (mQuestionCategories == null) {
                mQuestionCategories = new ArrayList<>(0);
            }
            return mQuestionCategories;
        }

        /**
         * With a null or empty list this returns a new GsonDisabilities on each call, not stored,
         * whose getters then give -1 sentinels; for example "rating_values": [] makes
         * getWheelchair().getTotal() return -1.
         */
        public GsonDisabilities getDisabilityLevels() {
            if (mDisabilityLevels == null || mDisabilityLevels.size() == 0) {
                return new GsonDisabilities();
            } else {
                return mDisabilityLevels.get(0);
            }
        }
    }

    /**
     * Accessibility values of one question category: its id plus one GsonAidDisabilities per aid,
     * which the nested deserializer builds from the object's keys.
     */
    public static class GsonQuestionCategory {
        @Expose
        @SerializedName("ID")
        private int mId;

        @Expose
        @SerializedName("aids")
        private List<GsonAidDisabilities> mAids;


        public int getId() {
            return mId;
        }

        /**
         * The deserializer adds to the list this returns, so the lazy creation gives a fresh
         * result a list to hold its first aid.
         */
        public List<GsonAidDisabilities> getAids() {
            if (mAids == null) {
                mAids = new ArrayList<>(0);
            }
            return mAids;
        }

        /**
         * Takes a JSON object such as {"ID": 3, "12": {"Wheelchair": 1, "Visual": 0}}: "ID"
         * becomes category id 3, and every other key becomes one aid whose levels come from its
         * object and whose aid id is the key, here "12".
         */
        public static class GsonQuestionCategoryDeserializer
                implements JsonDeserializer<GsonQuestionCategory> {
            @Override
            public GsonQuestionCategory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // A plain Gson without this deserializer, used only to read each aid object; it
                // does not check @Expose, so it reads every matching field.
                Gson gson = new Gson();

                // The element must be a JSON object; any other JSON type fails this cast with
                // ClassCastException.
                JsonObject answersJsonObject = (JsonObject) json;
                GsonQuestionCategory result = new GsonQuestionCategory();

                // Apart from "ID", every key is an aid id mapped to that aid's disability values
                for (Map.Entry<String, JsonElement> answer : answersJsonObject.entrySet()) {
                    if ("ID".equals(answer.getKey())) {
                        // getAsInt needs a number, or a string holding one, under "ID".
                        result.mId = answer.getValue().getAsInt();
                    } else {
                        GsonAidDisabilities aid = gson.fromJson(answer.getValue(), GsonAidDisabilities.class);
                        // Set after parsing, so the map key replaces any "ID" inside the aid's own
                        // object.
                        aid.mAidId = answer.getKey();
                        result.getAids().add(aid);
                    }
                }
                return result;
            }
        }
    }

    /**
     * Per-aid accessibility levels for five disability kinds as ints, each 0 when its key is
     * missing; mAidId holds the map key that the deserializer assigns.
     */
    public static class GsonAidDisabilities {
        @Expose
        @SerializedName("ID")
        private String mAidId;

        @Expose
        @SerializedName("Wheelchair")
        private int mWheelchair;

        @Expose
        @SerializedName("Mobility")
        private int mMobility;

        @Expose
        @SerializedName("Visual")
        private int mVisual;

        @Expose
        @SerializedName("Learning")
        private int mLearning;

        @Expose
        @SerializedName("Hearing")
        private int mHearing;


        public String getAidId() {
            return mAidId;
        }

        public int getWheelchair() {
            return mWheelchair;
        }

        public int getMobility() {
            return mMobility;
        }

        public int getVisual() {
            return mVisual;
        }

        public int getHearing() {
            return mHearing;
        }

        public int getLearning() {
            return mLearning;
        }

    }

    /**
     * Summary levels for the five disability kinds; each getter replaces a missing kind with
     * GsonDisabilityValues.getEmpty() and stores it, so later calls return the same sentinel
     * object.
     */
    public static class GsonDisabilities {
        @Expose
        @SerializedName("Wheelchair")
        private GsonDisabilityValues mWheelchair;

        @Expose
        @SerializedName("Mobility")
        private GsonDisabilityValues mMobility;

        @Expose
        @SerializedName("Visual")
        private GsonDisabilityValues mVisual;

        @Expose
        @SerializedName("Hearing")
        private GsonDisabilityValues mHearing;

        @Expose
        @SerializedName("Learning")
        private GsonDisabilityValues mLearning;


        public GsonDisabilityValues getWheelchair() {
            if (mWheelchair == null) {
                mWheelchair = GsonDisabilityValues.getEmpty();
            }
            return mWheelchair;
        }

        public GsonDisabilityValues getMobility() {
            if (mMobility == null) {
                mMobility = GsonDisabilityValues.getEmpty();
            }
            return mMobility;
        }

        public GsonDisabilityValues getVisual() {
            if (mVisual == null) {
                mVisual = GsonDisabilityValues.getEmpty();
            }
            return mVisual;
        }

        public GsonDisabilityValues getHearing() {
            if (mHearing == null) {
                mHearing = GsonDisabilityValues.getEmpty();
            }
            return mHearing;
        }

        public GsonDisabilityValues getLearning() {
            if (mLearning == null) {
                mLearning = GsonDisabilityValues.getEmpty();
            }
            return mLearning;
        }
    }

    /**
     * Counts behind one disability level: "positive" out of "totale", plus a percentage read as a
     * double; -1 in all three marks data that was absent.
     */
    public static class GsonDisabilityValues {
        @Expose
        @SerializedName("positive")
        private int mPositive;

        @Expose
        @SerializedName("totale")
        private int mTotal;

        @Expose
        @SerializedName("percentage")
        private double mPercentage;

        public GsonDisabilityValues() {
        }

        /**
         * Called only from getEmpty; the int percentage widens to double, so -1 becomes -1.0.
         */
        private GsonDisabilityValues(int positive, int total, int percentage) {
            mPositive = positive;
            mTotal = total;
            mPercentage = percentage;
        }

        public int getPositive() {
            return mPositive;
        }

        public int getTotal() {
            return mTotal;
        }

        public double getPercentage() {
            return mPercentage;
        }

        /**
         * Builds a new instance on each call with all three values -1, the marker the
         * GsonDisabilities getters store for a missing disability kind.
         */
        public static GsonDisabilityValues getEmpty() {
            return new GsonDisabilityValues(-1, -1, -1);
        }
    }
}
