/*
 * Retrofit GET endpoint that requests a code for a mobile number. It sends the fixed Referer
 * header but no timestamp, sign or token.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface GetMobileCodeApi {
    @GET("Order/GetMobileCode")
    @Headers({"Referer: https://webapi.culture-portal.example"})
    Observable<Response<NormalBean>> GetMobileCodeReg(@Query("mobile") String mobile);
}
