/*
 * Maps a reply listing question categories, each sent with separate English and Arabic ids and
 * names plus a slug and an order number. The getters choose the language variant by
 * Language.isArabic() at each call, so the same parsed object can give different ids and names if
 * that result changes between calls.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalnovex.accessibleqatar.utils.Language;

import java.util.ArrayList;
import java.util.List;

public class ResponseQuestionCategories extends BaseResponse<ResponseQuestionCategories.QuestionCategoriesData> {

    public static class QuestionCategoriesData {

        @Expose
        @SerializedName("question_categories")
        private List<GsonQuestionCategory> mQuestionCategories;


        /**
         * A missing list becomes an empty one, stored so additions persist.
         */
        public List<GsonQuestionCategory> getQuestionCategories() {
            if (mQuestionCategories == null) {
                mQuestionCategories = new ArrayList<GsonQuestionCategory>(0);
            }

            return mQuestionCategories;
        }

    }

    /**
     * Shares its simple name with ResponseQuestions.GsonQuestionCategory, which maps a different
     * shape, so imports must pick the right one.
     */
    public static class GsonQuestionCategory {

        @Expose
        @SerializedName("id_en")
        private int mIdEn;

        @Expose
        @SerializedName("id_ar")
        private int mIdAr;

        @Expose
        @SerializedName("slug")
        private String mInvariantName;

        @Expose
        @SerializedName("name_en")
        private String mNameEn;

        @Expose
        @SerializedName("name_ar")
        private String mNameAr;

        @Expose
        @SerializedName("order_no")
        private int mOrder;


        public String getInvariantName() {
            return mInvariantName;
        }

        public int getId() {
            return Language.isArabic() ? mIdAr : mIdEn;
        }

        public String getName() {
            return Language.isArabic() ? mNameAr : mNameEn;
        }

        public int getOrder() {
            return mOrder;
        }

    }

}
