/*
 * Registration screen: it reads the phone, password and code fields and checks the privacy
 * checkbox and non-empty fields before both the code request and registration. It also shows the
 * agreement text with two tappable links. Requesting a code hands the phone number and the code
 * button to SmsCaptchaCoordinator, which runs the slider captcha and the SMS countdown.
 * Registering calls LoginUtil.Register and, on success, returns result 200 to the host activity
 * and closes it. initView must run before any click, since every handler reads the fields it
 * assigns.
 */
package com.dratatix.sjswene.activity.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.utils.AppConfig;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.LoginUtil;

public class RegPageFragment extends BaseFragment {

    private static final String TAG = "RegPageFragment";
    private CheckBox privacyCheckBox;
    private TextView privacyTv;
    public EditText loginname,password,regcode;
    public Button code_bt,reg_bt;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_regpage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // All listeners and the privacy text are wired here, once per view creation, so a
        // recreated view gets fresh bindings.
        initView(view);
        return  view;
    }

    /**
     * Mirrors the checkbox state and starts false, so both buttons refuse to proceed until the
     * user ticks the box.
     */
    private boolean isAgreePrivacy;

    public   void initView(View view) {
        loginname=(EditText)view.findViewById(R.id.id_reg_loginname);
        password=(EditText)view.findViewById(R.id.id_reg_password);
        regcode=(EditText)view.findViewById(R.id.id_reg_code);
        code_bt=(Button) view.findViewById(R.id.id_reg_codebt);
        reg_bt=(Button) view.findViewById(R.id.id_reg_regbt);
        privacyTv = view.findViewById(R.id.id_privacy_tv_reg);
        privacyCheckBox = view.findViewById(R.id.privacy_check_reg);
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreePrivacy = isChecked;
            }
        });

        code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        reg_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: agreement, phone, password, code. The first failure shows
                // its toast and stops, so only one message appears per tap.
                if (!isAgreePrivacy) {
                    DialogUtil.showShortInCenter("请勾选同意后继续");
                    return;
                }

                // Only emptiness is checked; no format or length rule is applied before the values
                // are sent.
                if (loginname.getText().length()<=0){
                    DialogUtil.showShortInCenter("手机不能为空！");
                    return;
                }
                if (password.getText().length()<=0){
                    DialogUtil.showShortInCenter("密码不能为空！");
                    return;
                }
                if (regcode.getText().length()<=0){
                    DialogUtil.showShortInCenter("验证码不能为空！");
                    return;
                }
                LoginUtil.Register(loginname.getText().toString(),
                        password.getText().toString(),
                        regcode.getText().toString(), new LoginUtil.Callback() {
                            @Override
                            public void onResponse(boolean isCancel, int code, UserInfo userInfo, String emsg) {
                                Log.i(TAG, "onResponse: ");
                                // Success needs both isCancel true and code 200. Any other
                                // combination, including 200 with isCancel false, shows emsg
                                // instead.
                                if (isCancel && code == 200) {
                                    DialogUtil.showShortInCenter("注册成功！");
                                    // getActivity can be null if the fragment was detached before
                                    // the asynchronous response came back, so the result is only
                                    // set while it is still attached.
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        Intent intent = activity.getIntent();
                                        // The activity's own launch intent is passed back with
                                        // result code 200, so the caller receives that code
                                        // together with the original extras.
                                        activity.setResult(200,intent);
                                        activity.finish();
                                    }
                                } else {
                                    DialogUtil.showShortInCenter(emsg);
                                }
                            }
                        });

            }
        });
        // Runs last, after privacyTv has been found above.
        initPrivacy();
    }

    /**
     * Same checks as the register button minus the code field. The password must be filled even
     * though only the phone number is passed on for the code.
     */
    public void getCode() {
        if (!isAgreePrivacy) {
            DialogUtil.showShortInCenter("请勾选同意后继续");
            return;
        }

        if (loginname.getText().length()<=0){
            DialogUtil.showShortInCenter("手机不能为空！");
            return;
        }
        if (password.getText().length()<=0){
            DialogUtil.showShortInCenter("密码不能为空！");
            return;
        }

        String mobile = loginname.getText().toString();
        // Type 1 is passed unchanged into the SMS request. The code button is handed over so the
        // coordinator can disable it and run its countdown.
        SmsCaptchaCoordinator.send(getActivity(), mobile, 1, code_bt);
    }

    private void initPrivacy() {
        // The span offsets below are character indices into this exact string. The first title's
        // opening bracket is index 7 and its closing bracket index 12, so [7,13) covers the whole
        // agreement title. [14,20) covers the privacy title up to the end of the 20-character
        // string. Changing the wording means recomputing both ranges.
        String text = "我已阅读并同意《用户协议》和《隐私政策》";
        privacyTv.setText(text);

        SpannableStringBuilder str = new SpannableStringBuilder();

        str.append(text);

        // 给指定字符串做部分点击效果
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Opens the agreement page in BrowserActivity, passing the address, the title and
                // a false needshare flag in the extras.
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.portal.example/Public/Agreement");
                bundle.putString("title", "《用户协议》");
                bundle.putBoolean("needshare", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            //updateDrawState方法可以更新绘制TextView文本时的属性
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Both links use the primary color with no underline, so they appear as colored
                // words within the sentence.
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);//去掉下划线

            }

        }, 7, 13, 0);

        // 给指定字符串做部分点击效果
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://www.portal.example/Public/Privacy";
                // One specific channel name switches to a variant of the privacy page that adds a
                // type query parameter.
                if (AppConfig.getChannelName(getActivity()).equals("vivo")) {
                    url = "https://www.portal.example/Public/Privacy?type=2";
                }

                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "《隐私政策》");
                bundle.putBoolean("needshare", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            //updateDrawState方法可以更新绘制TextView文本时的属性
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);//去掉下划线

            }
        },14,20,0);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are drawn but
        // onClick never fires.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE keeps the spans on the stored text, and this replaces the plain
        // text set at the top of the method.
        privacyTv.setText(str, TextView.BufferType.SPANNABLE);
        //去掉点击时的高亮背景
        privacyTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }
}
