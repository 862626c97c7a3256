/*
 * Retrofit GET endpoint for the activities on a given date. The date string is sent as given, so
 * the caller decides its format.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.CalendarList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 日历接口
 */
public interface CalendarListApi {
    @GET("Activitys/GetListByDate")
    Observable<Response<CalendarList>> getReg(@Query("date") String date);
}
