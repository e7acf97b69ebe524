/*
 * Maps a venue-categories reply: BaseResponse is typed with VenueCategoriesData, whose list holds
 * categories that each carry Arabic and English ids and names plus a slug and image. Getters pick
 * the language variant when called and turn a missing list into an empty one.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalnovex.accessibleqatar.utils.Language;

import java.util.ArrayList;
import java.util.List;

public class ResponseVenueCategories extends BaseResponse<ResponseVenueCategories.VenueCategoriesData> {

    public static class VenueCategoriesData {
        @Expose
        @SerializedName("venue_categories")
        private List<GsonVenueCategory> mVenueCategories;

        /**
         * A missing "venue_categories" key leaves the field null; the empty list is stored, so
         * later calls return the same list object.
         */
        public List<GsonVenueCategory> getVenueCategories() {
            if (mVenueCategories == null) {
                mVenueCategories = new ArrayList<>(0);
            }
            return mVenueCategories;
        }
    }

    public static class GsonVenueCategory {
        @Expose
        @SerializedName("id_ar")
        private int mArabicId;

        @Expose
        @SerializedName("id_en")
        private int mEnglishId;

        @Expose
        @SerializedName("name_ar")
        private String mArabicName;

        @Expose
        @SerializedName("name_en")
        private String mEnglishName;

        @Expose
        @SerializedName("slug")
        public String mInvariantName;

        @Expose
        @SerializedName("image")
        private String mIcon;

        public String getInvariantName() {
            return mInvariantName;
        }

        /**
         * Language.isArabic() is checked on every call, so with id_ar 7 and id_en 5 this gives 7
         * in Arabic and 5 otherwise.
         */
        public int getId() {
            return Language.isArabic() ? mArabicId : mEnglishId;
        }

        public String getName() {
            return Language.isArabic() ? mArabicName : mEnglishName;
        }

        public String getIcon() {
            return mIcon;
        }
    }

}
