/*
 * Declares the app's web service calls as a Retrofit interface: Retrofit builds the
 * implementation, and each method gives an rx Observable of one GET request whose reply body is
 * turned into the named response class. Each path is relative to the base URL of the Retrofit
 * instance that creates the interface, and each @Query argument is added to the request's query
 * string under the name it carries. The typed replies of the update calls feed the app's stored
 * data language by language, while the guidelines call keeps the raw body.
 */
package com.dalnovex.accessibleqatar.features.main;

import com.dalnovex.accessibleqatar.dataaccess.response.ResponseContactOptions;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseContents;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseQuestionCategories;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseQuestions;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenueCategories;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenueDetails;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenues;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Data downloads. Each update call sends the timestamp of the last stored reply (0 for all) and
 * gets only what changed since then, with the server's new timestamp.
 */
public interface WsUpdate {

    /**
     * Paths without a leading slash, so Retrofit resolves them under the base URL's path rather
     * than from the host root.
     */
    String GET_QUESTION_CATEGORIES = "accessible/get_question_categories/";
    String GET_QUESTIONS = "accessible/get_questions/";
    String GET_VENUE_CATEGORIES = "accessible/get_venue_categories/";
    String GET_VENUES = "accessible/get_venues/";
    String GET_CONTENTS = "accessible/get_contents/";
    String GET_VENUE_DETAILS = "accessible/get_venue_details/";
    String GET_CONTACT_OPTIONS = "accessible/get_contact_options/";
    String GET_GUIDELINES = "accessible/get_guidelines/";

    @GET(GET_QUESTION_CATEGORIES)
    Observable<ResponseQuestionCategories> getQuestionCategories(@Query("timestamp") long timestamp,
                                                                 @Query("language") String language);

    @GET(GET_QUESTIONS)
    Observable<ResponseQuestions> getQuestions(@Query("timestamp") long timestamp,
                                               @Query("language") String language);

    @GET(GET_VENUE_CATEGORIES)
    Observable<ResponseVenueCategories> getVenueCategories(@Query("timestamp") long timestamp,
                                                           @Query("language") String language);

    @GET(GET_VENUES)
    Observable<ResponseVenues> getVenues(@Query("timestamp") long timestamp,
                                         @Query("language") String language);

    @GET(GET_CONTENTS)
    Observable<ResponseContents> getContents(@Query("timestamp") long timestamp,
                                             @Query("language") String language);

    /**
     * Keyed by venue_id rather than a timestamp, so each call asks for one venue's details whole,
     * in the given language.
     */
    @GET(GET_VENUE_DETAILS)
    Observable<ResponseVenueDetails> getVenueDetails(@Query("venue_id") int venueId,
                                                     @Query("language") String language);

    /**
     * Takes no query at all, so the reply does not depend on the language or on earlier downloads.
     */
    @GET(GET_CONTACT_OPTIONS)
    Observable<ResponseContactOptions> getContactOptions();

    /**
     * The guidelines file as the server sends it, to be written to the app's files unparsed.
     */
    @GET(GET_GUIDELINES)
    Observable<ResponseBody> getGuidelines(@Query("language") String language);
}
