/*
 * Retrofit GET endpoint for a paged activity list filtered by type id and time-type id. All four
 * values are sent as integer query parameters.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ActivityList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityListApi {
    @GET("Activitys/GetList")
    Observable<Response<ActivityList>> ActivityListReg(@Query("typeid") int typeid,@Query("timetypeid") int timetypeid,@Query("size") int size, @Query("page") int page);
}
