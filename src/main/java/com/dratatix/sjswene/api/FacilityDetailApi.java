/*
 * Retrofit GET endpoint that fetches one facility's details. Its integer id is sent as the id
 * query parameter.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.FacilityDetail;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FacilityDetailApi {
    @GET("Facilities/GetDetails")
    Observable<Response<FacilityDetail>> FacilityDetailReg(@Query("id") int id);
}
