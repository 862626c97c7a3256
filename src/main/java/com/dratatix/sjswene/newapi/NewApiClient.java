/*
 * Builds the Retrofit clients for the backend, one that strips the Authorization header and one
 * that attaches the stored access token and renews it on a 401. The authenticated path goes
 * through the interceptor in createAuthenticatedHttpClient, which calls refreshSession and then
 * retries the request at most once. Refreshes from that interceptor and from ensureFreshTokenAsync
 * share one static lock, so only one refresh runs at a time across every client in the process.
 * Every OkHttpClient here starts from baseHttpClientBuilder, which sets the User-Agent and the
 * timeouts.
 */
package com.dratatix.sjswene.newapi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratatix.sjswene.utils.LocalizationUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 新后端 API Client
 * <p>
 * 职责：管理 OkHttpClient + Retrofit 实例，暴露 service() 方法。
 * 认证客户端包含：
 * 1. Authorization header：从 LocalizationUtil.getNewAccessToken() 自动附加
 * 2. 401 自动重试：AccessToken 过期时用 RefreshToken 刷新后重试
 */
public final class NewApiClient {

    /** 新后端生产环境地址 */
    public static final String PRODUCTION_BASE_URL = "https://api.culture-portal.example/";
    /** 实际使用的地址：JVM 属性 sjswene.server 可指向别的服务器（如本机的替身服务器），默认生产环境 */
    public static final String BASE_URL = System.getProperty("sjswene.server", PRODUCTION_BASE_URL);
    /**
     * Static, not per instance, so refreshes from separately built clients and from
     * ensureFreshTokenAsync all wait on the same monitor.
     */
    private static final Object REFRESH_LOCK = new Object();

    /**
     * Shared instance bound to BASE_URL. getInstance always returns this one.
     */
    private static final NewApiClient INSTANCE = new NewApiClient(BASE_URL);

    private final String baseUrl;
    private final Retrofit publicRetrofit;
    private final Retrofit authenticatedRetrofit;

    public NewApiClient() {
        this(BASE_URL);
    }

    /**
     * The public client gets the header-stripping interceptor, while the bare publicClient is used
     * only to send refresh requests, so a refresh call never passes through the 401 retry logic it
     * is serving.
     */
    public NewApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient publicClient = baseHttpClientBuilder().build();
        this.publicRetrofit = createRetrofit(baseUrl, defaultHttpClient());
        this.authenticatedRetrofit = createRetrofit(baseUrl, createAuthenticatedHttpClient(baseUrl, publicClient));
    }

    /**
     * Uses the same client for both Retrofit instances, so public and authenticated services
     * behave the same unless the client itself adds auth.
     */
    NewApiClient(String baseUrl, OkHttpClient httpClient) {
        this(baseUrl, httpClient, httpClient);
    }

    NewApiClient(String baseUrl, OkHttpClient publicClient, OkHttpClient authenticatedClient) {
        this.baseUrl = baseUrl;
        this.publicRetrofit = createRetrofit(baseUrl, publicClient);
        this.authenticatedRetrofit = createRetrofit(baseUrl, authenticatedClient);
    }

    private static Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }

    public static NewApiClient getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** 获取不带认证的 Service 代理接口 */
    public <T> T publicService(Class<T> serviceClass) {
        // Each call builds a new proxy; the Retrofit instance behind it is shared.
        return publicRetrofit.create(serviceClass);
    }

    /** 获取带认证的 Service 代理接口 */
    public <T> T authenticatedService(Class<T> serviceClass) {
        return authenticatedRetrofit.create(serviceClass);
    }

    /**
     * 构建不带 Authorization 的 OkHttpClient（用于登录注册等不需要认证的接口）。
     * 通过 Interceptor 移除请求中的认证头。
     */
    public static OkHttpClient defaultHttpClient() {
        // Removes any Authorization header that a service method declared, so calls made through
        // this client always go out without credentials.
        return baseHttpClientBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request();
                        Request built = newRequest.newBuilder()
                                .removeHeader("Authorization")
                                .method(newRequest.method(), newRequest.body())
                                .build();
                        return chain.proceed(built);
                    }
                })
                .build();
    }

    public static OkHttpClient defaultAuthenticatedHttpClient() {
        return createAuthenticatedHttpClient(BASE_URL, baseHttpClientBuilder().build());
    }

    /**
     * Refresh requests go out through tokenRefreshClient rather than the client returned here, so
     * a 401 from the refresh endpoint does not re-enter this interceptor.
     */
    public static OkHttpClient createAuthenticatedHttpClient(String baseUrl, OkHttpClient tokenRefreshClient) {
        final OkHttpClient refreshClient = tokenRefreshClient;

        return baseHttpClientBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();

                        // 1. 添加 Authorization header
                        String token = LocalizationUtil.getNewAccessToken();
                        Request.Builder builder = originalRequest.newBuilder()
                                .removeHeader("Authorization");
                        // A null or empty stored token sends the request with no Authorization
                        // header at all.
                        if (token != null && !token.isEmpty()) {
                            builder.header("Authorization", "Bearer " + token);
                        }

                        // 2. 发起请求
                        Response response = chain.proceed(builder.method(originalRequest.method(), originalRequest.body()).build());

                        // 3. 401 时尝试无感知续期并重试
                        if (response.code() == 401 && token != null) {
                            String newToken;
                            synchronized (REFRESH_LOCK) {
                                newToken = LocalizationUtil.getNewAccessToken();
                                // Double check under the lock: if requests A and B both get a 401
                                // with token T and A refreshes to T2, B sees T2 here and retries
                                // with it without starting a second refresh.
                                if (newToken != null && !newToken.equals(token)) {
                                    // Another request refreshed while we were waiting. Retry
                                    // with the fresh token.
                                } else {
                                    String refreshToken = LocalizationUtil.getNewRefreshToken();
                                    if (refreshToken != null && !refreshToken.isEmpty()) {
                                        // Three outcomes: true stores the new pair and retries,
                                        // null (network failure or 5xx) keeps the session and
                                        // returns the 401, and false wipes the session and user
                                        // info.
                                        Boolean ok = refreshSession(baseUrl, refreshClient, refreshToken);
                                        if (ok == null) {
                                            // The refresh could not be completed. The session is
                                            // kept and the original 401 is returned to the caller.
                                            newToken = null;
                                        } else if (ok) {
                                            newToken = LocalizationUtil.getNewAccessToken();
                                        } else {
                                            LocalizationUtil.clearNewSession();
                                            LocalizationUtil.delUserInfo();
                                            newToken = null;
                                        }
                                    } else {
                                        // With no refresh token the session cannot be renewed, so
                                        // it is cleared just as on a rejected refresh.
                                        LocalizationUtil.clearNewSession();
                                        LocalizationUtil.delUserInfo();
                                        newToken = null;
                                    }
                                }
                            }

                            if (newToken != null && !newToken.isEmpty()) {
                                // The 401 response is closed before retrying so its connection is
                                // released; only the retry response is returned from here on.
                                response.close();
                                Request retryRequest = originalRequest.newBuilder()
                                        .removeHeader("Authorization")
                                        .header("Authorization", "Bearer " + newToken)
                                        .method(originalRequest.method(), originalRequest.body())
                                        .build();
                                return chain.proceed(retryRequest);
                            }
                        }

                        return response;
                    }
                })
                .build();
    }

    /**
     * 刷新 AccessToken。
     *
     * @return true 表示刷新成功，false 表示刷新失败
     */
    public static boolean performTokenRefresh() {
        // Wraps the tri-state result, so a network failure and a rejected refresh both read as
        // false to callers of this overload.
        return performTokenRefresh(BASE_URL, baseHttpClientBuilder().build(), LocalizationUtil.getNewRefreshToken());
    }

    /**
     * Ensure AccessToken is fresh before making business API calls.
     * <p>
     * Uses proactive refresh to avoid parallel 401s. The H5 cookies are synced afterwards
     * in every case, and {@code onComplete} is then invoked.
     */
    public static void ensureFreshTokenAsync(final Runnable onComplete) {
        // The quick check before the lock skips starting a thread when no refresh is needed; the
        // check is made again at 213 under the lock because another thread may have refreshed in
        // the meantime.
        if (LocalizationUtil.isLogin() && LocalizationUtil.isTokenNearExpiry(300000L)) {
            // Run refresh on a background thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (REFRESH_LOCK) {
                        if (LocalizationUtil.isTokenNearExpiry(300000L)) {
                            performTokenRefresh();
                        }
                    }

                    // Runs only after the refresh attempt has finished, whether it succeeded or
                    // not.
                    LocalizationUtil.syncNewH5Cookie();

                    if (onComplete != null) {
                        try {
                            // Outside Android, or when the main looper cannot be used, posting
                            // throws and onComplete runs on this background thread instead.
                            new Handler(Looper.getMainLooper()).post(onComplete);
                        } catch (Throwable ignored) {
                            onComplete.run();
                        }
                    }
                }
            }).start();
        } else {
            // On this path onComplete runs synchronously on the calling thread, not posted to the
            // main looper as in the refresh path.
            LocalizationUtil.syncNewH5Cookie();
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    static boolean performTokenRefresh(String baseUrl, OkHttpClient tokenRefreshClient, String refreshToken) {
        return Boolean.TRUE.equals(refreshSession(baseUrl, tokenRefreshClient, refreshToken));
    }

    /** Returns null when the refresh could not be completed (network failure or server error). */
    private static Boolean refreshSession(String baseUrl, OkHttpClient tokenRefreshClient, String refreshToken) {
        // A missing refresh token counts as a rejection (false), which makes the interceptor clear
        // the session.
        if (refreshToken == null || refreshToken.isEmpty()) {
            return false;
        }

        try {
            // 使用传入的 OkHttpClient 发起刷新请求
            String refreshUrl = baseUrl.endsWith("/") ? baseUrl + "api/auth/refresh" : baseUrl + "/api/auth/refresh";

            Gson gson = new Gson();
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    gson.toJson(new RefreshTokenRequest(refreshToken)));

            Request request = new Request.Builder()
                    .url(refreshUrl)
                    .post(body)
                    .build();

            Response response = tokenRefreshClient.newCall(request).execute();
            try {
                // A 2xx reply whose envelope is unsuccessful or whose data is missing or invalid
                // falls through to the status checks and returns false.
                if (response.isSuccessful() && response.body() != null) {
                    String responseBody = response.body().string();

                    Type type = new TypeToken<ApiEnvelope<LoginData>>() {}.getType();
                    ApiEnvelope<LoginData> envelope = gson.fromJson(responseBody, type);

                    // The session is saved only when the envelope reports success and the data is
                    // valid. Every other outcome, including any exception, returns false or null
                    // and leaves stored tokens untouched.
                    if (envelope != null && envelope.isSuccess() && envelope.getData() != null) {
                        LoginData loginData = envelope.getData();
                        if (loginData.isValid()) {
                            // 保存新的 token 到 LocalizationUtil
                            LocalizationUtil.saveNewSession(
                                    loginData.getAccessToken(),
                                    loginData.getRefreshToken(),
                                    loginData.getExpiresIn());
                            return true;
                        }
                    }
                }
                // A 5xx status is treated as temporary: for example a 503 returns null, so the
                // caller keeps the stored tokens.
                if (response.code() >= 500) {
                    return null;
                }
                return false;
            } finally {
                // Closes the response on every path, including after the body was read and on the
                // early return.
                response.close();
            }
        } catch (IOException e) {
            // Network and timeout failures from execute() or reading the body become null, the
            // same as a server error.
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            // Any other exception, such as a JSON parse error, becomes false, which the
            // interceptor treats like a rejected refresh.
            e.printStackTrace();
            return false;
        }
    }

    public static OkHttpClient.Builder baseHttpClientBuilder() {
        // If the http.agent property is unset, string concatenation puts the text "null" in front
        // of the fixed suffix.
        final String userAgent = System.getProperty("http.agent") + "_Android_sjswene_175_2.7.3";
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each call adds a fresh interceptor that replaces any User-Agent header already on the
        // request.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .header("User-Agent", userAgent)
                        .method(originalRequest.method(), originalRequest.body())
                        .build();
                return chain.proceed(requestWithUserAgent);
            }
        });
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        // 连接失败时自动重试
        builder.retryOnConnectionFailure(true);
        return builder;
    }
}
