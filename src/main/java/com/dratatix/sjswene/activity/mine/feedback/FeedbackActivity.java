/*
 * Shows a feedback landing screen with three buttons and a list below them. Each button opens a
 * separate feedback screen: the full list, the submission form, or the user's own submissions. The
 * list is filled by one request made when the screen is created. onCreate wires the buttons, then
 * initView builds the adapter and attaches it before initData starts the request, so the adapter
 * exists by the time a response arrives on the main thread.
 */
package com.dratatix.sjswene.activity.mine.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.FeedbackActivityAdapter;
import com.dratatix.sjswene.api.HotFeedbackApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.HotFeedback;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.RetrofitManager;

import retrofit2.Response;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseAppCompatActivity {
    private String TAG = FeedbackActivityAdapter.class.getSimpleName();
    private RecyclerView commentList;
    /**
     * Created in initView and filled only by the response in initData; until then the list shows
     * whatever the adapter starts with.
     */
    private FeedbackActivityAdapter feedbackActivityAdapter;
    private Button feedbackList,submitFeedbackBt,myFeedbackBt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("意见反馈");

        commentList = findViewById(R.id.rv_comment_feedback);
        feedbackList = findViewById(R.id.btn_all_feedback);
        // Each button starts another activity with an explicit intent without finishing this one,
        // so back returns to this screen.
        feedbackList.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(FeedbackActivity.this,FeedbackListActivity.class);
                startActivity(intent);
            }
        });
        submitFeedbackBt = findViewById(R.id.id_feedback_submit_bt);
        submitFeedbackBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedbackActivity.this, FeedbackSubmitActivity.class);
                startActivity(intent);
            }
        });
        myFeedbackBt = findViewById(R.id.id_feedback_my_submit_bt);
        myFeedbackBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedbackActivity.this, FeedbackMyListActivity.class);
                startActivity(intent);
            }
        });
        // initView must run before initData, because the response callback calls setData on
        // feedbackActivityAdapter, which initView creates.
        initView();
        initData();
    }

    private void initData() {
        // The request takes a fixed argument of "6". It runs on the io scheduler and delivers its
        // result on the main thread, where the adapter may be touched.
        Observable<Response<HotFeedback>> call = RetrofitManager.getInstance().createReq(HotFeedbackApi.class).HotFeedbackReg("6");
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<HotFeedback>>() {
                    @Override
                    public void _onNext(Response<HotFeedback> feedback) {
                        // The parsed body is handed to the adapter whole, without any filtering or
                        // paging on this side.
                        HotFeedback body = feedback.body();
                        feedbackActivityAdapter.setData(body);
                    }

                    // Failures are dropped: no message is shown and the list keeps whatever it
                    // held before.
                    @Override
                    public void _onError(String msg) {

                    }
                });
    }

    private void initView() {
        feedbackActivityAdapter = new FeedbackActivityAdapter(FeedbackActivity.this);
        // The list does not take part in nested scrolling with its parent container.
        commentList.setNestedScrollingEnabled(false);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(feedbackActivityAdapter);
    }

}
