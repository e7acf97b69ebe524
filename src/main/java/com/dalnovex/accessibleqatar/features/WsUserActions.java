/*
 * Retrofit service for user actions against the remote API: rating a comment, sending a contact
 * form and posting a comment. Each call returns an RxJava Observable of the parsed response, and
 * each path is relative to the base URL given to the Retrofit builder.
 */
package com.dalnovex.accessibleqatar.features;

import com.dalnovex.accessibleqatar.dataaccess.response.BaseResponse;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseComment;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WsUserActions {

    String POST_RATING = "accessible/setcommentrating?";
    String POST_COMMENT = "user/post_comment?comment_status=1&post_status=all&insecure=cool";
    String SEND_CONTACT = "accessible/sendContactEmail";

    @GET(POST_RATING)
    Observable<BaseResponse> postRating(@Query("comment_id") int idComment,
                                        @Query("pixrating") float rating,
                                        @Query("title") String title);

    @FormUrlEncoded
    @POST(SEND_CONTACT)
    Observable<BaseResponse> sendContact(@Field("email") String email,
                                         @Field("name") String name,
                                         @Field("subject") String subject,
                                         @Field("message") String message);

    @GET(POST_COMMENT)
    Observable<ResponseComment> postComment(
            @Query(value = "cookie", encoded = true) String cookie,
            @Query("post_id") int idVenue,
            @Query("content") String content);

}
