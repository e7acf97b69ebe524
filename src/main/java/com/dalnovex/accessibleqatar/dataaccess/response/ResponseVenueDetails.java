/*
 * Maps a venue-details reply read by Gson: answered question categories, user comments and
 * per-category notes. Each question category holds questions whose answers are integer lists, and
 * each notes entry holds one text-and-image note per disability kind, tied to a category by its
 * "ID". List getters turn a missing key into an empty list stored back in the field, while single
 * objects and ids stay null when absent.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseVenueDetails extends BaseResponse {

    @Expose
    @SerializedName("answers")
    private List<GsonQuestionCategory> mQuestionCategories;

    @Expose
    @SerializedName("comments")
    private List<GsonComment> mComments;

    @Expose
    @SerializedName("notes")
    private List<GsonNotes> mNotes;



    /**
     * Replaces a null list with an empty one and keeps it, so repeated calls and any items a
     * caller adds share the same list; the other list getters follow the same pattern.
     */
    public List<GsonQuestionCategory> getQuestionCategories() {
        if (mQuestionCategories == null) {
            mQuestionCategories = new ArrayList<>(0);
        }
        return mQuestionCategories;
    }

    public List<GsonComment> getComments() {
        if (mComments == null) {
            mComments = new ArrayList<>(0);
        }
        return mComments;
    }

    public List<GsonNotes> getNotes() {
        if (mNotes == null) {
            mNotes = new ArrayList<>(0);
        }
        return mNotes;
    }

    /**
     * One block of the "answers" array; its own "answers" key holds the questions, and the answer
     * values sit one level deeper in GsonQuestion.
     */
    public static class GsonQuestionCategory {
        @Expose
        @SerializedName("ID")
        private Integer mId;

        @Expose
        @SerializedName("answers")
        private List<GsonQuestion> mQuestions = null;

        @SerializedName("main-image")
        private String mImage;

        public Integer getId() {
            return mId;
        }

        public List<GsonQuestion> getQuestions() {
            if (mQuestions == null) {
                mQuestions = new ArrayList<>(0);
            }
            return mQuestions;
        }

        public String getImage() {
            return mImage;
        }
    }

    /**
     * getAnswers yields an empty list when "answers" is missing, so callers can loop over it
     * directly.
     */
    public static class GsonQuestion {
        @Expose
        @SerializedName("question_id")
        private String mId;

        @Expose
        @SerializedName("answers")
        private List<Integer> mAnswers;

        @Expose
        @SerializedName("aid")
        private String mAid;

        public String getId() {
            return mId;
        }

        public List<Integer> getAnswers() {
            if (mAnswers == null) {
                mAnswers = new ArrayList<>(0);
            }
            return mAnswers;
        }

        public String getAid() {
            return mAid;
        }
    }

    /**
     * One notes entry per question category, linked by the "ID" value; each disability note is
     * null when its key is absent, since these getters do no defaulting.
     */
    public static class GsonNotes{

        @Expose
        @SerializedName("wheelchair")
        private GsonNote mWheelchair;
        @Expose
        @SerializedName("mobility")
        private GsonNote mMobility;
        @Expose
        @SerializedName("visual")
        private GsonNote mVisual;
        @Expose
        @SerializedName("learning")
        private GsonNote mLearning;
        @Expose
        @SerializedName("hearing")
        private GsonNote mHearing;
        @Expose
        @SerializedName("image")
        private String mImage;
        @Expose
        @SerializedName("ID")
        private Integer mQuestionCategoryId;

        public GsonNote getWheelchair() {
            return mWheelchair;
        }

        public GsonNote getMobility() {
            return mMobility;
        }

        public GsonNote getVisual() {
            return mVisual;
        }

        public GsonNote getHearing() {
            return mHearing;
        }

        public GsonNote getLearning() {
            return mLearning;
        }

        public Integer getQuestionCategoryId() {
            return mQuestionCategoryId;
        }

        public String getImage() {
            return mImage;
        }
    }


    public static class GsonNote {

        @Expose
        @SerializedName("text")
        private String mText;

        public String getText() {
            return mText;
        }

        public String getImage() {
            return mImage;
        }

        @Expose
        @SerializedName("image")
        private String mImage;
    }

    /**
     * Comment values stay as the reply's strings, so the GMT date and the rating are unparsed
     * text; only the id is an int, and it reads as 0 when absent.
     */
    public static class GsonComment {
        @Expose
        @SerializedName("comment_ID")
        private int mId;

        @Expose
        @SerializedName("comment_author")
        private String mAuthor;

        @Expose
        @SerializedName("comment_content")
        private String mContent;

        @Expose
        @SerializedName("comment_date_gmt")
        private String mDate;

        @Expose
        @SerializedName("pixrating")
        private String mRating;

        @Expose
        @SerializedName("pixrating_title")
        private String mTitle;


        public int getId() {
            return mId;
        }

        public String getAuthor() {
            return mAuthor;
        }

        public String getDate() {
            return mDate;
        }

        public String getContent() {
            return mContent;
        }

        public String getRating() {
            return mRating;
        }

        public String getTitle() {
            return mTitle;
        }
    }

}
