/*
 * Sends an authenticated request carrying a typeId and reports the outcome through a Callback on
 * the main thread.
 */
package com.dratatix.sjswene.utils;

import com.google.gson.Gson;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewAuthApi;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CountdownRewardUtil {
    public interface Callback {
        void onResponse(boolean hasReward, int pointsGained);
    }

    public static void reward(int typeId, int time, String itemId, Callback callback) {
        // The JSON body has a single key; for example, typeId 3 gives {"typeId":3}.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(Collections.singletonMap("typeId", typeId))
        );
        // Network work runs on the io scheduler, and results are delivered on the Android main
        // thread, so callbacks may touch views.
        NewApiClient.getInstance().authenticatedService(NewAuthApi.class).viewCallback(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {
            @Override
            public void _onNext(Response<ApiEnvelope<Object>> response) {
                ApiEnvelope<Object> body = response.body();
                // Success needs a 2xx status, a parsed body and isSuccess true, and then reports
                // (true, 200). Otherwise the HTTP status is passed on: an envelope failure
                // returned with 200 gives (false, 200), and a 401 gives (false, 401).
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    callback.onResponse(true, 200);
                } else {
                    callback.onResponse(false, response.code());
                }
            }

            @Override
            public void _onError(String message) {
                // An error reports zero as the second value, which no real HTTP status uses.
                callback.onResponse(false, 0);
            }
        });
    }
}
