package com.fenleno.taptapcomic.mymaterial;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenleno.taptapcomic.R;

import java.util.ArrayList;

/**
 * Grid cells showing saved thumbnails by file path. The first path is the "add" placeholder,
 * which has no file and shows an add icon.
 */
public class MyMaterialAdapter extends ArrayAdapter<String> {
	private int mLayoutResId;

	public MyMaterialAdapter(Context context, int layoutResId, ArrayList<String> imagePaths) {
		super(context, layoutResId, imagePaths);
		mLayoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutResId, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		if (position == 0) {
			image.setImageResource(android.R.drawable.ic_input_add);
		} else {
			image.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
		}
		return convertView;
	}
}
