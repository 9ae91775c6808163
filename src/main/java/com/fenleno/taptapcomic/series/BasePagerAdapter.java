package com.fenleno.taptapcomic.series;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Holds what a gallery page is built from: image paths in mResources, or in horizontal mode the
 * page entries of mDataList. Subclasses build the pages.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
	protected Context mContext;
	protected List<String> mResources;
	protected List<Map<String, Object>> mDataList;
	private boolean mIsHorizontalView;

	public BasePagerAdapter(Context context, List<String> resources, List<Map<String, Object>> dataList, boolean isHorizontalView) {
		mContext = context;
		mResources = resources;
		mDataList = dataList;
		mIsHorizontalView = isHorizontalView;
	}

	@Override
	public int getCount() {
		return mIsHorizontalView ? mDataList.size() : mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
