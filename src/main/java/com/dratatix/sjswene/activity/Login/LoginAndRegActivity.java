/*
 * Login and registration screen that shows a login fragment and a registration fragment as two
 * swipeable pages. A SmartTabLayout is linked to the pager to show the page titles as tabs.
 * Closing the screen plays a slide-out animation.
 */
package com.dratatix.sjswene.activity.Login;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 功能：登录和注册界面。
 */

public class LoginAndRegActivity extends BaseAppCompatActivity{

    public LoginAndRegActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        setToolBarTitle("");

    }

    public void initView(){

        // The add order sets the page indexes: login is page 0 and is shown first, register is
        // page 1.
        FragmentPagerItems pages = FragmentPagerItems.with(this).create();
        pages.add(FragmentPagerItem.of("登录",LoginPageFragment.class));
        pages.add(FragmentPagerItem.of("注册",RegPageFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

        ViewPager viewPager = findViewById(R.id.viewpager_login_reg);
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps one page on each side alive, so with two pages both fragments stay in
        // memory while swiping.
        viewPager.setOffscreenPageLimit(1);

        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab_loginreg);
        // The tab strip builds its tabs from the pager's adapter titles, so this must follow
        // setAdapter.
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginpage;
    }

    @Override
    public void finish() {
        super.finish();
          // Called after super.finish so this exit animation replaces the default transition.
          overridePendingTransition(R.anim.stay,R.anim.silde_bottom_out);
    }
}
