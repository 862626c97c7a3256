/*
 * Retrofit GET endpoints that request verification codes for password reset, registration, mobile
 * change, code login and mobile binding. Each sends the same fixed Referer header plus mobile,
 * timestamp and sign query values, which the caller must work out. Only the binding call also
 * sends a token.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface GetCodeApi {
    @GET("Reg/GetVerifyCodeForReSetPassword")
    @Headers({"Referer: https://webapi.culture-portal.example"})
    Observable<Response<NormalBean>> ForgetPassCode(@Query("mobile") String mobile, @Query("timestamp") String timestamp, @Query("sign")String sign);

    /**
     * The typeid=1 value is fixed in the relative URL, and Retrofit appends mobile, timestamp and
     * sign after it.
     */
    @GET("Reg/CheckMobile?typeid=1")
    @Headers({"Referer: https://webapi.culture-portal.example"})
    Observable<Response<NormalBean>> GetRegisterCodeReg(@Query("mobile") String mobile, @Query("timestamp") String timestamp, @Query("sign")String sign);

    /**
     * Same path as the registration call, but with typeid=2 fixed in the URL instead.
     */
    @GET("Reg/CheckMobile?typeid=2")
    @Headers({"Referer: https://webapi.culture-portal.example"})
    Observable<Response<NormalBean>> GetChangeMobileCodeReg(@Query("mobile") String mobile, @Query("timestamp") String timestamp, @Query("sign")String sign);

    @GET("Reg/GetSmsForLogin")
    @Headers({"Referer: https://webapi.culture-portal.example"})
    Observable<Response<NormalBean>> LoginByCodeReg(@Query("mobile") String mobile, @Query("timestamp") String timestamp, @Query("sign")String sign);

    @GET("User/getSmsForBindMobile")
    @Headers({"Referer: https://webapi.culture-portal.example"})
    Observable<Response<NormalBean>> getSmsForBindMobileReg(@Header("Authorization") String string, @Query("mobile") String mobile, @Query("timestamp") String timestamp, @Query("sign") String sign);
}
