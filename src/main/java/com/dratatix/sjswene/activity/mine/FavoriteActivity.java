/*
 * Hosts the favorites screen as a ViewPager of FavoriteFragment pages linked to a SmartTabLayout.
 * Each page gets a "typeid" argument that chooses which kind of favorite it lists.
 */
package com.dratatix.sjswene.activity.mine;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class FavoriteActivity extends BaseAppCompatActivity {
    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("我的收藏");

        //viewpager绑定tab
        smartTabLayout = (SmartTabLayout) findViewById(R.id.tablayout_favorite);
        viewPager = (ViewPager) findViewById(R.id.viewpager_favorite);
        FragmentPagerItems pages = FragmentPagerItems.with(this).create();

        // Only i == 0 and i == 1 add a page, so the pager holds two tabs: "活动" with typeid "3" and
        // "设施" with typeid "1".
        for (int i = 0; i < 3; i++) {
            // A fresh Bundle each pass gives each fragment its own arguments.
            Bundle bundle = new Bundle();
            if (i == 0) {
                //活动收藏
                bundle.putString("typeid","3");
                pages.add(FragmentPagerItem.of("活动", FavoriteFragment.class, bundle));
            } else if (i == 1) {
                //设施收藏
                bundle.putString("typeid","1");
                pages.add(FragmentPagerItem.of("设施", FavoriteFragment.class,bundle));
            }
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // Keeps the pages near the current one alive, so switching tabs doesn't rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0, true);
        // Linked after the adapter is set, so the tabs take their titles from the pager items.
        smartTabLayout.setViewPager(viewPager);
    }
}
