/*
 * Declares one parameterless Retrofit GET for the hot video list, with its category and the count
 * of four fixed in the path.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.HotVideo;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

/**
 * @Description: 热点视频列表的API
 */
public interface HotVideoApi {
    @GET("Article/GetHomeNews/18?top=4")
    Observable<Response<HotVideo>> HotVideoReg();
}
