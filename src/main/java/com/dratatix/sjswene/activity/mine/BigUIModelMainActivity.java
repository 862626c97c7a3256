/*
 * Lets the user choose between the standard and the large-interface display modes. The current
 * mode is read from BigUIModelManager each time it is needed, so the screen keeps no mode state of
 * its own. onCreate and every successful switch call updateUI to mark the active option with the
 * selected icon.
 */
package com.dratatix.sjswene.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.utils.BigUIModelManager;
import com.dratatix.sjswene.utils.DialogUtil;

public class BigUIModelMainActivity extends BaseAppCompatActivity implements View.OnClickListener {
    LinearLayout standardView;
    LinearLayout bigmodelView;
    ImageView icon_standard;
    ImageView icon_bigModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_uimodel_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("模式切换");
        standardView = findViewById(R.id.id_bigui_standard);
        bigmodelView = findViewById(R.id.id_bigui_bigmodel);
        icon_standard = findViewById(R.id.id_bigui_standard_icon);
        icon_bigModel = findViewById(R.id.id_bigui_bigmodel_icon);
        standardView.setOnClickListener(this);
        bigmodelView.setOnClickListener(this);
        updateUI();
    }

    @Override
    public void onClick(View v) {
        // Tapping the option that is already active does nothing and leaves the screen open. Only
        // a real change switches the mode, refreshes the icons, shows a confirmation and closes
        // the activity.
        switch (v.getId()) {
            case R.id.id_bigui_standard:
                if (BigUIModelManager.isOpenBigUIModel()) {
                    BigUIModelManager.switchBigUIModel(false);
                    updateUI();
                    DialogUtil.showShortInCenter("切换成功");
                    finish();
                }
                break;

            case R.id.id_bigui_bigmodel:
                if (!BigUIModelManager.isOpenBigUIModel()) {
                    BigUIModelManager.switchBigUIModel(true);
                    updateUI();
                    DialogUtil.showShortInCenter("切换成功");
                    finish();
                }
                break;
        }
    }

    public void updateUI() {
        // These are drawable resource ids, which Glide loads as local resources. Example: with
        // large mode on, the standard icon gets the unselected image and the large-mode icon gets
        // the selected one; with it off, the two images are swapped.
        Integer UnselectIcon = R.drawable.icon_bigmodel_unselect;
        Integer SelectIcon = R.drawable.icon_bigmodel_select;
        if (BigUIModelManager.isOpenBigUIModel()) {
            Glide.with(BigUIModelMainActivity.this).
                    load(UnselectIcon).
                    into(icon_standard);
            Glide.with(BigUIModelMainActivity.this).
                    load(SelectIcon).
                    into(icon_bigModel);
        } else {
            Glide.with(BigUIModelMainActivity.this).
                    load(SelectIcon).
                    into(icon_standard);
            Glide.with(BigUIModelMainActivity.this).
                    load(UnselectIcon).
                    into(icon_bigModel);
        }
    }
}
