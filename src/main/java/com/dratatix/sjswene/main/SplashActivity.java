/*
 * Runs the launch screen: it shows a brand layout at once, then either opens a first-launch
 * privacy dialog or races a server request for a splash ad against timers posted on one Handler.
 * On later launches the 1s, 1.5s and 3s runnables, the network callback, the Glide listener and
 * the countdown all read and set the same flags (adLoadStarted, hasAdDisplayed, homeScheduled,
 * isFinishing). Each entry point checks those flags first, so only one ad load starts and
 * proceedToApp performs its jump once. A network ad is used only if it arrives within 1.5s;
 * otherwise a valid cached ad is tried, and with neither the screen goes home. Once the ad image
 * is ready, a fade swaps the brand views for it, and a per-second countdown ends in skipAd and
 * then proceedToApp, which leaves through enterHomeActivity.
 */
package com.dratatix.sjswene.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.model.SplashAdModel;
import com.dratatix.sjswene.utils.AppConfig;
import com.dratatix.sjswene.utils.SplashAdManager;
import com.dratatix.sjswene.utils.SplashAdNetworkUtil;

/**
 * 启动页Activity
 * <p>
 * 1. 品牌启动画面至少展示1秒
 * 2. 网络请求在1.5秒内返回广告则展示，否则1.5秒时尝试使用缓存广告
 * 3. 3秒品牌页面总截止，未展示广告则进入首页
 */
public class SplashActivity extends Activity {

    // Log 标签
    private static final String TAG = "[SplashAd]";

    // UI组件
    private ImageView ivDefaultCenterLogo;   // 中间默认logo
    private ImageView ivSplashAd;           // 广告内容展示区域（满屏）
    private ImageView ivBottomLogo;         // 底部logo
    private TextView tvSponsor;             // 主办单位文字
    private TextView tvSkipButton;          // 跳过按钮

    // Handler和Runnable
    private Handler adHandler;
    /**
     * Per-second countdown task, kept so that skipAd and a restarted countdown can remove its
     * pending post before it fires again.
     */
    private Runnable skipCountdownRunnable;
    /**
     * Two-second guard on the ad image load; onResourceReady and proceedToApp remove it so it
     * cannot send the user home after the image shows.
     */
    private Runnable imageTimeoutRunnable;

    // 广告相关
    private SplashAdManager splashAdManager;
    private SplashAdNetworkUtil networkUtil;
    /**
     * Ad whose image is loading or showing; set only by showSplashAd once all its checks pass, and
     * read by the skip and click handlers and by the button text.
     */
    private SplashAdModel currentAdModel;
    /**
     * Ad accepted but not yet shown, either because it arrived before the 1s minimum or because it
     * is waiting for the 1s timer; cleared when showSplashAd starts a load or rejects the ad.
     */
    private SplashAdModel pendingAdModel;

    // 状态管理
    private int countdown = 5;              // 倒计时
    /**
     * Set in Glide's onResourceReady; from then on the 3s deadline and the image timeout no longer
     * lead home, and only the countdown, skip or an ad click end the screen.
     */
    private boolean hasAdDisplayed = false; // 广告图片是否已加载并展示
    /**
     * Set once showSplashAd passes every check and never cleared, which blocks a second ad load
     * from the timers or the network callback.
     */
    private boolean adLoadStarted = false;
    /**
     * Set by proceedWithoutAd and proceedToApp once a move to the home page is queued, so no ad
     * load can start after that.
     */
    private boolean homeScheduled = false;
    /**
     * A flag separate from Activity.isFinishing(); set by proceedToApp and onDestroy, and checked
     * by posted runnables before they touch views.
     */
    private boolean isFinishing = false;

    // 时间常量设置
    private long startTime = 0;
    /**
     * Checks compare System.currentTimeMillis() minus startTime against these values, so all
     * phases are measured from onCreate.
     */
    private static final long MIN_SPLASH_DURATION = 1000;    // 第一阶段最小展示时长：1秒
    private static final long NETWORK_WAIT_DURATION = 1500; // 第二阶段网络等待：1.5秒
    private static final long BRAND_DEADLINE = 3000;         // 品牌页截止时间：3秒
    /**
     * Counted from the moment showSplashAd hands the URL to Glide, not from startTime.
     */
    private static final long IMAGE_LOAD_TIMEOUT = 2000;     // 广告图加载超时：2秒
    /**
     * Created only on the first-launch path; enterApp and finishApp use it, so they must run only
     * after startPrivacyDialog.
     */
    private AlertDialog dialog;

    /**
     * Activity生命周期：Activity初始化（显示品牌启动页）
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 隐藏状态栏，让SplashActivity占满全屏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        // On API 28 and up, lets the layout extend into the display cutout on the short edges, so
        // the fullscreen brand page covers that area too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // 初始化组件
        initViews();

        // 记录启动开始时间
        startTime = System.currentTimeMillis();

        // 直接显示品牌启动页，不等待广告
        showDefaultSplash();

        // 检查是否首次进入
        if (AppConfig.isFirstEnterApp()) {
            // 首次进入：完全禁止任何网络请求
            Log.d(TAG, "首次进入，未同意隐私政策，严格禁止任何网络请求");

            // 延迟2秒后显示隐私政策弹窗，给品牌页留出展示时间
            new Handler().postDelayed(() -> {
                // Posted on a fresh Handler rather than adHandler, so onDestroy does not remove it
                // and the isFinishing check keeps the dialog from opening after the screen is
                // gone. On this path no ad timers are posted, and only the dialog's buttons end
                // the screen.
                if (!isFinishing) {
                    startPrivacyDialog();
                }
            }, 2000);
        } else {
            // 非首次进入：启用网络功能
            Log.d(TAG, "已同意隐私协议，初始化广告系统");
            // Must run before prepareAdData, which returns early when networkUtil is null; a
            // failed init leaves both objects null, no request is sent, and the 1.5s step then
            // goes home.
            initAdManager();

            // 立即发起网络请求，不等待任何定时器
            Log.d(TAG, "立即准备广告数据和发起网络请求");
            // The request starts before any timer is posted, so a fast reply can be ready when the
            // 1s minimum ends.
            prepareAdData();

            // 启动1秒定时器：品牌画面最小显示时长，仅在已拿到广告时切换
            adHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // At 1000ms an ad that arrived early is shown; with nothing pending this does
                    // nothing and the 1.5s timer decides.
                    if (!isFinishing) {
                        Log.d(TAG, "1秒品牌画面结束，仅在已经拿到广告时切换");
                        checkAndShowAd();
                    }
                }
            }, MIN_SPLASH_DURATION);

            // 启动1.5秒定时器：网络请求超时判定点
            // 无论网络是否返回，到这个时间点都检查是否有缓存广告可用
            adHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // At 1500ms the network window closes, and a pending ad, then a valid cache,
                    // then the home page are tried in that order.
                    if (!isFinishing) {
                        Log.d(TAG, "1500ms网络等待期结束，如果网络请求还没返回就使用缓存");
                        finalizeAdContent();
                    }
                }
            }, NETWORK_WAIT_DURATION);

            // 启动3秒定时器：品牌画面总截止时间
            // 广告未展示时到3秒切换到首页
            adHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only hasAdDisplayed is checked, so an ad image still loading at 3000ms is
                    // abandoned here before its own 2s timeout runs. Example: the load starts at
                    // 1500ms, the image is not ready by 3000ms, and proceedToApp runs.
                    if (!isFinishing && !hasAdDisplayed) {
                        Log.d(TAG, "品牌画面总截止，进入首页");
                        proceedToApp();
                    } else {
                        Log.d(TAG, "品牌画面总截止：广告倒计时已开始或正在离开，不打断");
                    }
                }
            }, BRAND_DEADLINE);
        }
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        // 获取视图引用
        ivDefaultCenterLogo = findViewById(R.id.iv_default_center_logo);
        ivSplashAd = findViewById(R.id.iv_splash_ad);
        ivBottomLogo = findViewById(R.id.iv_bottom_logo);
        tvSponsor = findViewById(R.id.tv_sponsor);
        tvSkipButton = findViewById(R.id.tv_skip_button);

        // 初始化Handler
        adHandler = new Handler();

        // 设置跳过按钮点击监听
        tvSkipButton.setOnClickListener(v -> {
            // Clicks are ignored while no ad is set or when the ad disallows skipping; in that
            // case the countdown runs to zero.
            Log.d(TAG, "用户点击跳过按钮");

            // 检查当前广告是否允许跳过
            if (currentAdModel != null && currentAdModel.isSkipEnabled()) {
                skipAd();
            }
            // 不允许跳过时不响应点击
        });

        // 设置广告点击监听
        ivSplashAd.setOnClickListener(v -> {
            // 只有在广告展示状态下才响应点击
            if (hasAdDisplayed && currentAdModel != null) {
                // Only http and https links are opened; any other scheme leaves the click without
                // effect and the ad keeps running.
                if (isOpenableUrl(currentAdModel.getClickUrl())) {
                    Log.d(TAG, "用户点击广告，跳转URL: " + currentAdModel.getClickUrl());

                    // 通过系统打开广告链接
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentAdModel.getClickUrl()));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "打开广告链接失败", e);
                        // If no app can open the link, the ad is not skipped and the countdown
                        // continues.
                        return;
                    }

                    // 点击广告后跳过广告展示
                    skipAd();
                }
            }
        });
    }

    /**
     * 初始化广告管理器
     */
    private void initAdManager() {
        // The failure is caught so the launch never stops here; later steps treat a null manager
        // or network util as having no ad source.
        try {
            // 初始化广告管理器
            splashAdManager = SplashAdManager.getInstance(this);
            // 初始化网络工具
            networkUtil = new SplashAdNetworkUtil();
            Log.d(TAG, "initAdManager: 广告管理器初始化成功");
        } catch (Exception e) {
            Log.e(TAG, "initAdManager: 广告管理器初始化失败", e);
            // 置空管理器，后续流程会处理
            splashAdManager = null;
            networkUtil = null;
        }
    }

    /**
     * 最终确定广告内容
     * 在1.5秒网络等待期结束时调用
     * 1. 检查是否有网络返回的广告
     * 2. 如果有就显示，否则检查缓存
     * 3. 如果都没有就进入首页
     */
    private void finalizeAdContent() {
        try {
            // The guard returns when an ad load has started, an ad is showing or the exit is
            // already queued, so this 1.5s step never competes with the network callback or
            // another timer.
            Log.d(TAG, "finalizeAdContent: 1500ms网络等待期结束，确定最终广告内容");

            // 如果已经在展示或加载中，直接返回
            if (hasAdDisplayed || adLoadStarted || homeScheduled || isFinishing) {
                Log.d(TAG, "finalizeAdContent: 已在展示、加载或离开");
                return;
            }

            // 优先级1：如果网络返回了广告，且还未开始展示，立即展示
            if (pendingAdModel != null) {
                // A pending ad here arrived between 0 and 1500ms; showSplashAd accepts it because
                // 1500ms is past the 1s minimum.
                Log.d(TAG, "finalizeAdContent: 已有待显示内容，现在展示");
                showSplashAd(pendingAdModel);
                return;
            }

            // 优先级2：尝试检查缓存
            Log.d(TAG, "finalizeAdContent: 网络未返回可展示广告，尝试使用缓存");
            if (splashAdManager != null) {
                try {
                    // The cache is read only at this point, so a fresh network ad that arrives
                    // within the window always takes priority over it.
                    SplashAdModel cachedAd = splashAdManager.getCachedSplashAd();

                    // 如果缓存有效，显示缓存广告
                    if (cachedAd != null && splashAdManager.isAdValid(cachedAd)) {
                        // A cached ad must pass both the manager's validity check and
                        // validateAdModel; showSplashAd then also checks isAdTimeValid before
                        // loading.
                        if (validateAdModel(cachedAd)) {
                            Log.d(TAG, "finalizeAdContent: 使用缓存广告");
                            showSplashAd(cachedAd);
                            return;
                        }
                    }
                    // 缓存无效，继续处理
                    Log.d(TAG, "finalizeAdContent: 无有效缓存，准备无广告模式");
                    // Reached at or after 1500ms, which is past proceedWithoutAd's 1200ms floor,
                    // so home is posted with no delay.
                    proceedWithoutAd();
                } catch (Exception e) {
                    Log.e(TAG, "finalizeAdContent: 获取缓存广告失败", e);
                    proceedWithoutAd();
                }
            } else {
                Log.w(TAG, "finalizeAdContent: 广告管理器未初始化，跳过缓存检查");
                proceedWithoutAd();
            }
        } catch (Exception e) {
            Log.e(TAG, "finalizeAdContent: 发生未预期异常", e);
            // Any unexpected failure bypasses the delay logic in proceedWithoutAd and leaves at
            // once.
            proceedToApp();
        }
    }

    /**
     * 检查并显示广告
     * 在1秒定时器触发时调用，负责切换品牌画面
     */
    private void checkAndShowAd() {
        // 防止重复展示或加载
        if (hasAdDisplayed || adLoadStarted || homeScheduled || isFinishing) {
            Log.d(TAG, "checkAndShowAd: 已在展示、加载或离开，无需再处理");
            return;
        }

        // Called by the 1s timer and by the network callback when the reply comes after 1s; it
        // only shows an ad already pending and never reads the cache.
        Log.d(TAG, "checkAndShowAd: 1秒已过，默认画面已展示够时间");

        // 检查是否有待显示的广告
        if (pendingAdModel != null) {
            Log.d(TAG, "checkAndShowAd: 有待显示广告，现在切换显示");
            showSplashAd(pendingAdModel);
        } else {
            // With nothing pending the brand page stays, and finalizeAdContent decides at 1500ms.
            Log.d(TAG, "checkAndShowAd: 无待显示广告，继续等待到1.5秒");
        }
    }

    /**
     * 准备广告数据
     * 立即发起网络请求。
     * 联网成功并在1.5秒网络等待期内返回时，自动展示。
     * 没有返回就继续品牌页，当次不展示。
     */
    private void prepareAdData() {
        Log.d(TAG, "准备广告数据：立即发起网络请求获取最新广告");

        // 直接发起网络请求，不检查缓存
        if (networkUtil == null) {
            Log.e(TAG, "准备广告数据：网络工具未初始化，等待1.5秒后使用缓存或进入首页");
            return;
        }

        // 立即请求最新广告数据
        networkUtil.fetchSplashAdFromServer(this, new SplashAdNetworkUtil.SplashAdCallback() {
            @Override
            public void onSuccess(SplashAdModel splashAdModel) {
                Log.d(TAG, "网络请求成功，检查是否需要更新广告");

                // Elapsed time is taken on arrival; it decides both whether the ad may still show
                // and whether to show it now or leave it to the 1s timer.
                long currentTime = System.currentTimeMillis();
                long timeElapsed = currentTime - startTime;

                Log.d(TAG, "网络请求成功返回，已过" + timeElapsed + "ms");

                // 检查广告有效性
                if (splashAdModel == null || !validateAdModel(splashAdModel) || !splashAdModel.isAdTimeValid()) {
                    // A null, malformed or out-of-period ad is dropped without being cached, and
                    // the timers carry on as if no ad came.
                    Log.d(TAG, "网络广告无效或未到生效期，不展示");
                    return;
                }

                // 检查是否需要更新缓存的广告
                boolean shouldUpdate = (splashAdManager != null &&
                        splashAdManager.shouldUpdateSplashAd(splashAdModel));

                // Saving happens before the window check, so a late reply still refreshes the
                // cache for the next launch; shouldUpdate stays false when the manager is null.
                if (shouldUpdate) {
                    Log.d(TAG, "广告已更新，保存新广告");
                    splashAdManager.saveSplashAd(splashAdModel);
                }

                // 不管广告有没有变化，只要在1.5秒内返回就可以展示
                if (!isFinishing && !adLoadStarted && !hasAdDisplayed && !homeScheduled
                        && timeElapsed <= NETWORK_WAIT_DURATION) {

                    if (!shouldUpdate) {
                        Log.d(TAG, "广告未更新，仍然展示当前广告");
                    }

                    // Worked cases: a reply at 800ms is stored and shown by the 1s timer; a reply
                    // at 1200ms is stored and shown at once below; a reply at 1600ms falls into
                    // the else branch and is only cached.
                    Log.d(TAG, "网络请求在1500ms内返回，更新待显示广告");
                    pendingAdModel = splashAdModel;

                    // 如果已经过了1秒，立刻尝试显示
                    if (timeElapsed >= MIN_SPLASH_DURATION) {
                        // Before 1s the ad is left for the 1s timer, since showSplashAd would only
                        // park it as pending again.
                        Log.d(TAG, "网络请求返回时1秒已过，立即检查显示广告");
                        checkAndShowAd();
                    }
                } else {
                    Log.d(TAG, "网络请求返回时已过展示窗口或正在离开，仅保存缓存供下次使用");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Once the screen has begun leaving, failure and no-ad replies are ignored.
                if (isFinishing) {
                    return;
                }

                // No fallback is started here; finalizeAdContent at 1500ms chooses between the
                // cache and the home page.
                Log.e(TAG, "网络请求失败", t);
                if (hasAdDisplayed || adLoadStarted || homeScheduled) {
                    Log.d(TAG, "网络失败时已在展示或正在离开，不改变当前流程");
                } else {
                    Log.d(TAG, "网络请求失败，等待1.5秒后使用缓存或进入首页");
                }
            }

            @Override
            public void onNoAd() {
                if (isFinishing) {
                    return;
                }

                // Handled the same way as a failure: the 1.5s step falls back to the cache or goes
                // home.
                Log.d(TAG, "服务器无有效广告");
                if (hasAdDisplayed || adLoadStarted || homeScheduled) {
                    Log.d(TAG, "无广告回调时已在展示或正在离开，不改变当前流程");
                } else {
                    Log.d(TAG, "服务器无有效广告，等待1.5秒后使用缓存或进入首页");
                }
            }
        });
    }

    /**
     * 显示默认启动页（品牌页面）
     */
    private void showDefaultSplash() {
        // Sets the initial view state; the ad image stays hidden and the skip button stays gone
        // until an ad image is ready.
        Log.d(TAG, "显示默认启动页面（保证中间logo、底部logo和主办单位至少展示1秒）");

        // 显示所有默认元素
        ivDefaultCenterLogo.setVisibility(View.VISIBLE);
        ivSplashAd.setVisibility(View.GONE); // 广告图默认隐藏
        ivBottomLogo.setVisibility(View.VISIBLE);
        tvSponsor.setVisibility(View.VISIBLE);
        tvSkipButton.setVisibility(View.GONE);
    }

    /**
     * 显示广告
     *
     * @param adModel 要显示的广告模型
     */
    private void showSplashAd(SplashAdModel adModel) {
        // Starts at most one Glide load per screen, because adLoadStarted is set before the load
        // and never cleared.
        try {
            // 关键检查1：防止重复展示或重复加载
            if (hasAdDisplayed || adLoadStarted || homeScheduled) {
                Log.d(TAG, "showSplashAd: 已在展示、加载或离开");
                return;
            }

            // 关键检查2：检查广告模型有效性
            if (adModel == null || isFinishing) {
                // A null ad or a leaving screen falls back to the no-ad path; proceedWithoutAd
                // itself returns when the screen is already leaving.
                Log.w(TAG, "showSplashAd: 广告模型为空或Activity正在销毁");
                proceedWithoutAd(); // 安全降级处理
                return;
            }

            // 关键检查3：确认品牌页已经展示了最少1秒
            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - startTime;
            // Example: if this is called at 700ms, the ad is parked in pendingAdModel, and the 1s
            // timer or the 1.5s step calls back in.
            if (timeElapsed < MIN_SPLASH_DURATION) {
                // 如果还没到1秒，暂时不切换，继续等待
                Log.w(TAG, "警告：尝试过早显示广告，已展示" + timeElapsed + "ms，需要等到1秒");
                pendingAdModel = adModel;
                return;
            }

            // 额外检查：SplashAd的最后验证
            if (!validateAdModel(adModel) || !adModel.isAdTimeValid()) {
                // The time window is checked again here because a parked or cached ad may have
                // left its valid period.
                Log.e(TAG, "showSplashAd: 广告数据验证失败，降级处理");
                pendingAdModel = null; // 清空待显示标记
                proceedWithoutAd();
                return;
            }

            // 所有检查通过，安全地开始显示广告
            adLoadStarted = true;           // 标记已开始加载
            // The flags are set before the asynchronous load, so no timer or callback can start a
            // second load while it runs.
            pendingAdModel = null;          // 清空待显示
            currentAdModel = adModel;       // 记录当前广告
            // The countdown takes the ad's validated length and replaces the default of 5;
            // validateAdModel only logs out-of-range durations.
            countdown = adModel.getValidatedDuration(); // 使用验证后的时长

            try {
                // 先隐藏广告容器，避免在Glide加载完成前看到旧内容
                ivSplashAd.setVisibility(View.INVISIBLE);

                // 获取屏幕尺寸，让Glide把图片缩放到屏幕大小
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // A non-positive dimension becomes Integer.MIN_VALUE, which is Glide's
                // Target.SIZE_ORIGINAL, so the image then loads at its own size.
                int screenWidth = metrics.widthPixels > 0 ? metrics.widthPixels : Integer.MIN_VALUE;
                int screenHeight = metrics.heightPixels > 0 ? metrics.heightPixels : Integer.MIN_VALUE;

                // 使用Glide加载广告图片
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        // 指定目标尺寸，让Glide缩放到屏幕大小
                        .override(screenWidth, screenHeight);

                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so
                // the same URL on a later launch can load from disk.
                Glide.with(this)
                        .load(adModel.getImgUrl())
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure the ad view is still INVISIBLE and the brand page is
                                // still on screen, so leaving directly needs no transition.
                                Log.e(TAG, "showSplashAd: Glide加载广告图片失败(404或网络异常)，直接跳过广告进入主页", e);
                                // Glide失败（如404），立即进入主页，不显示广告
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing && !hasAdDisplayed) {
                                            proceedToApp();
                                        }
                                    }
                                });
                                // Returning true keeps Glide from passing the failure on to the
                                // target.
                                return true;  // 返回true表示已处理异常
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // hasAdDisplayed is set and the timeout removed right away, before
                                // the posted UI work, so a timeout firing in between cannot send
                                // the user home.
                                Log.d(TAG, "showSplashAd: 广告图片加载成功，开始展示广告海报");
                                // 广告图片加载完成，在主线程中显示动画
                                hasAdDisplayed = true;  // 标记广告已展示

                                // 取消图片加载超时定时器
                                if (imageTimeoutRunnable != null) {
                                    adHandler.removeCallbacks(imageTimeoutRunnable);
                                }

                                // 使用runOnUiThread确保在UI线程中执行所有UI操作
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The screen may have started leaving between the callback
                                        // and this posted run.
                                        if (isFinishing) {
                                            return;
                                        }

                                        // 设置广告容器可见，准备动画
                                        if (ivSplashAd != null) {
                                            // Alpha 0 together with VISIBLE lets
                                            // startTransitionAnimation fade the ad in from fully
                                            // transparent.
                                            ivSplashAd.setAlpha(0f);  // 重置透明度
                                            ivSplashAd.setVisibility(View.VISIBLE);
                                        }

                                        // 第一步：启动过渡动画（隐藏品牌页，显示广告）
                                        startTransitionAnimation();

                                        // 第二步：延迟显示跳过按钮
                                        if (tvSkipButton != null) {
                                            // The button fades in 200ms late so that it appears
                                            // over the ad rather than over the brand page.
                                            tvSkipButton.setAlpha(0f);
                                            tvSkipButton.setVisibility(View.VISIBLE);
                                            tvSkipButton.animate()
                                                    .alpha(1f)
                                                    .setDuration(300)
                                                    .setStartDelay(200)  // 延迟等广告展示后再显示按钮
                                                    .start();
                                        }

                                        // 第三步：更新跳过按钮文本
                                        updateSkipButtonTitle();

                                        // 第四步：启动1秒间隔的倒计时
                                        // 展示广告后的倒计时从这里开始，与品牌页的3秒截止无关
                                        startCountdown();
                                    }
                                });

                                // Returning false lets Glide set the drawable into ivSplashAd as
                                // usual.
                                return false;  // 返回false表示让Glide继续处理显示
                            }
                        })
                        .into(ivSplashAd);

                // 为广告图加载设置2秒超时定时器
                scheduleImageLoadTimeout();
            } catch (Exception e) {
                // adLoadStarted is already set at this point, so proceedWithoutAd would return at
                // its guard; leaving directly is the only exit left.
                Log.e(TAG, "showSplashAd: Glide加载图片失败", e);
                // Glide加载失败，立即进入应用
                proceedToApp();
            }

        } catch (Exception e) {
            // adLoadStarted decides which exit still works: once it is set, proceedWithoutAd would
            // return immediately, so proceedToApp is used instead.
            Log.e(TAG, "showSplashAd: 显示广告时发生异常", e);
            // 异常时的降级处理
            if (adLoadStarted) {
                // 如果已经开始加载，直接进入应用
                proceedToApp();
            } else {
                // 如果还没开始，正常的无广告流程
                proceedWithoutAd();
            }
        }
    }

    /**
     * 安排广告图加载超时检测
     * 如果广告图在2秒内没有加载完成或展示，则进入首页
     */
    private void scheduleImageLoadTimeout() {
        // 取消之前的超时定时器
        if (imageTimeoutRunnable != null) {
            // Removing the previous runnable keeps a single timeout pending if this is called
            // again.
            adHandler.removeCallbacks(imageTimeoutRunnable);
        }

        // 创建新的超时定时器
        imageTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // An image that arrived in time has already set hasAdDisplayed, so this run then
                // does nothing.
                if (!isFinishing && !hasAdDisplayed) {
                    Log.e(TAG, "广告图片加载超过2秒，进入首页");
                    // 清理Glide加载
                    try {
                        // Clearing the view cancels the request in flight so a late image does not
                        // land after leaving.
                        Glide.with(SplashActivity.this).clear(ivSplashAd);
                    } catch (Exception e) {
                        Log.w(TAG, "取消广告图片加载失败", e);
                    }
                    proceedToApp();
                }
            }
        };

        // 2秒后执行超时定时器
        adHandler.postDelayed(imageTimeoutRunnable, IMAGE_LOAD_TIMEOUT);
    }

    /**
     * 判断链接是否为可打开的http(s)链接
     *
     * @param url 链接
     * @return true-以http://或https://开头
     */
    private boolean isOpenableUrl(String url) {
        if (url == null) {
            return false;
        }

        String trimmed = url.trim();
        return trimmed.startsWith("http://") || trimmed.startsWith("https://");
    }

    /**
     * 验证广告模型的有效性
     *
     * @param adModel 待验证的广告模型
     * @return true表示有效，false表示无效或不应该显示
     */
    private boolean validateAdModel(SplashAdModel adModel) {
        // Checks only the fields that the display path needs; the time window is checked
        // separately with isAdTimeValid by showSplashAd and by the network callback.
        try {
            // 检查广告模型是否为null
            if (adModel == null) {
                Log.e(TAG, "validateAdModel: 广告模型为null");
                return false;
            }

            // 检查必需字段
            if (adModel.getSplashId() <= 0) {
                // The id must be positive; zero or a negative id rejects the ad.
                Log.e(TAG, "validateAdModel: 广告ID无效: " + adModel.getSplashId());
                return false;
            }

            // A blank image URL rejects the ad, since Glide would have nothing to load.
            if (adModel.getImgUrl() == null || adModel.getImgUrl().trim().isEmpty()) {
                Log.e(TAG, "validateAdModel: 广告图片URL为空");
                return false;
            }

            // 检查播放时长的合法性
            if (adModel.getDuration() <= 0 || adModel.getDuration() > 30) {
                // Durations outside 1 to 30 seconds are logged but the ad is still accepted.
                Log.w(TAG, "validateAdModel: 广告时长异常: " + adModel.getDuration() + "，将使用默认值");
                // 不返回false，因为getValidatedDuration()会处理这个问题
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, "validateAdModel: 验证过程发生异常", e);
            // Any exception from a getter counts as invalid, so a model that throws is not shown.
            return false;
        }
    }

    /**
     * 强制进入主Activity（最后的保险措施）
     * 当所有其他方式都失败时使用
     */
    private void forceEnterMainActivity() {
        // Reached only when enterHomeActivity throws inside proceedToApp, which has already set
        // the isFinishing field, so this checks Activity.isFinishing() instead.
        try {
            Log.d(TAG, "forceEnterMainActivity: 强制进入主页（最后保险措施）");
            if (!isFinishing()) {
                Intent intent = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity already runs in the task, the activities above
                // it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            Log.e(TAG, "forceEnterMainActivity: 强制跳转也失败", e);
            // 如果这个也失败，只能finish本Activity
            try {
                // If starting MainActivity fails, the splash still closes so the user is not left
                // on it.
                finish();
            } catch (Exception e2) {
                Log.e(TAG, "forceEnterMainActivity: finish失败", e2);
            }
        }
    }


    /**
     * 启动过渡动画
     * 淡入淡出效果，确保UI变化丝滑
     */
    private void startTransitionAnimation() {
        // All four animations start together: the brand views fade out over 400ms and are then set
        // GONE, while the ad fades in over 400ms after a 200ms delay, so the swap takes 600ms.
        Log.d(TAG, "startTransitionAnimation: 开始淡入淡出过渡动画");

        // 淡出默认logo元素
        ivDefaultCenterLogo.animate()
                .alpha(0f)
                .setDuration(400)
                .withEndAction(() -> ivDefaultCenterLogo.setVisibility(View.GONE))
                .start();

        ivBottomLogo.animate()
                .alpha(0f)
                .setDuration(400)
                .withEndAction(() -> ivBottomLogo.setVisibility(View.GONE))
                .start();

        tvSponsor.animate()
                .alpha(0f)
                .setDuration(400)
                .withEndAction(() -> tvSponsor.setVisibility(View.GONE))
                .start();

        // 淡入广告元素（延迟200ms开始，让淡出更自然）
        ivSplashAd.animate()
                .alpha(1f)
                .setDuration(400)
                .setStartDelay(200)
                .start();

        Log.d(TAG, "startTransitionAnimation: 过渡动画已启动");
    }

    /**
     * 更新跳过按钮标题
     * 根据是否允许跳过来显示不同的文本
     */
    private void updateSkipButtonTitle() {
        // Does nothing until showSplashAd has chosen an ad.
        if (currentAdModel == null) {
            return;
        }

        // The label depends on isSkipEnabled, the same test the skip click listener uses.
        if (currentAdModel.isSkipEnabled()) {
            // 允许跳过：显示"跳过"和倒计时
            tvSkipButton.setText("跳过 " + countdown);
        } else {
            // 不允许跳过：显示"倒计时 X秒"
            tvSkipButton.setText("倒计时" + countdown + "秒");
        }
    }

    /**
     * 启动倒计时（1秒间隔）
     * 倒计时从广告展示时开始，与品牌页无关
     * 倒计时结束后自动进入首页
     */
    private void startCountdown() {
        // 取消之前的倒计时
        if (skipCountdownRunnable != null) {
            // Removing the old runnable keeps a second call from running two countdowns at double
            // speed.
            adHandler.removeCallbacks(skipCountdownRunnable);
        }

        Log.d(TAG, "startCountdown: 开始倒计时，初始值=" + countdown + "秒");

        // 创建新的倒计时，每秒执行一次
        skipCountdownRunnable = new Runnable() {
            // Stops when leaving, so a tick still pending after skipAd or onDestroy changes
            // nothing.
            @Override
            public void run() {
                // 检查Activity是否还有效
                if (isFinishing || !hasAdDisplayed) {
                    Log.d(TAG, "startCountdown: Activity正在销毁或广告未显示，停止倒计时");
                    return;
                }

                // Example with countdown 5: the label shows 5 at once, the ticks at 1s to 4s show
                // 4 down to 1, the tick at 5s reaches 0, and skipAd runs 200ms later, so the ad
                // stays about 5.2s.
                countdown--;
                Log.d(TAG, "startCountdown: 倒计时更新为" + countdown + "秒");

                if (countdown <= 0) {
                    // 倒计时结束，更新按钮文本为"跳过 0"或"倒计时0秒"
                    tvSkipButton.setText(currentAdModel.isSkipEnabled() ? "跳过 0" : "倒计时0秒");

                    // 延迟200ms后自动跳过
                    Log.d(TAG, "startCountdown: 倒计时结束，自动跳过广告");
                    // The short delay lets the 0 label be seen before leaving; this post is not
                    // kept in a field, but onDestroy's removal of all adHandler posts also clears
                    // it.
                    adHandler.postDelayed(() -> {
                        Log.d(TAG, "startCountdown: 延迟结束，执行skipAd");
                        skipAd();
                    }, 200);
                } else {
                    // 更新按钮文本
                    updateSkipButtonTitle();

                    // 继续下一秒的倒计时
                    Log.d(TAG, "startCountdown: 继续倒计时，1秒后再次执行");
                    // Reposts the same runnable object, so skipCountdownRunnable stays a valid
                    // handle for removeCallbacks.
                    adHandler.postDelayed(this, 1000);
                }
            }
        };

        // 立即显示第一个倒计时数字
        updateSkipButtonTitle();

        // 启动第一个1秒倒计时
        adHandler.postDelayed(skipCountdownRunnable, 1000);
    }

    /**
     * 跳过广告，进入应用
     * 防止重复调用导致多次跳转
     */
    private void skipAd() {
        // 防止重复的关键检查
        if (isFinishing) {
            // Only the isFinishing field is checked here; proceedToApp has its own repeat guard as
            // well.
            Log.d(TAG, "skipAd: 已经在处理跳转，忽略重复调用");
            return;
        }

        Log.d(TAG, "跳过广告，进入应用");

        // 取消倒计时（释放Handler资源）
        if (skipCountdownRunnable != null) {
            // Removing the tick first means no further countdown step runs while leaving.
            adHandler.removeCallbacks(skipCountdownRunnable);
            skipCountdownRunnable = null;
        }

        proceedToApp();
    }

    /**
     * 无广告时，保持默认启动页后进入应用
     */
    private void proceedWithoutAd() {
        // 防止重复调用
        if (hasAdDisplayed || adLoadStarted || homeScheduled || isFinishing) {
            // Returns once an ad load has begun, so a failed ad after that point must leave
            // through proceedToApp.
            Log.d(TAG, "proceedWithoutAd: 广告已显示或正在离开，忽略");
            return;
        }

        // homeScheduled is set at once, before the delay, so no ad load can start during the wait.
        homeScheduled = true;
        long timeElapsed = System.currentTimeMillis() - startTime;

        // 确保默认画面至少展示1.2秒
        long remainingTime = 1200 - timeElapsed;
        // The floor is 1200ms after startTime. Example: at 1000ms it waits 200ms; at 1500ms the
        // result is -300, which is clamped to 0, and home is posted immediately.
        if (remainingTime < 0) remainingTime = 0;

        Log.d(TAG, "proceedWithoutAd: 无广告，已展示" + timeElapsed + "ms，再等待" + remainingTime + "ms后进入应用");

        // 延迟进入应用
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted run checks the flags again in case the screen was left another way
                // during the wait.
                if (!isFinishing && !hasAdDisplayed) {
                    Log.d(TAG, "proceedWithoutAd: 延迟结束，进入应用");
                    proceedToApp();
                }
            }
        }, remainingTime);
    }

    /**
     * 进入下一个页面
     */
    private void proceedToApp() {
        // 检查是否已经在处理跳转
        if (isFinishing || isFinishing()) {
            // Checks both its own flag and Activity.isFinishing(), so a finish started elsewhere
            // also stops a second jump.
            Log.d(TAG, "proceedToApp: 已在离开，取消重复跳转");
            return;
        }

        Log.d(TAG, "proceedToApp: 执行跳转逻辑");

        // 标记已进入离开流程
        isFinishing = true;
        // Setting both flags first makes every queued timer and callback return without acting
        // from here on.
        homeScheduled = true;

        // 取消图片加载超时定时器
        if (imageTimeoutRunnable != null) {
            // Only the image timeout is removed here; other queued adHandler posts remain, but
            // they see isFinishing and return.
            adHandler.removeCallbacks(imageTimeoutRunnable);
        }

        // 直接进入主页
        Log.d(TAG, "proceedToApp: 直接进入主页");
        try {
            enterHomeActivity();
        } catch (Exception e) {
            Log.e(TAG, "proceedToApp: 跳转失败，强制进入主页", e);
            // Fallback path that puts its own flags on the intent.
            forceEnterMainActivity();
        }
    }

    /**
     * 进入主页
     * 在startActivity后延迟10ms关闭启动页
     */
    private void enterHomeActivity() {
        Log.d(TAG, "enterHomeActivity: 开始跳转到主页面");
        // Clears the fullscreen state set in onCreate before the next activity appears.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        );
        Intent intent = new Intent(this, MainActivity.class);
        Log.d(TAG, "enterHomeActivity: 启动MainActivity");
        startActivity(intent);

        // 给startActivity一点时间进行加载和显示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish runs 10ms after startActivity, on a new Handler whose posts onDestroy
                // does not clear.
                Log.d(TAG, "enterHomeActivity: 关闭SplashActivity");
                finish();
            }
        }, 10);
    }

    /**
     * 隐私政策弹窗
     */
    private void startPrivacyDialog() {
        dialog = new AlertDialog.Builder(SplashActivity.this).create();
        dialog.show();
        // With cancelable set to false, the back key does not close the dialog, so only its two
        // buttons end it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_user_privacy);//设置弹窗内容
            window.setGravity(Gravity.CENTER);
            //背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces all earlier window flags with FLAG_DIM_BEHIND alone, which
            // together with dimAmount 0.5 darkens the brand page behind the dialog.
            attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            attributes.dimAmount = 0.5f; // 设置背景透明度（0到1）
            window.setAttributes(attributes);

            TextView mTextView = window.findViewById(R.id.tv_1);
            TextView mTvCancel = window.findViewById(R.id.tv_cancel);
            TextView mTvAgree = window.findViewById(R.id.tv_agree);

            // Declining goes through finishApp, and the first-launch state is left unsaved.
            mTvCancel.setOnClickListener(v -> {
                finishApp();
            });
            // Agreeing runs enterApp, which saves consent and goes home.
            mTvAgree.setOnClickListener(v -> {
                enterApp();
            });
            // The plain text set here is replaced below by a spannable copy of the same string.
            String str = "感谢您选择石景山文E APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》和《隐私政策》内的所有条款。如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!";
            mTextView.setText(str);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(str);
            // Each link opens the in-app browser, passing a url, a title and needshare=false in
            // the extras bundle.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(SplashActivity.this, BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://www.app.example/Public/Agreement");
                    bundle.putString("title", "《用户协议》");
                    bundle.putBoolean("needshare", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links are drawn in the primary color with no underline.
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    String url = "https://www.app.example/Public/Privacy";
                    // One channel name selects the privacy page with an extra type parameter;
                    // every other channel gets the default page.
                    if (AppConfig.getChannelName(SplashActivity.this).equals("vivo")) {
                        url = "https://www.app.example/Public/Privacy?type=2";
                    }
                    Intent intent = new Intent(SplashActivity.this, BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", "《隐私政策》");
                    bundle.putBoolean("needshare", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(false);
                }
            };

            // The span offsets are fixed character indices into str, so any change to the text
            // must move them along with it.
            builder.setSpan(clickableSpan1, 65, 71, 0);
            builder.setSpan(clickableSpan2, 72, 78, 0);
            // LinkMovementMethod is what makes the ClickableSpan onClick calls fire; the
            // transparent highlight color hides the tap highlight.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mTextView.setText(builder, TextView.BufferType.SPANNABLE);
            mTextView.setHighlightColor(this.getResources().getColor(android.R.color.transparent));

        }
    }

    /**
     * 同意隐私协议后的进入应用流程
     * 用户点击同意后，启用网络功能并立即拉取广告，
     * 如果拉取到有效广告，缓存供下次启动展示。
     */
    private void enterApp() {
        // dialog is set here because this runs only from the dialog's agree button.
        dialog.cancel();
        // Consent is saved before initSdk and the ad manager start, so network work begins only
        // after agreement.
        AppConfig.saveAppNotFirstState();
        ((MyApplication) getApplication()).initSdk();

        // 同意隐私协议后，现在可以启用网络功能
        Log.d(TAG, "用户同意隐私协议，现在可以初始化广告系统");

        // 初始化广告系统
        initAdManager();

        // 立即拉取广告，为下次启动做准备
        Log.d(TAG, "静默请求广告供下次启动使用");
        if (networkUtil != null) {
            // The reply is only cached for the next launch; this launch shows no ad, because
            // enterHomeActivity runs right after the request is sent.
            networkUtil.fetchSplashAdFromServer(this, new SplashAdNetworkUtil.SplashAdCallback() {
                @Override
                public void onSuccess(SplashAdModel splashAdModel) {
                    // 保存有效广告供下次启动使用
                    if (splashAdManager != null && splashAdManager.shouldUpdateSplashAd(splashAdModel)) {
                        // Whether to save is decided by shouldUpdateSplashAd alone on this path.
                        Log.d(TAG, "保存广告缓存供下次启动使用");
                        splashAdManager.saveSplashAd(splashAdModel);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.d(TAG, "静默请求广告失败，不影响用户体验");
                }

                @Override
                public void onNoAd() {
                    Log.d(TAG, "服务器无广告");
                }
            });
        } else {
            Log.e(TAG, "静默请求广告跳过：网络工具未初始化");
        }

        // 进入主页
        enterHomeActivity();
    }

    /**
     * 退出APP
     */
    private void finishApp() {
        // Declining closes only this activity, and no home page is started.
        dialog.dismiss();
        finish();
    }

    /**
     * Activity销毁时的清理工作
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 标记已销毁，防止后续操作
        isFinishing = true;

        // 移除所有Handler回调
        if (adHandler != null) {
            // Removes every pending post on adHandler, including the three startup timers, the
            // countdown and the image timeout; the Handlers created inline in onCreate and
            // enterHomeActivity are not affected.
            adHandler.removeCallbacksAndMessages(null);
        }

        Log.d(TAG, "SplashActivity销毁");
    }
}
