/*
 * Shows the user's activity score. Each time the screen resumes it rebuilds the list adapter and
 * requests the score from ActivityScoreApi with the stored token. On success it hands the result
 * to the adapter and attaches a header showing the total, with a button that opens
 * IntegralMallActivity. The activityScore field carries the latest response between the request
 * callback, the adapter and the header.
 */
package com.dratatix.sjswene.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.ActivityScoreListAdapter;
import com.dratatix.sjswene.api.ActivityScoreApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.ActivityScore;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class MyScoreActivity extends BaseAppCompatActivity {
    private String TAG = "MyScoreActivity";
    private TextView tv_score;
    private Button btn_scoreStore;
    private RecyclerView recyclerView;
    private Button scoreStore;
    private TextView scoreNum;
    private ActivityScore activityScore;
    private ActivityScoreListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myscore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("我的积分");
        // These views come from the activity layout; setHeaderView looks up views with the same
        // ids inside the inflated header instead.
        tv_score = (TextView)findViewById(R.id.tv_score);
        btn_scoreStore = (Button)findViewById(R.id.btn_scorestore);
        recyclerView =(RecyclerView)findViewById(R.id.recycler_score);
    }

    private void initData(){
        RetrofitManager.getInstance().createReq(ActivityScoreApi.class)
                .ActivityScoreReg(LocalizationUtil.getToken(),"150","1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityScore>>() {
            @Override
            public void _onNext(Response<ActivityScore> activityScoreResponse) {
                activityScore = activityScoreResponse.body();
                adapter.setData(activityScore);
                setHeaderView(recyclerView,activityScore);
            }

            @Override
            public void _onError(String message) {

            }
        });
    }

    private void initView(){
        adapter = new ActivityScoreListAdapter(this,activityScore);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void setHeaderView(RecyclerView view, ActivityScore score){
        Log.i(TAG, "setHeaderView: getScore: "+(score!=null?score.getScore():""));
        // A new header is inflated on every successful load; attachToRoot is false, so the view is
        // handed to the adapter rather than added to the RecyclerView directly.
        View header = LayoutInflater.from(this).inflate(R.layout.header_score,view,false);
        adapter.setHeaderView(header);
        scoreStore = (Button)header.findViewById(R.id.btn_scorestore);
        scoreNum = (TextView) header.findViewById(R.id.tv_score);
        // Appending an empty string turns the score into text; a null score shows as blank.
        scoreNum.setText(score!=null?score.getScore()+"":"");
        scoreStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyScoreActivity.this,IntegralMallActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // initView runs before initData so the adapter exists when the callback calls setData;
        // because both run on every resume, each return to this screen creates a new adapter and
        // sends a new request.
        initView();
        initData();
        super.onResume();
    }
}
