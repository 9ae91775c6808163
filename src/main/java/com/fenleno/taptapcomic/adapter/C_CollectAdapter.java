/*
 * Binds a list of SeriesComic items to rows showing the series cover, name and author. Tapping a
 * row opens C_ComicWallSerialDetail for that series. Row views are recycled through a ViewHolder
 * kept in the view's tag, images come from the application's shared ImageLoader, and the row's
 * follow button is hidden on every bind.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;
import com.fenleno.taptapcomic.user.data.SeriesComic;

import java.util.List;

public class C_CollectAdapter extends BaseAdapter{
	
	private List<SeriesComic> seriesComics;
	private Context mContext;
	private LayoutInflater inflater;
	private String currentUserId;
	/**
	 * Read when the adapter is constructed, so construction must come after the application's
	 * onCreate has set its context; otherwise this field is null when getView uses it.
	 */
	private Application app =(Application)TapTapComicApplication.getContext();
	
	public C_CollectAdapter(Context mContext, List<SeriesComic> seriesComics){
		this.mContext = mContext;
		this.seriesComics = seriesComics;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return (seriesComics == null) ? 0 : seriesComics.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the SeriesComic, to any caller of getItem.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.c_collectadapter_listitem, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.userphoto_civ);
			viewHolder.seriesNameTv = (TextView) convertView
					.findViewById(R.id.nickname_tv);
			viewHolder.inforTv = (TextView) convertView
					.findViewById(R.id.infor_tv);
			viewHolder.collectBtn = (Button) convertView
					.findViewById(R.id.concern_btn);
			viewHolder.rl = (RelativeLayout) convertView
					.findViewById(R.id.listitem_Rl);
			convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
		// The item is held in a final local, so each bind installs a click listener for the series
		// now shown in this row. This replaces the listener left over from the row's earlier use.
		final SeriesComic seriesComic = seriesComics.get(position);
		seriesComic.getObjectID();
		String seriesName = seriesComic.getComicName();
		((TapTapComicApplication)app).imageLoader.DisplayImage( seriesComic.getSeriesImage(), viewHolder.image ,mContext);
		viewHolder.seriesNameTv.setText(seriesName);
		viewHolder.inforTv.setText(seriesComic.getAuthorName());

		viewHolder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,C_ComicWallSerialDetail.class);
				// The whole series object travels as an extra, so SeriesComic must be Serializable
				// or Parcelable for this putExtra overload to accept it.
				intent.putExtra("SERIALCOMICOBJ", seriesComic);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		// Applied on every bind, so recycled rows keep the button hidden too.
		viewHolder.collectBtn.setVisibility(View.GONE);
		return convertView;
	}
	
	class ViewHolder {
		ImageView image;
		TextView seriesNameTv;
		TextView inforTv;
		Button collectBtn;
		RelativeLayout rl;
	}
}
