/*
 * Shows the signed-in user's profile and lets the user edit it: avatar, nickname, sex, birthday,
 * plus links for phone, email, WeChat binding and account cancellation. initData fetches the
 * profile through UserInfoUtil, caches it in userInfos and fills the text views; it runs on create
 * and on every resume. Each row's click goes through onClick to a dialog or another screen, and
 * most edits end in a Retrofit call that runs on the io scheduler and delivers on the main thread.
 * Avatar changes chain through onActivityResult: camera or gallery, then ClipImageActivity, then
 * decode, show and upload as Base64.
 */
package com.dratatix.sjswene.activity.mine.usercenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.EncryptUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.mine.BindPhoneActivity;
import com.dratatix.sjswene.api.ModifyBirthdayApi;
import com.dratatix.sjswene.api.ModifyNickNameApi;
import com.dratatix.sjswene.api.ModifySexApi;
import com.dratatix.sjswene.api.UploadUserFaceApi;
import com.dratatix.sjswene.api.UserBindWeChatApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.LoginByWeChatBean;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.Base64Utils;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.FileUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.dratatix.sjswene.utils.UserInfoUtil;
import com.dratatix.sjswene.widget.CircleImageView;
import com.dratatix.sjswene.widget.ClipImageActivity;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity is the single click listener for all eight rows, which initView registers and
 * onClick tells apart by view id.
 */
public class UserCenterActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private String TAG = "UserCenterActivity";
    /**
     * 头像
     */
    private CircleImageView headPortrait;
    /**
     * 电话号(用户手机号)
     */
    private TextView phoneNum;
    /**
     * 邮箱
     */
    private TextView email;
    /**
     * 当前用户名
     */
    private TextView currentName;
    /**
     * 性别
     */
    private TextView gender;
    /**
     * 出生日期
     */
    private TextView birthday;

    private TextView userCenter_wx;
    private RelativeLayout rl_headPortrait, rl_phoneNum, rl_email, rl_name, rl_gender, rl_birthday,cancel_account,rl_wx;
    /**
     * The three request codes are only compared with each other in onActivityResult, so they just
     * need to be distinct.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    /**
     * Set by gotoCamera before the camera is launched and read again in onActivityResult, because
     * the capture result is taken from this file rather than from the returned intent.
     */
    private File tempFile;
    private RxPermissions rxPermissions;
    /**
     * Stays null until the first successful initData response, so bindPhone and bindWx do nothing
     * before the profile has loaded.
     */
    private UserInfo userInfos;
    /**
     * Kept from onCreate so that bindWx can ask the share SDK for the WeChat platform info.
     */
    private UMShareAPI umShareAPI;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because it is expected to inflate the layout from
        // getLayoutId; the findViewById calls below would find no views without it.
        super.onCreate(savedInstanceState);
        setToolBarTitle("用户中心");
        rxPermissions = new RxPermissions(this);
        headPortrait = findViewById(R.id.iv_head_portrait);
        phoneNum = findViewById(R.id.tv_phone_user);
        email = findViewById(R.id.tv_mail_user);
        currentName = findViewById(R.id.tv_name_user);
        gender = findViewById(R.id.tv_gender_user);
        birthday = findViewById(R.id.tv_birthday_user);
        userCenter_wx = findViewById(R.id.tv_userCenter_wx);
        rl_headPortrait = findViewById(R.id.rl_head_portrait);
        rl_phoneNum = findViewById(R.id.rl_phone_user);
        rl_email = findViewById(R.id.rl_mail_user);
        rl_name = findViewById(R.id.rl_name_user);
        rl_gender = findViewById(R.id.rl_gender_user);
        rl_birthday = findViewById(R.id.rl_birthday_user);
        cancel_account = findViewById(R.id.id_cancel_account);
        rl_wx = findViewById(R.id.rl_wx_user);
        umShareAPI = UMShareAPI.get(this);
        // initView only attaches listeners, so the rows can be tapped before initData's response
        // arrives; that is why the bind handlers check userInfos for null.
        initView();
        initData();
    }

    /**
     * Does nothing visible on failure: when success is false the views keep whatever text they
     * had, and userInfos keeps its previous value.
     */
    private void initData() {
        Log.i(TAG, "onResponse: initData");
        UserInfoUtil.getUserInfo(new UserInfoUtil.Callback() {
            @Override
            public void onResponse(boolean success, int errorCode, UserInfo userInfo) {
                if (success) {
                    // Cached for bindPhone and bindWx, which read the bind flags from this object
                    // instead of from the text views.
                    userInfos = userInfo;
                    // Only the value 1 counts as bound here, while bindWx starts binding only when
                    // the flag is 0, so any other value shows "未绑定" but cannot be bound from this
                    // screen.
                    if (userInfo.getIsBindWeChatApp()==1){
                        userCenter_wx.setText("已绑定");
                    }else {
                        userCenter_wx.setText("未绑定");
                    }
                    // Any non-zero bind flag shows the stored mobile number; only 0 shows "未绑定".
                    phoneNum.setText(userInfo.getIsBindMobile() != 0 ? userInfo.getMobile() : "未绑定");
                    email.setText(userInfo.getEmail());
                    currentName.setText(userInfo.getNickName());
                    // The birthday is reformatted to year-month-day, and a result of exactly
                    // "1900-01-01" is shown as an empty field.
                    String date = DateUtil.StringDateToStringByFormat(userInfo.getBirthday(), DateUtil.DEFAULT_FORMAT_YMD);
                    birthday.setText("1900-01-01".equals(date) ? "" : date);
                    // Sex codes match modifySex, which sends list position plus one: 1 shows 男, 2
                    // shows 女, and any other value, such as 0, leaves the field blank.
                    int sex = userInfo.getSex();
                    switch (sex) {
                        case 1:
                            gender.setText("男");
                            break;
                        case 2:
                            gender.setText("女");
                            break;
                        default:
                            gender.setText("");
                            break;
                    }
                    // The avatar is loaded asynchronously from the face value with a
                    // rounded-corner transform, and it replaces any bitmap set earlier by
                    // onActivityResult.
                    Glide.with(UserCenterActivity.this)
                            .load(userInfo.getFace())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(130)))
                            .into(headPortrait);
                }
            }
        });
    }

    private void initView() {
        rl_headPortrait.setOnClickListener(this);
        rl_phoneNum.setOnClickListener(this);
        rl_email.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        cancel_account.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_portrait:
                //选择头像
                seletHeadPortrait();
                break;
            case R.id.rl_phone_user:
                //关联电话
                bindPhone();
                break;
            case R.id.rl_mail_user:
                //绑定邮箱
                startActivity(new Intent(this, SetEmailActivity.class));
                break;
            case R.id.rl_name_user:
                //当前登录用户昵称
                modifNickName();
                break;
            case R.id.rl_gender_user:
                //性别
                modifySex();
                break;
            case R.id.rl_birthday_user:
                //出生日期
                modifyBirthday();
                break;
            case R.id.id_cancel_account:
                //进入注销账户
                startActivity(new Intent(this, CancelAccountActivity.class));
                break;
            case R.id.rl_wx_user:
                //绑定微信
                bindWx();
                break;
        }
    }

    /**
     * Opens the bind screen only when the cached profile says no phone is bound; if a phone is
     * bound or the profile is not loaded yet, the tap is ignored.
     */
    private void bindPhone(){
        if (userInfos != null) {
            if (userInfos.getIsBindMobile() == 0) {
              startActivity(new Intent(this,BindPhoneActivity.class));
            }
        }
    }

    //绑定微信
    private void bindWx() {
        // Binding runs only when the profile has loaded and its WeChat flag is 0, and the app
        // check below must pass before the SDK is called.
        if (userInfos != null) {
            if (userInfos.getIsBindWeChatApp() == 0) {
                if (!isWXInstalled(this)){
                    Toast.makeText(this,"未安装微信！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result arrives in this listener; only onComplete goes on to call the server,
                // while onError and onCancel just log.
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.i(TAG, "onStart: ");
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        Log.i(TAG, "onComplete: ");
                        // Reads the token and open id from the SDK's result map by these exact
                        // keys; if a key is missing, get returns null, and that null is
                        // concatenated into the sign as the text "null".
                        String accessToken = map.get("accessToken");//accessToken
                        String openId = map.get("openid");//openId
                        // Milliseconds since the epoch, e.g. "1700000000000", sent both in the
                        // body and inside the signed string.
                        String timeStamp = String.valueOf(System.currentTimeMillis());//时间戳
                        // The sign is the MD5 hex of accessToken, a fixed string, openId, the same
                        // fixed string and timeStamp joined in that order; the server can only
                        // match it if the order and separators stay exactly the same.
                        String sign = EncryptUtils.encryptMD5ToString(accessToken + "SIGN_SALT_PLACEHOLDER" + openId + "SIGN_SALT_PLACEHOLDER" + timeStamp);
                        Log.i(TAG, "LoginPageFragment onComplete:  openid-->" + openId + " ; timeStamp-->" + timeStamp);
                        Gson gson = new Gson();
                        LoginByWeChatBean loginByWeChatBean = new LoginByWeChatBean();
                        loginByWeChatBean.setAccessToken(accessToken);
                        loginByWeChatBean.setOpenId(openId);
                        loginByWeChatBean.setTimestamp(timeStamp);
                        loginByWeChatBean.setSign(sign);
                        // Gson serializes the bean's fields into the JSON body, so the bean's
                        // field names become the request keys.
                        String jsonWX = gson.toJson(loginByWeChatBean);
                        RequestBody bodyWX = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonWX);
                        RetrofitManager.getInstance().createReq(UserBindWeChatApi.class)
                                .UserBindWeChatApiReg(LocalizationUtil.getToken(), bodyWX)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                                    @Override
                                    public void _onNext(Response<NormalBean> response) {
                                        Log.i(TAG, "_onNext: " + response.code());
                                        Log.i(TAG, "_onNext: " + (response.body() != null ? response.body().getContent() : null));
                                        // Success needs both HTTP 200 and a body code of 1; any
                                        // other combination shows "绑定失败".
                                        if (response.code() == 200 && response.body().getCode() == 1) {
                                            // Reloads the profile so that the WeChat row and the
                                            // cached bind flag flip to bound, which also stops a
                                            // second bind attempt.
                                            initData();
                                            Toast.makeText(UserCenterActivity.this, response.body().getContent(), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(UserCenterActivity.this, "绑定失败", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void _onError(String msg) {
                                        // Called for transport or subscriber errors, as opposed to
                                        // a reply that carries a failure code.
                                        Toast.makeText(UserCenterActivity.this, "授权失败", Toast.LENGTH_LONG).show();
                                    }
                                });


                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        Log.i(TAG, "onError: " + throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Log.i(TAG, "onCancel: ");
                    }
                });
            }
        }
    }


    //选择头像
    private void seletHeadPortrait() {
        // Position 0 of the selectPic array goes to the camera and every other position goes to
        // the gallery, so the array's order must keep the camera first.
        new MaterialDialog.Builder(this)
                .items(R.array.selectPic)
                .title("选择头像")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            selectCamera();
                        } else {
                            selectPhoto();
                        }
                    }
                })
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch acts only on RESULT_OK, so a cancelled camera, picker or cropper leaves the
        // avatar unchanged.
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {

                    // The camera writes to tempFile through EXTRA_OUTPUT, so a plain file Uri to
                    // that path is handed to the cropper.
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {

                    // The gallery returns the chosen image's Uri in the intent data;
                    // gotoClipActivity returns early if it is null.
                    gotoClipActivity(data.getData());
                }
                break;
            case REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // ClipImageActivity returns the cropped image's Uri in the intent data; a null
                    // Uri ends handling with no upload.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String cropImagePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    // The cropped file is decoded once, and the same bitmap is both shown right
                    // away and Base64-encoded for the upload, so the preview appears before the
                    // server replies.
                    Bitmap bitMap = BitmapFactory.decodeFile(cropImagePath);
                    headPortrait.setImageBitmap(bitMap);//用ImageView显示出来
                    //上传头像
                    uploadUserFace(Base64Utils.bitmapToBase64(bitMap));
                }
                break;
        }
    }

    /**
     * Sends the image as a JSON object with one key, imgData; the view was already updated, so a
     * failure here only shows a toast and the new picture stays on screen.
     */
    private void uploadUserFace(String imgData) {
        Map<String, String> map = new HashMap<>();
        map.put("imgData", imgData);
        String json = new Gson().toJson(map);
        // The media type string differs from bindWx only by a space; both parse as JSON with
        // UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        RetrofitManager.getInstance().createReq(UploadUserFaceApi.class)
                .UploadUserFaceReg(LocalizationUtil.getToken(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> normalBeanResponse) {
                        // Success needs HTTP 200 and a body code of 1, the same rule used by every
                        // edit call in this screen.
                        if (normalBeanResponse.code() == 200 && normalBeanResponse.body().getCode() == 1) {
                            DialogUtil.showShortInCenter("修改成功！");
                        } else {
                            DialogUtil.showShortInCenter("修改失败！");
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        DialogUtil.showShortInCenter("头像修改失败！error");
                    }
                });
    }

    /**
     * The dialog's custom layout must contain a DatePicker with id datePicker, because the
     * positive callback looks it up by that id and casts it.
     */
    private void modifyBirthday() {
        new MaterialDialog.Builder(this)
                .title("选择日期")
                .customView(R.layout.dialog_datepicker, false)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The picker is read only when 确定 is pressed; 取消 closes the dialog without
                        // a request.
                        DatePicker datePicker = (DatePicker) dialog.getView().findViewById(R.id.datePicker);
                        //年
                        final String year = String.valueOf(datePicker.getYear());
                        //月
                        String tempMonth;
                        // DatePicker months start at 0, so one is added; months and days below 10
                        // get a leading zero to keep two digits.
                        int month = datePicker.getMonth() + 1;
                        if (month <= 9) {
                            tempMonth = "0" + month;
                        } else {
                            tempMonth = month + "";
                        }
                        final String monthDay = tempMonth;
                        //日
                        String tempDay;
                        int day = datePicker.getDayOfMonth();
                        if (day <= 9) {
                            tempDay = "0" + day;
                        } else {
                            tempDay = String.valueOf(day);
                        }
                        final String day2 = tempDay;
                        //构成
                        String date = year + monthDay + day2;
                        // The server gets the date as yyyyMMdd; for example 5 March 2001 gives
                        // year "2001", month 2+1 → "03", day 5 → "05", so "20010305" is sent.
                        RetrofitManager.getInstance().createReq(ModifyBirthdayApi.class)
                                .ModifyBirthdayReg(LocalizationUtil.getToken(), date)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                                    @Override
                                    public void _onNext(Response<NormalBean> normalBeanResponse) {
                                        if (normalBeanResponse.code() == 200 && normalBeanResponse.body().getCode() == 1) {
                                            DialogUtil.showShortInCenter("修改成功！");
                                            // On success the field shows the same parts with
                                            // dashes, e.g. "2001-03-05", in the same format
                                            // initData produces.
                                            birthday.setText(String.valueOf(year + "-" + monthDay + "-" + day2));
                                        } else {
                                            DialogUtil.showShortInCenter("修改失败！");
                                        }
                                    }

                                    @Override
                                    public void _onError(String msg) {
                                        DialogUtil.showShortInCenter("修改失败！error");
                                    }
                                });

                    }
                })
                .negativeText("取消")
                .show();
    }

    private void selectCamera() {
        // request emits one combined result that is true only when all three permissions are
        // granted; the camera opens only in that case.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            gotoCamera();
                        } else {
                            DialogUtil.showShortInCenter("未获取相关权限！");
                        }
                    }
                });
    }

    private void selectPhoto() {
        // requestEach emits once per permission; with a single permission asked for, it runs the
        // callback once.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            gotoPhoto();
                        } else {
                            DialogUtil.showShortInCenter("未获取相关权限！");
                        }

                    }
                });
    }

    /**
     * Common entry to the cropper for both the camera and gallery paths; its result comes back as
     * REQUEST_CROP_PHOTO.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Each capture gets a new file in the app's external DCIM folder, named by the current
     * milliseconds, e.g. "1700000000000.png", and tempFile is overwritten.
     */
    private void gotoCamera() {
        Intent intent;
        // 创建File对象，用于存储拍照后的图片
        tempFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".png");
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N onward, a file Uri given to another app throws FileUriExposedException,
        // so a content Uri from FileProvider is used and the camera is granted write access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws an IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // The camera result returns to onActivityResult under REQUEST_CAPTURE and is read back
        // from tempFile.
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private void gotoPhoto() {
        Intent intent;
        // Picks from the shared image collection; the chooser lets the user choose the app, and
        // the result returns under REQUEST_PICK.
        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    /**
     * The sex code comes from the list position, so the order of the gender array decides the
     * values sent to the server.
     */
    private void modifySex() {
        new MaterialDialog.Builder(this)
                .title("性别")
                .items(R.array.gender)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, final CharSequence text) {
                        //选中位置加一即为性别值
                        int sex = position + 1;
                        // Position 0 sends 1 and position 1 sends 2, the same codes that initData
                        // maps to 男 and 女.
                        RetrofitManager.getInstance().createReq(ModifySexApi.class)
                                .ModifySexReg(LocalizationUtil.getToken(), sex)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                                    @Override
                                    public void _onNext(Response<NormalBean> normalBeanResponse) {
                                        if (normalBeanResponse.code() == 200 && normalBeanResponse.body().getCode() == 1) {
                                            DialogUtil.showShortInCenter("修改成功！");
                                            // On success the field shows the tapped item's own
                                            // text instead of a fresh lookup of the code.
                                            gender.setText(text);
                                        } else {
                                            DialogUtil.showShortInCenter("修改失败！");
                                        }
                                    }

                                    @Override
                                    public void _onError(String msg) {
                                        DialogUtil.showShortInCenter("修改失败！error");
                                    }
                                });

                    }
                })
                .show();
    }

    /**
     * The input dialog's callback runs when 确定 is pressed, and an empty entry is ignored without a
     * request.
     */
    private void modifNickName() {
        new MaterialDialog.Builder(this)
                .title("姓名")
                .content("请输入你的姓名")
                .positiveText("确定")
                .input(null, null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, final CharSequence input) {
                        // Only a completely empty input is rejected; input made of spaces is sent
                        // as typed.
                        if (!TextUtils.isEmpty(input.toString())) {
                            String nickName = input.toString();
                            RetrofitManager.getInstance().createReq(ModifyNickNameApi.class)
                                    .ModifyNickNameReg(LocalizationUtil.getToken(), nickName)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                                        @Override
                                        public void _onNext(Response<NormalBean> normalBeanResponse) {
                                            if (normalBeanResponse.code() == 200 && normalBeanResponse.body().getCode() == 1) {
                                                DialogUtil.showShortInCenter("修改成功！");
                                                // The field is updated only after the server reports
                                                // success, using the exact text that was sent.
                                                currentName.setText(input.toString());
                                            } else {
                                                DialogUtil.showShortInCenter("修改失败！");
                                            }
                                        }

                                        @Override
                                        public void _onError(String msg) {
                                            DialogUtil.showShortInCenter("修改失败！error");
                                        }
                                    });
                        }
                    }
                })
                .show();
    }


    /**
     * Scans every installed package for one fixed package name and returns true on the first
     * match; it returns false if the list is null or has no match.
     */
    public boolean isWXInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flags 0 asks only for basic package info, and packageName is all the loop reads.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Reloading on each resume refreshes the rows after the user returns from the bind-phone,
        // email or cancellation screens, and on first start it runs right after onCreate's own
        // initData.
        super.onResume();
        initData();
    }
}
