/*
 * Retrofit GET endpoint for the score records of the user named by the Authorization token. It is
 * paged by size and page, both passed as strings.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ActivityScore;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityScoreApi {
    @GET("User/GetUserScore")
    Observable<Response<ActivityScore>> ActivityScoreReg(@Header("Authorization") String string,@Query("size") String size, @Query("page") String page);
}
