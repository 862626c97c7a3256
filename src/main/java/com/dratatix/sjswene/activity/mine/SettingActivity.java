/*
 * Settings screen with rows for changing the password, logging out, toggling auto-play, checking
 * for updates and opening a debug screen. Account rows are hidden and get no click handler when
 * isLogined() is false, and the debug entry appears only when MyApplication.isDebug() is true.
 * Logout sends a request to the server, then ends the local session and closes the screen whatever
 * the server replies.
 */
package com.dratatix.sjswene.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.Login.ForgetPasswordActivity;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewAuthApi;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.kyleduo.switchbutton.SwitchButton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class SettingActivity extends BaseAppCompatActivity {
     Button loginout_bt;
    private SwitchButton autoPlaySwitch;
    private LinearLayout change_pass;
    private LinearLayout check_update;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("设置");
        initView();
    }

    public void initView() {
        change_pass = (LinearLayout) findViewById(R.id.id_change_password);
        // When not logged in, the row is removed from the layout with GONE and never receives a
        // listener, so it cannot be tapped.
        if (!isLogined()) {
            change_pass.setVisibility(View.GONE);
        } else {
            change_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SettingActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent);
                }
            });
        }
        loginout_bt = (Button) findViewById(R.id.id_setting_loginout_bt);
        if (!isLogined()) {
            loginout_bt.setVisibility(View.GONE);
        } else {
            loginout_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reachable while logged in, because otherwise the button is hidden and
                    // has no listener.
                    logoutFromNewApi();
                }
            });
        }

        autoPlaySwitch = (SwitchButton) findViewById(R.id.id_switch_autoplay);
        // Each toggle is saved at once. The listener is attached before the stored value is
        // applied below, so restoring the saved state can also pass through setAutoPlayStatus with
        // that same value.
        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LocalizationUtil.setAutoPlayStatus(isChecked);
            }
        });
        autoPlaySwitch.setChecked(LocalizationUtil.getAutoPlayStatus());
        check_update = (LinearLayout) findViewById(R.id.id_check_update);
        check_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        LinearLayout debugEntry = (LinearLayout) findViewById(R.id.id_debug_entry);
        // Visibility is set explicitly in both branches, so the default in the layout file has no
        // effect.
        if (MyApplication.isDebug()) {
            debugEntry.setVisibility(View.VISIBLE);
            debugEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent debugIntent = new Intent(SettingActivity.this, DebugActivity.class);
                    startActivity(debugIntent);
                }
            });
        } else {
            debugEntry.setVisibility(View.GONE);
        }
    }

    private void logoutFromNewApi() {
        // Disabled first so repeated taps cannot send several logout requests while one is in
        // flight. It is never re-enabled, because every outcome finishes the activity.
        loginout_bt.setEnabled(false);
        // The logout endpoint receives an empty JSON object as its body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        // Built through authenticatedService. The call runs on the IO scheduler and returns to the
        // main thread before touching the activity.
        NewApiClient.getInstance().authenticatedService(NewAuthApi.class).logout(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<Object>> t) {
                        finishLocalLogout();
                    }

                    @Override
                    public void _onError(String msg) {
                        finishLocalLogout();
                    }
                });
    }

    private void finishLocalLogout() {
        // Calls the base class's loginOut first and then closes the screen. Both result paths of
        // the logout request end here.
        loginOut();
        finish();
    }
}
