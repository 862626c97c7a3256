/*
 * Shows one special-topic page: a full-width banner image above a list of its articles, and opens
 * an article's detail screen when a row is tapped. onCreate reads the topic id and optional title
 * from the intent extras, starts the request in initData and builds the list in initView. The
 * reply fills info and list. list stays shared with onItemClick, so tapping row n looks up the
 * article id at index n of that same list.
 */
package com.dratatix.sjswene.activity.home;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.huodong.ArticleDetailActivity;
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.adapter.SpecialDetailsAdapter;
import com.dratatix.sjswene.api.BannerSpecialListApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.SpecialDetails;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DeviceUtils;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class SpecialListActivity extends BaseAppCompatActivity implements SpecialDetailsAdapter.OnRecyclerViewItemClickListener {

    private static final String TAG="SpecialListActivity";
    private RecyclerView specialRv;
    private SpecialDetailsAdapter adapter;
    private ImageView imageTitle;
    private int id;
    private List<SpecialDetails.ListBean> list;
    private SpecialDetails.InfoBean info;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speciallist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The extras must include an int under "id"; the title is optional and replaces the
        // toolbar text only when present.
        id = bundle.getInt("id");
        title = bundle.getString("title");
        imageTitle = findViewById(R.id.iv_special);
        specialRv = findViewById(R.id.rv_special_list);
        if(title!=null){
            setToolBarTitle(title);
        }
        // initData only starts the request. initView then creates the adapter with list before the
        // reply has filled it, so rows appear when the reply calls setData.
        initData();
       initView();
    }
     public void initView(){
        specialRv.setLayoutManager(new LinearLayoutManager(this));
        specialRv.addItemDecoration(new MyItemDecoration());
        // With nested scrolling off, the list does not pass scroll gestures to an enclosing
        // scrolling parent.
        specialRv.setNestedScrollingEnabled(false);
        adapter = new SpecialDetailsAdapter(this, list);
        specialRv.setAdapter(adapter);
        adapter.setOnItemClickListener(SpecialListActivity.this);
    }

    /**
     * 专题获取数据
     */
    private void initData() {
            RetrofitManager.getInstance().createReq(BannerSpecialListApi.class)
                    .SpecialDetailsReg(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<Response<SpecialDetails>>() {
                        @Override
                        public void _onNext(Response<SpecialDetails> response) {
                            info=response.body().getInfo();
                            list=response.body().getList();
                            Point point=DeviceUtils.getScreenSize(SpecialListActivity.this);
                            ViewGroup.LayoutParams linearParams =imageTitle.getLayoutParams(); //取控件当前的布局参数
                            // The banner keeps a 4:1 width-to-height ratio based on the screen
                            // width: on a 1080-pixel-wide screen it becomes 1080 by 270.
                            linearParams.height = point.x/4;
                            linearParams.width = point.x;
                            imageTitle.setLayoutParams(linearParams);
                            Glide.with(SpecialListActivity.this).load(info.getImgUrl()).into(imageTitle);
                            adapter.setData(list);
                        }

                        @Override
                        public void _onError(String error) {
                        }
                    });

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent=new Intent(SpecialListActivity.this, ArticleDetailActivity.class);
        Bundle bundle = new Bundle();
        // The tapped row's article id is passed under "id", the key ArticleDetailActivity reads in
        // its onCreate.
        bundle.putInt("id",list.get(position).getArticleID());
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
