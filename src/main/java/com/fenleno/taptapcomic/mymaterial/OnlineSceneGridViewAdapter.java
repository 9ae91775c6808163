/*
 * Adapts a list of online scenes to grid cells, each loading the scene's serial image URL into its
 * image view through the application's shared image loader.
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
import com.fenleno.taptapcomic.user.data.DataOnlineSceneList;

import java.util.List;

/**
 * Grid cells showing the thumbnails of an online scene's images.
 */
public class OnlineSceneGridViewAdapter extends ArrayAdapter<DataOnlineSceneList> {
	private int mLayoutResId;

	public OnlineSceneGridViewAdapter(Context context, int layoutResId, List<DataOnlineSceneList> scenes) {
		super(context, layoutResId, scenes);
		mLayoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused and rebound on every call, so inflating happens only when the
		// list has no spare view.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutResId, parent, false);
		}
		((TapTapComicApplication) TapTapComicApplication.getContext()).imageLoader.DisplayImage(
				getItem(position).getSceneSerialImageUrl(), (ImageView) convertView.findViewById(R.id.image), getContext());
		return convertView;
	}
}
