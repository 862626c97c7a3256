/*
 * Shared base for the app's activities. onCreate inflates the subclass layout, registers with
 * EventBus, applies the large-UI font scale, locks portrait and wires an optional toolbar found by
 * fixed view ids. Subclasses decide through isShowBacking and getCloseImg whether onStart adds a
 * back icon. toLogin keeps its callback in loginResult until onActivityResult reports success or
 * failure. showCountDownWidget runs a floating countdown whose timer and window onDestroy tears
 * down, while onResume and onPause report the session to the analytics SDK.
 */
package com.dratatix.sjswene.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.Login.LoginAndRegActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.utils.BigUIModelManager;
import com.dratatix.sjswene.utils.CountdownRewardUtil;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.MessageEvent;
import com.dratatix.sjswene.utils.StatusBarUtil;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.SidePattern;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private static final String TAG = "BaseAppCompatActivity";

    // 当前toolbar
    private Toolbar mToolbar;
    // 当前toolbar控件尾部图标
    private ImageButton mRightItem;

    /**
     * Set by toLogin and read in onActivityResult; it stays set afterwards, so a later result with
     * request code 0 reuses it.
     */
    public LoginResult loginResult;
    private TextView mToolbarTitle;
    private LinearLayout title_linearLayout;
    protected int sevenDaysTimer;
    /**
     * Set only by showCountDownWidget; onDestroy treats a non-null value as the sign that a
     * floating window is open.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; every toolbar view is
        // optional, so a layout without these ids skips toolbar setup.
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);
        boolean isOpenBigUIModel = BigUIModelManager.isOpenBigUIModel();
        double scale = 1;
        // 1.45 is the enlarged text factor for large-UI mode; otherwise text stays at the standard
        // 1.0.
        if (isOpenBigUIModel){
            scale = 1.45;
        }
        initFontScale(scale);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);//设置状态栏字体颜色
        UMConfigure.setLogEnabled(false);//关闭Umeng-sdk日志

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mToolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        mRightItem =  (ImageButton) findViewById(R.id.id_itemright_bt);
        title_linearLayout = (LinearLayout)findViewById(R.id.id_toolbar_linear) ;

        // ToolBar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if(mToolbarTitle != null) {
            mToolbarTitle.setText(getTitle());
        }

        // Only activities that are not the task root get this. The title container gets a right
        // margin equal to the toolbar's start inset, mirroring the space reserved at the start for
        // a navigation icon. A layout with my_toolbar must then also contain id_toolbar_linear.
        if (mToolbar != null && !isTaskRoot()){
            int contentInsetStartWithNavigation = mToolbar.getContentInsetStartWithNavigation();
            Log.i(TAG, "onCreate: contentInsetStartWithNavigation:" + contentInsetStartWithNavigation);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title_linearLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, contentInsetStartWithNavigation, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the back icon and its listener are reapplied each time;
        // getToolbar looks the view up again instead of using the cached field.
        if (getToolbar() != null && isShowBacking()) {
            showBack();
        }
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    /**
     * With the custom title view only its text changes; otherwise the toolbar's own title is set
     * and the toolbar is re-installed as the action bar, which needs a my_toolbar view in the
     * layout.
     */
    public void setToolBarTitle(CharSequence titleID) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(titleID);
        } else{
            getToolbar().setTitle(titleID);
            setSupportActionBar(getToolbar());
        }
    }

    /**
     * Does nothing without a toolbar; with one, the right-hand button must exist too, and its
     * clicks are forwarded to the given listener.
     */
    protected void setRightItemImg(int imgID, final OnRightItemClickLisener onRightItemClickLisener){
        if (mToolbar != null) {
            mRightItem.setVisibility(View.VISIBLE);
            mRightItem.setImageDrawable(getResources().getDrawable(imgID));
            mRightItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightItemClickLisener.onClick(view);
                }
            });
        }
    }

    /**
     * Any MessageEvent triggers this on the main thread; the event's contents are ignored and the
     * current large-UI flag is re-read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bigUIModelEvent(MessageEvent messageEvent){
        Boolean isOpenBigUIModel = BigUIModelManager.isOpenBigUIModel();
        bigUIModelSwitch(isOpenBigUIModel);
    }

    public void bigUIModelSwitch(Boolean isOpenBigUIModel){
        double scale = 1;
        if (isOpenBigUIModel){
            scale = 1.45;
        }
        initFontScale(scale);
    }

    /**
     * @param scale 设置字体scale
     */
    public void initFontScale(double scale) {
        // Writes fontScale into the resource configuration and sets scaledDensity to fontScale
        // times density, e.g. 1.45 on a 3.0-density screen gives 4.35, so sp-sized text grows
        // while dp sizes stay the same.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale=(float) scale; //1为标准大小，字号调整倍数
        //获取displayMetrics
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getResources().updateConfiguration(configuration, metrics);
    }

    public interface OnRightItemClickLisener{
        void onClick(View view);
    }

    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.my_toolbar);
    }

    private void showBack() {
        getToolbar().setNavigationIcon(getCloseImg());
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected abstract int getLayoutId();

    /**
     * 是否需要返回键, true:显示  false:不显示
     */
    protected boolean isShowBacking() {
        return true;
    }

    /**
     * 关闭按钮的图片
     */
    protected int getCloseImg() {
        return R.mipmap.icon_back;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy...");
        EventBus.getDefault().unregister(this);
        // The floating window is dismissed only when a countdown was started, since only
        // showCountDownWidget opens it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            EasyFloat.dismiss(this);
        }
    }

    /**
     * Request code 0 is what onActivityResult matches; the login screen slides in from the bottom
     * while this one stays in place.
     */
    public void toLogin(LoginResult loginResult) {
        this.loginResult = loginResult;
        Intent login = new Intent();
        login.setClass( this, LoginAndRegActivity.class);
        startActivityForResult(login, 0);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.stay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from toLogin is handled. Result code 200 counts as success; any
        // other code, including a cancelled screen, reports failure to the saved callback.
        switch (requestCode) {
            case 0:
                // 200 表示登录成功
                if (resultCode == 200) {

                    int three = data.getIntExtra("three", 0);

                    if (loginResult != null ) {
                        loginResult.onResponse(true, "登录成功");
                    }
                } else {
                    if (loginResult != null ) {
                        loginResult.onResponse(false, "登录失败");
                    }
                }
                break;
        }
    }

    public boolean isLogined() {
        if (LocalizationUtil.isLogined()) {
            return true;
        }

        return false;
    }

    public void loginOut(){
        LocalizationUtil.loginOut();
    }

    /**
     * Shows a fixed, non-draggable floating view at x 0, y 900 and counts down in one-second
     * ticks. For 30 seconds the timer runs 30000 ms; with 12500 ms left the label reads 12s,
     * because the division truncates.
     */
    public void showCountDownWidget(int seconds,int index ,int id){
        int layoutId = R.layout.float_view;
        EasyFloat.with(this)
                .setLayout(layoutId)
                .setLocation(0, 900)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setDragEnable(false)
                .show();
        TextView float_tv = (TextView)findViewById(R.id.id_float_tv);
        final CountDownTimer timerX = new CountDownTimer(seconds*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                float_tv.setText("浏览计时" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                float_tv.setText("浏览完成");
                // On finish a reward is requested with the given index and id and an empty third
                // argument; the callback ignores the outcome.
                CountdownRewardUtil.reward(index,id,"", new CountdownRewardUtil.Callback() {
                    @Override
                    public void onResponse(boolean success, int index) {
                    }
                });
            }
        };
        timerX.start();
        // Kept so onDestroy can cancel it, which stops onTick from writing to the label after the
        // activity is gone.
        countDownTimer = timerX;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics SDK records each visible period of the activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
