package com.dratatix.sjswene.newapi;

import com.dratatix.sjswene.model.Banner;
import com.dratatix.sjswene.model.Interactive;
import com.dratatix.sjswene.model.SplashAdModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 新后端通用 API Retrofit 接口
 */
public interface NewCommonApi {

    // ==================== 通用接口 ====================

    /**
     * 获取验证码
     * GET api/Common/captcha
     */
    @GET("api/Common/captcha")
    Observable<Response<ApiEnvelope<CaptchaData>>> captcha();

    /**
     * 验证验证码
     * POST api/Common/captcha/verify
     */
    @POST("api/Common/captcha/verify")
    Observable<Response<ApiEnvelope<Object>>> verifyCaptcha(@Body RequestBody body);

    /**
     * 发送短信验证码
     * POST api/Common/send_sms
     */
    @POST("api/Common/send_sms")
    Observable<Response<ApiEnvelope<Object>>> sendSms(@Body RequestBody body);

    /**
     * 获取字典项
     * GET api/Common/dict/{parentId}?code={code}
     */
    @GET("api/Common/dict/{parentId}")
    Observable<Response<ApiEnvelope<List<DictItem>>>> dict(
        @Path("parentId") int parentId,
        @Query("code") String code
    );

    /**
     * 获取 Banner 列表
     * GET api/Common/banner?typeId={typeId}&top={top}
     */
    @GET("api/Common/banner")
    Observable<Response<ApiEnvelope<List<Banner>>>> banners(
        @Query("typeId") int typeId,
        @Query("top") int top
    );

    /**
     * 获取 App 模块列表（全部）
     * GET api/Common/app_module?groupId={groupId}
     */
    @GET("api/Common/app_module")
    Observable<Response<ApiEnvelope<List<Interactive>>>> appModules(@Query("groupId") int groupId);

    /**
     * 获取 App 模块列表（首页专用）
     * GET api/Common/app_module_home?groupId={groupId}&n={n}
     */
    @GET("api/Common/app_module_home")
    Observable<Response<ApiEnvelope<List<Interactive>>>> homeModules(
        @Query("groupId") int groupId,
        @Query("n") int n
    );

    /**
     * 获取热搜关键字
     * GET api/Common/hot_search_key?type={type}&top={top}
     */
    @GET("api/Common/hot_search_key")
    Observable<Response<ApiEnvelope<HotSearchData>>> hotSearch(
        @Query("type") String type,
        @Query("top") int top
    );

    /**
     * 全局搜索
     * GET api/Common/search?keyword={keyword}&page={page}&pageSize={pageSize}&type={type}
     */
    @GET("api/Common/search")
    Observable<Response<ApiEnvelope<SearchResultData>>> search(
        @Query("keyword") String keyword,
        @Query("pageSize") int pageSize,
        @Query("page") int page,
        @Query("type") String type
    );

    /**
     * 获取扫码域名列表
     * GET api/Common/scan_domain_list
     */
    @GET("api/Common/scan_domain_list")
    Observable<Response<ApiEnvelope<List<ScanDomainItemData>>>> scanDomains();

    /**
     * 获取游客身份卡列表（未登录获取的卡）
     * GET api/Common/card_list
     */
    @GET("api/Common/card_list")
    Observable<Response<ApiEnvelope<CardListData>>> guestCards();

    // ==================== 地图接口 ====================

    /**
     * 获取地图设施列表
     * GET api/Facilities/list_for_map
     */
    @GET("api/Facilities/list_for_map")
    Observable<Response<ApiEnvelope<FacilityMapListData>>> facilityMapList(
        @Query("position") String position,
        @Query("area") String area,
        @Query("areaid") int areaId,
        @Query("typeid") String typeId,
        @Query("size") int size,
        @Query("page") int page,
        @Query("canBook") int canBook
    );

    /**
     * 获取地图活动列表
     * GET api/Activity/list_for_map
     */
    @GET("api/Activity/list_for_map")
    Observable<Response<ApiEnvelope<ActivityMapListData>>> activityMapList(
        @Query("lat") String lat,
        @Query("lng") String lng,
        @Query("distance") String distance,
        @Query("timetypeid") String timeTypeId,
        @Query("typeid") String typeId,
        @Query("orderid") String orderId,
        @Query("size") int size,
        @Query("areaid") String areaId,
        @Query("crowd") String crowd,
        @Query("contentsid") String contentsId,
        @Query("pubDepId") String pubDepId,
        @Query("page") int page
    );

    // ==================== 团队 ====================

    /**
     * 获取团队列表
     * GET api/team/list?page={page}&size={size}
     */
    @GET("api/team/list")
    Observable<Response<ApiEnvelope<TeamListData>>> teamList(
        @Query("page") int page,
        @Query("size") int size
    );

    // ==================== 资讯接口 ====================

    /**
     * 获取资讯文章列表
     * GET api/Article/list/{id}?size={size}&page={page}
     */
    @GET("api/Article/list/{id}")
    Observable<Response<ApiEnvelope<ArticleListData>>> articleList(
        @Path("id") int id,
        @Query("size") int size,
        @Query("page") int page
    );

    /**
     * 获取资讯文章详情
     * GET api/Article/details/{id}
     */
    @GET("api/Article/details/{id}")
    Observable<Response<ApiEnvelope<ArticleDetailData>>> articleDetails(@Path("id") int id);

    /**
     * 获取置顶资讯文章列表
     * GET api/Article/top_list/{id}?top={top}
     */
    @GET("api/Article/top_list/{id}")
    Observable<Response<ApiEnvelope<ArticleListData>>> articleTopList(
        @Path("id") int id,
        @Query("top") int top
    );

    /**
     * 获取首页资讯文章列表
     * GET api/Article/home_news/{id}?top={top}
     */
    @GET("api/Article/home_news/{id}")
    Observable<Response<ApiEnvelope<ArticleListData>>> homeNews(
        @Path("id") int id,
        @Query("top") int top
    );

    // ==================== 活动接口 ====================

    /**
     * 获取活动行事历（按日期查询）
     * GET api/Activity/list_by_date?date={date}
     */
    @GET("api/Activity/list_by_date")
    Observable<Response<ApiEnvelope<ActivityCalendarData>>> activityListByDate(@Query("date") String date);

    // ==================== 开屏广告 ====================

    /**
     * 获取开屏广告
     * GET api/App/splash?appVersion={v}&platform={p}&deviceId={d}&screenWidth={w}&screenHeight={h}
     */
    @GET("api/App/splash")
    Call<ApiEnvelope<SplashAdModel>> splash(
        @Query("appVersion") String appVersion,
        @Query("platform") String platform,
        @Query("deviceId") String deviceId,
        @Query("screenWidth") int screenWidth,
        @Query("screenHeight") int screenHeight
    );
}
