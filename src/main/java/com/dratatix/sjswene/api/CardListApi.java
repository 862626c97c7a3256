/*
 * Retrofit GET endpoints that return card lists. The first is a common list that sends no token.
 * The second is the list of the user named by the Authorization header.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.CardList;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface CardListApi {
    @GET("common/GetCardList")
    Observable<Response<List<CardList>>> cardList();

    @GET("User/GetUserCardList")
    Observable<Response<List<CardList>>> userCardList(@Header("Authorization") String string);
}
