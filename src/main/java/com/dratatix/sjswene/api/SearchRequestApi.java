/*
 * Declares one Retrofit search call by keyword.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.SearchResult;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchRequestApi {
    /**
     * Although this is a POST, the keyword travels in the query string, and Retrofit sends an
     * empty body.
     */
    @POST("Common/Search")
    Observable<Response<SearchResult>> getSearchResultReg(@Query("keyword") String keyword);
}
