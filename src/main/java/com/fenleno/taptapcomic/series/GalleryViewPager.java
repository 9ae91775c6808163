package com.fenleno.taptapcomic.series;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pager of zoomable pages. While the current page's image is zoomed or pinched, the touches go
 * to the image instead of turning the page; a single tap is reported to the OnItemClickListener.
 */
public class GalleryViewPager extends ViewPager {
	/** Set by the adapter's setPrimaryItem. */
	public TouchImageView mCurrentView;
	private OnItemClickListener mOnItemClickListener;
	private GestureDetector mTapDetector;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClicked(mCurrentView, getCurrentItem());
				}
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mTapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getPointerCount() > 1 || (mCurrentView != null && mCurrentView.isZoomed())) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClicked(View view, int position);
	}
}
