/*
 * An ArrayAdapter draws each app entry as a row with an icon, a name and a "new" badge, and opens
 * ShowAppActivity for the entry the user taps. It keeps the list it is given as its backing data,
 * so rows that ApplistActivity appends to showAppList appear after notifyDataSetChanged.
 */
package com.fenleno.taptapcomic.change;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.C_DataChangeAppList;

import java.util.List;

public class appListViewAdapter extends ArrayAdapter<C_DataChangeAppList>
		implements AdapterView.OnItemClickListener {
	private Context m_context;
	private LayoutInflater m_lyiInflater;
	/**
	 * Used only to reach the application's imageLoader when binding icons.
	 */
	private Application app = (Application) TapTapComicApplication.getContext();

	public appListViewAdapter(Context context,
			List<C_DataChangeAppList> worldpopulationlist) {
		// The resource id is 0 because getView inflates its own row layout.
		super(context, 0, worldpopulationlist);
		m_context = context;
		m_lyiInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		final C_DataChangeAppList clsItem = getItem(position);
		ViewHolder holder = null;
		// New rows keep their child views in a ViewHolder tag, so recycled rows skip the
		// findViewById lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = m_lyiInflater.inflate(
					R.layout.list_itemform_discovery_applist, null);
			holder.imvIcon = (ImageView) view.findViewById(R.id.imvappicon);
			holder.txvAppName = (TextView) view
					.findViewById(R.id.discoveryappname);
			holder.imvNew = (ImageView) view.findViewById(R.id.imvNew);
			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();

		}
		holder.txvAppName.setText(clsItem.getAppname());

		String appicon = clsItem.getAppicon();

		if (appicon != null) {
			((TapTapComicApplication) app).imageLoader.DisplayImage(appicon,
					holder.imvIcon, m_context);
		} else {
			// The image is cleared so a recycled row does not keep the icon of the entry it showed
			// before.
			holder.imvIcon.setImageDrawable(null);
		}
		if (clsItem.isIsnew()) {
			holder.imvNew.setVisibility(View.VISIBLE);
		} else {
			// The badge is set in both branches for the same reason, since recycled rows carry
			// over the previous visibility.
			holder.imvNew.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		ImageView imvIcon;
		TextView txvAppName;
		ImageView imvNew;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The click position is shifted down by one, so position 1 maps to item 0. A position with
		// no matching item makes getItem throw, and the catch below ignores it, so nothing opens.
		int i = pos - 1;
		try {
			C_DataChangeAppList data = this.getItem(i);
			if (data != null) {

				Intent intent = new Intent(m_context, ShowAppActivity.class);
				intent.putExtra("APPICON", data.getAppicon());
				intent.putExtra("APPNAME", data.getAppname());
				intent.putExtra("APPID", data.getAppid());
				intent.putExtra("APPBRIEF", data.getAppbrief());
				intent.putExtra("APPLINK", data.getApplink());
				intent.putExtra("APPSIZE", data.getAppsize());

				// NEW_TASK allows starting from any Context. CLEAR_TOP brings an existing
				// ShowAppActivity in the task to the front and closes the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_context.startActivity(intent);
			}
		} catch (Exception e) {

		}

	}

}
