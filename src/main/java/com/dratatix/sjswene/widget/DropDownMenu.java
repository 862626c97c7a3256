/*
 * Builds a filter bar over a content view: a row of equal-width text tabs on top and, below it, a
 * frame that stacks the content, a dimming mask and a popup container, in that order.
 * setDropDownMenu fills these from lists of equal length, so tab i and popup i share index i. A
 * tab tap goes to switchMenu, which closes any open popup and then shows the tapped one, unless
 * that one was already open. Tapping the mask or calling closeMenu hides everything. currentTab
 * remembers the last tapped tab, and closeMenu and setTabText act on it.
 */
package com.dratatix.sjswene.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dratatix.sjswene.R;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点击标签在内容上方展开对应的筛选视图，再次点击或 closeMenu 收起。
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Child 0 of this layout; holds one TextView per tab.
     */
    private final LinearLayout tabBar;
    /**
     * Child 1 of this layout; it stacks content (0), mask (1) and popups (2), so later children
     * draw on top.
     */
    private final FrameLayout containerView;
    private final FrameLayout popupContainer;
    private final View maskView;
    /**
     * Stays -1 until the first tab tap; it keeps the last tapped index even after the menu closes.
     */
    private int currentTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        // Tab bar height is 44dp converted to pixels; at density 2.0 that is 88px.
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        // Translucent black, so the content stays visible but dimmed while a popup is open.
        maskView.setBackgroundColor(0x88000000);
        maskView.setOnClickListener(v -> closeMenu());
        popupContainer = new FrameLayout(context);
        // The popup container is added to the view tree in setDropDownMenu, not here.
        popupContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * @param tabTexts    标签文字，与 popupViews 一一对应
     * @param popupViews  各标签展开的筛选视图
     * @param contentView 菜单下方的内容
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // popupViews must have at least as many entries as tabTexts, since each index is read from
        // both.
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.tab_text));
            tab.setOnClickListener(v -> switchMenu(index));
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // Each popup starts hidden; switchMenu shows only the selected one.
            popupViews.get(i).setVisibility(GONE);
            popupContainer.addView(popupViews.get(i), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Mask and popup container start hidden, so only the tabs and content show until a tab is
        // tapped.
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popupContainer.setVisibility(GONE);
        containerView.addView(popupContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置当前（最近展开的）标签的文字
     */
    public void setTabText(String text) {
        // Does nothing before any tab has been tapped, since -1 is not a valid child index.
        if (currentTab != -1) {
            ((TextView) tabBar.getChildAt(currentTab)).setText(text);
        }
    }

    public void closeMenu() {
        // Only acts while a popup is open, so an extra call, such as a second tap on the mask, is
        // harmless.
        if (popupContainer.getVisibility() == VISIBLE) {
            popupContainer.getChildAt(currentTab).setVisibility(GONE);
            popupContainer.setVisibility(GONE);
            maskView.setVisibility(GONE);
            tabBar.getChildAt(currentTab).setSelected(false);
        }
    }

    private void switchMenu(int index) {
        // wasOpen is true only when the tapped tab's popup is showing; that tap then closes it
        // instead of reopening it.
        boolean wasOpen = popupContainer.getVisibility() == VISIBLE && currentTab == index;
        // Closing first hides the previous popup and clears its tab's selected state before
        // another is shown.
        closeMenu();
        // currentTab is set even when the tap only closes, so setTabText still targets this tab.
        currentTab = index;
        if (!wasOpen) {
            popupContainer.getChildAt(index).setVisibility(VISIBLE);
            popupContainer.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
            tabBar.getChildAt(index).setSelected(true);
        }
    }
}
