/*
 * Shows the bottom tab strip with its channel pages, and opens scanned codes. onCreate registers
 * five tabs, pairing each TextView with a page factory at the same index, then selects the saved
 * tab or the first one. selectTab builds a page lazily, then later only shows or hides fragments
 * found by their "tab"+index tags. Scan results are matched against the local domain whitelist and
 * go through toLogin first when the entry requires it.
 */
package com.dratatix.sjswene.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.fragment.DiscoveryFragment;
import com.dratatix.sjswene.fragment.FacilityFragment;
import com.dratatix.sjswene.fragment.HomeFragment;
import com.dratatix.sjswene.fragment.MineFragment;
import com.dratatix.sjswene.fragment.NewActivityFragment;
import com.dratatix.sjswene.model.ScanDomain;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.ScanDomainUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * 主界面：底部标签栏切换各个频道页面
 */
public class MainActivity extends BaseAppCompatActivity {

    /**
     * Page factories indexed like tabs; a factory runs only when its tab is selected and no
     * fragment with its tag exists yet.
     */
    private final List<Supplier<Fragment>> pages = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * Saved under "tab" on state save and read back in onCreate; it is -1 only before the first
     * selectTab.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 主界面是任务栈的根，不显示返回键
     */
    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTab("首页", HomeFragment::new);
        addTab("活动", NewActivityFragment::new);
        addTab("设施", FacilityFragment::new);
        addTab("发现", DiscoveryFragment::new);
        addTab("我的", MineFragment::new);
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab", 0));
    }

    /**
     * The index is the list size before adding, so the click listener, pages and tabs share one
     * position; zero width with weight 1 gives every tab an equal share.
     */
    private void addTab(String title, Supplier<Fragment> page) {
        final int index = pages.size();
        pages.add(page);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(ContextCompat.getColorStateList(this, R.color.tab_text));
        tab.setOnClickListener(v -> selectTab(index));
        ((LinearLayout) findViewById(R.id.id_main_tabs)).addView(tab,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
    }

    /**
     * In one transaction the chosen page is added when no fragment has its tag, else shown, and
     * every other existing page is hidden. Tags survive recreation, so restored fragments are
     * reused, not duplicated. An out-of-range index adds nothing, hides all pages and selects no
     * tab.
     */
    public void selectTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.id_main_container, pages.get(i).get(), "tab" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabs.get(i).setSelected(i == index);
        }
        transaction.commitNow();
        current = index;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", current);
    }

    /**
     * 首页扫码的结果：域名在扫码白名单中的地址用浏览器打开，按白名单项决定是否需要登录和分享
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for results that are not a scan, and the contents are
        // null when the scan was cancelled.
        if (result == null || result.getContents() == null) {
            return;
        }
        String host = Uri.parse(result.getContents()).getHost();
        for (ScanDomain.ListBean domain : ScanDomainUtil.getLocalDomain()) {
            // Exact match on the host: the first equal domain wins, a subdomain does not match,
            // and text without a host is ignored.
            if (domain.getDomain().equals(host)) {
                openScanned(result.getContents(), domain);
                return;
            }
        }
    }

    private void openScanned(String url, ScanDomain.ListBean domain) {
        // Without login the scan is replayed after a successful toLogin, which repeats this check;
        // a failed login drops it. Logged-in users get syncNewH5Cookie before the browser opens.
        if (domain.getHasToken() == 1) {
            if (!LocalizationUtil.isLogined()) {
                toLogin((ok, message) -> {
                    if (ok) {
                        openScanned(url, domain);
                    }
                });
                return;
            }
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", domain.getTitle());
        intent.putExtra("needshare", domain.getHasShare() == 1);
        startActivity(intent);
    }
}
