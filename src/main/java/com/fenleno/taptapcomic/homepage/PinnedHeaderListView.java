/*
 * Draws the current section's title over the top of the list after the rows are drawn, using
 * SectionedAdapter to find and build it. When the next title reaches the top, it pushes the pinned
 * one up.
 */
package com.fenleno.taptapcomic.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * With a SectionedAdapter, the header of the top section stays drawn at the top of the list
 * until the next section's header pushes it away.
 */
public class PinnedHeaderListView extends ListView {
	private View mHeader;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof SectionedAdapter) || getChildCount() == 0) {
			return;
		}
		SectionedAdapter adapter = (SectionedAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		// The same view is passed back as convertView, so it is built once and only rebound on
		// later draws.
		mHeader = adapter.getSectionHeaderView(first, mHeader, this);
		mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
		int offset = 0;
		if (first + 1 < adapter.getCount() && adapter.isSectionHeader(first + 1) && getChildCount() > 1) {
			// Example: a 40px header and a second row whose top is at 30px give an offset of -10,
			// drawing the header 10px above the top. Math.min keeps the header from moving down.
			offset = Math.min(0, getChildAt(1).getTop() - mHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(0, offset);
		mHeader.draw(canvas);
		canvas.restore();
	}
}
