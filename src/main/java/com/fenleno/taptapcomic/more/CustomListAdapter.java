/*
 * Supplies rows for a list whose content is chosen by the type string given at construction. For
 * "howtouse" it reports five rows and builds each one fresh from its own row layout, passing the
 * title string through Utils.refreshMessageContentTextMergeIcon before showing it. For any other
 * type, getView hands back the convertView it was given.
 */
package com.fenleno.taptapcomic.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.utils.Utils;

public class CustomListAdapter extends BaseAdapter {

	private Context m_context;
	private String[] m_strListTitle;
	private Integer[] m_itgImageId;
	private String type;

	/**
	 * listType must not be null, since getView calls equals on it.
	 */
	CustomListAdapter(Context context, String listType) {

		this.m_context = context;
		this.type = listType;


	}

	@Override
	public int getCount() {
		// The count is fixed at five whatever the type, matching the howtouse positions 0 through
		// 4.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new view and does not reuse the recycled convertView, so every
		// position gets its own layout; a position outside 0 to 4 leaves convertView as passed in.
		if (type.equals("howtouse")) {
			if (position == 0) {
				convertView = LayoutInflater.from(m_context).inflate(
						R.layout.howtouse_row1, null);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.howtouse_row_title);
				String title = m_context.getResources().getString(
						R.string.txv_howtouse_title1);
				tvTitle.setText(Utils.refreshMessageContentTextMergeIcon(
						m_context, title, -1));
			} else if (position == 1) {
				convertView = LayoutInflater.from(m_context).inflate(
						R.layout.howtouse_row2, null);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.howtouse_row_title);
				String title = m_context.getResources().getString(
						R.string.txv_howtouse_title2);
				tvTitle.setText(Utils.refreshMessageContentTextMergeIcon(
						m_context, title, -1));
			} else if (position == 2) {
				convertView = LayoutInflater.from(m_context).inflate(
						R.layout.howtouse_row3, null);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.howtouse_row_title);
				String title = m_context.getResources().getString(
						R.string.txv_howtouse_title3);
				tvTitle.setText(Utils.refreshMessageContentTextMergeIcon(
						m_context, title, -1));
			} else if (position == 3) {
				convertView = LayoutInflater.from(m_context).inflate(
						R.layout.howtouse_row4, null);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.howtouse_row_title);
				String title = m_context.getResources().getString(
						R.string.txv_howtouse_title4);
				tvTitle.setText(Utils.refreshMessageContentTextMergeIcon(
						m_context, title, -1));
			} else if (position == 4) {
				convertView = LayoutInflater.from(m_context).inflate(
						R.layout.howtouse_row5, null);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.howtouse_row_title);
				String title = m_context.getResources().getString(
						R.string.txv_howtouse_title5);
				tvTitle.setText(Utils.refreshMessageContentTextMergeIcon(
						m_context, title, -1));
			}

		} else if (type.equals("activity")) {

			

		}

		// For a type that matches neither branch, this is the caller's convertView, which may be
		// null.
		return convertView;
	}
}
