/*
 * Maps the questions reply, nested as data, then questions, then categories, each category with
 * its list of questions, and each question with its answers and a block of affected-disability
 * values. The list getters replace missing lists with stored empty ones and a missing disability
 * block with an all-zero one, so callers can walk the tree below GsonQuestions without null
 * checks. getQuestions on the payload itself returns null when that key is absent.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseQuestions extends BaseResponse<ResponseQuestions.ResponseQuestionsData> {

    public static class ResponseQuestionsData {

        @Expose
        @SerializedName("questions")
        private GsonQuestions mQuestions;


        public GsonQuestions getQuestions() {
            return mQuestions;
        }

    }

    public static class GsonQuestions {

        @Expose
        @SerializedName("categories")
        private List<GsonQuestionCategory> mCategories;


        public List<GsonQuestionCategory> getCategories() {
            if (mCategories == null) {
                mCategories = new ArrayList<GsonQuestionCategory>(0);
            }

            return mCategories;
        }

    }

    /**
     * Not the same type as ResponseQuestionCategories.GsonQuestionCategory: here the id comes from
     * id_group_question and the category carries its own questions.
     */
    public static class GsonQuestionCategory {

        @Expose
        @SerializedName("id_group_question")
        private int mId;

        @Expose
        @SerializedName("list_questions")
        private List<GsonQuestion> mQuestions;


        public int getId() {
            return mId;
        }

        public List<GsonQuestion> getQuestions() {
            if (mQuestions == null) {
                mQuestions = new ArrayList<GsonQuestion>(0);
            }

            return mQuestions;
        }

    }

    public static class GsonQuestion {

        /**
         * Question ids are strings while answer ids are ints.
         */
        @Expose
        @SerializedName("id")
        private String mId;

        @Expose
        @SerializedName("text")
        private String mText;

        @Expose
        @SerializedName("order_no")
        private int mOrder;

        @Expose
        @SerializedName("list_answers")
        private List<GsonAnswer> mAnswers;

        @Expose
        @SerializedName("slug")
        private String mInvariantName;

        @Expose
        @SerializedName("affect_disabilities")
        private GsonAffectedDisabilities mDisabilities;

        public String getInvariantName() {
            return mInvariantName;
        }

        public String getId() {
            return mId;
        }

        public String getText() {
            return mText;
        }

        public int getOrder() {
            return mOrder;
        }

        public List<GsonAnswer> getAnswers() {
            if (mAnswers == null) {
                mAnswers = new ArrayList<GsonAnswer>(0);
            }

            return mAnswers;
        }

        /**
         * The all-zero object is created once and stored, so repeated calls return the same
         * instance.
         */
        public GsonAffectedDisabilities getAffectedDisabilities() {
            if (mDisabilities == null) {
                mDisabilities = GsonAffectedDisabilities.getEmpty();
            }
            return mDisabilities;
        }
    }

    public static class GsonAnswer {

        @Expose
        @SerializedName("id")
        private int mId;

        @Expose
        @SerializedName("text")
        private String mText;


        public int getId() {
            return mId;
        }

        public String getText() {
            return mText;
        }

    }

    /**
     * These fields have no Expose annotation, so a Gson set to require Expose skips them and
     * leaves every value at 0.
     */
    public static class GsonAffectedDisabilities {
        @SerializedName("Wheelchair")
        private int mWheelchair;
        @SerializedName("Mobility")
        private int mMobility;
        @SerializedName("Visual")
        private int mVisual;
        @SerializedName("Hearing")
        private int mHearing;
        @SerializedName("Learning")
        private int mLearning;

        /**
         * No-argument constructor that Gson uses to create instances; the private one below serves
         * getEmpty.
         */
        public GsonAffectedDisabilities() {
        }

        private GsonAffectedDisabilities(int wheelchair, int mobility, int visual, int hearing, int learning) {
            mWheelchair = wheelchair;
            mMobility = mobility;
            mVisual = visual;
            mHearing = hearing;
            mLearning = learning;
        }

        /**
         * Each call returns a new instance with all five values set to 0.
         */
        public static GsonAffectedDisabilities getEmpty() {
            return new GsonAffectedDisabilities(0, 0, 0, 0, 0);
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
}
