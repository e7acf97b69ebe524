/*
 * Retrofit GET on the "videos" path with part, id and key query parameters, returning the raw body
 * as an Observable.
 */
package com.dalnovex.accessibleqatar.features.content;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface YoutubeGetDataInterface {
    @GET("videos")
    Observable<ResponseBody> getVideos( @Query("part") String part,@Query("id") String id, @Query("key") String key);
}
