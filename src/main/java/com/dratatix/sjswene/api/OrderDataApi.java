/*
 * Declares the order calls, both authenticated by header: a paged order list filtered by type, and
 * the detail of one order by id.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.OrderItem;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The list's size and page are strings, so the caller formats them. The detail id replaces
 * {OrderID} in the path, e.g. 1024 gives User/GetActivityOrdersDetail/1024.
 */
public interface OrderDataApi {
    //  获取订单列表
    @GET("User/GetActivityOrdersList")
    Observable<Response<List<OrderItem>>> OrderListReg(@Header("Authorization") String token, @Query("size") String size,@Query("page") String page,@Query("typeId") int typeId );
    //  获取订单详情
    @GET("User/GetActivityOrdersDetail/{OrderID}")
    Observable<Response<OrderItem>> GetActivityOrdersDetail(@Header("Authorization") String token, @Path("OrderID")long OrderID);
}
