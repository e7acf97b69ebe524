/*
 * Holds one venue question with its id, text, invariant name and answer list, plus a fluent
 * builder that fills a single instance through the setters. Identity rests on the id alone: equals
 * and hashCode ignore text, name and answers, so the id should not change while the object sits in
 * a hash-based collection.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

import java.util.ArrayList;

public class VenueQuestion {
    private String mId;
    private String mText;
    private String mInvariantName;
    private ArrayList<VenueAnswer> mVenueAnswers;


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }


    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Creates and stores an empty list on the first call when none is set, so callers never get
     * null and answers they add stay on this object.
     */
    public ArrayList<VenueAnswer> getVenueAnswers() {
        if (mVenueAnswers == null) {
            mVenueAnswers = new ArrayList<VenueAnswer>();
        }

        return mVenueAnswers;
    }

    public void setVenueAnswers(ArrayList<VenueAnswer> venueAnswers) {
        mVenueAnswers = venueAnswers;
    }

    public void addVenueAnswer(VenueAnswer venueAnswer) {
        getVenueAnswers().add(venueAnswer);
    }

    public String getInvariantName() {
        return mInvariantName;
    }

    public void setInvariantName(String invariantName) {
        mInvariantName = invariantName;
    }

    /**
     * Two questions with null ids are equal, and two with id "7" are equal whatever their text or
     * answers.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof VenueQuestion))
            return false;
        String id = getId();
        String otherId = ((VenueQuestion) o).getId();
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }

    /**
     * build returns the very instance the builder mutates, so withVenueAnswers after
     * withVenueAnswer discards the answers added before it, and any call made after build changes
     * the object already returned.
     */
    public static class VenueQuestionBuilder {

        private VenueQuestion mVenueQuestion;

        public VenueQuestionBuilder() {
            mVenueQuestion = new VenueQuestion();
        }

        public VenueQuestionBuilder withId(String id) {
            mVenueQuestion.setId(id);
            return this;
        }

        public VenueQuestionBuilder withText(String text) {
            mVenueQuestion.setText(text);
            return this;
        }

        public VenueQuestionBuilder withVenueAnswers(ArrayList<VenueAnswer> venueAnswers) {
            mVenueQuestion.setVenueAnswers(venueAnswers);
            return this;
        }

        public VenueQuestionBuilder withVenueAnswer(VenueAnswer venueAnswer) {
            mVenueQuestion.addVenueAnswer(venueAnswer);
            return this;
        }

        public VenueQuestionBuilder withInvariantName(String invariantName) {
            mVenueQuestion.setInvariantName(invariantName);
            return this;
        }

        public VenueQuestion build() {
            return mVenueQuestion;
        }
    }
}
