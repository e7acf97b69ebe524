/*
 * Holds one answer's id and text, set either directly or through the nested builder, which fills a
 * single instance and hands it back.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

/**
 * Model of one answer a venue gave to a question.
 */
public class VenueAnswer {
    private int mId;
    private String mText;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public static class VenueAnswerBuilder {

        private VenueAnswer mVenueAnswer;

        public VenueAnswerBuilder() {
            mVenueAnswer = new VenueAnswer();
        }

        public VenueAnswerBuilder withId(int id) {
            mVenueAnswer.setId(id);
            return this;
        }

        public VenueAnswerBuilder withText(String text) {
            mVenueAnswer.setText(text);
            return this;
        }

        /**
         * Returns the same instance the builder writes to, so a with call made after build changes
         * the answer already returned.
         */
        public VenueAnswer build() {
            return mVenueAnswer;
        }
    }
}
