/*
 * Shows the user's orders as two swipeable tabs, "current" and "history", each backed by its own
 * list fragment. The pages are built first, then handed to the pager through an adapter, and the
 * tab strip is bound to the pager last so it can take each tab's title from that adapter.
 */
package com.dratatix.sjswene.activity.mine.order;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MyOrderActivity extends BaseAppCompatActivity {

    private ViewPager viewPager_myOrder;
    private SmartTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar title reads "My Orders".
        setToolBarTitle("我的订单");
        viewPager_myOrder = (ViewPager) findViewById(R.id.viewpager_myorder);
        tabLayout = (SmartTabLayout) findViewById(R.id.tablayout_myorder);

        // A single empty Bundle is passed as the arguments of both pages; neither fragment reads
        // its arguments.
        Bundle cbundle = new Bundle();

        //初始化FragmentPagerItems
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .create();
        pages.add(FragmentPagerItem.of("当前订单", MyOrderCurrentListFragment.class, cbundle));
        pages.add(FragmentPagerItem.of("历史订单", MyOrderHistoryListFragment.class, cbundle));

        FragmentPagerItemAdapter adapter = new
                FragmentPagerItemAdapter(getSupportFragmentManager(),pages);

        viewPager_myOrder.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both pages' views alive while swiping, so
        // switching tabs does not rebuild them.
        viewPager_myOrder.setOffscreenPageLimit(2);
        viewPager_myOrder.setCurrentItem(0,true);
        // Bound after setAdapter so the tab strip finds the adapter and its two titles.
        tabLayout.setViewPager(viewPager_myOrder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myorder;
    }

    @Override
    protected int getCloseImg() {
        return R.mipmap.icon_back;
    }
}
