/*
 * Shows search results for the query passed in the launching intent's "search" extra as three
 * swipeable tabs, each a fragment given the same query in its arguments. onCreate binds views,
 * builds the pager, tab strip and fragments, then attaches click handlers, in that order since
 * each step uses views found by the one before. The pager adapter shares the activity's fragment
 * list, so fragments appended after the adapter is set are still served when the pager asks for
 * pages. Tapping the query text returns to the search screen; the back icon closes this screen.
 */
package com.fenleno.taptapcomic.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class C_SearchDetailActivity extends FragmentActivity {
	
	private static final String TAG = "C_SearchDetailActivity";
	
	private Context mContext;
	
	private ImageView backIv;
	private TextView searchTv;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	 
	/**
	 * Shared by reference with MyPagerAdapter; entries 0, 1 and 2 must line up with the tab titles
	 * in that order.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	private C_CreateComicFragment createComicFragment;
	private C_SeriesComicFragment seriesComicFragment;
	private C_AuthorFragment authorFragment;
 
	public C_SearchDetailActivity(){
		mContext = C_SearchDetailActivity.this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_searchdetail);

		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		backIv = (ImageView)findViewById(R.id.back_iv); 
		searchTv = (TextView)findViewById(R.id.search_tv); 
		pager = (ViewPager)findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
	}

	private void _init() {
		// Read before setTabsValue, which converts its dp and sp sizes with these metrics.
		dm = getResources().getDisplayMetrics();
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragments));
		// With three pages, a limit of 3 keeps every tab's fragment view alive, so swiping back
		// does not rebuild a view and repeat its search.
		pager.setOffscreenPageLimit(3);
		tabs.setViewPager(pager);
		setTabsValue();
		
		String query = getIntent().getStringExtra("search");
		searchTv.setText(query);
		
		Log.i("TAG", "before");
		if(createComicFragment == null){
			createComicFragment = new C_CreateComicFragment();
		}
		if(seriesComicFragment == null){
			seriesComicFragment = new C_SeriesComicFragment();
		}
		if(authorFragment == null){
			authorFragment = new C_AuthorFragment();
		}
		Log.i("TAG","after");
		// One Bundle goes to all three fragments; each reads the "query" key when it builds its
		// view.
		Bundle data = new Bundle();
		data.putString("query", query);
		createComicFragment.setArguments(data);
		seriesComicFragment.setArguments(data);
		authorFragment.setArguments(data);
		fragments.add(createComicFragment);
		fragments.add(seriesComicFragment);
		fragments.add(authorFragment);
	}
	
	 private void _listener(){
		 backIv.setOnClickListener(backIv_listener);
		 searchTv.setOnClickListener(searchTv_listener);
	 }
	
	 private View.OnClickListener backIv_listener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
	 };
	 
	 private View.OnClickListener searchTv_listener = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			// CLEAR_TOP removes activities stacked above an existing search screen in the task,
			// and finish() drops this results screen as well.
			startActivity(new Intent(mContext,C_SearchActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
			finish();
		}
		 
	 };

	private void setTabsValue() {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT);
		// Converts density-independent units to pixels and truncates; at density 2.0, 1dp gives
		// 2px and 4dp gives 8px.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// Uses sp so the size follows the user's font scale; 16sp at a scaled density of 2.0 gives
		// 32px.
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// Indicator and selected tab text share one color.
		tabs.setIndicatorColor(Color.parseColor("#45c01a"));
		tabs.setSelectedTextColor(Color.parseColor("#45c01a"));
		tabs.setTabBackground(0);
	}
	
	/**
	 * Tab count comes from titles, not from the list, so the list must hold at least three
	 * fragments before the pager lays out its pages.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
         
		/**
		 * getString resolves against the enclosing activity, so the adapter has to be built once
		 * the activity is created, as it is in onCreate.
		 */
		private final String[] titles = { getString(R.string.btn_create), getString(R.string.series_comic),  getString(R.string.author) } ;
		private List<Fragment> fragments;
		
		public MyPagerAdapter(FragmentManager fm,List<Fragment> fragments){
			super(fm);
			this.fragments = fragments;
		}
		
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			
			// Positions outside 0 to 2 give null; getCount keeps the pager inside that range.
			Fragment fragment = null;  
            switch (position)  
            {  
            case 0:  
          
                fragment = fragments.get(0);  
                break;  
            case 1:  
         
                fragment = fragments.get(1);  
                break;  
            case 2:  
   
                fragment = fragments.get(2);  
                break;  
            }  
            return fragment; 
		}

	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with onPageEnd in onPause under the same page name, so the statistics service
	    // times each visible stretch of this screen.
	    StatService.onPageStart(this, getString(R.string.page_search_result));
	}

	@Override
	public void onPause() {
	    super.onPause();
	    StatService.onPageEnd(this, getString(R.string.page_search_result));
	}
}
