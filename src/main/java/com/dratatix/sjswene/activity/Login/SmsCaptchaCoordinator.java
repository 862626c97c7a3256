/*
 * Guards the SMS code request with a slider captcha. It fetches a captcha, shows it in a dialog,
 * and verifies the user's slide offset against the captcha's token. Only after a successful verify
 * does it send the SMS with that same token. A failed verify or a manual refresh loads a new
 * captcha into the open dialog and swaps the token used for the next attempt. The caller's send
 * button is disabled during each network step and re-enabled on failure; after a successful send
 * it is handed to a 60-second countdown. Every response is observed on the main thread, so the
 * dialog and button are only touched from the UI thread.
 */
package com.dratatix.sjswene.activity.Login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.google.gson.Gson;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.CaptchaData;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewCommonApi;
import com.dratatix.sjswene.newapi.SendSmsRequest;
import com.dratatix.sjswene.newapi.VerifyCaptchaRequest;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.CountdownUtil;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.widget.SliderCaptchaDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public final class SmsCaptchaCoordinator {

    /**
     * Lets refresh callers learn the new captcha so the verify path uses its token.
     */
    private interface OnCaptchaUpdated {
        void onUpdated(CaptchaData captchaData);
    }

    private SmsCaptchaCoordinator() {
    }

    /**
     * Entry point: hides the keyboard and disables the button against double taps while the
     * captcha loads. A valid captcha opens the slider dialog; every failure re-enables the button
     * and shows the server message or a fallback text.
     */
    public static void send(final Activity activity, final String mobile, final int type, final Button sendButton) {
        hideKeyboard(activity);
        sendButton.setEnabled(false);
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .captcha()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<CaptchaData>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<CaptchaData>> apiResponse) {
                        // Re-enabled before the result is checked, so the button is usable again
                        // whether the dialog opens or an error toast appears.
                        sendButton.setEnabled(true);
                        ApiEnvelope<CaptchaData> envelope = apiResponse.body();
                        // Any one of these conditions aborts: an HTTP error, no body, an
                        // unsuccessful envelope, no data, or data that reports itself invalid.
                        // When a body exists, its own message is shown even if only the data check
                        // failed.
                        if (!apiResponse.isSuccessful() || envelope == null || !envelope.isSuccess() || envelope.getData() == null || !envelope.getData().isValid()) {
                            DialogUtil.showShortInCenter(envelope == null ? "滑块验证码获取失败" : envelope.getMessage());
                            return;
                        }
                        showSliderCaptcha(activity, mobile, type, envelope.getData(), sendButton);
                    }

                    @Override
                    public void _onError(String msg) {
                        sendButton.setEnabled(true);
                        DialogUtil.showShortInCenter(msg == null ? "滑块验证码获取失败" : msg);
                    }
                });
    }

    private static void showSliderCaptcha(final Activity activity, final String mobile, final int type,
                                          CaptchaData captchaData, final Button sendButton) {
        // The captcha arrives asynchronously, so the activity may be gone or closing by now. A
        // dialog needs a live window, so the method returns quietly instead.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A one-element array, because the anonymous listeners can only capture effectively final
        // locals but still need to replace the current captcha after a refresh.
        final CaptchaData[] currentCaptchaHolder = new CaptchaData[]{captchaData};
        SliderCaptchaDialog dialog = new SliderCaptchaDialog(activity, captchaData, new SliderCaptchaDialog.Listener() {
            @Override
            public void onVerify(final SliderCaptchaDialog dialog, int leftPx) {
                dialog.setVerifying(true);
                // The token is read before the request, so the token that was verified is the one
                // later passed to sendSms, even if the holder is replaced in the meantime.
                final String token = currentCaptchaHolder[0].getToken();
                NewApiClient.getInstance().publicService(NewCommonApi.class)
                        .verifyCaptcha(jsonBody(new VerifyCaptchaRequest(token, leftPx)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {
                            @Override
                            public void _onNext(Response<ApiEnvelope<Object>> apiResponse) {
                                ApiEnvelope<Object> envelope = apiResponse.body();
                                // A rejected slide treats the old captcha as spent: a new one is
                                // loaded into the dialog and becomes the current captcha for the
                                // next attempt.
                                if (!apiResponse.isSuccessful() || envelope == null || !envelope.isSuccess()) {
                                    DialogUtil.showShortInCenter(envelope == null ? "滑块验证失败，已更新图片" : envelope.getMessage());
                                    refreshCaptchaSilently(dialog, new OnCaptchaUpdated() {
                                        @Override
                                        public void onUpdated(CaptchaData captchaData) {
                                            currentCaptchaHolder[0] = captchaData;
                                        }
                                    });
                                    return;
                                }
                                // Only a successful verify closes the dialog and triggers the SMS,
                                // carrying the verified token with it.
                                dialog.dismiss();
                                sendSms(mobile, type, token, sendButton);
                            }

                            @Override
                            public void _onError(String msg) {
                                DialogUtil.showShortInCenter(msg == null ? "滑块验证失败，已更新图片" : msg);
                                refreshCaptchaSilently(dialog, new OnCaptchaUpdated() {
                                    @Override
                                    public void onUpdated(CaptchaData captchaData) {
                                        currentCaptchaHolder[0] = captchaData;
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onRefresh(SliderCaptchaDialog dialog) {
                // Manual refresh takes the same path as a failed verify, so the held token always
                // belongs to the captcha most recently loaded into the dialog.
                refreshCaptchaSilently(dialog, new OnCaptchaUpdated() {
                    @Override
                    public void onUpdated(CaptchaData captchaData) {
                        currentCaptchaHolder[0] = captchaData;
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Marks the dialog as refreshing, then loads a new captcha. On failure it clears the
     * refreshing state itself and keeps the old captcha and holder. On success it pushes the data
     * into the dialog and then notifies the callback, which may be null. Unlike send, it does not
     * check isValid on the data.
     */
    private static void refreshCaptchaSilently(final SliderCaptchaDialog dialog, final OnCaptchaUpdated callback) {
        dialog.setRefreshing(true);
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .captcha()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<CaptchaData>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<CaptchaData>> apiResponse) {
                        ApiEnvelope<CaptchaData> envelope = apiResponse.body();
                        if (!apiResponse.isSuccessful() || envelope == null || !envelope.isSuccess() || envelope.getData() == null) {
                            dialog.setRefreshing(false);
                            DialogUtil.showShortInCenter(envelope == null ? "获取验证码失败" : envelope.getMessage());
                            return;
                        }
                        CaptchaData data = envelope.getData();
                        dialog.updateCaptcha(data);
                        if (callback != null) {
                            callback.onUpdated(data);
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        dialog.setRefreshing(false);
                        DialogUtil.showShortInCenter(msg == null ? "获取验证码失败" : msg);
                    }
                });
    }

    /**
     * Disables the button again for this request. Success starts a 60-second countdown on the
     * button and does not re-enable it here; failure re-enables it so the user can retry.
     */
    private static void sendSms(String mobile, int type, String captchaToken, final Button sendButton) {
        sendButton.setEnabled(false);
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .sendSms(jsonBody(new SendSmsRequest(mobile, type, captchaToken)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<Object>> apiResponse) {
                        ApiEnvelope<Object> envelope = apiResponse.body();
                        if (apiResponse.isSuccessful() && envelope != null && envelope.isSuccess()) {
                            CountdownUtil.StartCountdown(60L, sendButton);
                            // A null server message falls back to the default confirmation text.
                            DialogUtil.showShortInCenter(envelope.getMessage() == null ? "验证码已发送" : envelope.getMessage());
                            return;
                        }
                        sendButton.setEnabled(true);
                        DialogUtil.showShortInCenter(envelope == null ? "验证码发送失败" : envelope.getMessage());
                    }

                    @Override
                    public void _onError(String msg) {
                        sendButton.setEnabled(true);
                        DialogUtil.showShortInCenter(msg == null ? "验证码发送失败" : msg);
                    }
                });
    }

    private static RequestBody jsonBody(Object payload) {
        // Serializes the request object with a new Gson instance into a UTF-8 JSON body, used for
        // both the verify and send calls.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(payload));
    }

    /**
     * Acts only when a view has focus and the input service is available. It hides the keyboard
     * for that view's window and then clears the view's focus.
     */
    private static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
}
