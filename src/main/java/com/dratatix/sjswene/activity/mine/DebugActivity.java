/*
 * Debug screen with two entries, each opening BrowserActivity on the same bundled JSBridge test
 * page under a different toolbar title. The settings screen shows the entry to this screen only
 * when MyApplication.isDebug() is true.
 */
package com.dratatix.sjswene.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.base.BaseAppCompatActivity;

public class DebugActivity extends BaseAppCompatActivity {

    private LinearLayout jsBridgeTestLayout;
    private LinearLayout menuTestLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("调试");
        initView();
    }

    public void initView(){
        jsBridgeTestLayout = (LinearLayout) findViewById(R.id.id_jsbridge_test);
        jsBridgeTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is a local asset, so it loads without network access. Sharing is turned
                // off through the needshare extra.
                Intent intent = new Intent(DebugActivity.this, BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/html/jsbridge_test.html");
                bundle.putString("title", "JSBridge测试");
                bundle.putBoolean("needshare", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        menuTestLayout = (LinearLayout) findViewById(R.id.id_menu_test);
        menuTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same url and flags as the first entry; only the title extra differs.
                Intent intent = new Intent(DebugActivity.this, BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/html/jsbridge_test.html");
                bundle.putString("title", "菜单测试");
                bundle.putBoolean("needshare", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
