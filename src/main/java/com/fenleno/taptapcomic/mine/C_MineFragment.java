/*
 * Hosts a titled screen with two tabs, each running its own activity inside a TabHost through a
 * LocalActivityManager. onCreate finds the header views, attaches back and search actions, and
 * creates the manager. It then builds the "mine" and "originalcomic" tabs, each from an inflated
 * label view and an intent. setMyCurrentTab switches the tab and restyles both labels, and the
 * tab-change listener routes to it. onResume and onPause forward lifecycle calls to the manager,
 * and onResume also asks the shown tab's activity to reset its screen.
 */
package com.fenleno.taptapcomic.mine;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.search.C_SearchActivity;

@SuppressWarnings("deprecation")
public class C_MineFragment extends Activity{
	
	private ImageView imvBack;
	private TextView tabTv1,tabTv2,titleTv;
	private ImageView search_iv;
	private LayoutInflater inflater;
	private TabHost tabHost; 
	private TabWidget tabWidget;
	private LocalActivityManager localActivityManager;
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_fragment_tabhost);
		
		findTabView();
		_listener();
		titleTv.setText(getString(R.string.txv_mine));
		// The true flag puts the manager in single mode, so only the shown tab's activity stays
		// resumed. dispatchCreate gives it the saved state before setup links it to the TabHost,
		// which needs the manager to launch intent-based tab content.
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(localActivityManager);
		Resources resources = getResources();
		inflater = LayoutInflater.from(mContext);
		
		// Tab1:我的 tabTv1
		Intent tabIntent1 = new Intent();
		tabIntent1.setClass(mContext, C_MyInforActivity.class);
		// This tab id must match the string tested in the change listener; tab indexes follow
		// addTab order, so this tab is index 0 and the next one is index 1.
		TabSpec tabSpec1 = tabHost.newTabSpec("mine");
		View tabView1 = inflater.inflate(R.layout.tab1, null);
		tabTv1 = (TextView)tabView1.findViewById(R.id.tab1_tv);
		tabTv1.setText(resources.getString(R.string.txv_my));
		tabSpec1.setIndicator(tabView1);
		tabSpec1.setContent(tabIntent1);
		tabHost.addTab(tabSpec1);
		
		// 原創 tabTv2
		Intent tabIntent2 = new Intent();
		tabIntent2.setClass(mContext, C_OriginalComicActivity.class);
		TabSpec tabSpec2 = tabHost.newTabSpec("originalcomic");
		View tabView2 = inflater.inflate(R.layout.tab2, null);
		tabTv2 = (TextView)tabView2.findViewById(R.id.tab2_tv);
		tabTv2.setText(resources.getString(R.string.txt_original_comic));
		tabSpec2.setIndicator(tabView2);
		tabSpec2.setContent(tabIntent2);
		tabHost.addTab(tabSpec2);
		
		// Called directly for the first styling; the listener is attached afterward, so this first
		// selection does not go through it.
		setMyCurrentTab(0);
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("mine")) {
					setMyCurrentTab(0);
				} else if (tabId.equals("originalcomic")) {
					setMyCurrentTab(1);
				}
			}
		});
	}
	
	/**
	 * Takes a tab index, not a tab id string: 0 is mine and 1 is originalcomic. The chosen label
	 * gets the select drawable and select text color, and the other label gets the plain tab
	 * background and the unselect color.
	 */
	private void setMyCurrentTab(int tabId) {
		if (tabId == 0) { 
			tabHost.setCurrentTab(tabId);
			tabTv1.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv2.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background)); 
			tabTv1.setTextColor(getResources().getColor(
					R.color.comicwall_tab_text_select));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
		} else if (tabId == 1) { 
			tabHost.setCurrentTab(tabId);
			tabTv1.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv2.setBackgroundResource(R.drawable.bg_tab_select); 
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv2.setTextColor(getResources().getColor(
					R.color.comicwall_tab_text_select));
		}else if (tabId == 2){
			tabHost.setCurrentTab(tabId);
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
		}
	}
	
	public void findTabView() {
		imvBack = (ImageView) findViewById(R.id.imvBack);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		titleTv = (TextView) findViewById(R.id.title_tv);
	}
	
	private void _listener(){
		imvBack.setOnClickListener(imvBack_click);
		search_iv.setOnClickListener(search_click);
	}
	private OnClickListener imvBack_click = new OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}	
	};
	private OnClickListener search_click = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// With CLEAR_TOP, if a search activity is already in the task, the activities above it
			// are cleared instead of a second copy being stacked.
			startActivity(new Intent(mContext,C_SearchActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));		
		}	
	};
	
	@Override
	public void onResume() { 
		super.onResume();
		// The tabs' activities get their lifecycle calls only through the manager.
		if (localActivityManager != null)
			localActivityManager.dispatchResume();
		// These casts rely on addTab order: index 0 runs C_MyInforActivity and index 1 runs
		// C_OriginalComicActivity, so reordering the tabs would throw ClassCastException here.
		if (localActivityManager != null && tabHost.getCurrentTab() == 0) {
			C_MyInforActivity my = (C_MyInforActivity) localActivityManager.getCurrentActivity();
			my.resetScreen();
		}
		if (localActivityManager != null && tabHost.getCurrentTab() == 1) {
			C_OriginalComicActivity my = (C_OriginalComicActivity) localActivityManager.getCurrentActivity();
			my.resetScreen();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passing isFinishing tells the manager whether the hosted activities are being finished
		// along with this host.
		if (localActivityManager != null)
			localActivityManager.dispatchPause(isFinishing());
	}
}
