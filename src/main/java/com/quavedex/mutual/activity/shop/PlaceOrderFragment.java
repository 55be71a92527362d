/*
 * An activity built on BaseNewActivity that shows the activity_receive_record layout: a title, a
 * two-tab strip and a ViewPager whose pages are a TrainingActivity fragment and a BeltActivity
 * fragment. setContentLayout sets the layout and then calls init, and all of the wiring happens in
 * initView. The other lifecycle hooks are empty.
 */
package com.quavedex.mutual.activity.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.adapter.TabFragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderFragment extends BaseNewActivity implements View.OnClickListener {

    private TabLayout tabV;
    private ViewPager viewPager;
    private List<String> tab_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        // The layout is set first so that the views it contains exist by the time init runs.
        setContentView(R.layout.activity_receive_record);
        init();
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        setTitleText(getResources().getString(R.string.place_wzyw_title));
        tabV = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabV.setTabMode(TabLayout.MODE_FIXED);
        tab_title = new ArrayList<String>();
        tab_title.add(getResources().getString(R.string.shop_index_tab_1));
        tab_title.add(getResources().getString(R.string.shop_index_tab_2));

        for (int i = 0; i < tab_title.size(); i++) {
            tabV.addTab(tabV.newTab().setText(tab_title.get(i)));
        }

        // Page order must match tab_title. Index 0 pairs the first tab title with
        // TrainingActivity, and index 1 pairs the second with BeltActivity.
        List<Fragment> frags = new ArrayList<>();
        frags.add(new TrainingActivity());
        frags.add(new BeltActivity());
        TabFragmentPageAdapter mAdapter = new TabFragmentPageAdapter(getSupportFragmentManager(), frags, tab_title);
        viewPager.setAdapter(mAdapter);
        // Links the tab strip to the pager, so selecting a tab changes the page and swiping
        // changes the selected tab.
        tabV.setupWithViewPager(viewPager);

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
