/*
 * Declares the real-name verification calls. The first requests an SMS code for a mobile number,
 * and the second submits the name, mobile number, card type, card number and that code.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SubmitAuthInfoApi {

    /**
     * Although this is a POST, every field goes in the query string and Retrofit sends an empty
     * body. Any null string field is left out of the URL.
     */
    @POST("User/SubmitAuthInfo")
    Observable<Response<NormalBean>> SubmitAuthInfo(@Header("Authorization")String token,@Query("RealName")String RealName,
                                                                    @Query("Mobile")String Mobile,
                                                                    @Query("CardTypeId")int CardTypeId,
                                                                    @Query("CardNumber")String CardNumber,
                                                                    @Query("SmsCode")String SmsCode
    );
    /**
     * Query names are sent exactly as written, so this call uses a lowercase mobile while the
     * submit call uses Mobile.
     */
    @GET("User/getSmsCodeForRealAuth")
    Observable<Response<NormalBean>> getSmsCodeForRealAuth(@Header("Authorization")String token,
                                                               @Query("mobile")String mobile
    );
}
