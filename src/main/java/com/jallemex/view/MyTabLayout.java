/*
 * Provides a TabLayout whose tabs each use the layout_tab custom view and restyle themselves on
 * selection. A listener added in every constructor changes a tab when its state changes. The
 * selected tab gets the tab_select color, bold text, the larger size and an indicator background.
 * A tab that is no longer selected gets fist_gray, normal weight, the smaller size and no
 * background. setTitle appends one such tab per string.
 */
package com.jallemex.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallemex.BaseApplication;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends TabLayout{
    private List<String> titles;
    /**
     * Field initializers run after the TabLayout constructor and before init, so getResources
     * works here. Each dimension is read in pixels and converted by DensityUtil.px2dip, and the
     * number passed to setTextSize is read there as sp.
     */
    float pxValue = getResources().getDimension(R.dimen.sp_15);
    int spValue = DensityUtil.px2dip(BaseApplication.sContext, pxValue);
    /**
     * The smaller size comes from a dimension in a different library's R class, not this app's own
     * resources.
     */
    float pxValue1 = getResources().getDimension(com.chad.library.R.dimen.sp_14);
    int spValue1 = DensityUtil.px2dip(BaseApplication.sContext, pxValue1);


    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titles = new ArrayList<>();
        // Tabs without a custom view are ignored by both handlers. Reselecting a tab does nothing.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        // The custom view must contain tab_text and tab_indicator, or these
                        // lookups give null.
                        TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        // The selected tab is emboldened through both the paint's fake-bold flag
                        // and CommonUtils.setTextBold.
                        title.getPaint().setFakeBoldText(true);
                        title.setTextColor(getResources().getColor(R.color.tab_select));
                        title.setTextSize(spValue);
                        CommonUtils.setTextBold(title, true);

                        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                        imageView.setBackgroundResource(R.drawable.tablayout_item_indicator);
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        title.setTextColor(getResources().getColor(R.color.fist_gray));
                        title.setTextSize(spValue1);
                        CommonUtils.setTextBold(title, false);

                        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                        // Resource id 0 clears the indicator background.
                        imageView.setBackgroundResource(0);
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * Tabs are only appended. Calling this twice with ["A","B"] leaves four tabs, and the list is
     * kept by reference rather than copied.
     */
    public void setTitle(List<String> titles) {
        this.titles = titles;
        for(String title: titles) {
            Tab tab = newTab();
            // The inflated custom view is what both selection handlers later look up.
            tab.setCustomView(R.layout.layout_tab);
            if (tab.getCustomView() != null) {
                TextView tabText= (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tabText.setText(title);
            }
            addTab(tab);
        }
    }
}
