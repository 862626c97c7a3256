/*
 * Shows a vertical, pull-to-refresh list of articles from NewPublicContentService and opens a
 * tapped article's URL in BrowserActivity. onCreate builds the views before calling getDate, so
 * the adapter and refresh layout exist when the asynchronous result arrives on the main thread.
 * The articeleList field is the state shared by the fetch and the click handler: getDate replaces
 * it on each success, and a tap indexes into it by adapter position. Items whose preconditionType
 * is 1 need a login first, and the page then opens only if toLogin reports success.
 */
package com.dratatix.sjswene.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.FeiyiListAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.ArticleList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

//非遗列表
public class FeiyiListActivity extends BaseAppCompatActivity {
    /**
     * Log tag, used only by the refresh listener.
     */
    private static final String TAG = "FeiyiListActivity";
    public RecyclerView recyclerView;
    public FeiyiListAdapter feiyiListAdapter;
    public com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    /**
     * Latest response body. It is null until the first successful load and is read by both the
     * adapter refresh and the click handler.
     */
    public ArticleList articeleList;

    @Override
    protected int getLayoutId() {
        // This layout is shared with the drama list, which is why initView looks up
        // refreshLayout_drama and id_drama_list.
        return R.layout.activity_dramalist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("多彩非遗");
        initView();
        // The request is asynchronous, so its callback runs only after onCreate returns, even
        // though the extras are read after this call.
        getDate();

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            if (bundle.containsKey("sevenDaysTimer")) {
                // Stored in a field inherited from BaseAppCompatActivity. Nothing in this class
                // reads it.
                this.sevenDaysTimer = bundle.getInt("sevenDaysTimer");
            }
        }
    }

    public void initView(){
        refreshLayout = findViewById(R.id.refreshLayout_drama);
        // A pull-down re-runs the whole fetch. There is no paging, so load-more is switched off
        // below.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                getDate();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Disables interaction with the list while a refresh is running, so taps can't land during
        // a reload.
        refreshLayout.setDisableContentWhenRefresh(true);
        recyclerView =  findViewById(R.id.id_drama_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FeiyiListActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration());
        // articeleList is still null here. Rows arrive later through refrashData in getDate.
        feiyiListAdapter = new FeiyiListAdapter(FeiyiListActivity.this,articeleList);
        recyclerView.setAdapter(feiyiListAdapter);
        feiyiListAdapter.setOnItemClickListener(new FeiyiListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into articeleList, so the adapter must
                // show that list in the same order.
                List<ArticleList.ListBean> list = articeleList.getList();
                ArticleList.ListBean bean = list.get(position);

                String bean_url = bean.getUrl();
                // A null or empty URL makes the tap do nothing.
                if(bean_url!=null) {
                    if (!bean_url.isEmpty()) {
                        int preconditionType = bean.getPreconditionType();
                        // Login is requested only for type 1 while logged out. For example, type 1
                        // when logged out goes to toLogin, while type 0, or type 1 when logged in,
                        // opens the page at once.
                        if (preconditionType == 1 && !LocalizationUtil.isLogined()) {
                            //登录
                            toLogin(new LoginResult() {
                                @Override
                                public void onResponse(boolean ret, String values) {
                                    if (ret) {
                                        // The captured bean is read after login finishes. If ret
                                        // is false, the tap is simply dropped.
                                        openH5Activity(bean.getUrl(), bean.getTitle(), bean.getIsShare() == 1);
                                    }
                                }
                            });
                        } else {
                            openH5Activity(bean_url, bean.getTitle(), bean.getIsShare() == 1);
                        }
                    }
                }

            }
        });
    }

    public void getDate(){

        // The work runs on the io scheduler and results come back on the main thread, so both
        // callbacks may touch views. The numeric arguments are passed to articleList as they
        // stand.
        NewPublicContentService.getInstance().articleList(20,100,1,ArticleList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ArticleList>>() {
                    @Override
                    public void _onError(String errMsg) {
                        // The refresh indicator stops on both outcomes. On error, the previously
                        // shown list stays in place.
                        refreshLayout.finishRefresh();
                    }
                    @Override
                    public void _onNext(Response<ArticleList> response) {
                        refreshLayout.finishRefresh();

                        // The whole list is replaced, not appended to.
                        articeleList = response.body();
                        feiyiListAdapter.refrashData(articeleList);
                        feiyiListAdapter.notifyDataSetChanged();
                    }
                });

    }

    private void openH5Activity(String url, String title, boolean needshare) {
        // The cookie is synced before the launch, and only for a logged-in user.
        if (LocalizationUtil.isLogined()) {
            LocalizationUtil.syncNewH5Cookie();
        }

        Intent intent = new Intent(FeiyiListActivity.this, BrowserActivity.class);
        Bundle bundle = new Bundle();
        // The extras are packed under the keys url, title and needshare.
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("needshare", needshare);

        intent.putExtras(bundle);
        startActivity(intent);
    }
}
