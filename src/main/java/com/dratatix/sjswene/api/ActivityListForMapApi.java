/*
 * Retrofit GET endpoint that finds activities within a distance of a latitude/longitude point. It
 * can filter them by time type, type, area, order, crowd and content.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ActivityList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityListForMapApi {
    /**
     * The filters are strings, and Retrofit leaves out a query parameter whose value is null, so a
     * caller can drop any filter by passing null; size and page are ints and are always sent.
     */
    @GET("Activitys/GetListForMap")
    Observable<Response<ActivityList>> ActivityForMapList(@Query("lat") String lat,@Query("lng") String lng,
                                                          @Query("distance") String distance,@Query("timetypeid") String timetypeid,@Query("typeid") String typeid,
                                                          @Query("areaid") String areaid,@Query("orderid") String orderid,@Query("crowd") String crowd,
                                                          @Query("contentsid") String contentsid, @Query("size") int size,@Query("page") int page

    );
}
