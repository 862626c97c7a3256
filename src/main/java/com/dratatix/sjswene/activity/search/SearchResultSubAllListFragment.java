/*
 * Shows the combined search results in a vertical RecyclerView and opens tapped items in
 * BrowserActivity. Data arrives through setData. Before the view exists, the list is only stored
 * and initView later gives it to the adapter. After that, the adapter is refreshed at once. A tap
 * dispatches on the item's typeCode: "Activitys" and "Facilities" items both go through the same
 * URL check, host prefixing and optional login before opening, and items with any other typeCode
 * get no response.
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

public class SearchResultSubAllListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SearchResultListAdapter searchResultListAdapter;
    /**
     * Starts empty so the adapter built in initView gets a non-null list even without an earlier
     * setData. setData swaps this reference for the caller's list.
     */
    public List<SearchResult.ListBean> listBean=new ArrayList<>();

    public SearchResultSubAllListFragment() {
        // Required empty public constructor
    }

    public void setData(List<SearchResult.ListBean> searchResult){
        listBean=searchResult;
        // Null before onCreateView, so in that case only the field changes and initView picks it
        // up.
        if(searchResultListAdapter!=null) {
            searchResultListAdapter.refrashData(listBean);
            searchResultListAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchresult_all;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView depends on the view returned by the base class to find the RecyclerView.
        View v=super.onCreateView(inflater, container, savedInstanceState);
        initView(v);
        return v;
    }

    public void initView(View v){
        recyclerView=v.findViewById(R.id.id_searchresult_recyler_all);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        searchResultListAdapter = new SearchResultListAdapter(getActivity(), listBean);
        recyclerView.setAdapter(searchResultListAdapter);
        searchResultListAdapter.setOnItemClickListener(new SearchResultListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            // The comparison is exact and case-sensitive. Each branch reads listBean at tap time,
            // so it follows the latest setData.
            if (listBean.get(position).getTypeCode().equals("Activitys")) {

                SearchResult.ListBean bean = listBean.get(position);
                String url = bean.getUrl();
                // Returning here ends the whole tap, so the second type check below is skipped as
                // well.
                if (url == null || url.isEmpty()) {
                    return;
                }
                // For example, "/x" becomes the portal host followed by "/x". URLs that do not
                // start with a slash are used as they are.
                if (url.startsWith("/")) {
                    url = "https://web.portal.example" + url;
                }
                // preconditionType 1 means the item opens only after login. finalUrl holds the
                // reassigned url so the callback can capture it.
                if (bean.getPreconditionType() == 1 && !LocalizationUtil.isLogined()) {  //登录后才有效
                    String finalUrl = url;
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String msg) {
                            if (success) {
                                // Runs only when the login reports success. A failed login leaves
                                // the user on the list.
                                openH5Activity(finalUrl, bean.getTitle(), (bean.getIsShare() == 1));
                            }
                        }
                    });
                } else
                    openH5Activity(url, bean.getTitle(), (bean.getIsShare() == 1));
            }

            // This is a separate if rather than an else-if, but since the two codes differ, at
            // most one branch runs per tap.
            if (listBean.get(position).getTypeCode().equals("Facilities")) {
                SearchResult.ListBean bean = listBean.get(position);
                String url = bean.getUrl();
                if (url == null || url.isEmpty()) {
                    return;
                }
                if (url.startsWith("/")) {
                    url = "https://web.portal.example" + url;
                }
                // Same login gate as the activity branch: type-1 items wait for a successful
                // login, and finalUrl carries the prefixed url into the callback.
                if (bean.getPreconditionType() == 1 && !LocalizationUtil.isLogined()) {  //登录后才有效
                    String finalUrl = url;
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String msg) {
                            if (success) {
                                openH5Activity(finalUrl, bean.getTitle(), (bean.getIsShare() == 1));
                            }
                        }
                    });
                } else
                    openH5Activity(url, bean.getTitle(), (bean.getIsShare() == 1 ? true : false));
            }
            }
        });
    }

    private void openH5Activity(String url, String title, boolean isShare) {
        // Cookies are synced only when a user is logged in, and before the browser starts.
        if (LocalizationUtil.isLogined()){
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        // The browser receives url, title and the share flag under the key needshare.
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("needshare", isShare);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
