/*
 * Lets the user give a star rating and a written review for the item passed in through the
 * launching intent, and posts them to the server. onCreate reads type, id and title from the
 * extras, picks the toolbar title from type, then calls initView. initView wires each star image
 * and the submit button. A tap on a star stores its rating in star_count and repaints the row.
 * SubmmitData checks both inputs, sends a JSON CommentRequest on an I/O thread, handles the reply
 * on the main thread, and closes the screen only when the server accepts it.
 */
package com.dratatix.sjswene.activity.other;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.CommentApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.CommentRequest;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class CommentActivity extends BaseAppCompatActivity {

    private static final String TAG = "CommentActivity";
    private TextView title_tv;
    private EditText comment_et;
    private Button submmit_bt;
    /**
     * Stays 0 until a star is tapped, which blocks submission; after that it holds the tapped
     * star's tag value.
     */
    private int star_count;//星级
    private LinearLayout star_group;
    private long id;
    private int type;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInt returns 0 and getString returns null for a missing key, so a launch without these
        // extras gets type 0, id 0 and no title.
        Bundle bundle=getIntent().getExtras();
        type=bundle.getInt("type");
        // Read as an int and widened into the long field; SubmmitData narrows it back to int when
        // building the request.
        id=bundle.getInt("id");
        title=bundle.getString("title");
        // Only types 3 and 1 set a toolbar title; any other type keeps the base activity's
        // default.
        if(type==3){
            setToolBarTitle("活动评价");
        }
        if(type==1){
            setToolBarTitle("设施评价");
        }
        initView();
    }


    public void initView() {

        title_tv=findViewById(R.id.id_comment_title);
        comment_et=findViewById(R.id.id_comment_edittext);
        submmit_bt=findViewById(R.id.id_comment_submmit);
        star_group=findViewById(R.id.id_comment_star_linear);

        // Only ImageView children get a click listener, so other child views in the group cannot
        // set a rating.
        for (int i = 0; i < star_group.getChildCount(); i++) {
            if(star_group.getChildAt(i) instanceof ImageView){
                star_group.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each star's tag must hold an integer string; that number becomes the
                        // rating.
                        star_count= Integer.parseInt(v.getTag().toString());
                        Log.i(TAG, "onClick: count:"+star_count);
                        // Repaints the whole row. With star_count 3, children 0, 1 and 2 get the
                        // filled drawable and the rest get the empty one. Every child is cast to
                        // ImageView, so the group must hold only ImageViews.
                        for (int j = 0; j < star_group.getChildCount(); j++) {
                            ImageView imageView=  (ImageView)star_group.getChildAt(j);
                            if(j<star_count){
                                imageView.setImageResource(R.drawable.star);
                            }
                            else{
                                imageView.setImageResource(R.drawable.un_star);
                            }
                        }
                    }
                });
            }
        }

        submmit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmmitData();
            }
        });

        title_tv.setText(title);
    }


    /**
     * 评价
     */
    public void SubmmitData() {

        // The rating is checked first, so with both inputs empty only the star prompt appears.
        if(star_count<=0){
            DialogUtil.showShortInCenter("请选择星级！");
            return;
        }

        // Only an empty string is rejected; text of nothing but spaces passes this check.
        if(comment_et.getText().toString().length()<=0){
            DialogUtil.showShortInCenter("请输入评价内容！");
            return;
        }

        Gson gson = new Gson();
        CommentRequest commentRequest = new CommentRequest();

        commentRequest.setBody(comment_et.getText().toString());
        commentRequest.setScore(star_count);
        // Uses the id read in onCreate, narrowed back to int.
        commentRequest.setObjID((int) id);
        commentRequest.setIsGuest(0);
        commentRequest.setTags("");

        // Gson turns the request into the JSON string that is sent as the UTF-8 request body
        // below.
        String gsonStr = gson.toJson(commentRequest);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonStr);

        // The stored login token and the type from onCreate go with the body, so one screen serves
        // every comment type.
        RetrofitManager.getInstance().createReq(CommentApi.class).CommitReg(LocalizationUtil.getToken(), type,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> result) {
                        // Success needs both HTTP 200 and a body code of 1. Only then is the
                        // screen closed; any other reply leaves the input in place so the user can
                        // try again.
                        if(result.code()==200 && result.body().getCode()==1){
                            DialogUtil.showShortInCenter("评价成功！");
                            finish();
                        }
                        else{
                            DialogUtil.showShortInCenter("评价失败！");
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        // Network or parsing failures reach here instead of _onNext, with their
                        // own message.
                        DialogUtil.showShortInCenter("评价失败 error！");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }
}
