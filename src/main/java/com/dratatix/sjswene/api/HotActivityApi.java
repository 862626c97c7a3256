/*
 * Declares one Retrofit GET that fetches recommended activities, authenticated by the token in the
 * Authorization header, with the count fixed at eight in the path.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.HotActivity;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

/**
 * @Description: 热门活动的API接口
 */
public interface HotActivityApi {
    @GET("Activitys/GetRecommendList?top=8")
    Observable<Response<HotActivity>> HotActivityReg(@Header("Authorization")String token);
}
