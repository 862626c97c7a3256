/*
 * Declares two ways to order activity tickets. The logged-in call authenticates by header and
 * returns a NormalBean. The call without login instead sends a mobile code and returns an
 * OrderTicketResult.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.OrderTicketResult;

import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both POSTs put every field in the query string and send an empty body, with the activity id and
 * the count as decimal ints.
 */
public interface SubmmitOrderApi {

    //  用户登陆后提交订单
    @POST("User/SubmitActivitysOrder")
    Observable<Response<NormalBean>> SubmmitReg(@Header("Authorization")String token, @Query("activitysid") int activitysid,
                                                @Query("mobile") String mobile, @Query("num") int num
    );

    //  无登陆提交订单:
    @POST("Order/SubmitActivitysOrder")
    Observable<Response<OrderTicketResult>> UnloginSubmmitReg(@Query("activitysid") int activitysid,
                                                                @Query("mobile") String mobile, @Query("num") int num, @Query("mobilecode") String mobilecode);
}
