/*
 * Declares one Retrofit GET for hot search keywords, limited by count and filtered by type.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.HotSearch;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HotSearchApi {
    /**
     * Both ints are written as decimal query values, e.g. top=10 and type=1 give
     * Common/GetHotSearchKey?top=10&type=1.
     */
    @GET("Common/GetHotSearchKey")
    Observable<Response<HotSearch>> getHotSearchKeyReg(@Query("top") int top, @Query("type") int type);
}
