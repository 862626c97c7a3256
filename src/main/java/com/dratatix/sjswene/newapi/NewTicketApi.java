/*
 * Retrofit interface for one ticket endpoint: a GET that sends the token as a query parameter and
 * emits the enveloped SignContent inside the raw Response.
 */
package com.dratatix.sjswene.newapi;

import com.dratatix.sjswene.model.SignContent;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 新接口票据服务。
 */
public interface NewTicketApi {
    @GET("api/Ticket/sign_info")
    Observable<Response<ApiEnvelope<SignContent>>> signInfo(@Query("token") String token);
}
