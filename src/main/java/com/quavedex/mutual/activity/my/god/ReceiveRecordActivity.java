/*
 * Shows two record lists in swipeable tabs. A ViewPager holds an AllRecordFragment page and a
 * MyOrderFragment page, and a fixed-mode TabLayout linked to it switches between them. Titles come
 * from string resources and are handed with the fragments to TabFragmentPageAdapter.
 */
package com.quavedex.mutual.activity.my.god;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.adapter.TabFragmentPageAdapter;
import com.quavedex.mutual.fragment.god.AllRecordFragment;
import com.quavedex.mutual.fragment.god.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class ReceiveRecordActivity extends BaseNewActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private TabLayout tabV;
	private List<String> tab_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_receive_record);
		init();
	}

	@Override
	public void beforeInitView() {

	}

	@Override
	public void initView() {
		setTitleText(getResources().getString(R.string.receive_record_title));

		tabV = (TabLayout) findViewById(R.id.tab);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// 设置TabLayout的模式
		tabV.setTabMode(TabLayout.MODE_FIXED);

		tab_title = new ArrayList<>();
		tab_title.add(getResources().getString(R.string.receive_record_tab0));
		tab_title.add(getResources().getString(R.string.receive_record_tab1));

		// 为tab添加标题
		for (int i = 0; i < tab_title.size(); i++) {
			tabV.addTab(tabV.newTab().setText(tab_title.get(i)));
		}

		// data
		List<Fragment> frags = new ArrayList<>();
		frags.add(AllRecordFragment.getInstance());
		frags.add(MyOrderFragment.getInstance());
		TabFragmentPageAdapter mAdapter = new TabFragmentPageAdapter(getSupportFragmentManager(), frags, tab_title);

		// fill data
		viewPager.setAdapter(mAdapter);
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
