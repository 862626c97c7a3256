/*
 * Two Retrofit GET calls that cancel by integer id, both needing the Authorization token. The
 * first uses the ticket-order path and the second the order path. Each yields the general
 * NormalBean response.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 取消订单接口
 */
public interface CancelActivityOrdersTicketApi {
    @GET("User/CancelActivityOrdersTicket")
    Observable<Response<NormalBean>> CancelActivityOrdersTicketReg(@Header("Authorization")String string, @Query("id")int id);

    @GET("User/CancelActivityOrders")
    Observable<Response<NormalBean>> CancelActivityOrders(@Header("Authorization")String string, @Query("id")int id);
}
