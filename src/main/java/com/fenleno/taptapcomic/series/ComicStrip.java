/*
 * Hosts two tabs in a TabHost, each running a C_ComicWallSerial activity through a
 * LocalActivityManager: one started with ISTRADITION true (long series) and one with false (short
 * series). onCreate builds the manager and the tabs, picks the starting tab from the ISTRADITION
 * extra of its own launch intent, then wires the tab listener and the exit button. setMyCurrentTab
 * keeps the selected tab and the two label styles in step. onResume and onPause pass lifecycle
 * calls on to the embedded activities.
 */
package com.fenleno.taptapcomic.series;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;

/**
 * 动漫Tab
 * 
 */
public class ComicStrip extends FragmentActivity {
	// 得到TabHost
	private TabHost tabHost;
	/**
	 * Label views inside the two tab indicators are assigned in _init and restyled by
	 * setMyCurrentTab, so that method must not run before _init.
	 */
	private TextView tabTv1;
	private TextView tabTv2;
	// 得到本地的ActivityManager
	LocalActivityManager localActivityManager;
	// 由启动Intent传入：是否为传统漫画
	private boolean isTradition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comicstrip);
		// 初始化id
		_findViewById(savedInstanceState);
		// 初始化
		_init();
		// 监听事件
		_listener();
	}

	/**
	 * 初始化控件
	 * 
	 * @param savedInstanceState
	 */
	private void _findViewById(Bundle savedInstanceState) {
		// The manager must get dispatchCreate and be passed to setup before any tab with Intent
		// content is added in _init, so this method runs first.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(localActivityManager);
	}

	/**
	 * 初始化数据
	 */
	private void _init() {
		// 长篇连载
		Intent localIntent1 = new Intent();
		localIntent1.setClass(this, C_ComicWallSerial.class);

		TabHost.TabSpec spec1 = tabHost.newTabSpec("long_series");
		View view1 = getLayoutInflater().inflate(R.layout.tab1, null);
		tabTv1 = (TextView) view1.findViewById(R.id.tab1_tv);
		tabTv1.setText(getString(R.string.txv_long_series_comic));
		spec1.setIndicator(view1);
		localIntent1.putExtra("ISTRADITION", true);
		spec1.setContent(localIntent1);
		tabHost.addTab(spec1);
		// 短篇连载
		Intent localIntent2 = new Intent();
		localIntent2.setClass(this, C_ComicWallSerial.class);

		TabHost.TabSpec spec2 = tabHost.newTabSpec("short_series");
		View view2 = getLayoutInflater().inflate(R.layout.tab2, null);
		tabTv2 = (TextView) view2.findViewById(R.id.tab2_tv);
		tabTv2.setText(getString(R.string.txv_short_series_comic));
		spec2.setIndicator(view2);
		localIntent2.putExtra("ISTRADITION", false);
		spec2.setContent(localIntent2);
		tabHost.addTab(spec2);

		// A launch intent without ISTRADITION gives false, so the short-series tab (index 1) is
		// selected.
		this.isTradition = getIntent().getExtras().getBoolean("ISTRADITION", false);

		// 根据tab是否是传统漫画，来显示tab背景色
		if (isTradition) {
			setMyCurrentTab(0);
		} else {
			setMyCurrentTab(1);
		}
	}

	/**
	 * 监听器
	 */
	private void _listener() {
		// Tab标签监听
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Maps the tag given to newTabSpec to a tab index; a tag other than these two
				// leaves the styling unchanged.
				if (tabId.equals("long_series")) {
					setMyCurrentTab(0);
				} else if (tabId.equals("short_series")) {
					setMyCurrentTab(1);
				}
			}
		});

		// 退出
		ImageView imvExit = (ImageView) findViewById(R.id.material_title_bar_exit);
		imvExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * tab选卡
	 * @param i
	 */
	private void setMyCurrentTab(int i) {
		// Index 0 highlights the long-series label and dims the other, and 1 does the reverse; any
		// other value does nothing.
		if (i == 0) {
			tabHost.setCurrentTab(0);
			tabTv1.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv2.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
		} else if (i == 1) {
			tabHost.setCurrentTab(1);
			tabTv1.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv2.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        // Passing resume to the manager resumes the embedded tab activity together with this one.
        if (localActivityManager!=null)
        localActivityManager.dispatchResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (localActivityManager!=null)
        localActivityManager.dispatchPause(true);
    }
}
