/*
 * Declares one Retrofit GET for event sign-up info.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.SignContent;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SignContentApi {

    /**
     * Unlike the header-based calls, the token here is passed as a plain query value named token.
     */
    @GET("Ticket/GetEventSignInfo")
    Observable<Response<SignContent>> SignContentReg(@Query("token") String token);
}
