/*
 * Declares the Retrofit call that posts a mobile-binding body to User/BindMobile with an
 * Authorization header; the RxJava 1 Observable emits the full Response wrapping a NormalBean.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

public interface WeChatBindMobileApi {
    /**
     * 绑定手机号：body 为 {mobile, mobileCode, timeStamp, sign}，成功时 Content 为新令牌
     */
    @POST("User/BindMobile")
    Observable<Response<NormalBean>> WeChatBindMobileReg(@Header("Authorization") String token, @Body RequestBody body);
}
