/*
 * Fetches the current user's profile through the NewAuthApi service obtained from
 * authenticatedService, saves it with LocalizationUtil and reports the result to a Callback. The
 * request runs on the io scheduler and the result is delivered on the Android main thread, where
 * the envelope is checked before it is converted to the UserInfo model.
 */
package com.dratatix.sjswene.utils;

import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewAuthApi;
import com.dratatix.sjswene.newapi.NewUserInfoData;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class UserInfoUtil {

    /**
     * callback must not be null, because it is called without a check on every path.
     */
    public static void getUserInfo(Callback callback) {
        NewAuthApi service = NewApiClient.getInstance().authenticatedService(NewAuthApi.class);
        service.userInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<NewUserInfoData>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<NewUserInfoData>> response) {
                        ApiEnvelope<NewUserInfoData> envelope = response.body();
                        // A user is accepted only with HTTP 200, a successful envelope, non-null
                        // data and a positive id; any other outcome, including errors, reports
                        // false, 0 and null.
                        if (response.code() == 200 && envelope != null
                                && envelope.isSuccess()
                                && envelope.getData() != null
                                && envelope.getData().getId() > 0) {
                            UserInfo userInfo = envelope.getData().toLegacyUserInfo();
                            LocalizationUtil.saveUserInfo(userInfo);
                            callback.onResponse(true, 200, userInfo);
                        } else {
                            callback.onResponse(false, 0, null);
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        callback.onResponse(false, 0, null);
                    }
                });
    }

    public interface Callback {
        void onResponse(boolean success, int code, UserInfo userInfo);
    }
}
