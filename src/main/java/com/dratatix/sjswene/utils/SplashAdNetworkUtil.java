/*
 * Fetches the splash-screen ad for this app install and reports the outcome through one of three
 * SplashAdCallback methods: onSuccess with a usable ad, onNoAd when the server has none, or
 * onFailure. fetchSplashAdFromServer gathers the app version, the Android ID and the screen size,
 * sends them through the NewCommonApi service created in the constructor, and handles the reply
 * asynchronously through Retrofit's enqueue. A successful reply is unwrapped from ApiEnvelope,
 * given a derived code and checked by validateResponseModel. Network failures are retried after a
 * short delay, counted by a field held on the instance. Each callback call goes through
 * safeCallback, which skips a null callback and catches any exception the callback throws.
 */
package com.dratatix.sjswene.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dratatix.sjswene.model.SplashAdModel;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewCommonApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 开屏广告网络请求工具类
 * 专门处理开屏广告相关的网络请求逻辑
 */
public class SplashAdNetworkUtil {
    
    private static final String TAG = "[SplashAd]";
    /**
     * Counts retries, not attempts: with 2, a fetch on a fresh instance can send up to three
     * requests before onFailure is reported.
     */
    private static final int MAX_RETRY_COUNT = 2;  // 最大重试次数
    private static final int REQUEST_TIMEOUT = 500;  // 请求超时时间
    
    /**
     * 开屏广告数据回调接口
     */
    public interface SplashAdCallback {
        /**
         * Receives the ad only when it has a positive splashId and a non-blank imgUrl; its code is
         * then 1 and its content holds the envelope message.
         */
        void onSuccess(SplashAdModel advertInfo);
        void onFailure(Throwable throwable);
        /**
         * Called when the envelope carries no data or the ad lacks a positive splashId or a
         * non-blank imgUrl, as opposed to onFailure, which covers transport, HTTP, envelope and
         * processing errors.
         */
        void onNoAd();  // 无广告时的回调
    }
    
    /**
     * Set once in the constructor and checked for null before each request.
     */
    private NewCommonApi splashAdApi;
    /**
     * Shared by every fetch and retry on this instance and only ever increased, so the retry
     * budget spans the instance's lifetime rather than a single call.
     */
    private int retryCount = 0;
    
    public SplashAdNetworkUtil() {
        initRetrofit();
    }
    
    /**
     * 初始化Retrofit
     */
    private void initRetrofit() {
        splashAdApi = NewApiClient.getInstance().publicService(NewCommonApi.class);
    }
    
    /**
     * 从新公共 API 获取开屏广告数据
     */
    public void fetchSplashAdFromServer(Context context, SplashAdCallback callback) {
        try {
            // 参数验证
            if (context == null) {
                // A null context ends the fetch here, before any request, because the display
                // metrics and the other request parameters are read from it.
                Log.e(TAG, "fetchSplashAdFromServer: Context为null");
                if (callback != null) {
                    callback.onFailure(new IllegalArgumentException("Context不能为null"));
                }
                return;
            }
            
            if (splashAdApi == null) {
                Log.e(TAG, "fetchSplashAdFromServer: API接口未初始化");
                if (callback != null) {
                    callback.onFailure(new IllegalStateException("API接口未初始化"));
                }
                return;
            }
            
            // 获取必要的请求参数，添加空值检查
            String version = getAppVersion(context);
            // The platform is fixed; only the version, device id and screen size vary between
            // requests.
            String os = "Android";
            String key = getDeviceId(context);
            
            // 验证参数
            if (version == null || version.trim().isEmpty()) {
                Log.w(TAG, "fetchSplashAdFromServer: 应用版本号为空，使用默认值");
                version = "1.0.0";
            }
            
            if (key == null || key.trim().isEmpty()) {
                Log.w(TAG, "fetchSplashAdFromServer: 设备ID为空，使用默认值");
                key = "unknown";
            }
            
            Log.d(TAG, String.format("fetchSplashAdFromServer: 请求广告参数 - AppVersion: %s, Platform: %s, DeviceId: %s", 
                version, os, key));
            Log.d(TAG, "fetchSplashAdFromServer: 请求URL: https://api.splash-service.example/api/App/splash");
            
            // Width and height in physical pixels become the last two arguments of splash; for
            // example, a 1080x2400 display sends 1080 and 2400.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Call<ApiEnvelope<SplashAdModel>> call = splashAdApi.splash(
                version,
                os,
                key,
                displayMetrics.widthPixels,
                displayMetrics.heightPixels
            );
            
            Log.d(TAG, "fetchSplashAdFromServer: 网络请求已发起，等待响应...");
            
            // enqueue returns at once and onResponse or onFailure runs later, so apart from the
            // early checks and setup exceptions no result is reported before this method returns.
            call.enqueue(new Callback<ApiEnvelope<SplashAdModel>>() {
                @Override
                public void onResponse(Call<ApiEnvelope<SplashAdModel>> call, Response<ApiEnvelope<SplashAdModel>> response) {
                    try {
                        // 检查响应对象
                        if (response == null) {
                            // If the response is null, onFailure is reported at once and no retry
                            // is attempted.
                            Log.e(TAG, "fetchSplashAdFromServer: 响应对象为null");
                            safeCallback(callback, () -> callback.onFailure(new Exception("响应对象为null")));
                            return;
                        }
                        
                        ApiEnvelope<SplashAdModel> envelope = response.body();
                        // All three conditions must hold. An HTTP 200 whose envelope reports
                        // failure goes to the else branch.
                        if (response.isSuccessful() && envelope != null && envelope.isSuccess()) {
                            // A successful envelope with null data is treated as no ad, not as a
                            // failure.
                            SplashAdModel adInfo = envelope.getData();
                            if (adInfo == null) {
                                Log.d(TAG, "fetchSplashAdFromServer: 服务器无广告数据");
                                safeCallback(callback, () -> callback.onNoAd());
                                return;
                            }
                            // The code is 1 only when the ad has a positive splashId and a
                            // non-blank imgUrl; otherwise it is 0 and the no-ad path is taken.
                            boolean hasAd = adInfo.getSplashId() > 0 && adInfo.getImgUrl() != null && !adInfo.getImgUrl().trim().isEmpty();
                            // Example: splashId 12 with an imgUrl of only spaces gives code 0 and
                            // ends in onNoAd, while splashId 12 with a real URL gives code 1 and
                            // goes on to validation.
                            adInfo.setCode(hasAd ? 1 : 0);
                            // The envelope's message is stored in the model's content field, so
                            // the callback receives the server message along with the ad.
                            adInfo.setContent(envelope.getMessage());
                            Log.d(TAG, "fetchSplashAdFromServer: 收到广告响应");
                            
                            // 安全地打印调试信息，避免因为打印而导致的异常
                            try {
                                Log.d(TAG, String.format("fetchSplashAdFromServer: 完整响应数据: %s", adInfo.toString()));
                            } catch (Exception debugException) {
                                Log.w(TAG, "fetchSplashAdFromServer: 无法打印响应数据", debugException);
                            }
                            
                            // 验证响应数据
                            if (validateResponseModel(adInfo)) {
                                // 判断是否有广告数据返回
                                if (adInfo.getCode() == 1) {
                                    Log.d(TAG, String.format("fetchSplashAdFromServer: 广告有效，ID: %d, ImgUrl: %s", 
                                        adInfo.getSplashId(), adInfo.getImgUrl()));
                                    // onSuccess is reached only with code 1, a positive splashId
                                    // and a non-blank imgUrl.
                                    safeCallback(callback, () -> callback.onSuccess(adInfo));
                                } else {
                                    Log.d(TAG, "fetchSplashAdFromServer: 服务器无有效广告，Code: " + adInfo.getCode());
                                    safeCallback(callback, () -> callback.onNoAd());
                                }
                            } else {
                                Log.e(TAG, "fetchSplashAdFromServer: 响应数据验证失败");
                                // Reached when validateResponseModel returns false, which also
                                // happens if it throws internally.
                                safeCallback(callback, () -> callback.onFailure(new Exception("响应数据验证失败")));
                            }
                        } else {
                            // Covers a non-2xx HTTP status, a missing body and an envelope whose
                            // isSuccess is false, so an HTTP 200 with a failing envelope is
                            // reported with status 200. None of these cases is retried.
                            String errorMsg = "响应失败，状态码: " + (response != null ? response.code() : "unknown");
                            Log.e(TAG, "fetchSplashAdFromServer: " + errorMsg);
                            safeCallback(callback, () -> callback.onFailure(new Exception(errorMsg)));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "fetchSplashAdFromServer: 处理响应时发生异常", e);
                        // Exceptions thrown by the callback itself are caught in safeCallback, so
                        // this catch sees only errors from reading or processing the response.
                        safeCallback(callback, () -> callback.onFailure(e));
                    }
                }
                
                @Override
                public void onFailure(Call<ApiEnvelope<SplashAdModel>> call, Throwable t) {
                    try {
                        Log.e(TAG, "fetchSplashAdFromServer: 广告请求失败", t);
                        
                        // 重试机制
                        if (retryCount < MAX_RETRY_COUNT) {
                            // Example on a fresh instance: a first failure raises the count from 0
                            // to 1 and retries, a second raises it to 2 and retries, and a third
                            // finds 2 not below MAX_RETRY_COUNT and reports onFailure.
                            retryCount++;
                            Log.d(TAG, String.format("fetchSplashAdFromServer: 重试请求广告，第%d次", retryCount));
                            
                            // 延迟重试，使用post避免在回调中直接执行
                            try {
                                // A Handler created this way binds to the current thread's Looper;
                                // if the thread has none, construction throws and the catch below
                                // reports the original failure t.
                                Handler handler = new Handler();
                                handler.postDelayed(() -> {
                                    // The retry re-enters the full method with the same context
                                    // and callback, so it re-reads every parameter and, on another
                                    // failure, goes through this same counter check.
                                    fetchSplashAdFromServer(context, callback);
                                }, 100);  // 100ms延迟
                            } catch (Exception e) {
                                Log.e(TAG, "fetchSplashAdFromServer: 重试调度失败", e);
                                safeCallback(callback, () -> callback.onFailure(t));
                            }
                        } else {
                            Log.d(TAG, "fetchSplashAdFromServer: 达到最大重试次数，请求失败");
                            // The Throwable reported is the one from the last failed attempt.
                            safeCallback(callback, () -> callback.onFailure(t));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "fetchSplashAdFromServer: 处理失败回调时发生异常", e);
                        safeCallback(callback, () -> callback.onFailure(t));
                    }
                }
            });
        } catch (Exception e) {
            // Reached only for exceptions thrown while reading parameters, building the call or
            // enqueuing it; exceptions in the asynchronous callbacks are caught inside them.
            Log.e(TAG, "fetchSplashAdFromServer: 发起请求时发生异常", e);
            safeCallback(callback, () -> callback.onFailure(e));
        }
    }
    
    /**
     * 验证响应模型数据的完整性
     */
    private boolean validateResponseModel(SplashAdModel model) {
        try {
            if (model == null) {
                Log.e(TAG, "validateResponseModel: 模型为null");
                return false;
            }
            
            // 检查必要字段
            if (model.getCode() == 1) {
                // 如果有广告数据，检查必要字段
                if (model.getSplashId() <= 0) {
                    // Fields are checked only when code is 1; a model with any other code passes
                    // as valid, and the caller then routes it to onNoAd.
                    Log.e(TAG, "validateResponseModel: 广告ID无效: " + model.getSplashId());
                    return false;
                }
                
                if (model.getImgUrl() == null || model.getImgUrl().trim().isEmpty()) {
                    Log.e(TAG, "validateResponseModel: 广告图片URL为空");
                    return false;
                }
            }
            
            return true;
        } catch (Exception e) {
            Log.e(TAG, "validateResponseModel: 验证过程发生异常", e);
            return false;
        }
    }
    
    /**
     * 安全执行回调，避免回调中的异常影响主流程
     */
    private void safeCallback(SplashAdCallback callback, Runnable runnable) {
        // A null callback turns every report into a no-op, so a caller that passes null is never
        // notified of any outcome.
        if (callback == null || runnable == null) {
            return;
        }
        
        try {
            // Catching here stops an exception thrown by the callback from reaching the enclosing
            // catch blocks, which would otherwise report a second result through onFailure.
            runnable.run();
        } catch (Exception e) {
            Log.e(TAG, "safeCallback: 回调执行失败", e);
        }
    }
    
    /**
     * 获取应用版本号，带异常处理
     */
    private String getAppVersion(Context context) {
        try {
            if (context == null) {
                Log.w(TAG, "getAppVersion: Context为null，返回默认版本号");
                // Each early exit and catch returns "1.0.0", and the normal path returns
                // versionName only when it is non-null, so the result is never null.
                return "1.0.0";
            }
            
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.w(TAG, "getAppVersion: PackageManager为null，返回默认版本号");
                return "1.0.0";
            }
            
            String packageName = context.getPackageName();
            if (packageName == null || packageName.trim().isEmpty()) {
                Log.w(TAG, "getAppVersion: 包名为空，返回默认版本号");
                return "1.0.0";
            }
            
            // Flag value 0 requests the basic package info, which includes versionName.
            PackageInfo packageInfo = 
                packageManager.getPackageInfo(packageName, 0);
            
            if (packageInfo != null && packageInfo.versionName != null) {
                return packageInfo.versionName;
            } else {
                Log.w(TAG, "getAppVersion: 版本信息为空，返回默认版本号");
                return "1.0.0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "getAppVersion: 包未找到，返回默认版本号", e);
            return "1.0.0";
        } catch (Exception e) {
            Log.e(TAG, "getAppVersion: 获取版本号时发生异常，返回默认版本号", e);
            return "1.0.0";
        }
    }
    
    /**
     * 获取设备ID，带异常处理
     */
    private String getDeviceId(Context context) {
        try {
            if (context == null) {
                Log.w(TAG, "getDeviceId: Context为null，返回默认设备ID");
                return "unknown_device";
            }
            
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                Log.w(TAG, "getDeviceId: ContentResolver为null，返回默认设备ID");
                return "unknown_device";
            }
            
            // Reads the ANDROID_ID secure setting, which fetchSplashAdFromServer sends as the key
            // argument of the splash request.
            String deviceId = Settings.Secure.getString(
                contentResolver, 
                Settings.Secure.ANDROID_ID
            );
            
            // A null value, a blank value and one specific fixed value are all replaced with
            // "unknown_device".
            if (deviceId == null || deviceId.trim().isEmpty() || "9774d56d682e549c".equals(deviceId)) {
                Log.w(TAG, "getDeviceId: 设备ID无效，返回默认设备ID");
                return "unknown_device";
            }
            
            return deviceId;
        } catch (Exception e) {
            Log.e(TAG, "getDeviceId: 获取设备ID时发生异常，返回默认设备ID", e);
            return "unknown_device";
        }
    }
}
