/*
 * Shows one record, chosen by the "id" intent extra, and lets the user submit a pass or fail
 * decision with suggestion text. onCreate reads the id, builds the views, then calls getInfoData.
 * On a 200 reply, getInfoData fills the screen through updateView and only then calls
 * getLogInfoData for the log list. The radio group sets audit_pass_status and prefills the
 * suggestion. The submit button asks for confirmation before submmit sends both, and the activity
 * finishes only on a confirmed success.
 */
package com.dratatix.sjswene.activity.mine.infoaudit;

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
import com.dratatix.sjswene.api.AuditActivityDetailApi;
import com.dratatix.sjswene.api.AuditRecordApi;
import com.dratatix.sjswene.api.AuditSubmmitApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.AuditActivityDetail;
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

public class AuditActivityDetailActivity extends BaseAppCompatActivity {
    private static final String TAG = "AuditActivityDetailActivity";
    private AuditActivityDetail auditActivityDetail;
    private BridgeWebView bridgeWebView;
    private ImageView imageView;
    private TextView titleText, summeryText, fromText, trafficText, phoneText, pubText;
    private int id;
    private LinearLayout unstatus_linear;
    //Log Recylerview
    private RecyclerView recyclerView_log;
    private AuditLogListAdapter auditLogListAdapter;
    private AuditRecord auditRecord;
    private EditText suggestionEditTest;
    private RadioGroup radioGroup;
    private Button submmit_bt;
    /**
     * Starts true, so submitting without touching the radio group sends the pass value.
     */
    private boolean audit_pass_status = true;//true 通过  false 不通过


    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("内容详情");
        // Pan mode moves the window rather than resizing it when the keyboard opens, keeping the
        // suggestion field visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Bundle.getInt returns 0 when the key is absent. The fragment always puts "id" before
        // starting this screen.
        id = getIntent().getExtras().getInt("id");
        initView();
        getInfoData();
    }

    public void initView() {
        imageView = (ImageView) findViewById(R.id.id_audit_activity_detail_img);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels;
        int mScreenHeight = displayMetrics.heightPixels;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The image gets a fixed aspect from the screen width, e.g. 1080 px wide gives 1080 * 2 /
        // 3 = 720 px tall. mScreenHeight is not used.
        layoutParams.height = mScreenWidth * 2 / 3;
        imageView.setLayoutParams(layoutParams);
        titleText = (TextView) findViewById(R.id.title_result);
        summeryText = (TextView) findViewById(R.id.summary_result);
        fromText = (TextView) findViewById(R.id.from_result);
        trafficText = (TextView) findViewById(R.id.traffic_result);
        phoneText = (TextView) findViewById(R.id.phone_result);
        pubText = (TextView) findViewById(R.id.pub_result);
        initBridgeView();
        recyclerView_log = (RecyclerView) findViewById(R.id.id_audit_record_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_log.setLayoutManager(layoutManager);
        // auditRecord is null here; the log rows come later from getLogInfoData via refrashData.
        auditLogListAdapter = new AuditLogListAdapter(this, auditRecord);
        recyclerView_log.setAdapter(auditLogListAdapter);
        suggestionEditTest = (EditText) findViewById(R.id.id_audit_suggestion);
        unstatus_linear = (LinearLayout) findViewById(R.id.id_audit_unstatus_linearlayout);
        radioGroup = (RadioGroup) findViewById(R.id.id_audit_state_radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int RadioID) {
                switch (RadioID) {
                    case R.id.id_audit_radio_pass:
                        audit_pass_status = true;
                        // Changing the choice overwrites anything typed into the suggestion with
                        // the choice's label. A note must therefore be written after picking.
                        suggestionEditTest.setText("通过");
                        break;
                    case R.id.id_audit_radio_unpass:
                        audit_pass_status = false;
                        suggestionEditTest.setText("不通过");
                        break;
                }
            }
        });
        submmit_bt = (Button) findViewById(R.id.id_submmit_bt);
        submmit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = "";
                // str is only the dialog text; the value actually submitted is read from
                // audit_pass_status when submmit runs.
                if (audit_pass_status) {
                    str = "通过";
                } else {
                    str = "不通过";
                }
                new MaterialDialog.Builder(AuditActivityDetailActivity.this).title("提示")
                        .content("状态：" + str)
                        .positiveText("提交").negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only the positive button sends anything, so Cancel leaves the
                                // server untouched.
                                submmit();
                            }
                        })
                        .show();
            }
        });

    }

    public void initBridgeView() {
        bridgeWebView = (BridgeWebView) findViewById(R.id.audit_activity_webview);
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        // Loads a bundled page that later receives the record body over the bridge handler
        // "functionInJs" in updateView.
        bridgeWebView.loadUrl("file:///android_asset/html/index.html");
    }

    public void getInfoData() {
        RetrofitManager.getInstance().createReq(AuditActivityDetailApi.class)
                .getDetailReg(LocalizationUtil.getToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<AuditActivityDetail>>() {
                    @Override
                    public void _onNext(Response<AuditActivityDetail> auditActivityDetailResponse) {
                        // A non-200 reply is ignored silently: the views keep their layout
                        // defaults, no log is fetched and no message is shown.
                        if (auditActivityDetailResponse.code() == 200) {
                            auditActivityDetail = auditActivityDetailResponse.body();
                            updateView(auditActivityDetail);
                            // The log request is chained here, so the log list loads only after
                            // the detail succeeds.
                            getLogInfoData();
                        }
                    }

                    @Override
                    public void _onError(String error) {
                        DialogUtil.showShortInCenter("加载失败 error");
                    }
                });
    }

    public void getLogInfoData() {
        RetrofitManager.getInstance().createReq(AuditRecordApi.class)
                .getDetailReg(LocalizationUtil.getToken(), 3, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<AuditRecord>>() {
                    @Override
                    public void _onNext(Response<AuditRecord> auditRecordResponse) {
                        if (auditRecordResponse.code() == 200) {
                            auditLogListAdapter.refrashData(auditRecordResponse.body());
                            auditLogListAdapter.notifyDataSetChanged();
                        }
                    }

                    // Failures of the log request are ignored, leaving the log list empty.
                    @Override
                    public void _onError(String error) {
                    }
                });
    }

    public void updateView(AuditActivityDetail auditActivityDetail) {
        // The same placeholder is shown while loading and on failure, so a broken image URL still
        // fills the 2:3-of-width box.
        Glide.with(this).load(auditActivityDetail.getImgUrl())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.img_placeholder3_2)
                        .error(R.drawable.img_placeholder3_2)
                        .priority(Priority.HIGH))
                .into(imageView);
        titleText.setText(auditActivityDetail.getName());
        summeryText.setText(auditActivityDetail.getDigest());
        fromText.setText(auditActivityDetail.getAddress());
        trafficText.setText(auditActivityDetail.getTraffic());
        phoneText.setText(auditActivityDetail.getTel());
        // The raw publish time is reformatted with DateUtil's DEFAULT_FORMAT_YMD_HM_2 pattern
        // before display.
        pubText.setText(DateUtil.StringDateToStringByFormat(auditActivityDetail.getPubTime(), DateUtil.DEFAULT_FORMAT_YMD_HM_2));
        // A null body sends nothing to the web page, so the page keeps whatever its asset file
        // shows. The callback ignores any reply from the script.
        if (auditActivityDetail.getBody() != null) {
            bridgeWebView.callHandler("functionInJs", auditActivityDetail.getBody(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
        // The decision controls are shown only when the sign state code is exactly 1; every other
        // value hides them.
        if (auditActivityDetail.getSignStateCode() == 1) {
            unstatus_linear.setVisibility(View.VISIBLE);
        } else {
            unstatus_linear.setVisibility(View.GONE);
        }
    }

    public void submmit() {
        RetrofitManager.getInstance().createReq(AuditSubmmitApi.class)
                .SubmmitReg(LocalizationUtil.getToken(), 3, id, audit_pass_status ? 5 : -1, suggestionEditTest.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> normalBeanResponse) {
                        // Success needs both HTTP 200 and a body code of 1. Finishing then returns
                        // to the list fragment, whose onResume reloads the list.
                        if (normalBeanResponse.code() == 200&&normalBeanResponse.body().getCode()==1) {
                            DialogUtil.showShortInCenter("提交成功");
                            AuditActivityDetailActivity.this.finish();
                        } else {
                            DialogUtil.showShortInCenter("提交失败");
                        }
                    }

                    @Override
                    public void _onError(String error) {
                        // Errors keep the screen open so the user can submit again.
                        DialogUtil.showShortInCenter("提交失败 error");
                    }
                });
    }
}
