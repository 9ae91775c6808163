/*
 * Adapts a list of online roles to grid cells, each showing the image at the role's serial image
 * URL through the image loader held by the application object.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.DataOnlineRoleList;

import java.util.List;

/**
 * Grid cells showing the thumbnails of an online role's images.
 */
public class OnlineRoleGridViewAdapter extends ArrayAdapter<DataOnlineRoleList> {
	private int mLayoutResId;

	public OnlineRoleGridViewAdapter(Context context, int layoutResId, List<DataOnlineRoleList> roles) {
		super(context, layoutResId, roles);
		mLayoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no recycled view is passed in, and every call binds the
		// image again for the current position.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutResId, parent, false);
		}
		((TapTapComicApplication) TapTapComicApplication.getContext()).imageLoader.DisplayImage(
				getItem(position).getRoleSerialImageUrl(), (ImageView) convertView.findViewById(R.id.image), getContext());
		return convertView;
	}
}
