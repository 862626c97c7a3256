/*
 * Lists facility search results in a vertical RecyclerView and opens a tapped one in
 * BrowserActivity. setData either stores the list for initView to hand to the adapter or, once the
 * adapter exists, refreshes it directly. A tap reads the current listBean and resolves a relative
 * URL against the portal host. Items that require it open only after a successful login.
 */
package com.dratatix.sjswene.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.SearchResultListAdapter;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.SearchResult;
import com.dratatix.sjswene.utils.LocalizationUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultSubFacilityListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SearchResultListAdapter searchResultListAdapter;
    /**
     * Empty at first so initView can build the adapter before any setData. A later setData
     * replaces the reference with the caller's list.
     */
    public List<SearchResult.ListBean> listBean=new ArrayList<>();

    public SearchResultSubFacilityListFragment() {
        // Required empty public constructor
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchresult_facility;
    }
    public void setData(List<SearchResult.ListBean> searchResult){
        listBean=searchResult;
        // Before onCreateView the adapter is null, and only the field is updated.
        if(searchResultListAdapter!=null) {
            searchResultListAdapter.refrashData(listBean);
            searchResultListAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView needs the view returned by the base class to look up the RecyclerView.
        View v=super.onCreateView(inflater, container, savedInstanceState);
        initView(v);
        return v;
    }

    public void initView(View v){
        recyclerView=v.findViewById(R.id.id_searchresult_recyler_facility);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        searchResultListAdapter = new SearchResultListAdapter(getActivity(), listBean);
        recyclerView.setAdapter(searchResultListAdapter);
        searchResultListAdapter.setOnItemClickListener(new SearchResultListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            // The field is read at tap time, so the position refers to the list from the latest
            // setData.
            SearchResult.ListBean bean = listBean.get(position);
            String url = bean.getUrl();
            // A null or empty URL makes the tap do nothing.
            if (url == null || url.isEmpty()) {
                return;
            }
            // A leading slash marks a path on the portal host: "/y" becomes the host followed by
            // "/y". Other URLs stay unchanged.
            if (url.startsWith("/")) {
                url = "https://web.portal.example" + url;
            }
            // Items with preconditionType 1 open only after a successful login. url is reassigned
            // above, so the callback needs this effectively final copy.
            if (bean.getPreconditionType() == 1 && !isLogined()) {
                String finalUrl = url;
                toLogin(new LoginResult() {
                    @Override
                    public void onResponse(boolean success, String msg) {
                        // Only a successful login opens the page. The share flag is true exactly
                        // when isShare is 1.
                        if (success) {
                            openH5Activity(finalUrl, bean.getTitle(), (bean.getIsShare() == 1 ? true : false));
                        }
                    }
                });
            } else
                openH5Activity(url, bean.getTitle(), (bean.getIsShare() == 1 ? true : false));
            }
        });
    }

    /**
     * A null title is sent as an empty string. The share flag goes under the "needshare" key, as
     * in the other search lists.
     */
    public void openH5Activity(String url,String title,boolean needshare){
        // The cookie sync happens only for a logged-in user, before the browser activity is
        // started.
        if (LocalizationUtil.isLogined()){
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        // The URL is passed as given, after any prefixing done by the tap handler.
        bundle.putString("url", url);
        bundle.putString("title",title==null?"":title);
        bundle.putBoolean("needshare",needshare);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
