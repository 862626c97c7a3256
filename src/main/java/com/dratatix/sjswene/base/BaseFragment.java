/*
 * Fragment counterpart of the activity base. It applies the same large-UI font scale, toolbar
 * wiring and back button, but to the view inflated in onCreateView and the host activity's action
 * bar. EventBus registration starts in onCreate, ends in onDestroyView and is renewed in
 * onCreateView, so a fragment whose view is recreated keeps receiving MessageEvent. Login calls
 * are forwarded to the host, which must be a BaseAppCompatActivity, and onResume and onPause
 * report page start and end to the analytics SDK.
 */
package com.dratatix.sjswene.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.utils.BigUIModelManager;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.MessageEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    /**
     * Root inflated in onCreateView; getToolbar searches it, so the toolbar helpers work only
     * after that has run.
     */
    private View view;

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ImageButton mRightItem;
    private LinearLayout title_linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        boolean isOpenBigUIModel = BigUIModelManager.isOpenBigUIModel();
        double scale = 1;
        if (isOpenBigUIModel){
            scale = 1.45;
        }
        // initFontScale reaches the host's window manager, so this relies on the fragment already
        // being attached when onCreate runs.
        initFontScale(scale);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The check matters because EventBus throws when a subscriber registers twice, which would
        // happen on the first onCreateView right after onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(getLayoutId(), null);
        mToolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        mToolbarTitle = (TextView)view.findViewById(R.id.toolbar_title);
        mRightItem = (ImageButton) view.findViewById(R.id.id_itemright_bt);
        title_linearLayout = (LinearLayout)view.findViewById(R.id.id_toolbar_linear) ;
        // The fragment's toolbar becomes the host's action bar, so the host must be an
        // AppCompatActivity.
        if (mToolbar != null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        }

        // Hiding the built-in title needs an action bar on the host, which the toolbar installed
        // just above provides.
        if(mToolbarTitle != null) {
            mToolbarTitle.setText(getActivity().getTitle());
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Same right margin as in the activity base, applied only when the host is not the task
        // root.
        if (mToolbar != null && !getActivity().isTaskRoot()){
            int contentInsetStartWithNavigation = mToolbar.getContentInsetStartWithNavigation();
            Log.i(TAG, "onCreate: contentInsetStartWithNavigation:" + contentInsetStartWithNavigation);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title_linearLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, contentInsetStartWithNavigation, 0);
        }

        return view;
    }

    protected abstract int getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
        if (getToolbar() != null && isShowBacking()) {
            showBack();
        }
    }

    public Toolbar getToolbar() {
        return (Toolbar) view.findViewById(R.id.my_toolbar);
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    /**
     * Without a custom title view, the toolbar's own title is set and the toolbar is installed on
     * the host again.
     */
    public void setToolBarTitle(CharSequence titleID) {
        if(mToolbarTitle != null) {
            mToolbarTitle.setText(titleID);
        } else {
            getToolbar().setTitle(titleID);
            ((AppCompatActivity)getActivity()).setSupportActionBar(getToolbar());
        }
    }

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
     * 是否需要返回键, true:显示  false:不显示
     */
    protected boolean isShowBacking() {
        return true;
    }

    public interface OnRightItemClickLisener{
        void onClick(View view);
    }

    /**
     * The icon is fixed here, unlike the activity's overridable getCloseImg, and clicks go to the
     * host's onBackPressed.
     */
    private void showBack() {
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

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
        // Same computation as the activity base, but the result is pushed into the host's base
        // context resources; e.g. scale 1.45 with density 2.0 gives scaledDensity 2.9.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale=(float) scale; //1为标准大小，字号调整倍数
        //获取displayMetrics
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * The login result arrives in the host's onActivityResult and reaches the callback from there.
     */
    public void toLogin(LoginResult loginResult) {
        ((BaseAppCompatActivity)getActivity()).toLogin(loginResult);
    }

    public boolean isLogined() {
        return ((BaseAppCompatActivity)getActivity()).isLogined();
    }

    public void loginOut(){
         LocalizationUtil.loginOut();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计用的页面名称
        String pageName = "MainScreen";

        // 记录当前页面用户离开的页面
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 统计用的页面名称
        String pageName = "MainScreen";

        // 记录当前页面用户进入的页面
        MobclickAgent.onPageStart(pageName);
    }
}
