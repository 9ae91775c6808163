/*
 * Shows a ranking list built from the comic wall entries held in C_HomePageFragment.topReplys,
 * scrolled to the position passed in the launching intent. onCreate binds the views first, then
 * fills the list, then attaches the back handler, because _init and _listener both use the views
 * that _findViewById looks up. A footer button under the list opens C_ComicWallFragmentTabHost,
 * and onResume and onPause report the page's start and end to Baidu StatService.
 */
package com.fenleno.taptapcomic.comicwall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.adapter.C_ComicWallAdapter;
import com.fenleno.taptapcomic.homepage.C_ComicWallFragmentTabHost;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class C_CreateComicRankActivity extends TapTapComicBaseActivity{
	
	private Context mContext = this;
	private ListView mListView;
	private ImageView imvBack;
	private C_ComicWallAdapter adapter;
	private List<C_DataComicWall> ShowComicList = new ArrayList<C_DataComicWall>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_createcomicrank);
		_findViewById();
		_init();
		_listener();
	}
	private void _findViewById(){
		imvBack = (ImageView) findViewById(R.id.imvBack);
		mListView = (ListView) findViewById(R.id.createcomicrank_ls);
	}
	private void _init(){
		
		// Assigning the list makes this activity share the home page's list object instead of a
		// copy, so the isActivity flag set in the loop changes the very entries the home page
		// holds.
		ShowComicList = C_HomePageFragment.topReplys;
		for(C_DataComicWall wall:ShowComicList){
			wall.setIsActivity(true);
		}
		adapter = new C_ComicWallAdapter(mContext, ShowComicList, true, false);
		mListView.setAdapter(adapter);
		// Without a "position" extra the list stays at the first row (0).
		int position = getIntent().getIntExtra("position",0);
		mListView.setSelection(position);
		final View v = LayoutInflater.from(mContext).inflate(R.layout.createcomicrank_buttom, null);
		// The third argument marks the footer as selectable. Clicking its button stacks the tab
		// host on top of this activity.
		mListView.addFooterView(v, null, true);
		v.findViewById(R.id.button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(mContext,C_ComicWallFragmentTabHost.class));
						
					}
				});

	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Start and end are reported under the same page_ranking string so the statistics can pair
		// them.
		StatService.onPageStart(this, this.getString(R.string.page_ranking));
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPageEnd(this, this.getString(R.string.page_ranking));
	}
	private void _listener(){
		imvBack.setOnClickListener(imvBack_click);
	}
	private View.OnClickListener imvBack_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();	
		}

	
	};
}
