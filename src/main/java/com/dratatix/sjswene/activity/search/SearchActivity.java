/*
 * Search screen that shows hot-search tags fetched from the server, the locally stored search
 * history and a hidden results fragment. A submitted query is checked for blank text and passed to
 * startSearch, which saves it to history, refreshes the history list, shows the results fragment
 * and sends the search request. The response is handed to the fragment's refrashData. Tapping a
 * tag or a history row calls setQuery with submit set to true, so it goes through the same submit
 * path. Any text change hides the results fragment again until the next submit.
 */
package com.dratatix.sjswene.activity.search;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.SearchHistoryListAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.HotSearch;
import com.dratatix.sjswene.model.SearchResult;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * 搜索页面
 **/

public class SearchActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TagGroup mTagGroup;
    public RecyclerView recyclerView_history;

    public SearchHistoryListAdapter searchHistoryListAdapter;
    /**
     * Backs the history adapter; startSearch replaces it with a fresh read from storage, and
     * refrashHistoryListy pushes it to the adapter.
     */
    public List<String> historyData;

    private SearchView searchView;

    private Button cancelButton;
    private Button clearButton;

    private FragmentManager fragmentManager;
    private SearchResultFragment searchResultFragment;
    /**
     * Empty list handed to the results fragment's constructor; the fragment copies its items into
     * its own lists.
     */
    private List<SearchResult.ListBean> listBeans;

    private LinearLayout linear_history;
    private LinearLayout linear_hotsearch;

    private static final String TAG = "SearchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initView, which passes it to the results fragment.
        listBeans = new ArrayList<>();
        initView();
        getHotSearchKeyData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    public void initView() {

        linear_hotsearch = findViewById(R.id.id_hot_search_linear);
        linear_history = findViewById(R.id.id_history_search_linear);

        clearButton = findViewById(R.id.id_clear_history_bt);
        clearButton.setOnClickListener(this);

        searchView = findViewById(R.id.id_searchview);

        cancelButton = findViewById(R.id.id_search_cancel);
        cancelButton.setOnClickListener(this);

        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.requestFocus();
        searchView.setQueryHint("请输入搜索关键词");
        //修改字体大小
        LinearLayout searchEditFrame = (LinearLayout) searchView.getChildAt(0);
        LinearLayout searchEditContainer = (LinearLayout) searchEditFrame.getChildAt(2);
        LinearLayout searchEditFrame1 = (LinearLayout) searchEditContainer.getChildAt(1);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) searchEditFrame1.getChildAt(0);
        autoCompleteTextView.setTextSize(16);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i(TAG, "onQueryTextSubmit: " + query);
                searchView.clearFocus();
                // Whitespace-only input such as "   " trims to length 0 and is rejected. Returning
                // false in both cases leaves the SearchView's default submit handling in place.
                if (query.trim().length() <= 0) {
                    DialogUtil.showShortInCenter("请输入关键词");
                    return false;
                }
                startSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i(TAG, "onQueryTextChange: ");
                // A setQuery from a tag or history tap also fires this before the submit, so the
                // results are hidden first and then shown again by startSearch.
                fragmentManager.beginTransaction().hide(searchResultFragment).commit();
                return false;
            }
        });
        mTagGroup = (TagGroup) findViewById(R.id.tag_group);
        mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Passing true submits at once, which runs onQueryTextSubmit with the tag text.
                searchView.setQuery(tag, true);
            }
        });

        //历史数据
        historyData = LocalizationUtil.getSearchHistory();

        recyclerView_history = findViewById(R.id.id_history_search);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_history.setLayoutManager(mLayoutManager);

        searchHistoryListAdapter = new SearchHistoryListAdapter(this, historyData);
        recyclerView_history.setAdapter(searchHistoryListAdapter);

        searchHistoryListAdapter.setOnItemClickListener(new SearchHistoryListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the activity's historyData field, which startSearch replaces after each
                // search.
                searchView.setQuery(historyData.get(position), true);
            }
        });

        // Hides the history section when storage holds no entries; refrashHistoryListy shows it
        // again once an entry is saved.
        if (LocalizationUtil.getSearchHistory().size() == 0) {
            linear_history.setVisibility(View.GONE);
        }


        fragmentManager = getSupportFragmentManager();
        searchResultFragment = new SearchResultFragment(listBeans);

        // The fragment is added here and hidden in a second transaction. The two commits run in
        // order, so the fragment is in place but invisible until the first search.
        fragmentManager.beginTransaction()
                .add(R.id.id_searchresult_container, searchResultFragment)
                .commit();

        fragmentManager.beginTransaction().hide(searchResultFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_clear_history_bt:
                // Clears the stored history, then refrashHistoryListy updates the section
                // visibility and the adapter.
                LocalizationUtil.deleteSearchHistory();
                refrashHistoryListy();
                break;
            case R.id.id_search_cancel:
                finish();
                break;
        }
    }

    /**
     * Visibility follows a fresh read of storage, while the adapter rows come from the historyData
     * field.
     */
    public void refrashHistoryListy() {
        if (LocalizationUtil.getSearchHistory().size() > 0) {
            linear_history.setVisibility(View.VISIBLE);
        } else {
            linear_history.setVisibility(View.GONE);
        }
        searchHistoryListAdapter.refrashData(historyData);
        searchHistoryListAdapter.notifyDataSetChanged();
    }

    public void startSearch(String query) {
        // History is saved and the list refreshed before the request goes out, so the query
        // appears in history even if the search then fails.
        LocalizationUtil.saveSearchHistory(query);
        historyData = LocalizationUtil.getSearchHistory();
        refrashHistoryListy();
        fragmentManager.beginTransaction().show(searchResultFragment).commit();
        searchRequest(query);
    }

    //获取热搜数据
    public void getHotSearchKeyData() {
        // 0 + "" turns the int 0 into the string "0" for the second argument; the number of tags
        // follows the size of the returned list.
        NewPublicContentService.getInstance().hotSearch(10, 0 + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<HotSearch>>() {
                    @Override
                    public void _onNext(Response<HotSearch> hotSearchResponse) {
                        // Only HTTP 200 fills the tags; any other code hides the hot-search
                        // section.
                        if (hotSearchResponse.code() == 200) {
                            String[] tags = new String[hotSearchResponse.body().getList().size()];
                            for (int i = 0; i < hotSearchResponse.body().getList().size(); i++) {
                                // Each item is cast to HotSearch.ListBean and its word is copied
                                // into the array, which is sized to the list, so a list of 3 items
                                // fills tags[0] to tags[2].
                                tags[i] = new String(((HotSearch.ListBean) hotSearchResponse.body().getList().get(i)).getWord());
                            }
                            mTagGroup.setTags(tags);
                            // An empty list still reaches setTags as an empty array, and then the
                            // section is hidden.
                            if (hotSearchResponse.body().getList().size() == 0) {
                                linear_hotsearch.setVisibility(View.GONE);
                            }
                        } else {
                            linear_hotsearch.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        Log.i(TAG, "_onError: ");
                        // On network failure the hot-search section is hidden.
                        linear_hotsearch.setVisibility(View.GONE);
                    }
                });

    }

    //搜索
    public void searchRequest(String name) {
        NewPublicContentService.getInstance().search(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<SearchResult>>() {

                    @Override
                    public void _onNext(Response<SearchResult> searchResult) {
                        // Only HTTP 200 updates the results; any other code keeps the previous
                        // results on screen.
                        if (searchResult.code() == 200) {
                            searchResultFragment.refrashData(searchResult.body().getList());
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        Log.i(TAG, "_onError: ");
                        // commitAllowingStateLoss lets this asynchronous callback hide the
                        // fragment even after the activity state has been saved, where commit
                        // would throw IllegalStateException.
                        fragmentManager.beginTransaction().hide(searchResultFragment).commitAllowingStateLoss();
                        DialogUtil.showShortInCenter("搜索失败，请重试");
                    }
                });
    }
}
