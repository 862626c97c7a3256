/*
 * Shows search results on three tabbed pages: all results, activities and facilities. setData
 * splits an incoming list into three lists by type code, and refrashData then hands each list to
 * its page fragment. The pages are created by a FragmentPagerItemAdapter in initView, and
 * setFragmentData looks them up by index 0, 1 and 2. So refrashData works only after the view
 * exists and the pages have been created.
 */
package com.dratatix.sjswene.activity.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.SearchResult;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 **/

public class SearchResultFragment extends Fragment {

    private SearchResultSubAllListFragment searchResultSubAllListFragment;
    private SearchResultSubActivityListFragment searchResultSubActivityListFragment;
    private SearchResultSubFacilityListFragment searchResultSubFacilityListFragment;
    private FragmentPagerItems dynamicFragment;
    private FragmentPagerItemAdapter adapter;

    public List<SearchResult.ListBean> listBean1;//所有列表
    public List<SearchResult.ListBean> listBean2;//活动列表
    public List<SearchResult.ListBean> listBean3;//设施列表

    public SearchResultFragment() {
    }

    /**
     * Splits the given list right away, so the three lists exist before any view is built.
     */
    public SearchResultFragment(List<SearchResult.ListBean> listBeans) {
        setData(listBeans);
    }

    public void refrashData(List<SearchResult.ListBean> listBeans) {
        setData(listBeans);
        setFragmentData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_searchresult, container, false);
        initView(root);
        return root;
    }

    public void initView(View rootView) {
        // The page order here fixes the indexes that setFragmentData uses: 0 for all, 1 for
        // activities and 2 for facilities.
        dynamicFragment = FragmentPagerItems.with(getActivity())
                .create();
        dynamicFragment.add(FragmentPagerItem.of("全部", SearchResultSubAllListFragment.class));
        dynamicFragment.add(FragmentPagerItem.of("活动", SearchResultSubActivityListFragment.class));
        dynamicFragment.add(FragmentPagerItem.of("设施", SearchResultSubFacilityListFragment.class));

        // The pages are managed by the hosting activity's fragment manager, not by this fragment's
        // child manager.
        adapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), dynamicFragment);

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_searchresult);
        viewPager.setAdapter(adapter);
        //直接增加缓存效果
        viewPager.setOffscreenPageLimit(2);

        SmartTabLayout viewPagerTab = (SmartTabLayout) rootView.findViewById(R.id.viewpagertab_searchresult);
        viewPagerTab.setViewPager(viewPager);
    }

    //设置数据
    public void setData(List<SearchResult.ListBean> listBeans) {
        // Existing lists are cleared and reused; only the first call creates them.
        if (listBean1 != null) {
            listBean1.clear();
        } else {
            listBean1 = new ArrayList<>();
        }
        if (listBean2 != null) {
            listBean2.clear();
        } else {
            listBean2 = new ArrayList<>();
        }
        if (listBean3 != null) {
            listBean3.clear();
        } else {
            listBean3 = new ArrayList<>();
        }

        // Items with type code "Activitys" go to the activity list and items with "Facilities" go
        // to the facility list, and both also go to the all list; any other code is dropped. For
        // example, one item each with Activitys, Facilities and some other code gives lists of 2,
        // 1 and 1 items.
        for (int i = 0; i < listBeans.size(); i++) {
            if (listBeans.get(i).getTypeCode().equals("Activitys")) {
                listBean2.add(listBeans.get(i));
                listBean1.add(listBeans.get(i));
            } else if (listBeans.get(i).getTypeCode().equals("Facilities")) {
                listBean3.add(listBeans.get(i));
                listBean1.add(listBeans.get(i));
            }
        }
    }

    //为子fragment设置数据
    public void setFragmentData() {
        if (searchResultSubAllListFragment == null) {
            // Each page is looked up once and cached; the cast depends on the page order set in
            // initView.
            searchResultSubAllListFragment = (SearchResultSubAllListFragment) adapter.getPage(0);
        }
        if (searchResultSubActivityListFragment == null) {
            searchResultSubActivityListFragment = (SearchResultSubActivityListFragment) adapter.getPage(1);
        }
        if (searchResultSubFacilityListFragment == null) {
            searchResultSubFacilityListFragment = (SearchResultSubFacilityListFragment) adapter.getPage(2);
        }

        // Passes this fragment's own lists, so each page receives the lists filled by the last
        // setData call.
        searchResultSubAllListFragment.setData(listBean1);
        searchResultSubActivityListFragment.setData(listBean2);
        searchResultSubFacilityListFragment.setData(listBean3);

    }
}
