/*
 * Hosts two audit tabs, event audit and info audit, as fragments in a ViewPager linked to a
 * SmartTabLayout. The fragments get no arguments. initView builds the pager items, the adapter and
 * the tab link in that order.
 */
package com.dratatix.sjswene.activity.mine;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.mine.infoaudit.ActivityInfoAuditFragment;
import com.dratatix.sjswene.activity.mine.infoaudit.InforSubmittAuditFragment;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class InforAuditActivity extends BaseAppCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infor_audit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("信息审核");
        initView();
    }

    public void initView() {
        // The order of the add calls sets the tab order: "活动审核" first, then "信息审核".
        FragmentPagerItems fragmentPagerItems = FragmentPagerItems.with(this).create();
        fragmentPagerItems.add(FragmentPagerItem.of("活动审核", ActivityInfoAuditFragment.class));
        fragmentPagerItems.add(FragmentPagerItem.of("信息审核", InforSubmittAuditFragment.class));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), fragmentPagerItems);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_inforaudit);
        viewPager.setAdapter(adapter);
        // With a limit of 2, both pages stay alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab_inforaudit);
        // Linked after setAdapter, because the tabs read their titles from the adapter.
        viewPagerTab.setViewPager(viewPager);
    }
}
