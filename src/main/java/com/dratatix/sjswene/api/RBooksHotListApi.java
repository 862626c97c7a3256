/*
 * Declares one Retrofit GET for the top list of article category 22, limited to top items.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.RBooksList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RBooksHotListApi {
    @GET("Article/GetTopList/22")
    Observable<Response<RBooksList>> RBooksHotListReg(@Query("top") int top);
}
