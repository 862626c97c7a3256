/*
 * Declares one Retrofit GET for the article list of category 22, limited to top items.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.RBooksList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RBooksListApi {
    @GET("Article/GetArticleList/22")
    Observable<Response<RBooksList>> RBooksListReg(@Query("top") int top);
}
