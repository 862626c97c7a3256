/*
 * Declares one Retrofit GET that lists the advert items of a group.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.GoodsList;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MallListApi {
    /**
     * The caller picks the group id as a string; Retrofit leaves out a null id.
     */
    @GET("Common/GetAdvertsByGroup")
    Observable<Response<List<GoodsList>>> MallListReg(@Query("groupId") String id);
}
