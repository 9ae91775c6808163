package com.fenleno.taptapcomic.search;

import android.widget.AbsListView;

/**
 * Calls back once scrolling stops with the last item in view, so the list can load its next page.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {
	private AutoLoadCallBack mCallBack;

	public AutoLoadListener(AutoLoadCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			mCallBack.execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface AutoLoadCallBack {
		public void execute();
	}
}
