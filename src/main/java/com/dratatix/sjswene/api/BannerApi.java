/*
 * Retrofit GET endpoint that returns a list of banners for a type id. The top value is passed as
 * an integer query parameter.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.Banner;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface BannerApi {
    @GET("Common/GetBanner")
    Observable<Response<List<Banner>>> BannerReg(@Query("typeid") int typeid, @Query("top") int top);
}
