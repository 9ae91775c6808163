/*
 * Fills a list with one row per C_Author, showing the author's avatar, nickname and up to three
 * comic-wall thumbnails with their titles. getView inflates a row or reuses one through the
 * ViewHolder tag, then draws every image through the imageLoader held by TapTapComicApplication.
 * Click listeners on the author strip and on each thumbnail slot look the author up again by
 * position when clicked. If Utils.checkNetwork reports a connection, they start C_MyInforActivity
 * or C_ComicWallViewActivity with identifying extras. saveTempImage writes a bitmap fetched by the
 * adapter's own ImageLoader to a fixed JPEG file.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.C_ComicWallViewActivity;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.user.data.C_Author;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class C_RecommendAuthorAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Obtained through TapTapComicApplication.getContext() and later cast to
	 * TapTapComicApplication to reach its shared imageLoader, so that call must return the
	 * application instance itself.
	 */
	private Application app = (Application) TapTapComicApplication.getContext();

	/**
	 * Held by reference, not copied; getCount and the click handlers read it at call time, so a
	 * change to the list after a row is drawn changes what a later click opens.
	 */
	private List<C_Author> authors;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public C_RecommendAuthorAdapter(Context context, List<C_Author> authorList) {
		mContext = context;
		authors = authorList;
		inflater=LayoutInflater.from(mContext);
		// A per-adapter loader; getView does not use it (rows go through the application's
		// loader), only saveTempImage does.
		imageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a position and never
		// dereferences the null list.
		return (authors == null)?0:authors.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the C_Author, so callers of getItem must
		// index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// convertView is null only for a fresh row; otherwise the holder stored in the tag is
		// reused and every field below is overwritten for the new position. Inflating with a null
		// parent means the layout's root layout parameters are not applied.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.c_fragment_recommend_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.userLl = (LinearLayout)convertView.findViewById(R.id.user_ll);
			viewHolder.userPhotoCiv = (CircleImageView)convertView.findViewById(R.id.userphoto_civ);
			viewHolder.nickNameTv = (TextView)convertView.findViewById(R.id.nickname_tv);
			viewHolder.messageTv = (TextView)convertView.findViewById(R.id.message_tv);
			viewHolder.comicImage1 = (ImageView)convertView.findViewById(R.id.comicimage1_iv);
			viewHolder.comicImage2 = (ImageView)convertView.findViewById(R.id.comicimage2_iv);
			viewHolder.comicImage3 = (ImageView)convertView.findViewById(R.id.comicimage3_iv);
			viewHolder.comicName1Tv = (TextView)convertView.findViewById(R.id.comicname1_tv);
			viewHolder.comicName2Tv = (TextView)convertView.findViewById(R.id.comicname2_tv);
			viewHolder.comicName3Tv = (TextView)convertView.findViewById(R.id.comicname3_tv);

			viewHolder.comicImage1Ll = (LinearLayout)convertView.findViewById(R.id.comicimage1_ll);
			viewHolder.comicImage2Ll = (LinearLayout)convertView.findViewById(R.id.comicimage2_ll);
			viewHolder.comicImage3Ll = (LinearLayout)convertView.findViewById(R.id.comicimage3_ll);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Safe to index because getCount returned the list size, so position is below it.
		C_Author author = authors.get(position);
		((TapTapComicApplication) app).imageLoader.DisplayImage(
				author.getUserPhoto(), viewHolder.userPhotoCiv, mContext);
		viewHolder.nickNameTv.setText(author.getNickName());

		// Chooses how many slots to show from the comic-wall count: 1, 2 or 3 fill that many
		// slots, while any other count (0, or 4 and more) hides all three, so an author with four
		// walls shows no thumbnails. getDataComicWalls() must not return null here; only the click
		// handlers check for null.
		if (author.getDataComicWalls().size() == 1) {
			((TapTapComicApplication) app).imageLoader.DisplayImage_Rect(
					author.getDataComicWalls().get(0).getImageUUID(), viewHolder.comicImage1, mContext);
			viewHolder.comicName1Tv.setText(author.getDataComicWalls().get(0).getComicName());

			viewHolder.comicImage1Ll.setVisibility(View.VISIBLE);
			// Hiding the unused slots matters because rows are recycled; a row that last showed a
			// three-comic author would otherwise keep slots 2 and 3 visible with old images and
			// names.
			viewHolder.comicImage2Ll.setVisibility(View.GONE);
			viewHolder.comicImage3Ll.setVisibility(View.GONE);
		} else if (author.getDataComicWalls().size() == 2) {
			((TapTapComicApplication) app).imageLoader.DisplayImage_Rect(
					author.getDataComicWalls().get(0).getImageUUID(), viewHolder.comicImage1, mContext);
			((TapTapComicApplication) app).imageLoader.DisplayImage_Rect(
					author.getDataComicWalls().get(1).getImageUUID(), viewHolder.comicImage2, mContext);
			viewHolder.comicName1Tv.setText(author.getDataComicWalls().get(0).getComicName());
			viewHolder.comicName2Tv.setText(author.getDataComicWalls().get(1).getComicName());

			viewHolder.comicImage1Ll.setVisibility(View.VISIBLE);
			viewHolder.comicImage2Ll.setVisibility(View.VISIBLE);
			viewHolder.comicImage3Ll.setVisibility(View.GONE);
		} else if (author.getDataComicWalls().size() == 3) {
			((TapTapComicApplication) app).imageLoader.DisplayImage_Rect(
					author.getDataComicWalls().get(0).getImageUUID(), viewHolder.comicImage1, mContext);
			((TapTapComicApplication) app).imageLoader.DisplayImage_Rect(
					author.getDataComicWalls().get(1).getImageUUID(), viewHolder.comicImage2, mContext);
			((TapTapComicApplication) app).imageLoader.DisplayImage_Rect(
					author.getDataComicWalls().get(2).getImageUUID(), viewHolder.comicImage3, mContext);
			viewHolder.comicName1Tv.setText(author.getDataComicWalls().get(0).getComicName());
			viewHolder.comicName2Tv.setText(author.getDataComicWalls().get(1).getComicName());
			viewHolder.comicName3Tv.setText(author.getDataComicWalls().get(2).getComicName());

			viewHolder.comicImage1Ll.setVisibility(View.VISIBLE);
			viewHolder.comicImage2Ll.setVisibility(View.VISIBLE);
			viewHolder.comicImage3Ll.setVisibility(View.VISIBLE);
		} else {
			// Only visibility changes here; the hidden slots keep whatever image and text the
			// recycled row last held.
			viewHolder.comicImage1Ll.setVisibility(View.GONE);
			viewHolder.comicImage2Ll.setVisibility(View.GONE);
			viewHolder.comicImage3Ll.setVisibility(View.GONE);
		}

		// Listeners are set again on every bind, replacing those left by the row's previous
		// position; each one captures the current position.
		viewHolder.userLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, the author strip shows the txv_NoNetwork toast, while the comic
				// slots below silently do nothing.
				if (Utils.checkNetwork(mContext) == true) {
					C_Author dataPopularComicWall = authors.get(position);
					Intent intent = new Intent(mContext, C_MyInforActivity.class);
					intent.putExtra("userUUID", dataPopularComicWall.getUserUUID());
					intent.putExtra("strPhoto", dataPopularComicWall.getUserPhoto());
					intent.putExtra("nickName", dataPopularComicWall.getNickName());
					// NEW_TASK lets startActivity work when mContext is not an Activity; CLEAR_TOP
					// brings an existing instance of the target forward and finishes the
					// activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
				else{
					Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
				}
			}
		});

		viewHolder.comicImage1Ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Utils.checkNetwork(mContext) == true) {
					C_Author author2 = authors.get(position);
					List<C_DataComicWall> dataPopularComicWalls = author2.getDataComicWalls();

					// The size check runs at click time against the current list, so a slot whose
					// comic no longer exists does nothing instead of throwing. Slots 1, 2 and 3
					// read indices 0, 1 and 2 and require sizes above 0, 1 and 2.
					if (dataPopularComicWalls != null && dataPopularComicWalls.size() > 0) {
						C_DataComicWall dataPopularComicWall = dataPopularComicWalls.get(0);

						Intent intent = new Intent(mContext, C_ComicWallViewActivity.class);
						intent.putExtra("objectId", dataPopularComicWall.getComicwalluuid());
						intent.putExtra("comicName", dataPopularComicWall.getComicName());
						intent.putExtra("imageUUID", dataPopularComicWall.getImageUUID());
						// All three slot handlers send the same four extras and differ only in the
						// list index they read.
						intent.putExtra("puauthorUUID", dataPopularComicWall.getPuauthorUUID());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				}
			}
		});

		viewHolder.comicImage2Ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Utils.checkNetwork(mContext) == true) {
					C_Author author2 = authors.get(position);
					List<C_DataComicWall> dataPopularComicWalls = author2.getDataComicWalls();
					if (dataPopularComicWalls != null && dataPopularComicWalls.size() > 1) {
						C_DataComicWall dataPopularComicWall = dataPopularComicWalls.get(1);
						Intent intent = new Intent(mContext, C_ComicWallViewActivity.class);
						intent.putExtra("objectId", dataPopularComicWall.getComicwalluuid());
						intent.putExtra("comicName", dataPopularComicWall.getComicName());
						intent.putExtra("imageUUID", dataPopularComicWall.getImageUUID());
						intent.putExtra("puauthorUUID", dataPopularComicWall.getPuauthorUUID());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				}
			}
		});

		viewHolder.comicImage3Ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Utils.checkNetwork(mContext) == true) {
					C_Author author2 = authors.get(position);
					List<C_DataComicWall> dataPopularComicWalls = author2.getDataComicWalls();

					if (dataPopularComicWalls != null && dataPopularComicWalls.size() > 2) {
						C_DataComicWall dataPopularComicWall = dataPopularComicWalls.get(2);
						Intent intent = new Intent(mContext, C_ComicWallViewActivity.class);
						intent.putExtra("objectId", dataPopularComicWall.getComicwalluuid());
						intent.putExtra("comicName", dataPopularComicWall.getComicName());
						intent.putExtra("imageUUID", dataPopularComicWall.getImageUUID());
						intent.putExtra("puauthorUUID", dataPopularComicWall.getPuauthorUUID());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Writes to <SD card path>/TapTapComic/temp/temp.jpg, creating missing folders and overwriting
	 * the previous file on each call. If the loader returns no bitmap, nothing is written. The
	 * bitmap is saved as JPEG at quality 100, and I/O failures are only printed.
	 */
	private void saveTempImage(String Url) {
		String sDirName = "TapTapComic/temp";
		String fileName = "temp.jpg";
		String tSDPath = Utils.getSDCardPath();
		File theDir = new File(tSDPath, sDirName);
		if (!theDir.exists()) {
			theDir.mkdirs();
		}
		File file = new File(theDir, fileName);
		Bitmap imagePath = this.imageLoader.getImageformUrl(Url);
		if (imagePath != null) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				imagePath.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Caches the findViewById lookups for one row and is stored as the row's tag so recycled rows
	 * skip the lookups.
	 */
	class ViewHolder {
		LinearLayout userLl;
		CircleImageView userPhotoCiv;
		TextView nickNameTv;
		TextView messageTv;
		ImageView comicImage1;
		ImageView comicImage2;
		ImageView comicImage3;
		TextView comicName1Tv;
		TextView comicName2Tv;
		TextView comicName3Tv;

		LinearLayout comicImage1Ll;
		LinearLayout comicImage2Ll;
		LinearLayout comicImage3Ll;
	}
}
