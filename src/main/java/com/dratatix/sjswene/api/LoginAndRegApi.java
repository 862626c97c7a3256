/*
 * Groups the account calls: registration, password login, WeChat login and reading the user's
 * profile. The three POSTs take a JSON RequestBody that the caller builds and return a NormalBean.
 * The profile GET instead needs the token in the Authorization header.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.UserInfo;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface LoginAndRegApi {

    //  用户注册
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST
    Observable<Response<NormalBean>> RegisterReg(@Url String progressUrl,@Body RequestBody loginAndRegBody);
    //  用户登录
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("Reg/UserLogin")
    Observable<Response<NormalBean>> LoginReg(@Body RequestBody loginAndRegBody);
    //  微信登录
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("Reg/UserLoginByWeChat")
    Observable<Response<NormalBean>> LoginByWeChatReg(@Body RequestBody loginAndRegBody);
    //  获取用户信息
    @GET("User/GetUserInfo")
    Observable<Response<UserInfo>> GetUserInfoReg(@Header("Authorization")String token);
}
