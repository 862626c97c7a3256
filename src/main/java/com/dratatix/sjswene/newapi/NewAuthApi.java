package com.dratatix.sjswene.newapi;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 新后端认证 Retrofit 接口
 * <p>
 * 除了登录注册外，还包含 logout、userInfo、用户卡等接口。
 */
public interface NewAuthApi {

    /**
     * 账号登录
     * POST api/auth/login
     */
    @POST("api/auth/login")
    Observable<Response<ApiEnvelope<LoginData>>> login(@Body RequestBody body);

    /**
     * 微信登录
     * POST api/auth/login_by_wechat
     */
    @POST("api/auth/login_by_wechat")
    Observable<Response<ApiEnvelope<LoginData>>> loginByWechat(@Body RequestBody body);

    /**
     * 扫码登录确认
     * POST api/User/confirm_qrcode_login
     */
    @POST("api/User/confirm_qrcode_login")
    Observable<Response<ApiEnvelope<Object>>> confirmQrCodeLogin(@Body RequestBody body);

    /**
     * 注册
     * POST api/auth/register?code={code}
     */
    @POST("api/auth/register")
    Observable<Response<ApiEnvelope<Object>>> register(
        @Query("code") String code,
        @Body RequestBody body
    );

    /**
     * 重置密码
     * POST api/auth/reset_password
     */
    @POST("api/auth/reset_password")
    Observable<Response<ApiEnvelope<Object>>> resetPassword(@Body RequestBody body);

    /**
     * 刷新 AccessToken
     * POST api/auth/refresh
     * AccessToken 过期时用 RefreshToken 换取新一对 Token
     */
    @POST("api/auth/refresh")
    Observable<Response<ApiEnvelope<LoginData>>> refresh(@Body RequestBody body);

    // ==================== 扫码登录 ====================

    /**
     * 扫码登录
     * GET api/User/qrcode_login?qrCodeToken={qrCodeToken}
     */
    @GET("api/User/qrcode_login")
    Observable<Response<ApiEnvelope<Object>>> qrCodeLogin(@Query("qrCodeToken") String qrCodeToken);

    // ==================== 登出 ====================

    /**
     * 登出
     * POST api/auth/logout
     */
    @POST("api/auth/logout")
    Observable<Response<ApiEnvelope<Object>>> logout(@Body RequestBody body);

    // ==================== 用户信息 ====================

    /**
     * 获取用户信息
     * GET api/User/info
     */
    @GET("api/User/info")
    Observable<Response<ApiEnvelope<NewUserInfoData>>> userInfo();

    // ==================== 用户卡 ====================

    /**
     * 获取用户卡（登录用户身份卡列表）
     * GET api/User/card_list
     */
    @GET("api/User/card_list")
    Observable<Response<ApiEnvelope<CardListData>>> userCards();

    // ==================== 分享/浏览回调 ====================

    /**
     * 分享回调 — 上报分享行为完成
     * GET api/User/share_callback?typeId={typeId}
     */
    @GET("api/User/share_callback")
    Observable<Response<ApiEnvelope<Object>>> shareCallback(@Query("typeId") int typeId);

    /**
     * 浏览回调 — 上报内容浏览行为
     * POST api/User/view_callback
     */
    @POST("api/User/view_callback")
    Observable<Response<ApiEnvelope<Object>>> viewCallback(@Body RequestBody body);
}
