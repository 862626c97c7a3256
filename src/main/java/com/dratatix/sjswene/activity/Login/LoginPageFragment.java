/*
 * Runs the login screen, offering password login, SMS-code login and WeChat login, each gated by a
 * privacy-agreement checkbox. onCreateView gets its view from the base class, clears any stored
 * WeChat authorization and wires the widgets in initView. onClick then routes taps to login,
 * getSmsForLogin, the mode toggle or the WeChat path. Getting an SMS code is a chain: fetch a
 * slider captcha, show SliderCaptchaDialog, verify the drag offset, then send the SMS with the
 * verified captcha token. Network calls run on the io scheduler and deliver on the main thread. A
 * successful login sets result 200 on the host activity and finishes it.
 */
package com.dratatix.sjswene.activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.CaptchaData;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewCommonApi;
import com.dratatix.sjswene.newapi.SendSmsRequest;
import com.dratatix.sjswene.newapi.VerifyCaptchaRequest;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.AppConfig;
import com.dratatix.sjswene.utils.CountdownUtil;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LoginUtil;
import com.dratatix.sjswene.widget.SliderCaptchaDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Serves as the click listener for the mode toggle, code, login and WeChat buttons. The
 * forgot-password button and the two privacy links use their own listeners.
 */
public class LoginPageFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LoginPageFragment";

    private TextView privacyTv;
    private boolean isAgreePrivacy; //是否同意隐私协议
    private CheckBox privacyCheckBox; //隐私复选框
    public EditText loginname;
    public EditText password;
    private Button forget_pass_bt;
    private Button btn_code;
    /**
     * Login mode. false shows the password form and sends a password login. true shows the
     * SMS-code form and sends loginType "sms". Only the mode button in onClick toggles it, and
     * login() reads it to choose which fields to validate.
     */
    boolean flag = false;
    public Button login_bt;
    private Button login_type;
    private LinearLayout ll_login_code;
    private LinearLayout login_password;
    private EditText login_code_phone;
    private EditText login_code;

    private Button login_wx;
    private LinearLayout login_other;
    /**
     * Obtained in onCreateView and used by loginByWeChat and fetchWeChatPlatformInfo for the
     * authorization calls.
     */
    private UMShareAPI umShareAPI;


    public LoginPageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view comes from the base class; getLayoutId names this fragment's layout, and
        // initView looks every widget up in the returned view.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        umShareAPI = UMShareAPI.get(getActivity());

        // Clears any stored WeChat authorization each time the view is created. The listener only
        // logs each outcome, and nothing here waits for it.
        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.i(TAG, "onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.i(TAG, "onComplete: ");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.i(TAG, "onError: ");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.i(TAG, "onCancel: ");
            }
        });

        initView(view);

        return view;
    }

    @Override
    protected int getLayoutId() {
        // Overrides the base-class hook that names this fragment's layout resource.
        return R.layout.fragment_loginpage;
    }

    public void initView(View view) {
        loginname = (EditText) view.findViewById(R.id.id_login_loginname);
        password = (EditText) view.findViewById(R.id.id_login_password);
        login_bt = (Button) view.findViewById(R.id.id_login_loginbt);
        login_type = (Button) view.findViewById(R.id.btn_login_type);
        login_password = (LinearLayout) view.findViewById(R.id.login_by_password);
        ll_login_code = (LinearLayout) view.findViewById(R.id.ll_login_by_code);
        btn_code = (Button) view.findViewById(R.id.btn_login_code);
        login_code_phone = (EditText) view.findViewById(R.id.login_by_code_phone);
        login_code = (EditText) view.findViewById(R.id.login_code);
        login_wx = (Button) view.findViewById(R.id.login_by_wechat);
        login_other = (LinearLayout) view.findViewById(R.id.ll_login_other);
        privacyTv = (TextView) view.findViewById(R.id.id_privacy_tv);
        privacyCheckBox = (CheckBox) view.findViewById(R.id.privacy_check);
        // Mirrors the checkbox into isAgreePrivacy, which login() and the WeChat branch check
        // before doing anything. The field starts false, so a new fragment needs a tick first.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreePrivacy = isChecked;
            }
        });

        login_type.setOnClickListener(this);

        btn_code.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        login_wx.setOnClickListener(this);

        // When the package check fails, both the WeChat button and the surrounding other-login row
        // are hidden, so the WeChat branch of onClick cannot be reached by a tap.
        if (!isWXInstalled(getActivity())) {
            login_other.setVisibility(View.GONE);
            login_wx.setVisibility(View.GONE);
        }


        forget_pass_bt = (Button) view.findViewById(R.id.id_forget_pass_bt);
        forget_pass_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ForgetPasswordActivity without extras.
                Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
        initPrivacy();

    }


    /**
     * Turns the agreement sentence into two tappable links. Each link opens BrowserActivity with
     * url, title and needshare=false extras.
     */
    private void initPrivacy() {

        privacyTv.setText("我已阅读并同意《用户协议》和《隐私政策》");

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("我已阅读并同意《用户协议》和《隐私政策》");

        // The span from 7 to 13 has an exclusive end. Index 7 is the opening bracket of the first
        // title and index 12 its closing bracket, so the whole bracketed user-agreement title of 6
        // characters is clickable. Changing the sentence text means moving these offsets too.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.culture-portal.example/Public/Agreement");
                bundle.putString("title", "《用户协议》");
                bundle.putBoolean("needshare", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, 7, 13, 0);

        // The span from 14 to 20 covers indices 14 to 19, the bracketed privacy-policy title that
        // ends the 20-character sentence. Index 13, the joining character between the titles,
        // stays plain.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://www.culture-portal.example/Public/Privacy";
                // The privacy URL gains a type=2 query only when AppConfig's channel name equals
                // one specific value. equals is called on the returned name, so a null channel
                // name would throw a NullPointerException here.
                boolean isNenNewStyle = AppConfig.getChannelName(getActivity()).equals("vivo");
                if (isNenNewStyle) {
                    url = "https://www.culture-portal.example/Public/Privacy?type=2";

                }

                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "《隐私政策》");
                bundle.putBoolean("needshare", false);
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, 14, 20, 0);

        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the links
        // would render coloured but not respond. The transparent highlight colour hides the
        // pressed-link highlight.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the plain text set at the top of this method with the spanned copy.
        privacyTv.setText(spannableString, TextView.BufferType.SPANNABLE);
        privacyTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_login_loginbt:
                login();
                break;
            case R.id.btn_login_code:
                getSmsForLogin();
                break;
            case R.id.btn_login_type:
                // Swaps which form is visible and relabels the button with the mode it would
                // switch to next. flag records which form is now showing.
                if (!flag) {
                    login_password.setVisibility(View.GONE);
                    ll_login_code.setVisibility(View.VISIBLE);
                    login_type.setText("账号密码登录");
                    flag = true;
                } else {
                    login_password.setVisibility(View.VISIBLE);
                    ll_login_code.setVisibility(View.GONE);
                    login_type.setText("短信验证码登录");
                    flag = false;
                }
                break;

            case R.id.login_by_wechat:
                // WeChat login is gated on the agreement, as login() is. The non-cancelable
                // progress dialog created next is passed down the chain, and
                // fetchWeChatPlatformInfo's outcome handlers dismiss it.
                if (!isAgreePrivacy) {
                    DialogUtil.showShortInCenter("请勾选同意后继续");
                    return;
                }
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .content("加载中...")
                        .progress(true, 0)
                        .progressIndeterminateStyle(false)
                        .cancelable(false)
                        .show();
                loginByWeChat(dialog);
                break;

            default:
                break;
        }
    }

    /**
     * Clears the previous WeChat authorization first. It then calls fetchWeChatPlatformInfo on
     * each outcome of that clear (complete, error or cancel), so a failed clear still goes on to
     * request platform info.
     */
    private void loginByWeChat(final MaterialDialog progressDialog) {
        umShareAPI.deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platFormat) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platFormat, int action, Map<String, String> data) {
                fetchWeChatPlatformInfo(progressDialog);
            }

            @Override
            public void onError(SHARE_MEDIA platFormat, int action, Throwable throwable) {
                fetchWeChatPlatformInfo(progressDialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA platFormat, int action) {
                fetchWeChatPlatformInfo(progressDialog);
            }
        });
    }

    /**
     * Asks UMShareAPI for the WeChat user info and forwards it to LoginUtil.LoginByWechat. Each
     * terminal branch dismisses the progress dialog if it is still showing.
     */
    private void fetchWeChatPlatformInfo(final MaterialDialog progressDialog) {
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platFormat) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platFormat, int action, Map<String, String> data) {
                // A null map ends the flow with a toast, and LoginUtil is not called.
                if (data == null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    DialogUtil.showShortInCenter("微信授权数据为空");
                    return;
                }

                // Each value is read from its first key and falls back to an alternative key when
                // the first is null or empty. For example, a map holding only uid yields openId
                // from uid. A value missing under both keys is passed to LoginUtil as null.
                String accessToken = data.get("access_token");
                if (accessToken == null || accessToken.isEmpty()) {
                    accessToken = data.get("accessToken");
                }

                String openId = data.get("openid");
                if (openId == null || openId.isEmpty()) {
                    openId = data.get("uid");
                }

                String nick = data.get("name");
                if (nick == null || nick.isEmpty()) {
                    nick = data.get("screen_name");
                }

                String unionId = data.get("unionid");
                if (unionId == null || unionId.isEmpty()) {
                    unionId = data.get("unionId");
                }

                LoginUtil.LoginByWechat(accessToken, openId, nick, unionId, new LoginUtil.Callback() {
                    @Override
                    public void onResponse(boolean result, int statusCode, UserInfo userInfo, String message) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Success here needs both result true and status 200. The host activity
                        // then receives result code 200 with its own launching intent and is
                        // finished. getActivity is checked because the fragment may be detached by
                        // the time this callback runs.
                        if (result && statusCode == 200) {
                            DialogUtil.showShortInCenter("登录成功！");
                            if (getActivity() != null) {
                                Intent intent = getActivity().getIntent();
                                getActivity().setResult(200, intent);
                                getActivity().finish();
                            }
                        } else {
                            // Falls back to a generic failure text when the server message is null
                            // or empty.
                            DialogUtil.showShortInCenter(message == null || message.isEmpty() ? "登录失败！" : message);
                        }
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platFormat, int action, Throwable throwable) {
                Log.e(TAG, "loginByWeChat onError: ", throwable);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null throwable or a null message yields an empty suffix after the fixed
                // prefix.
                String message = throwable == null || throwable.getMessage() == null ? "" : throwable.getMessage();
                DialogUtil.showShortInCenter("微信授权失败: " + message);
            }

            @Override
            public void onCancel(SHARE_MEDIA platFormat, int action) {
                Log.i(TAG, "loginByWeChat onCancel");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtil.showShortInCenter("已取消微信登录");
            }
        };

        umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /**
     * Validates in this order: agreement, then account or phone, then code or password. It stops
     * at the first failure with a toast, then calls LoginUtil.Login. In SMS mode the phone comes
     * from login_code_phone, pwd is empty and loginType is "sms". In password mode the account
     * comes from loginname, and loginType and phoneCode stay empty.
     */
    private void login() {
        String loginName = "";
        String phoneCode = "";
        String loginType = "";

        if (!isAgreePrivacy) {
            DialogUtil.showShortInCenter("请勾选同意后继续");
            return;
        }

        if (flag) {
            loginType = "sms";
            phoneCode = login_code.getText().toString().trim();
        }

        EditText lastView = flag ? login_code_phone : loginname;
        loginName = lastView.getText().toString().trim();
        String pwd = flag ? "" : password.getText().toString().trim();

        // All inputs were trimmed above, so entries of only whitespace count as empty.
        if (loginName.isEmpty()) {
            DialogUtil.showShortInCenter("手机号为空");
            return;
        }
        if (flag) {
            if ("".equals(phoneCode) || phoneCode.isEmpty()) {
                DialogUtil.showShortInCenter("验证码为空");
                return;
            }
        } else {
            if ("".equals(pwd)) {
                DialogUtil.showShortInCenter("密码为空");
                return;
            }
        }

        LoginUtil.Login(loginName, pwd, loginType, phoneCode, new LoginUtil.Callback() {
            @Override
            public void onResponse(boolean result, int statusCode, UserInfo userInfo, String message) {
                Log.i(TAG, "onResponse: ");
                // Unlike the WeChat path, only statusCode is checked here and result is not read.
                // A failure shows message as given, with no fallback text.
                if (statusCode == 200) {
                    DialogUtil.showShortInCenter("登录成功！");
                    if (getActivity() != null) {
                        Intent intent = getActivity().getIntent();
                        getActivity().setResult(200, intent);
                        getActivity().finish();
                    }
                } else {
                    DialogUtil.showShortInCenter(message);
                }
            }
        });
    }

    /**
     * First step of the SMS chain. The phone is captured as a final value before any request, so
     * the captcha and send steps use the number as typed now, even if the field is edited later.
     */
    public void getSmsForLogin() {
        final String phone = login_code_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            DialogUtil.showShortInCenter("请输入手机号");
            return;
        } else
            login_code_phone.clearFocus();

        // 切断软键盘
        if (getActivity() != null) {
            // Hides the soft keyboard for the view that currently holds focus; nothing happens if
            // there is none.
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (null != imm && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // The code button stays disabled while the captcha loads and is re-enabled on both
        // outcomes of the request, so repeated taps cannot start overlapping fetches.
        btn_code.setEnabled(false);
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .captcha()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<CaptchaData>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<CaptchaData>> envelope) {
                        btn_code.setEnabled(true);
                        ApiEnvelope<CaptchaData> body = envelope.body();
                        // The captcha is shown only when the HTTP call succeeded, the envelope
                        // reports success and it carries data that passes isValid. Otherwise the
                        // server message is shown, or a fixed text when there is no body.
                        if (!envelope.isSuccessful() || body == null || !body.isSuccess()
                                || body.getData() == null || !body.getData().isValid()) {
                            DialogUtil.showShortInCenter(body == null ? "滑块验证码获取失败" : body.getMessage());
                            return;
                        }
                        showSliderCaptcha(phone, body.getData());
                    }

                    @Override
                    public void _onError(String message) {
                        btn_code.setEnabled(true);
                        DialogUtil.showShortInCenter(message == null ? "滑块验证码获取失败" : message);
                    }
                });
    }

    /**
     * Shows the slider dialog for a captcha. The one-element array is a mutable holder that the
     * anonymous listeners can reassign. After a refresh, the next onVerify therefore sends the new
     * captcha's token rather than the one the dialog opened with.
     */
    private void showSliderCaptcha(final String phone, CaptchaData captchaData) {
        if (getActivity() == null) {
            return;
        }
        final CaptchaData[] currentCaptchaHolder = {captchaData};
        SliderCaptchaDialog dialog = new SliderCaptchaDialog(getActivity(), captchaData, new SliderCaptchaDialog.Listener() {
            @Override
            public void onVerify(final SliderCaptchaDialog currentDialog, int diffX) {
                // Marks the dialog as verifying, then posts the token and the horizontal drag
                // offset diffX as JSON.
                currentDialog.setVerifying(true);
                // The token is read once here and reused by sendLoginSms on success, so the SMS
                // request carries exactly the token that was just verified.
                final String captchaToken = currentCaptchaHolder[0].getToken();
                NewApiClient.getInstance().publicService(NewCommonApi.class)
                        .verifyCaptcha(jsonBody(new VerifyCaptchaRequest(captchaToken, diffX)))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {
                            @Override
                            public void _onNext(Response<ApiEnvelope<Object>> envelope) {
                                ApiEnvelope<Object> body = envelope.body();
                                // On success the dialog is closed before the SMS is sent. On any
                                // other reply, or on error, a new captcha is loaded into the same
                                // dialog, and the holder is updated once it arrives, so the next
                                // attempt uses the replacement token.
                                if (envelope.isSuccessful() && body != null && body.isSuccess()) {
                                    currentDialog.dismiss();
                                    sendLoginSms(phone, captchaToken);
                                    return;
                                }
                                DialogUtil.showShortInCenter(body == null ? "滑块验证失败，已更新图片" : body.getMessage());
                                refreshLoginCaptchaSilently(currentDialog, new CaptchaUpdateCallback() {
                                    @Override
                                    public void onUpdated(CaptchaData newCaptcha) {
                                        currentCaptchaHolder[0] = newCaptcha;
                                    }
                                });
                            }

                            @Override
                            public void _onError(String message) {
                                DialogUtil.showShortInCenter(message == null ? "滑块验证失败，已更新图片" : message);
                                refreshLoginCaptchaSilently(currentDialog, new CaptchaUpdateCallback() {
                                    @Override
                                    public void onUpdated(CaptchaData newCaptcha) {
                                        currentCaptchaHolder[0] = newCaptcha;
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onRefresh(final SliderCaptchaDialog currentDialog) {
                refreshLoginCaptchaSilently(currentDialog, new CaptchaUpdateCallback() {
                    @Override
                    public void onUpdated(CaptchaData newCaptcha) {
                        currentCaptchaHolder[0] = newCaptcha;
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Loads a new captcha into an already open dialog. setRefreshing(false) is called here only on
     * failure. On success the dialog gets the data through updateCaptcha, and the callback then
     * stores it as the current captcha. This path does not apply the isValid check that
     * getSmsForLogin uses.
     */
    private void refreshLoginCaptchaSilently(final SliderCaptchaDialog dialog, final CaptchaUpdateCallback callback) {
        dialog.setRefreshing(true);
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .captcha()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<CaptchaData>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<CaptchaData>> envelope) {
                        ApiEnvelope<CaptchaData> body = envelope.body();
                        if (!envelope.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
                            dialog.setRefreshing(false);
                            DialogUtil.showShortInCenter(body == null ? "获取验证码失败" : body.getMessage());
                            return;
                        }
                        CaptchaData data = body.getData();
                        dialog.updateCaptcha(data);
                        if (callback != null) {
                            callback.onUpdated(data);
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        dialog.setRefreshing(false);
                        DialogUtil.showShortInCenter(message == null ? "获取验证码失败" : message);
                    }
                });
    }

    /**
     * Last step of the SMS chain, reached only after a successful slider verify. The button is
     * disabled for the request. On success CountdownUtil.StartCountdown is started with 60 on the
     * button, and this method does not re-enable it. On a failed reply or an error the button is
     * re-enabled at once so the user can retry.
     */
    private void sendLoginSms(final String phone, String captchaToken) {
        btn_code.setEnabled(false);
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .sendSms(jsonBody(new SendSmsRequest(phone, 3, captchaToken)))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<Object>> envelope) {
                        ApiEnvelope<Object> body = envelope.body();
                        if (envelope.isSuccessful() && body != null && body.isSuccess()) {
                            CountdownUtil.StartCountdown(60L, btn_code);
                            // A success with no message falls back to a fixed sent text.
                            DialogUtil.showShortInCenter(body.getMessage() == null ? "验证码已发送" : body.getMessage());
                            return;
                        }
                        btn_code.setEnabled(true);
                        // A failed reply shows the body's message, or a fixed text when there is
                        // no body.
                        DialogUtil.showShortInCenter(body == null ? "验证码发送失败" : body.getMessage());
                    }

                    @Override
                    public void _onError(String message) {
                        btn_code.setEnabled(true);
                        DialogUtil.showShortInCenter(message == null ? "验证码发送失败" : message);
                    }
                });
    }

    /**
     * Serialises any request object with a new Gson instance into a JSON body with a UTF-8
     * charset. Both verifyCaptcha and sendSms use it.
     */
    private RequestBody jsonBody(Object body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body));
    }

    /**
     * Lets refreshLoginCaptchaSilently hand the new captcha back to the holder in
     * showSliderCaptcha without referring to that holder directly.
     */
    private interface CaptchaUpdateCallback {
        void onUpdated(CaptchaData captchaData);
    }

    /**
     * Reports whether the package named in the literal is installed. getPackageInfo throws
     * NameNotFoundException when it is absent, which maps to false; any other outcome returns
     * true.
     */
    public boolean isWXInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }


}
