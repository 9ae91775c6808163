/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView by changing the layout height
 * of two text rows. onTouchEvent grows the header by half the finger's downward travel while the
 * list is at its top. On release it either calls onRefresh and holds the header open until
 * stopRefresh, or collapses the header. An upward drag at the last row, or a tap on the footer,
 * calls onLoadMore, and no further load starts until stopLoadMore or setPullLoadEnable.
 */
package com.fenleno.taptapcomic.comicwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;

/**
 * A ListView with a pull-down header that asks for a refresh and a footer that asks for more
 * rows. The header is always row 0, so item positions from the adapter start at 1.
 */
public class XListView extends ListView {
	private IXListViewListener mListener;
	private TextView mHeaderView, mFooterView;
	private boolean mPullRefresh = true, mPullLoad, mRefreshing, mLoading, mPullUp;
	/**
	 * -1 means no gesture is being tracked; it is reset on each up or cancel.
	 */
	private float mLastY = -1;
	private int mRefreshHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels, for example 120 at density 2; the header must be pulled past this height
		// to refresh, and it is held at this height while refreshing.
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = newRow(context);
		addHeaderView((View) mHeaderView.getParent(), null, false);
		mFooterView = newRow(context);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView((View) mFooterView.getParent(), null, false);
	}

	/** A text row inside a frame that wraps it, so that a row of height 0 takes no room in the list. */
	private TextView newRow(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		new FrameLayout(context).addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		return row;
	}

	private void setRowHeight(TextView row, int height) {
		// Negative heights from an upward drag are clamped to 0, which collapses the row.
		row.getLayoutParams().height = Math.max(height, 0);
		row.requestLayout();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		// Clears any load in progress, so the footer shows the load-more text again and a new load
		// can start.
		mLoading = false;
		mFooterView.setText(R.string.xlistview_load_more);
		setRowHeight(mFooterView, enable ? mRefreshHeight : 0);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setRowHeight(mHeaderView, 0);
	}

	public void stopLoadMore() {
		mLoading = false;
		if (mPullLoad) {
			mFooterView.setText(R.string.xlistview_load_more);
		}
	}

	private void startLoadMore() {
		if (mPullLoad && !mLoading && mListener != null) {
			mLoading = true;
			mFooterView.setText(R.string.xlistview_loading);
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		int header = mHeaderView.getLayoutParams().height;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used, so the rows shifting as the header grows do not
			// change the measured travel.
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (header > 0 || dy > 0)) {
				// Only half the drag is applied: pulling 100px down grows the header by 50px. The
				// text below compares the height from before this move.
				setRowHeight(mHeaderView, header + (int) (dy / 2));
				mHeaderView.setText(header > mRefreshHeight ? R.string.xlistview_release_to_refresh : R.string.xlistview_pull_to_refresh);
				// Keeps the header row on screen while it grows.
				setSelection(0);
			} else if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
				mPullUp = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && header > 0) {
				// Without a listener no refresh can start, so the header collapses instead.
				if (header > mRefreshHeight && mListener != null) {
					mRefreshing = true;
					setRowHeight(mHeaderView, mRefreshHeight);
					mHeaderView.setText(R.string.xlistview_refreshing);
					mListener.onRefresh();
				} else {
					setRowHeight(mHeaderView, 0);
				}
			}
			if (mPullUp) {
				mPullUp = false;
				startLoadMore();
			}
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
