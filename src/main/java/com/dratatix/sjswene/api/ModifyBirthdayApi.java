/*
 * Declares one GET that changes the user's birthday, authenticated by the Authorization header.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ModifyBirthdayApi {
    /**
     * The date string is sent as given; this method enforces no format.
     */
    @GET("User/ModifyBirthday")
    Observable<Response<NormalBean>> ModifyBirthdayReg(@Header("Authorization")String token,@Query("date") String date);
}
