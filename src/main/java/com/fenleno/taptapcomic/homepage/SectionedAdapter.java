/*
 * Turns parallel lists of section titles and series into one flat list of rows for a ListView: a
 * String row for each title, followed by that section's series. getView builds either a text
 * header or an image-and-text row, depending on the row's type. PinnedHeaderListView calls
 * isSectionHeader and getSectionHeaderView to draw the pinned title.
 */
package com.fenleno.taptapcomic.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.SeriesComic;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens the sections into one list: each header text (a String row) is followed by the
 * series of its section. sections and sectionHeaders are paired by index.
 */
public class SectionedAdapter extends BaseAdapter {
	private final List<Object> mRows = new ArrayList<Object>();
	private final Context mContext;

	/**
	 * sectionHeaders needs at least as many entries as sections. Example: sections of sizes 2 and
	 * 3 give seven rows: a title, 2 series, a title, 3 series.
	 */
	public SectionedAdapter(List<List<SeriesComic>> sections, List<String> sectionHeaders, Context context) {
		mContext = context;
		for (int i = 0; i < sections.size(); i++) {
			mRows.add(sectionHeaders.get(i));
			mRows.addAll(sections.get(i));
		}
	}

	public boolean isSectionHeader(int position) {
		return mRows.get(position) instanceof String;
	}

	/** The header row of the section that holds position. */
	public View getSectionHeaderView(int position, View convertView, ViewGroup parent) {
		// Walks back to the nearest earlier title; in the example above, position 5 stops at row
		// 3.
		while (!isSectionHeader(position)) {
			position--;
		}
		return getView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public Object getItem(int position) {
		return mRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep headers and series rows in separate recycling pools, so each cast of
		// convertView in getView gets the matching kind of view.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 8dp in pixels; the thumbnail is eight times this, 64dp square.
		int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		if (isSectionHeader(position)) {
			TextView header = (TextView) convertView;
			if (header == null) {
				header = new TextView(mContext);
				header.setPadding(padding, padding / 2, padding, padding / 2);
				header.setBackgroundColor(mContext.getResources().getColor(R.color.comicwall_tab_background));
				header.setTextColor(mContext.getResources().getColor(R.color.comicwall_tab_text_select));
			}
			header.setText((String) mRows.get(position));
			return header;
		}
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			row.setPadding(padding, padding, padding, padding);
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(image, new LinearLayout.LayoutParams(padding * 8, padding * 8));
			TextView name = new TextView(mContext);
			name.setPadding(padding, 0, 0, 0);
			row.addView(name);
		}
		// The image is child 0 and the text child 1, in the order they were added above. The
		// shared loader keeps the last key for each ImageView, so a recycled row ignores an older
		// load.
		SeriesComic series = (SeriesComic) mRows.get(position);
		((TextView) row.getChildAt(1)).setText(series.getComicName() + "\n" + series.getAuthorName());
		((TapTapComicApplication) mContext.getApplicationContext()).imageLoader.DisplayImage(series.getSeriesImage(),
				(ImageView) row.getChildAt(0), mContext);
		return row;
	}
}
