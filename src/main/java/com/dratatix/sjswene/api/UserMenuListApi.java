/*
 * Declares one authenticated GET that returns the user's menu entries as a list.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.UserMenuList;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface UserMenuListApi {
    @GET("User/GetUserMenuList")
    Observable<Response<List<UserMenuList>>> UserMenuListReg(@Header("Authorization")String token);
}
