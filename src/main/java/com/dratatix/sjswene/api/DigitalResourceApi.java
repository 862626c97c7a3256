/*
 * Retrofit GET endpoint for one article list with its path id fixed. It sends no paging
 * parameters.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.DigitalResource;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface DigitalResourceApi {
    @GET("Article/GetArticleList/44")
    Observable<Response<DigitalResource>> DigitalResourceReg();
}
