/*
 * Declares a Retrofit service for the user endpoints: fetching a nonce, registering and logging
 * in, each returning an RxJava Observable of a parsed response. Register and login both take a
 * nonce argument alongside the user fields.
 */
package com.dalnovex.accessibleqatar.features.profile;

import com.dalnovex.accessibleqatar.dataaccess.response.ResponseLogin;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseNonce;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseRegister;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WsProfile {

    String GET_NONCE = "get_nonce/?controller=user";
    String LOGIN = "user/generate_auth_cookie/?insecure=cool";
    String REGISTER = "user/register/?notify=both&insecure=cool&post_status=all";

    @GET(GET_NONCE)
    Observable<ResponseNonce> getNonce(@Query("method") String method);

    /**
     * Every argument, including the nonce, goes in the query string after REGISTER's fixed
     * parameters; no request body is sent.
     */
    @GET(REGISTER)
    Observable<ResponseRegister> register(
            @Query("nonce") String nonce,
            @Query("username") String username,
            @Query("email") String email,
            @Query("display_name") String displayName
    );

    @FormUrlEncoded
    @POST(LOGIN)
    Observable<ResponseLogin> login(
            @Query("nonce") String nonce,
            @Query("username") String username,
            @Field("password") String password
    );
}
