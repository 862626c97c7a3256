/*
 * Retrofit GET endpoint that sends the token as the Authorization header and emits the whole HTTP
 * response as an RxJava Observable.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface AccountCancelApi {
    @GET("User/AccountCancel")
    Observable<Response<NormalBean>> accountCancel(@Header("Authorization") String token);
}
