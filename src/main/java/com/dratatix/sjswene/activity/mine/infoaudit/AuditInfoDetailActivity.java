/*
 * Shows the details of one item under audit, lets the user choose pass or not pass with a
 * suggestion, and submits that decision. onCreate reads the item id from the launching Intent,
 * builds the views, then starts the detail request. A successful detail reply fills the text,
 * image, video and web body through updateView and only then requests the audit log for the same
 * id. The submit button confirms through a dialog before submmit() sends the id, the chosen status
 * and the suggestion text; success closes the screen.
 */
package com.dratatix.sjswene.activity.mine.infoaudit;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.AuditLogListAdapter;
import com.dratatix.sjswene.api.AuditInfoDetailApi;
import com.dratatix.sjswene.api.AuditRecordApi;
import com.dratatix.sjswene.api.AuditSubmmitApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.custom.MyVideoPlayer;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.AuditInfoDetail;
import com.dratatix.sjswene.model.AuditRecord;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class AuditInfoDetailActivity extends BaseAppCompatActivity {
    private static final String TAG = "AuditInfoDetailActivity";
    private TextView titleText, summeryText, fromText, authorText, pubText;
    private BridgeWebView bridgeWebView;
    private RecyclerView recyclerView_log;
    private AuditInfoDetail auditInfoDetail;
    private AuditRecord auditRecord;
    private EditText suggestionEditTest;
    private LinearLayout unstatus_linear;
    private Button submmit_bt;
    private ImageView imageView;
    private int id;
    /**
     * Starts as pass, matching a radio group nobody has touched, so confirming without a choice
     * submits a pass.
     */
    private boolean audit_pass_status = true;
    private RadioGroup radioGroup;
    private MyVideoPlayer myVideoPlayer;
    private AuditLogListAdapter auditLogListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("内容详情");
        // Pans the window instead of resizing it when the keyboard opens, so the suggestion field
        // stays visible without relaying out the page.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The id must be set before getInfoData, getLogInfoData and submmit run, since each sends
        // it; it comes from the "id" extra that InforSubmittAuditFragment puts in the Intent.
        id = getIntent().getExtras().getInt("id");
        initView();
        // Runs after initView because the reply callbacks write into the views and the adapter
        // that initView creates.
        getInfoData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_info_detail;
    }

    public void initView() {
        myVideoPlayer = findViewById(R.id.videoplayer_audit);
        // This is a static field of the player library, so it applies to every player in the app,
        // not only this one.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Width and height ratio set to 16 by 9, matching the 16:9 placeholder used for the poster
        // image.
        myVideoPlayer.widthRatio = 16;
        myVideoPlayer.heightRatio = 9;
        imageView = findViewById(R.id.id_audit_info_detail_img);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The height is two thirds of the screen width, a 3:2 box: on a 1080 pixel wide screen it
        // is 720 pixels high, matching the 3:2 placeholder.
        layoutParams.height = screenWidth * 2 / 3;
        imageView.setLayoutParams(layoutParams);
        titleText = findViewById(R.id.title_result);
        summeryText = findViewById(R.id.summary_result);
        fromText = findViewById(R.id.from_result);
        authorText = findViewById(R.id.author_result);
        pubText = findViewById(R.id.pub_result);
        initBridgeView();
        recyclerView_log = findViewById(R.id.id_audit_record_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_log.setLayoutManager(linearLayoutManager);
        // The audit records are filled in later by getLogInfoData through refrashData.
        auditLogListAdapter = new AuditLogListAdapter(this, auditRecord);
        recyclerView_log.setAdapter(auditLogListAdapter);
        suggestionEditTest = findViewById(R.id.id_audit_suggestion);
        unstatus_linear = findViewById(R.id.id_audit_unstatus_linearlayout);
        radioGroup = findViewById(R.id.id_audit_state_radiogroup);
        // Choosing a radio button replaces whatever is in the suggestion field with the preset
        // word for that choice, so any suggestion must be typed after choosing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.id_audit_radio_pass:
                        audit_pass_status = true;
                        suggestionEditTest.setText("通过");
                        break;
                    case R.id.id_audit_radio_unpass:
                        audit_pass_status = false;
                        suggestionEditTest.setText("不通过");
                        break;
                }
            }
        });
        submmit_bt = findViewById(R.id.id_submmit_bt);
        submmit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows the current choice, and nothing is sent unless the positive
                // button is pressed.
                String msg = audit_pass_status ? "通过" : "不通过";
                new MaterialDialog.Builder(AuditInfoDetailActivity.this)
                        .title("提示")
                        .content("状态：" + msg)
                        .positiveText("提交")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                submmit();
                            }
                        })
                        .show();
            }
        });
    }

    public void initBridgeView() {
        bridgeWebView = (BridgeWebView) findViewById(R.id.audit_info_webview);

        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        // The page loads asynchronously here; the content body is handed to it later through the
        // bridge in updateView.
        bridgeWebView.loadUrl("file:///android_asset/html/index.html");
    }

    /**
     * Non-200 replies are ignored, so the views keep their layout defaults. Errors show a message.
     */
    public void getInfoData() {

        // The request carries the stored token and the item id; the reply is handled on the main
        // thread so the views can be touched.
        RetrofitManager.getInstance().createReq(AuditInfoDetailApi.class).getDetailReg(LocalizationUtil.getToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<AuditInfoDetail>>() {

                    @Override
                    public void _onNext(Response<AuditInfoDetail> detailResponse) {
                        if (detailResponse.code() == 200) {
                            auditInfoDetail = detailResponse.body();
                            updateView(auditInfoDetail);
                            // The log request starts only after a successful detail reply, so a
                            // failed detail load also leaves the log list empty.
                            getLogInfoData();
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        DialogUtil.showShortInCenter("加载失败 error");
                    }
                });
    }

    public void getLogInfoData() {
        // Sends the token, a fixed 6 and the item id; the same 6 is also sent by submmit.
        RetrofitManager.getInstance().createReq(AuditRecordApi.class).getDetailReg(LocalizationUtil.getToken(), 6, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<AuditRecord>>() {

                    @Override
                    public void _onNext(Response<AuditRecord> auditRecordResponse) {
                        if (auditRecordResponse.code() == 200) {
                            // The adapter takes the new records and is then told to redraw its
                            // whole list.
                            auditLogListAdapter.refrashData(auditRecordResponse.body());
                            auditLogListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void _onError(String message) {

                    }
                });
    }

    public void updateView(AuditInfoDetail auditInfoDetail) {
        if (auditInfoDetail.getMediaUrl() != null) {//视频内容
            myVideoPlayer.setVisibility(View.VISIBLE);
            JZDataSource jzDataSource = new JZDataSource(auditInfoDetail.getMediaUrl());
            myVideoPlayer.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
            // For video items the cover image becomes the player's poster, and the separate image
            // view is hidden.
            Glide.with(this).load(auditInfoDetail.getImgUrl()).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.img_placeholder16_9).error(R.drawable.img_placeholder16_9).priority(Priority.HIGH)).into(myVideoPlayer.posterImageView);
            imageView.setVisibility(View.GONE);
        }
        // The image view is loaded in every case, even when the branch above has hidden it.
        Glide.with(this).load(auditInfoDetail.getImgUrl()).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.img_placeholder3_2).error(R.drawable.img_placeholder3_2).priority(Priority.HIGH)).into(imageView);
        titleText.setText(auditInfoDetail.getTitle());
        summeryText.setText(auditInfoDetail.getDigest());
        fromText.setText(auditInfoDetail.getComeForm());
        authorText.setText(auditInfoDetail.getAuthor());
        // The add time string is reformatted by DateUtil into the year-month-day hour-minute
        // pattern it names.
        pubText.setText(DateUtil.StringDateToStringByFormat(auditInfoDetail.getAddTime(), DateUtil.DEFAULT_FORMAT_YMD_HM_2));
        if (auditInfoDetail.getBody() != null) {
            // Sends the body to the "functionInJs" handler of the bridge page; the callback
            // ignores any reply.
            bridgeWebView.callHandler(
                    "functionInJs", auditInfoDetail.getBody(), new CallBackFunction() {

                        @Override
                        public void onCallBack(String data) {
                        }

                    }
            );
        }
        // The section is shown only when the sign state code equals 1 and is hidden for any other
        // value.
        if (auditInfoDetail.getSignStateCode() == 1) {
            unstatus_linear.setVisibility(View.VISIBLE);
        } else {
            unstatus_linear.setVisibility(View.GONE);
        }
    }

    public void submmit() {
        // Pass is sent as 5 and not pass as -1, along with the token, the fixed 6, the item id and
        // the current suggestion text.
        RetrofitManager.getInstance().createReq(AuditSubmmitApi.class)
                .SubmmitReg(LocalizationUtil.getToken(), 6, id, audit_pass_status ? 5 : -1, suggestionEditTest.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> normalBeanResponse) {
                        // Success needs both HTTP 200 and a body code of 1; a 200 reply whose body
                        // code is anything else still shows the failure message.
                        if (normalBeanResponse.code() == 200 && normalBeanResponse.body().getCode() == 1) {
                            DialogUtil.showShortInCenter("提交成功");
                            // Closing the screen returns to the list, whose onResume reloads it.
                            finish();
                        } else {
                            DialogUtil.showShortInCenter("提交失败");
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        DialogUtil.showShortInCenter("提交失败 error");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress() returns true when the player used the press itself, for example to
        // leave full screen; only otherwise does the screen close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player when the screen pauses stops playback whenever the user leaves
        // it.
        Jzvd.releaseAllVideos();
    }
}
