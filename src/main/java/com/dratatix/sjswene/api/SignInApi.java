/*
 * Declares two sign-in calls, both authenticated by header. One fetches the sign records of a
 * month, the other records today's sign-in.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.SignCalendar;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface SignInApi {
    /**
     * The date string selects the month and is sent as given.
     */
    @GET("User/GetSignListByMonth")
    Observable<Response<SignCalendar>> getReg(@Header("Authorization")String token, @Query("date") String date);
    @GET("User/UserSign")
    Observable<Response<NormalBean>> signReg(@Header("Authorization")String token);
}
