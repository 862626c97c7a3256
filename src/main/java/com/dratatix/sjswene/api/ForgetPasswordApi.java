/*
 * Retrofit POST endpoint that resets a password by mobile. The caller builds the whole OkHttp
 * request body, including its content type.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ForgetPasswordApi {
    @POST("Reg/ResetPasswordByMobile")
    Observable<Response<NormalBean>> ForgetReg(@Body RequestBody body);
}
