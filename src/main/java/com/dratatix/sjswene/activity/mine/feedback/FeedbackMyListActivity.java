/*
 * Loads the current user's own feedback once, when the screen opens, and shows it in a list. The
 * request carries the stored token plus two fixed string arguments. The whole response body
 * becomes feedbackList and is passed to the adapter with setData. There is no paging or
 * pull-to-refresh here, and errors leave the list empty.
 */
package com.dratatix.sjswene.activity.mine.feedback;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.FeedbackActivityAdapter;
import com.dratatix.sjswene.api.FeedbackMyListApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.HotFeedback;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import retrofit2.Response;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FeedbackMyListActivity extends BaseAppCompatActivity {
    private final String TAG = FeedbackListActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private FeedbackActivityAdapter adapter;
    private HotFeedback feedbackList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_my_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("反馈内容");
        recyclerView = findViewById(R.id.rv_feedback_list);
        // initView runs first so the adapter exists when the response callback calls setData.
        initView();
        initData();
    }

    private void initView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(FeedbackMyListActivity.this));
        // feedbackList is null at this point; rows appear only after setData in the response
        // callback.
        adapter  = new FeedbackActivityAdapter(FeedbackMyListActivity.this,feedbackList);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        Observable<Response<HotFeedback>> response = RetrofitManager.getInstance().createReq(FeedbackMyListApi.class)
                .FeedbackListReg(LocalizationUtil.getToken(),"60","1");
        response
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<HotFeedback>>() {
                    @Override
                    public void _onNext(Response<HotFeedback> feedback) {
                        feedbackList = feedback.body();
                        adapter.setData(feedbackList);
                    }

                    // Failures leave the list as created, with no message to the user.
                    @Override
                    public void _onError(String msg) {

                    }
                });
    }
}
