/*
 * Keeps the app's login state, user profile, search history and auto-play preference in SPUtils
 * key-value storage, with volatile static fields mirroring the session and profile so reads still
 * work when storage throws. saveNewSession writes the tokens and an absolute expiry, removes the
 * legacy token entry and pushes the access token into a WebView cookie. clearNewSession and
 * loginOut undo this. Readers check storage first and use memory only when storage throws or holds
 * an empty value, so a stored value wins over the in-memory one. isLogined, isLogin and getToken
 * all build on getNewAccessToken.
 */
package com.dratatix.sjswene.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.dratatix.sjswene.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalizationUtil {

    /**
     * Storage keys for the new-API session, kept as separate entries so each can be read or
     * removed on its own.
     */
    private static final String NEW_ACCESS_TOKEN = "NewAccessToken";
    private static final String NEW_REFRESH_TOKEN = "NewRefreshToken";
    private static final String NEW_ACCESS_TOKEN_EXPIRES_AT = "NewAccessTokenExpiresAt";
    /**
     * In-memory copies are assigned before any storage access, so they survive when SPUtils
     * throws; volatile makes a write on one thread visible to readers on others.
     */
    private static volatile String inMemoryAccessToken;
    private static volatile String inMemoryRefreshToken;
    private static volatile long inMemoryExpiresAt;

    /**
     * Fallback for getUserInfo when the storage read throws or finds nothing.
     */
    private static volatile UserInfo inMemoryUserInfo;

    /** 保存新 API 的 access token + refresh token + 过期时间戳 */
    public static void saveNewSession(String accessToken, String refreshToken, long expiresInSeconds) {
        inMemoryAccessToken = accessToken;
        inMemoryRefreshToken = refreshToken;
        // Expiry is absolute epoch milliseconds and negative durations clamp to zero: expiresIn
        // 7200 at now = 1,000,000 ms gives 8,200,000, while expiresIn -5 gives now, so the token
        // already counts as expired.
        inMemoryExpiresAt = System.currentTimeMillis() + Math.max(0, expiresInSeconds) * 1000L;
        // One try covers every write, so a throw at any step skips the later ones, including the
        // legacy-token removal and the cookie sync, while the memory fields stay set.
        try {
            SPUtils sp = SPUtils.getInstance();
            sp.put(NEW_ACCESS_TOKEN, accessToken);
            sp.put(NEW_REFRESH_TOKEN, refreshToken);
            sp.put(NEW_ACCESS_TOKEN_EXPIRES_AT, inMemoryExpiresAt);
            // 清掉旧的 legacy token
            delToken();
            // Uses the token passed in, not a value re-read from storage.
            syncNewH5Cookie(accessToken);
        } catch (Throwable ignored) {
            // SP 不可用时只保留内存中的登录态
        }
    }

    /** 读取新 API access token — 优先 SP，SP 不可用或为空时 fallback 内存 */
    public static String getNewAccessToken() {
        try {
            // The empty default makes a missing key and a stored empty token look the same, and
            // both fall through to memory.
            String token = SPUtils.getInstance().getString(NEW_ACCESS_TOKEN, "");
            if (!token.isEmpty()) return token;
        } catch (Throwable ignored) {
        }
        if (inMemoryAccessToken != null && !inMemoryAccessToken.isEmpty()) {
            return inMemoryAccessToken;
        }
        // null, not an empty string, means no session; isLogined depends on this.
        return null;
    }

    /** 读取 refresh token */
    public static String getNewRefreshToken() {
        try {
            String refresh = SPUtils.getInstance().getString(NEW_REFRESH_TOKEN, "");
            if (!refresh.isEmpty()) return refresh;
        } catch (Throwable ignored) {
        }
        if (inMemoryRefreshToken != null && !inMemoryRefreshToken.isEmpty()) {
            return inMemoryRefreshToken;
        }
        return null;
    }

    /** 读取 access token 过期时间戳 */
    public static long getNewAccessTokenExpiresAt() {
        try {
            // A stored value of zero or less counts as absent.
            long sp = SPUtils.getInstance().getLong(NEW_ACCESS_TOKEN_EXPIRES_AT, 0);
            if (sp > 0) return sp;
        } catch (Throwable ignored) {
        }
        // Stays 0 if no session has been saved in this process.
        return inMemoryExpiresAt;
    }

    /** 兼容旧代码：是否已登录 */
    public static boolean isLogin() {
        return isLogined();
    }

    /** token 是否已过期或即将过期 */
    public static boolean isTokenNearExpiry(long bufferMs) {
        long expiresAt = getNewAccessTokenExpiresAt();
        // With no known expiry, a logged-in user counts as near expiry (true) and a logged-out one
        // does not (false).
        if (expiresAt <= 0) return isLogined();
        // Example: bufferMs 60,000, expiresAt 8,200,000 and now 8,150,000 give 8,210,000 >=
        // 8,200,000, so true.
        return System.currentTimeMillis() + bufferMs >= expiresAt;
    }

    /** 清除新登录态 */
    public static void clearNewSession() {
        // Memory is cleared first, so a failed storage removal cannot bring the old tokens back
        // through the fallback.
        inMemoryAccessToken = null;
        inMemoryRefreshToken = null;
        inMemoryExpiresAt = 0;
        try {
            SPUtils sp = SPUtils.getInstance();
            sp.remove(NEW_ACCESS_TOKEN);
            sp.remove(NEW_REFRESH_TOKEN);
            sp.remove(NEW_ACCESS_TOKEN_EXPIRES_AT);
            // Inside the try, so a storage failure also skips the cookie expiry.
            clearNewH5Cookie();
        } catch (Throwable ignored) {
        }
    }

    public static void syncNewH5Cookie() {
        // Re-reads the stored or in-memory token; does nothing when there is none.
        syncNewH5Cookie(getNewAccessToken());
    }

    private static void syncNewH5Cookie(String token) {
        // A null or empty token sets no cookie.
        if (token == null || token.isEmpty()) return;
        runCookieOperation(new Runnable() {
            @Override
            public void run() {
                try {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    // HttpOnly keeps page scripts from reading the cookie, and Secure limits it to
                    // HTTPS requests.
                    cookieManager.setCookie("https://web.culture-portal.example/",
                            "sjsgwh_token=" + token
                                    + "; Domain=.culture-portal.example; Path=/; HttpOnly; Secure; SameSite=Lax");
                    flushCookies(cookieManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void clearNewH5Cookie() {
        runCookieOperation(new Runnable() {
            @Override
            public void run() {
                try {
                    CookieManager cookieManager = CookieManager.getInstance();
                    // Max-Age=0 with the same Domain and Path as the setter makes the WebView drop
                    // the cookie set earlier; the attributes must match for it to replace that
                    // cookie.
                    cookieManager.setCookie("https://web.culture-portal.example/",
                            "sjsgwh_token=; Domain=.culture-portal.example; Path=/; Max-Age=0; HttpOnly; Secure; SameSite=Lax");
                    flushCookies(cookieManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void runCookieOperation(Runnable runnable) {
        // CookieManager work runs on the main thread: inline when already there, otherwise posted,
        // so a call from a background thread returns before the cookie changes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static void flushCookies(CookieManager cookieManager) {
        cookieManager.flush();
    }

    /**
     * Unlike the helpers above, this runs on the caller's thread and removes every WebView cookie,
     * not only the session one.
     */
    public static void clearCookies() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否登录成功
     */
    public static boolean isLogined() {
        String token = getNewAccessToken();
        // Only the token's presence is checked, not its expiry.
        return token != null;
    }

    /**
     * 旧接口令牌：旧接口下发的令牌，没有时用新登录的 access token，两种登录都能访问旧接口
     */
    public static String getToken() {
        // The legacy token takes precedence; when none is stored the new access token is returned,
        // which may be null.
        String token = SPUtils.getInstance().getString(AppConfig.Authorization, "");
        return token.isEmpty() ? getNewAccessToken() : token;
    }

    public static void saveToken(String token) {
        // No try here, so a storage failure reaches the caller.
        SPUtils.getInstance().put(AppConfig.Authorization, token);
    }

    /**
     * 删除旧 token
     */
    public static void delToken() {
        try {
            SPUtils.getInstance().remove("Authorization ");
        } catch (Throwable ignored) {
        }
    }

    /**
     * 获取userInfoUrl
     */
    public static String getUserInfoUrl() {
        String userInfoUrl = "";
        try {
            userInfoUrl = SPUtils.getInstance().getString("UserInfoUrl", "");
        } catch (Throwable ignored) {
        }
        return userInfoUrl;
    }

    /**
     * 保存用户信息
     *
     * @param userInfo 用户信息
     */
    public static void saveUserInfo(UserInfo userInfo) {
        inMemoryUserInfo = userInfo;
        try {
            // A null userInfo is written as the JSON text null and leaves UserInfoUrl untouched.
            SPUtils.getInstance().put("UserInfo", new Gson().toJson(userInfo));
            if (userInfo != null) {
                if (userInfo.getUserInfoUrl() != null) {
                    SPUtils.getInstance().put("UserInfoUrl", userInfo.getUserInfoUrl());
                } else {
                    SPUtils.getInstance().remove("UserInfoUrl");
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public static UserInfo getUserInfo() {
        try {
            String result = SPUtils.getInstance().getString("UserInfo");
            // A parse failure is swallowed and the in-memory copy is returned.
            if (result != null) {
                return new Gson().fromJson(result, UserInfo.class);
            }
        } catch (Throwable ignored) {
        }
        return inMemoryUserInfo;
    }

    /**
     * 删除用户信息
     */
    public static void delUserInfo() {
        inMemoryUserInfo = null;
        try {
            SPUtils.getInstance().remove("UserInfo");
            // Stored cookie entries belong to the user, so they go with the profile.
            SPUtils.getInstance().remove("Cookies");
            SPUtils.getInstance().remove("CookiesDomain");
            SPUtils.getInstance().remove("UserInfoUrl");
        } catch (Throwable ignored) {
        }
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
        // Order: new session (memory, storage, session cookie), legacy token, profile, then all
        // WebView cookies. Called off the main thread, the posted session-cookie expiry runs after
        // clearCookies has already removed everything.
        clearNewSession();
        delToken();
        delUserInfo();
        clearCookies();
    }

    /**
     * 保存搜索记录
     *
     * @param data 关键词
     */
    public static void saveSearchHistory(String data) {
        // An existing keyword moves to the front instead of being repeated: history [b, a] saving
        // "a" becomes [a, b]. The list has no size limit.
        List<String> history = getSearchHistory();
        if (history.contains(data)) {
            history.remove(data);
        }
        history.add(0, data);
        Gson gson = new Gson();
        String result = gson.toJson(history);
        SPUtils.getInstance().put("SearchHistory", result);
    }

    /**
     * 获取搜索记录
     */
    public static List<String> getSearchHistory() {
        List<String> history = new ArrayList<>();
        String result = SPUtils.getInstance().getString("SearchHistory");
        Gson gson = new Gson();
        // Parsed as a raw List, so element types come from the JSON values.
        List<String> tempList = gson.fromJson(result, List.class);
        // A null result means nothing is stored, and a new empty list is returned.
        if (tempList != null) {
            return tempList;
        }
        return history;
    }

    /**
     * 删除搜索记录
     */
    public static void deleteSearchHistory() {
        SPUtils.getInstance().remove("SearchHistory");
    }

    /**
     * 设置是否自动播放
     *
     * @param isAutoPlay 设置开启
     */
    public static void setAutoPlayStatus(boolean isAutoPlay) {
        SPUtils.getInstance().put("AutoPlay", isAutoPlay);
    }

    /**
     * 获取自动播放是否开启
     *
     * @return true开启
     */
    public static boolean getAutoPlayStatus() {
        // Defaults to true when the preference was never set.
        if (SPUtils.getInstance().contains("AutoPlay")) {
            return SPUtils.getInstance().getBoolean("AutoPlay");
        } else {
            return true;
        }

    }

}
