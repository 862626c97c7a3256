/*
 * Declares the Retrofit call that posts a WeChat binding body to User/BindWeChat with an
 * Authorization header, emitting the full Response wrapping a NormalBean.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

public interface UserBindWeChatApi {
    /**
     * 绑定微信：body 为 {accessToken, openId, timestamp, sign}
     */
    @POST("User/BindWeChat")
    Observable<Response<NormalBean>> UserBindWeChatApiReg(@Header("Authorization") String token, @Body RequestBody body);
}
