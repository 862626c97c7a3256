/*
 * Performs password, WeChat and registration logins against the new API and reports each outcome
 * through Callback on the Android main thread. Every login path builds a JSON body and hands its
 * login Observable to completeNewSession, which saves the session through LocalizationUtil as soon
 * as valid tokens arrive, then chains a user-info request and stores the converted profile. Any
 * failure after the tokens were saved calls LocalizationUtil.loginOut, so a half-finished login
 * leaves no session behind. Register chains into the password login with isFromReg set, which
 * changes only the success message.
 */
package com.dratatix.sjswene.utils;

import com.google.gson.Gson;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.LoginData;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewAuthApi;
import com.dratatix.sjswene.newapi.NewLoginRequest;
import com.dratatix.sjswene.newapi.NewUserInfoData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginUtil {
    /**
     * statusCode is 200 on success, 0 when the chain errored, and the HTTP code when a user-info
     * or register response was rejected; data is non-null only on success.
     */
    public interface Callback {
        void onResponse(boolean success, int statusCode, UserInfo data, String message);
    }

    /**
     * 微信登录 - 未传 timestamp 时取当前时间，未传 sign 时本地计算
     */
    public static void WechatLogin(String accessToken, String openId, String timestamp, String sign, Callback callback) {
        // Nulls become empty strings so they are not concatenated as "null" into the signed text.
        String wxAccessToken = accessToken == null ? "" : accessToken;
        String wxOpenId = openId == null ? "" : openId;
        // Seconds since the epoch: 1,700,000,000,123 ms becomes "1700000000".
        String signTimestamp = (timestamp == null || timestamp.isEmpty())
                ? String.valueOf(System.currentTimeMillis() / 1000)
                : timestamp;
        // A caller-supplied sign is only upper-cased; otherwise the MD5 of access token, openId
        // and timestamp joined by the literal separator is used, in that order, so the server must
        // build the same text.
        String signValue = (sign != null && !sign.isEmpty())
                ? sign.toUpperCase()
                : md5Upper(wxAccessToken + "SIGN_SALT" + wxOpenId + "SIGN_SALT" + signTimestamp);

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("accessToken", wxAccessToken);
        body.put("openId", wxOpenId);
        // nickName and unionId are always sent empty on this path, unlike LoginByWechat.
        body.put("nickName", "");
        body.put("unionId", "");
        body.put("timestamp", signTimestamp);
        body.put("sign", signValue);

        RequestBody rb = jsonBody(body);
        completeNewSession(
                NewApiClient.getInstance().publicService(NewAuthApi.class).loginByWechat(rb),
                false, callback);
    }

    /**
     * 密码登录 - 使用新 API
     */
    public static void Login(String loginname, String password, String loginType, String openId, Callback callback) {
        LoginOrFromReg(loginname, password, loginType, openId, false, callback);
    }

    /**
     * isFromReg only selects the success message shown to the caller.
     */
    public static void LoginOrFromReg(String loginname, String password, String loginType, String openId, boolean isFromReg, Callback callback) {
        loginWithNewApi(loginname, password, loginType, openId, isFromReg, callback);
    }

    private static void loginWithNewApi(String userName, String password, String loginType, String openId,
                                        boolean isFromReg, Callback callback) {
        NewAuthApi publicApi = NewApiClient.getInstance().publicService(NewAuthApi.class);
        NewAuthApi authApi = NewApiClient.getInstance().authenticatedService(NewAuthApi.class);
        // Null password and type become empty strings before being serialized.
        String loginPassword = password == null ? "" : password;
        String loginTypeValue = loginType == null ? "" : loginType;
        String body = new Gson().toJson(new NewLoginRequest(
                userName,
                loginPassword,
                loginTypeValue,
                openId == null ? "" : openId));

        completeNewSession(
                publicApi.login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)),
                isFromReg, callback);
    }

    private static void completeNewSession(Observable<Response<ApiEnvelope<LoginData>>> loginObservable,
                                           boolean isFromReg, Callback callback) {
        NewAuthApi authApi = NewApiClient.getInstance().authenticatedService(NewAuthApi.class);
        // A one-element array lets the flatMap function set a flag that _onError reads later; the
        // Rx chain orders the write on the io thread before the read on the main thread.
        final boolean[] sessionSaved = new boolean[1];
        loginObservable
                .flatMap(new Func1<Response<ApiEnvelope<LoginData>>, Observable<Response<ApiEnvelope<NewUserInfoData>>>>() {
                    @Override
                    public Observable<Response<ApiEnvelope<NewUserInfoData>>> call(Response<ApiEnvelope<LoginData>> response) {
                        ApiEnvelope<LoginData> envelope = response.body();
                        // Tokens are stored only when the HTTP status is 2xx, the envelope reports
                        // success and the data is present and valid.
                        boolean apiSuccess = response.isSuccessful()
                                && envelope != null
                                && envelope.isSuccess()
                                && envelope.getData() != null
                                && envelope.getData().isValid();
                        if (apiSuccess) {
                            LoginData loginData = envelope.getData();
                            // Tokens are persisted before the user-info request is returned, so
                            // that request runs with a saved session; if it fails the session is
                            // rolled back in the subscriber.
                            LocalizationUtil.saveNewSession(
                                    loginData.getAccessToken(),
                                    loginData.getRefreshToken(),
                                    loginData.getExpiresIn());
                            sessionSaved[0] = true;
                            return authApi.userInfo();
                        }
                        // Without an envelope the message carries the HTTP code; otherwise it
                        // carries the server message and code.
                        String message = envelope == null
                                ? "登录失败 (HTTP " + response.code() + ")"
                                : envelope.getMessage() + " (code: " + envelope.getCode() + ")";
                        return Observable.error(new RuntimeException(message));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<NewUserInfoData>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<NewUserInfoData>> response) {
                        ApiEnvelope<NewUserInfoData> envelope = response.body();
                        // A profile counts only with a positive id.
                        boolean userOk = response.isSuccessful()
                                && envelope != null
                                && envelope.isSuccess()
                                && envelope.getData() != null
                                && envelope.getData().getId() > 0;
                        if (userOk) {
                            UserInfo userInfo = envelope.getData().toLegacyUserInfo();
                            LocalizationUtil.saveUserInfo(userInfo);
                            callback.onResponse(true, 200, userInfo, isFromReg ? "注册成功" : "登录成功");
                        } else {
                            // Rolls back the tokens just saved, so no session exists without a
                            // profile.
                            LocalizationUtil.loginOut();
                            callback.onResponse(false, response.code(), null,
                                    envelope == null ? "登录后获取用户信息失败" : envelope.getMessage());
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        // Failures in the login step never saved tokens, so only errors after the
                        // save need a logout.
                        if (sessionSaved[0]) {
                            LocalizationUtil.loginOut();
                        }
                        // Status 0 marks errors that reach here without a response object.
                        callback.onResponse(false, 0, null, message == null ? "登录失败" : message);
                    }
                });
    }

    /**
     * 微信登录 - 新 API
     */
    public static void LoginByWechat(String userName, String openId, String nickName, String unionId, Callback callback) {
        // The userName parameter carries the WeChat access token on this path.
        String accessToken = userName == null ? "" : userName;
        String wxOpenId = openId == null ? "" : openId;
        String wxNickName = nickName == null ? "" : nickName;
        String wxUnionId = unionId == null ? "" : unionId;

        // Timestamp and sign are always computed locally here, unlike WechatLogin.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signData = accessToken + "SIGN_SALT" + wxOpenId + "SIGN_SALT" + timestamp;
        String sign = md5Upper(signData);

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("accessToken", accessToken);
        body.put("openId", wxOpenId);
        body.put("nickName", wxNickName);
        body.put("unionId", wxUnionId);
        body.put("timestamp", timestamp);
        body.put("sign", sign);

        RequestBody rb = jsonBody(body);
        completeNewSession(
                NewApiClient.getInstance().publicService(NewAuthApi.class).loginByWechat(rb),
                false, callback);
    }

    public static String md5Upper(String input) {
        // A null input yields an empty string rather than a hash.
        if (input == null) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns signed bytes into 0..255: byte -1 gives "ff", and 0x0a gives "a",
                // padded below to "0a", so each byte is two digits and the result is 32
                // characters.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            // A digest failure returns an empty string, which is then sent as the sign.
            return "";
        }
    }

    /**
     * 注册 - 使用新 API，成功后自动登录
     */
    public static void Register(String loginname, String password, String verifyCode, Callback callback) {
        Map<String, Object> body = new HashMap<String, Object>();
        // The phone number goes in as mobile; userName and nickName are sent empty.
        body.put("userName", "");
        body.put("mobile", loginname);
        body.put("nickName", "");
        body.put("password", password);

        RequestBody rb = jsonBody(body);
        NewApiClient.getInstance().publicService(NewAuthApi.class)
                .register(verifyCode, rb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<Object>> response) {
                        ApiEnvelope<Object> envelope = response.body();
                        if (response.isSuccessful() && envelope != null && envelope.isSuccess()) {
                            // Register reads no tokens from its response; a password login with
                            // the same credentials follows, and its callback carries the final
                            // result.
                            LoginOrFromReg(loginname, password, "password", "", true, callback);
                        } else {
                            callback.onResponse(false, response.code(), null,
                                    envelope == null ? "注册失败" : envelope.getMessage());
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        // The error message is discarded and a fixed text is reported.
                        callback.onResponse(false, 0, null, "注册失败 error");
                    }
                });
    }

    /**
     * Serializes any map or object with Gson as a UTF-8 JSON body.
     */
    private static RequestBody jsonBody(Object body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body));
    }
}
