/*
 * Draws a scrollable row of text tabs, one per page of a ViewPager. setViewPager builds the tabs
 * from the adapter and registers a page listener. The listener's scroll callbacks store mCurrent
 * and mOffset for onDraw, which slides the indicator between tabs, and its selection callback
 * recolours the tabs and scrolls the strip. The setters change style fields; each then either
 * restyles the tabs through updateTabs or redraws.
 */
package com.fenleno.taptapcomic.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of the ViewPager, titled by the adapter's getPageTitle. The current tab gets
 * the selected text colour and an indicator bar under it; tapping a tab opens its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint();
	private ViewPager mPager;
	/**
	 * mCurrent is the page left of the scroll position; mOffset is the fraction 0..1 toward the
	 * next page.
	 */
	private int mCurrent;
	private float mOffset;
	private boolean mShouldExpand;
	private int mIndicatorColor = 0xFF666666, mDividerColor = 0x1A000000;
	private int mIndicatorHeight = 8, mUnderlineHeight = 2, mTextSize = 12;
	private int mSelectedTextColor = 0xFF666666, mTabBackground;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport lets tabs stretch to the full width when they fit. Without
		// setWillNotDraw(false), this container would skip onDraw and no indicator would appear.
		setFillViewport(true);
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The pager must already have an adapter. Tabs are rebuilt on each call, but each call adds
	 * another page listener to the pager.
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		mTabs.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabs.addView(tab);
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				mCurrent = position;
				mOffset = offset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabs();
				// Scrolls so the selected tab's left edge lines up with the strip's left edge.
				smoothScrollTo(mTabs.getChildAt(position).getLeft(), 0);
			}
		});
		// Set here so the indicator is on the right tab before any scroll callback arrives.
		mCurrent = pager.getCurrentItem();
		updateTabs();
	}

	private void updateTabs() {
		// 24 dp in pixels, for example 48 px at density 2, used on both sides of every tab.
		int padding = (int) (24 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			// When expanding, every tab gets width 0 and weight 1, so all tabs share the row
			// equally; otherwise each is as wide as its text.
			tab.setLayoutParams(mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(padding, 0, padding, 0);
			// mTextSize is taken as pixels, not sp.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setTextColor(mPager != null && i == mPager.getCurrentItem() ? mSelectedTextColor : 0xFF666666);
			tab.setBackgroundResource(mTabBackground);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTabs.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		mPaint.setColor(0x1A000000);
		canvas.drawRect(0, height - mUnderlineHeight, mTabs.getWidth(), height, mPaint);
		View tab = mTabs.getChildAt(mCurrent);
		float left = tab.getLeft(), right = tab.getRight();
		// Moves both edges part of the way toward the next tab. With the current tab at 0..100,
		// the next at 100..300 and offset 0.5, the bar spans 50..200.
		if (mOffset > 0 && mCurrent < mTabs.getChildCount() - 1) {
			View next = mTabs.getChildAt(mCurrent + 1);
			left += mOffset * (next.getLeft() - left);
			right += mOffset * (next.getRight() - right);
		}
		mPaint.setColor(mIndicatorColor);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
		mPaint.setColor(mDividerColor);
		// A divider sits at the left edge of every tab but the first, over the middle half of the
		// height.
		for (int i = 1; i < mTabs.getChildCount(); i++) {
			float x = mTabs.getChildAt(i).getLeft();
			canvas.drawRect(x, height / 4, x + 1, height * 3 / 4, mPaint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		updateTabs();
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int height) {
		mUnderlineHeight = height;
		invalidate();
	}

	public void setIndicatorHeight(int height) {
		mIndicatorHeight = height;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		invalidate();
	}

	public void setTextSize(int size) {
		mTextSize = size;
		updateTabs();
	}

	public void setSelectedTextColor(int color) {
		mSelectedTextColor = color;
		updateTabs();
	}

	public void setTabBackground(int resId) {
		mTabBackground = resId;
		updateTabs();
	}
}
