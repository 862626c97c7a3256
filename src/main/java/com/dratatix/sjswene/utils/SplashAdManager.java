/*
 * Caches one splash ad in private SharedPreferences as a Gson JSON string plus a save time in
 * epoch seconds, and decides when a fresh ad from the server should replace it. saveSplashAd
 * stores only an ad with code 1, a positive id and a non-blank image URL. getCachedSplashAd
 * returns the ad only while the save is at most seven days old, the id is positive and the model's
 * own isAdTimeValid passes; otherwise it wipes both keys. shouldUpdateSplashAd builds on
 * getCachedSplashAd, so checking for an update can also clear a stale cache.
 */
package com.dratatix.sjswene.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dratatix.sjswene.model.SplashAdModel;

/**
 * 开屏广告缓存管理器
 * 
 * 功能说明：
 * - 使用SharedPreferences缓存开屏广告数据
 * - 支持时间验证，确保广告在有效期内
 * - 自动清理过期缓存
 * - 提供广告更新检测机制
 * 
 * 设计特点：
 * - 单例模式，确保全局唯一实例
 * - JSON序列化存储
 * - 缓存时长固定为7天
 * - 完善的异常处理机制
 * 
 * 缓存策略：
 * - 缓存时长：7天（604800秒）
 * - 基于广告ID判断是否需要更新
 * - 自动验证广告时间有效性
 * - 支持手动清理缓存
 * 
 * @see SplashAdModel 开屏广告数据模型
 */
public class SplashAdManager {

    /** SharedPreferences文件名 */
    private static final String PREF_NAME = "splash_ad_prefs";
    /** 开屏广告数据键名 */
    private static final String KEY_SPLASH_AD_DATA = "splash_ad_data";
    /** 缓存时间戳键名 */
    private static final String KEY_SPLASH_AD_CACHE_TIME = "splash_ad_cache_time";

    // 缓存时长常量（7天，单位：秒）
    private static final long CACHE_DURATION = 7 * 24 * 60 * 60; // 7天
    
    /** 单例实例 */
    private static SplashAdManager instance;
    /** SharedPreferences实例 */
    private SharedPreferences sharedPreferences;
    /** JSON序列化工具 */
    private Gson gson;

    /**
     * 私有构造函数
     * 
     * 逻辑：
     * 1. 初始化SharedPreferences存储
     * 2. 创建Gson实例用于JSON序列化
     * 
     * @param context 应用上下文
     */
    private SplashAdManager(Context context) {
        // Both keys live in this one private file, and saveSplashAd and clearCache each change
        // them together in a single commit.
        this.sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    /**
     * 获取单例实例
     * 
     * 逻辑：
     * - 同步方法，确保线程安全
     * - 使用ApplicationContext避免内存泄露
     * - 全局唯一实例
     * 
     * @param context 应用上下文
     * @return SplashAdManager单例实例
     */
    public static synchronized SplashAdManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, reduced to its application context; later
            // calls ignore their argument and return the same instance, and synchronization stops
            // two threads from both creating one.
            instance = new SplashAdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 保存开屏广告到缓存
     * 
     * 逻辑流程：
     * 1. 参数验证：检查广告对象是否为null
     * 2. 状态检查：广告Code必须为1（有效状态）
     * 3. ID验证：广告ID必须大于0
     * 4. URL验证：广告图片URL不能为空
     * 5. 环境检查：Gson和SharedPreferences对象不能为null
     * 6. 序列化：将广告对象转换为JSON字符串
     * 7. 数据验证：序列化结果不能为空
     * 8. 时间戳：记录当前缓存时间
     * 9. 存储：写入SharedPreferences
     * 10. 结果验证：确保存储操作成功
     * 
     * 异常处理：
     * - 捕获所有异常，防止缓存操作影响主流程
     * - 异常时自动清理缓存，避免数据损坏
     * 
     * @param splashAdModel 开屏广告数据模型
     */
    public void saveSplashAd(SplashAdModel splashAdModel) {
        // Every rejection below returns before edit() is called, so an invalid ad leaves any
        // earlier cached ad in place.
        try {
            // 1. 参数验证 - 检查广告对象是否有效
            if (splashAdModel == null) {
                Log.w("[SplashAd]", "saveSplashAd: 广告模型为null，不保存");
                return;
            }
            
            // 2. 状态检查 - 只缓存有效的广告（Code=1）
            if (splashAdModel.getCode() != 1) {
                // Example: a model with code 0 is logged and skipped, even if its id and image URL
                // are valid.
                Log.d("[SplashAd]", "saveSplashAd: 广告Code不为1（" + splashAdModel.getCode() + "），不保存");
                return;
            }
            
            // 3. ID验证 - 广告ID必须大于0
            if (splashAdModel.getSplashId() <= 0) {
                Log.w("[SplashAd]", "saveSplashAd: 广告ID无效（" + splashAdModel.getSplashId() + "），不保存");
                return;
            }
            
            // 4. URL验证 - 广告图片URL不能为空
            if (splashAdModel.getImgUrl() == null || splashAdModel.getImgUrl().trim().isEmpty()) {
                Log.w("[SplashAd]", "saveSplashAd: 广告图片URL为空，不保存");
                return;
            }
            
            // 5. 环境检查 - 确保必要的对象已初始化
            if (gson == null) {
                Log.e("[SplashAd]", "saveSplashAd: Gson对象为null，无法序列化");
                return;
            }
            
            if (sharedPreferences == null) {
                Log.e("[SplashAd]", "saveSplashAd: SharedPreferences为null，无法保存");
                return;
            }
            
            // 6. 序列化 - 将广告对象转换为JSON字符串
            String adJson = gson.toJson(splashAdModel);
            if (adJson == null || adJson.trim().isEmpty()) {
                Log.e("[SplashAd]", "saveSplashAd: 序列化结果为空");
                return;
            }
            
            // 7. 记录缓存时间戳（秒级）
            long cacheTime = System.currentTimeMillis() / 1000;
            
            // 8. 获取编辑器
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) {
                Log.e("[SplashAd]", "saveSplashAd: 无法获取SharedPreferences.Editor");
                return;
            }
            
            // 9. 写入数据和时间戳
            editor.putString(KEY_SPLASH_AD_DATA, adJson);
            // The stored time is in seconds, not milliseconds, to match CACHE_DURATION; for
            // example a save at 1,000,000,123 ms stores 1,000,000.
            editor.putLong(KEY_SPLASH_AD_CACHE_TIME, cacheTime);
            
            // 10. 同步提交 - 确保数据写入完成
            boolean commitSuccess = editor.commit();
            // commit writes synchronously on the calling thread and reports the result; a false
            // return is only logged and the method still returns normally.
            if (commitSuccess) {
                Log.d("[SplashAd]", String.format("saveSplashAd: 保存广告到缓存成功，ID: %d", splashAdModel.getSplashId()));
            } else {
                Log.e("[SplashAd]", "saveSplashAd: 保存广告到缓存失败，commit返回false");
            }
            
        } catch (Exception e) {
            // 11. 异常处理 - 捕获所有异常，防止影响主流程
            Log.e("[SplashAd]", "saveSplashAd: 保存广告时发生异常", e);
            
            // 12. 自动清理 - 异常时清理可能损坏的缓存数据
            try {
                // Clearing on any exception removes both keys, so a failed save also discards the
                // previously cached ad.
                clearCache();
            } catch (Exception clearException) {
                Log.e("[SplashAd]", "saveSplashAd: 清除缓存也失败", clearException);
            }
        }
    }

    /**
     * 从缓存获取开屏广告
     * 
     * 逻辑流程：
     * 1. 基础检查：SharedPreferences不能为null
     * 2. 数据存在性：检查JSON字符串是否存在
     * 3. 时间验证：验证缓存时间的有效性
     * 4. 过期检查：判断缓存是否在有效期内
     * 5. 环境检查：Gson对象不能为null
     * 6. 反序列化：将JSON字符串转换为广告对象
     * 7. 数据验证：广告数据完整性检查
     * 8. 时间有效性：验证广告本身的时间有效性
     * 9. 结果返回：返回有效的广告对象或null
     * 
     * 异常处理：
     * - 捕获所有异常，避免崩溃
     * - JSON解析错误时自动清理缓存
     * - 时间异常时自动清理缓存
     * 
     * @return 缓存的广告对象，如果没有缓存或缓存无效则返回null
     */
    public SplashAdModel getCachedSplashAd() {
        // Each path that returns null for a stored but unusable entry also clears the cache; only
        // missing preferences, no stored JSON or a null Gson return null without clearing.
        try {
            // 1. 基础检查 - 确保SharedPreferences对象有效
            if (sharedPreferences == null) {
                Log.e("[SplashAd]", "getCachedSplashAd: SharedPreferences为null");
                return null;
            }
            
            // 2. 数据存在性检查 - 检查JSON字符串是否存在
            String adJson = sharedPreferences.getString(KEY_SPLASH_AD_DATA, null);
            // TextUtils.isEmpty treats both a missing key (null default) and an empty string as no
            // cache.
            if (TextUtils.isEmpty(adJson)) {
                Log.d("[SplashAd]", "getCachedSplashAd: 缓存为空");
                return null;
            }
            
            // 3. 时间戳获取和验证
            long cacheTime = sharedPreferences.getLong(KEY_SPLASH_AD_CACHE_TIME, 0);
            long currentTime = System.currentTimeMillis() / 1000;
            long cacheAge = currentTime - cacheTime;

            // A missing timestamp reads as 0 and counts as expired. Example: saved at 1,000,000 s
            // and read at 1,604,801 s gives an age of 604,801, one second past CACHE_DURATION of
            // 604,800, so the entry is cleared.
            if (cacheTime == 0 || cacheAge > CACHE_DURATION) {
                Log.d("[SplashAd]", String.format("getCachedSplashAd: 缓存过期，缓存时长: %.0f分钟", (double)cacheAge / 60));
                safeClearCache();
                return null;
            }
            
            // 4. 时间合理性验证 - 防止系统时间异常导致的误判
            if (cacheAge < 0) {
                // A negative age is never greater than CACHE_DURATION, so a save time later than
                // the current clock gets past the check above and is caught here; e.g. cacheTime
                // 2,000 with current time 1,500 gives age -500.
                Log.w("[SplashAd]", "getCachedSplashAd: 缓存时间异常（未来时间），清除缓存");
                safeClearCache();
                return null;
            }

            // 5. 环境检查 - 确保Gson对象有效
            if (gson == null) {
                Log.e("[SplashAd]", "getCachedSplashAd: Gson对象为null，无法解析");
                return null;
            }
            
            // 6. JSON反序列化 - 转换为广告对象
            try {
                // A malformed string throws JsonSyntaxException and any other parse failure lands
                // in the following catch; both clear the cache.
                SplashAdModel cachedAd = gson.fromJson(adJson, SplashAdModel.class);

                // 9. 解析结果验证
                if (cachedAd == null) {
                    Log.w("[SplashAd]", "getCachedSplashAd: 解析结果为null");
                    safeClearCache();
                    return null;
                }

                // 10. 数据完整性验证 - 确保广告ID有效
                if (cachedAd.getSplashId() <= 0) {
                    // Applies to the parsed ad the same positive-id rule that saveSplashAd
                    // enforces before writing.
                    Log.w("[SplashAd]", "getCachedSplashAd: 缓存广告ID无效，清除缓存");
                    safeClearCache();
                    return null;
                }

                // 11. 广告时间有效性验证 - 检查广告本身是否在有效期内
                if (cachedAd.isAdTimeValid()) {
                    // Passing the seven-day age check is not enough: the model's isAdTimeValid
                    // must also hold, or the entry is cleared below.
                    Log.d("[SplashAd]", String.format("getCachedSplashAd: 找到有效缓存广告，ID: %d", cachedAd.getSplashId()));
                    return cachedAd;
                } else {
                    Log.d("[SplashAd]", "getCachedSplashAd: 缓存广告已过期");
                    safeClearCache();
                    return null;
                }
            } catch (JsonSyntaxException e) {
                // 7. JSON格式错误处理 - 自动清理损坏的缓存
                Log.e("[SplashAd]", "getCachedSplashAd: JSON格式错误，清除缓存", e);
                safeClearCache();
                return null;
            } catch (Exception e) {
                // 8. 其他解析异常处理
                Log.e("[SplashAd]", "getCachedSplashAd: 解析缓存失败", e);
                safeClearCache();
                return null;
            }
            
        } catch (Exception e) {
            // 12. 最终异常处理 - 捕获所有未预期的异常
            Log.e("[SplashAd]", "getCachedSplashAd: 获取缓存时发生异常", e);
            // Reached only by failures outside the inner parse block, such as getLong throwing
            // ClassCastException when the stored value has another type.
            safeClearCache();
            return null;
        }
    }
    
    /**
     * 安全的缓存清理方法
     * 
     * 逻辑：
     * 1. 调用标准的缓存清理方法
     * 2. 异常安全：即使清理失败也不会抛出异常
     * 3. 日志记录：记录清理失败的情况
     */
    private void safeClearCache() {
        // Lets callers clear without their own try block; any exception is logged and swallowed.
        try {
            clearCache();
        } catch (Exception e) {
            Log.e("[SplashAd]", "safeClearCache: 清除缓存失败", e);
        }
    }

    /**
     * 检查是否需要更新广告
     * 
     * 逻辑流程：
     * 1. 获取缓存：尝试获取当前缓存的广告
     * 2. 缓存为空：如果没有缓存，明确需要更新
     * 3. ID比较：比较新旧广告的ID是否不同
     * 4. 空值处理：处理新广告为null的情况
     * 5. 日志记录：记录更新检查的详细信息
     * 
     * 判断逻辑：
     * - 无缓存 → 需要更新
     * - 新广告为null → 不需要更新
     * - 广告ID不同 → 需要更新
     * - 广告ID相同 → 不需要更新
     * 
     * @param newSplashAdModel 新的广告数据
     * @return true表示需要更新，false表示不需要更新
     */
    public boolean shouldUpdateSplashAd(SplashAdModel newSplashAdModel) {
        // 1. 获取当前缓存的广告
        SplashAdModel cachedAd = getCachedSplashAd();
        
        // 2. 缓存为空时，明确需要更新
        if (cachedAd == null) {
            Log.d("[SplashAd]", "shouldUpdateSplashAd: 无缓存，需要更新");
            // With no usable cache the answer is true even when newSplashAdModel is null.
            return true;
        }
        
        // 3. 比较广告ID，判断是否需要更新
        // 新广告不为null且新旧广告ID不同时才需要更新
        boolean shouldUpdate = newSplashAdModel != null && newSplashAdModel.getSplashId() != cachedAd.getSplashId();
        
        // 4. 记录详细的更新检查日志
        Log.d("[SplashAd]", String.format("shouldUpdateSplashAd: 缓存ID=%d, 新ID=%d, 需要更新=%b", 
            cachedAd.getSplashId(), 
            newSplashAdModel != null ? newSplashAdModel.getSplashId() : 0, 
            shouldUpdate));
        
        // Example: cached id 5 with new id 7 gives true; new id 5 or a null model gives false, and
        // a null model is logged as id 0.
        return shouldUpdate;
    }

    /**
     * 清理广告缓存
     * 
     * 逻辑流程：
     * 1. 日志记录：记录清理操作
     * 2. 基础检查：SharedPreferences不能为null
     * 3. 获取编辑器：获取SharedPreferences.Editor
     * 4. 删除数据：移除广告数据和时间戳
     * 5. 同步提交：确保删除操作完成
     * 6. 结果验证：检查删除操作是否成功
     */
    public void clearCache() {
        // Both keys are removed in one editor and one synchronous commit; a false commit is only
        // logged, and the keys may then remain.
        try {
            // 1. 记录清理操作开始
            Log.d("[SplashAd]", "clearCache: 清除广告缓存");
            
            // 2. 基础检查 - 确保SharedPreferences可用
            if (sharedPreferences == null) {
                Log.e("[SplashAd]", "clearCache: SharedPreferences为null，无法清除缓存");
                return;
            }
            
            // 3. 获取编辑器
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) {
                Log.e("[SplashAd]", "clearCache: 无法获取SharedPreferences.Editor");
                return;
            }
            
            // 4. 删除缓存数据
            editor.remove(KEY_SPLASH_AD_DATA);
            editor.remove(KEY_SPLASH_AD_CACHE_TIME);
            
            // 5. 同步提交删除操作
            boolean commitSuccess = editor.commit();
            if (commitSuccess) {
                Log.d("[SplashAd]", "clearCache: 缓存清除成功");
            } else {
                Log.w("[SplashAd]", "clearCache: 缓存清除失败，commit返回false");
            }
            
        } catch (Exception e) {
            // 6. 异常处理
            Log.e("[SplashAd]", "clearCache: 清除缓存时发生异常", e);
        }
    }

    /**
     * 检查广告是否有效
     * 
     * 逻辑流程：
     * 1. 基础检查：广告对象不能为null
     * 2. 时间验证：调用广告模型的时间有效性检查
     * 
     * @param splashAdModel 开屏广告数据模型
     * @return true表示广告有效，false表示广告无效
     */
    public boolean isAdValid(SplashAdModel splashAdModel) {
        // 1. 基础检查 - 广告对象不能为null
        if (splashAdModel == null) {
            Log.d("[SplashAd]", "isAdValid: 广告模型为空");
            return false;
        }
        
        // 2. 时间有效性检查 - 调用广告模型的内置方法
        boolean isValid = splashAdModel.isAdTimeValid();
        
        // Checks only the model's own time window, not the code, positive id, image URL or cache
        // age that saving and reading apply.
        return isValid;
    }
}
