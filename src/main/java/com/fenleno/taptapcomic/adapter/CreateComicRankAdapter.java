/*
 * Fills a list with one row per C_DataComicWall, showing the publisher's avatar and name, the
 * publish time, the comic title and the comic image. All images go through the application-wide
 * imageLoader. getView reuses rows through a ViewHolder tag and blanks the author and image views
 * when data is missing, so recycled rows do not keep stale content. The like, comment and share
 * views are looked up, but this adapter sets no content or listeners on them.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.List;

public class CreateComicRankAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Cast later to TapTapComicApplication to reach its shared imageLoader, so getContext() must
	 * return the application instance.
	 */
	private Application app = (Application) TapTapComicApplication.getContext();
    
    private List<C_DataComicWall> dataComicWalls;
    private LayoutInflater inflater;

    public CreateComicRankAdapter(Context context, List<C_DataComicWall> dataList) {
		mContext = context;
        dataComicWalls = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
    	// A null list reports zero rows, so getView never indexes it.
    	return (dataComicWalls == null)?0:dataComicWalls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the C_DataComicWall.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
        	viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.c_popularcomicwalladapter_item, null);
            viewHolder.userphotoIv = (CircleImageView)convertView.findViewById(R.id.userphoto_iv);
            viewHolder.nickNameTv = (TextView)convertView.findViewById(R.id.nickname);
            viewHolder.publishTimeTv = (TextView)convertView.findViewById(R.id.publishtime_tv);
            viewHolder.comicNameTv = (TextView)convertView.findViewById(R.id.comicname_tv);
            viewHolder.comicImageRiv = (ResizeImageView)convertView.findViewById(R.id.comicimage);
            viewHolder.likeLl = (LinearLayout)convertView.findViewById(R.id.like_ll);
            viewHolder.wordLl = (LinearLayout)convertView.findViewById(R.id.word_ll);
            viewHolder.shareLl = (LinearLayout)convertView.findViewById(R.id.share_ll);

            viewHolder.likeIv = (ImageView)convertView.findViewById(R.id.like_iv);
            viewHolder.unlikeIv = (ImageView)convertView.findViewById(R.id.unlike_iv);
            viewHolder.likeTv = (TextView)convertView.findViewById(R.id.like_tv);
            viewHolder.wordTv = (TextView)convertView.findViewById(R.id.word_tv);

            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder)convertView.getTag();
        }

        C_DataComicWall dataComicWall = dataComicWalls.get(position);
        // A non-null publisher UUID decides whether author details appear; the name comes from
        // getPuauthor and the avatar from getPuauthorImageUUID. Otherwise both are cleared so a
        // recycled row shows no previous author.
        if (dataComicWall.getPuauthorUUID() != null) {
        	viewHolder.nickNameTv.setText(dataComicWall.getPuauthor());
        	((TapTapComicApplication) app).imageLoader.DisplayImage_UserPhoto(
        			dataComicWall.getPuauthorImageUUID(), viewHolder.userphotoIv, mContext);
        	viewHolder.nickNameTv.setText(dataComicWall.getPuauthor());
        } else {
        	viewHolder.nickNameTv.setText("");
        	viewHolder.userphotoIv.setImageDrawable(null);
        }
        long time = dataComicWall.getCreateDate();
        // The long create date goes unchanged, together with mode 3, to Utils.TimeToString, which
        // builds the displayed text.
        viewHolder.publishTimeTv.setText(Utils.TimeToString(mContext, 3, time));

        String comicImage = dataComicWall.getImageUUID();
        String comicName = dataComicWall.getComicName();
        // A null image UUID clears the drawable for the same recycling reason; the comic name is
        // set in both cases.
        if (comicImage != null) {
            ((TapTapComicApplication) app).imageLoader.DisplayImage(
            		comicImage, viewHolder.comicImageRiv, mContext);
        } else {
            viewHolder.comicImageRiv.setImageDrawable(null);
        }
        viewHolder.comicNameTv.setText(comicName);

        return convertView;
    }

    /**
     * Holds the row's views; getView fills only the avatar, name, time, title and comic image.
     */
    class ViewHolder {
        CircleImageView userphotoIv;
        TextView nickNameTv;
        TextView publishTimeTv;
        TextView comicNameTv;
        ResizeImageView comicImageRiv;
        LinearLayout likeLl;
        LinearLayout wordLl;
        LinearLayout shareLl;

        ImageView likeIv;
        ImageView unlikeIv;
        TextView likeTv;
        TextView wordTv;
    }
}
