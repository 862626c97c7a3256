/*
 * Retrofit GET endpoint for facilities around a latitude/longitude point. It is filtered by
 * distance, area and type and is paged. Every value is a string, so any passed as null is left out
 * of the query.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.Facility;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FacilityApi {
    @GET("Facilities/GetListForMap")
    Observable<Response<Facility>> FacilityReg(@Query("lat") String lat,@Query("lng") String lng,@Query("distance") String listid,
                                               @Query("areaid") String areaid,@Query("typeid") String typeid, @Query("size") String size,@Query("page") String page);
}
