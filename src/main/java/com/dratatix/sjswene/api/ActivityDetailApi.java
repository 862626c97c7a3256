/*
 * Retrofit GET endpoint that fetches one activity by its integer id, sent as the id query
 * parameter, and emits the full Response.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ActivityDetail;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityDetailApi {
    @GET("Activitys/GetDetails")
    Observable<Response<ActivityDetail>> ActivityDetailReg(@Query("id") int id);
}
