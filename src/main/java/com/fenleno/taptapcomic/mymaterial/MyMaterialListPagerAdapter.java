/*
 * Serves fragments and tab titles from two parallel lists held by reference.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over fragments; titles are paired with fragments by index.
 */
public class MyMaterialListPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;
	private List<String> mTitles;

	public MyMaterialListPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		mFragments = fragments;
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from the fragment list only, so the title list needs at least as many
		// entries or getPageTitle throws IndexOutOfBoundsException.
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
