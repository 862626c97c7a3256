/*
 * Retrofit GET endpoint that fetches the details of one special. Its integer id is sent as a query
 * parameter.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.SpecialDetails;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface BannerSpecialListApi {
    @GET("Article/GetSpecialDetails")
    Observable<Response<SpecialDetails>> SpecialDetailsReg(@Query("id") int id);
}
