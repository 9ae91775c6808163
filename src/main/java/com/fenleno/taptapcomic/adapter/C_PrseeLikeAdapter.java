/*
 * Binds a list of comic-wall posts to list rows. Each row shows the author, publish time, comic
 * image, comic name and like/unlike/comment counts, and has tap handlers for like, unlike,
 * comments, share and delete. Counts and author details are first read from the application's
 * textLoader cache, keyed by the post uuid plus a suffix such as "like", "unlike" or "comment". On
 * a cache miss, a plain thread queries the controller and posts a Message to one of two Handlers,
 * which update the row and fill the cache. Rows are recycled, so getView tags the target views
 * with the post or its uuid, and each handler writes to a view only while that tag still matches.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ComicWallShareActivity;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.homepage.C_CommentActivity;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_PrseeLikeAdapter extends BaseAdapter {
	/**
	 * Cast to TapTapComicApplication at every use to reach its controller, imageLoader and
	 * textLoader.
	 */
	private Application app = (Application) TapTapComicApplication
			.getContext();
	private LayoutInflater inflater;

	/**
	 * Keeps the caller's list reference, not a copy, so removals in the delete handler also shrink
	 * the caller's list.
	 */
	private List<C_DataComicWall> dataAllComicWalls;
	private Context mContext;

	public C_PrseeLikeAdapter(Context mContext,
			List<C_DataComicWall> dataPopularComicWalls) {
		this.mContext = mContext;
		this.dataAllComicWalls = dataPopularComicWalls;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Empty body: nothing here stops the threads or AsyncTasks that getView starts.
	 */
	public void stopTask() {
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list instead of throwing.
		return (dataAllComicWalls == null) ? 0 : dataAllComicWalls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the C_DataComicWall; callers needing the post must index
		// the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// View-holder recycling: child views are looked up once per inflated row and kept in the
		// row's tag for reuse.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.c_popularcomicwalladapter_item, null);
			holder.userMessageRl = (RelativeLayout) convertView
					.findViewById(R.id.usermessage_rl);
			holder.showLl = (LinearLayout) convertView
					.findViewById(R.id.showll);
			holder.userphotoIv = (CircleImageView) convertView
					.findViewById(R.id.userphoto_iv);
			holder.nickNameTv = (TextView) convertView
					.findViewById(R.id.nickname);
			holder.publishTimeTv = (TextView) convertView
					.findViewById(R.id.publishtime_tv);
			holder.comicNameTv = (TextView) convertView
					.findViewById(R.id.comicname_tv);
			holder.deleteIv = (ImageView) convertView
					.findViewById(R.id.delete_iv);
			holder.comicImageRiv = (ResizeImageView) convertView
					.findViewById(R.id.comicimage);
			holder.likeLl = (LinearLayout) convertView
					.findViewById(R.id.like_ll);
			holder.unlikeLl = (LinearLayout) convertView
					.findViewById(R.id.unlike_ll);
			holder.wordLl = (LinearLayout) convertView
					.findViewById(R.id.word_ll);
			holder.shareLl = (LinearLayout) convertView
					.findViewById(R.id.share_ll);
			holder.likeIv = (ImageView) convertView.findViewById(R.id.like_iv);
			holder.unlikeIv = (ImageView) convertView
					.findViewById(R.id.unlike_iv);
			holder.likeTv = (TextView) convertView.findViewById(R.id.like_tv);
			holder.unlikeTv = (TextView) convertView
					.findViewById(R.id.unlike_tv);
			holder.wordTv = (TextView) convertView.findViewById(R.id.word_tv);
			holder.shareTv = (TextView) convertView.findViewById(R.id.share_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final C_DataComicWall dataComicWall = dataAllComicWalls.get(position);

		// Reset the avatar and nickname first so a recycled row does not show the previous post's
		// author while the lookup below runs.
		holder.userphotoIv.setImageResource(R.drawable.common_defaultphoto);
		holder.nickNameTv.setText("");
		// These tags record which post the row now shows; the handlers compare against them and
		// drop results that arrive after the row was rebound to another post.
		holder.nickNameTv.setTag(dataComicWall);
		holder.likeTv.setTag(dataComicWall.getComicwalluuid());
		holder.wordTv.setTag(dataComicWall.getComicwalluuid());
		// Author not known yet: fetch it off the main thread, and the handler saves the name and
		// photo uuid onto the post so later binds take the else branch.
		if (dataComicWall.getPuauthor() == null) {
			new Thread(new Runnable() {
				public void run() {
					Map<String, Object> data = new HashMap<String, Object>();
					Map<String, Object> reternData = ((TapTapComicApplication) app).controller
							.getPuauthorData(dataComicWall.getPuauthorUUID());
					data.put("TextView", holder.nickNameTv);
					data.put("CircleImageView", holder.userphotoIv);
					// Name stays null when the map has no "name" entry, and the handler then
					// leaves the nickname blank.
					data.put("Name", reternData.get("name") == null ? null : reternData.get("name").toString());
					data.put("UserImageuuid", reternData.get("userphotoUUID"));
					data.put("DataComicWall", dataComicWall);
					Message message = new Message();
					message.obj = data;
					mHandler_showUserInfor.sendMessage(message);
				}
			}).start();
		} else {
			holder.nickNameTv.setText(dataComicWall.getPuauthor());
			((TapTapComicApplication) app).imageLoader.DisplayImage(
					dataComicWall.getPuauthorImageUUID(), holder.userphotoIv,
					mContext);
		}
		long time = dataComicWall.getCreateDate();
		holder.publishTimeTv.setText(Utils.TimeToString(mContext, 3, time));

		holder.userMessageRl.setVisibility(View.VISIBLE);

		// The unlike count is only read from the cache and never fetched, so it stays blank until
		// an unlike press caches a value.
		holder.unlikeIv.setBackgroundResource(R.drawable.ic_feedback_sucks);
		String unlikeCount = ((TapTapComicApplication) app).textLoader
				.getStringformUrl(dataComicWall.getComicwalluuid() + "unlike");
		holder.unlikeTv.setText(unlikeCount == null ? "" : unlikeCount);

		String comicImage = dataComicWall.getImageUUID();
		final String comicName = dataComicWall.getComicName();
		if (comicImage != null) {
			((TapTapComicApplication) app).imageLoader.DisplayImage(comicImage,
					holder.comicImageRiv, mContext);
		}
		holder.comicNameTv.setText(comicName);
		// 畫面上顯示書店動態like共幾人like
		if (((TapTapComicApplication) app).textLoader.getStringformUrl(dataComicWall
				.getComicwalluuid() + "like") == null) {
			// Like count missing from cache: fetch it with getCount(uuid, 3) and tag the message
			// with arg1 4 so the handler caches it under uuid + "like".
			new Thread(new Runnable() {
				public void run() {
					Map<String, Object> data = new HashMap<String, Object>();
					int count = ((TapTapComicApplication) app).controller
							.getCount(dataComicWall.getComicwalluuid(), 3);
					data.put("TextView", holder.likeTv);
					data.put("Count", count);
					data.put("UUID", dataComicWall.getComicwalluuid());
					Message message = new Message();
					message.obj = data;
					message.arg1 = 4;
					mHandler_showCount.sendMessage(message);
				}
			}).start();
		} else {
			holder.likeTv.setText(((TapTapComicApplication) app).textLoader
					.getStringformUrl(dataComicWall.getComicwalluuid()
							.toString() + "like"));
		}

		// 畫面上顯示書店動態Comment總數
		if (((TapTapComicApplication) app).textLoader.getStringformUrl(dataComicWall
				.getComicwalluuid() + "comment") == null) {
			// Same pattern for the comment total; arg1 5 makes the handler cache it under uuid +
			// "comment".
			new Thread(new Runnable() {
				public void run() {
					Map<String, Object> data = new HashMap<String, Object>();
					int count = ((TapTapComicApplication) app).controller
							.getCommentCount(dataComicWall.getComicwalluuid());
					data.put("TextView", holder.wordTv);
					data.put("Count", count);
					data.put("UUID", dataComicWall.getComicwalluuid());
					Message message = new Message();
					message.obj = data;
					message.arg1 = 5;
					mHandler_showCount.sendMessage(message);
				}
			}).start();
		} else {
			holder.wordTv.setText(((TapTapComicApplication) app).textLoader
					.getStringformUrl(dataComicWall.getComicwalluuid()
							.toString() + "comment"));
		}

		// Like and unlike both require a network connection and a registered user; otherwise they
		// show a toast or the not-logged-in dialog.
		holder.likeLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(mContext)) {
					if (Utils.isRegist(mContext)) {
						// Re-reads the post by position at click time, from the list as it stands
						// then.
						C_DataComicWall dataComicWall = dataAllComicWalls
								.get(position);
						String like_c = ((TapTapComicApplication) app).textLoader
								.getStringformUrl(dataComicWall
										.getComicwalluuid() + "like");
						// The per-press amount is 10 to 19: Math.random() is in [0,1), so e.g.
						// 0.37 gives 13.7, truncated to 13.
						int likec = (int) (Math.random() * 10 + 10);
						// With a cached "25" and likec 13, the row shows and caches "38". A
						// missing or "0" entry becomes likec alone. A non-numeric cached value
						// makes Integer.valueOf throw NumberFormatException.
						if (like_c != null && !like_c.equals("0")) {
							like_c = String.valueOf(Integer.valueOf(like_c)
									+ likec);
							((TapTapComicApplication) app).textLoader
									.setStringformUrl(
											dataComicWall.getComicwalluuid()
													+ "like", like_c);
							holder.likeTv.setText(like_c);

						} else {
							holder.likeTv.setText(Integer.toString(likec));
							((TapTapComicApplication) app).textLoader
									.setStringformUrl(
											dataComicWall.getComicwalluuid()
													+ "like",
											Integer.toString(likec));
						}
						// The same amount goes to the server in the background; the row and cache
						// have already changed and do not depend on the task's result.
						new pressLikeTask(dataComicWall.getComicwalluuid(),
								likec, true).execute();
					} else {
						Utils.showNotLoginDialog(mContext,
								R.string.txv_not_logged_in);
					}
				} else {
					Toast.makeText(mContext,
							mContext.getString(R.string.txv_NoNetwork),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Mirrors the like handler, using the "unlike" cache key and islike false.
		holder.unlikeLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(mContext)) {
					if (Utils.isRegist(mContext)) {
						C_DataComicWall dataComicWall = dataAllComicWalls
								.get(position);
						String unlike_c = ((TapTapComicApplication) app).textLoader
								.getStringformUrl(dataComicWall
										.getComicwalluuid() + "unlike");
						int unlikec = (int) (Math.random() * 10 + 10);
						if (unlike_c != null && !unlike_c.equals("0")) {
							unlike_c = String.valueOf(Integer.valueOf(unlike_c)
									+ unlikec);
							((TapTapComicApplication) app).textLoader
									.setStringformUrl(
											dataComicWall.getComicwalluuid()
													+ "unlike", unlike_c);
							holder.unlikeTv.setText(unlike_c);

						} else {
							holder.unlikeTv.setText(Integer.toString(unlikec));
							((TapTapComicApplication) app).textLoader
									.setStringformUrl(
											dataComicWall.getComicwalluuid()
													+ "unlike",
											Integer.toString(unlikec));
						}
						new pressLikeTask(dataComicWall.getComicwalluuid(),
								unlikec, false).execute();
					} else {
						Utils.showNotLoginDialog(mContext,
								R.string.txv_not_logged_in);
					}
				} else {
					Toast.makeText(mContext,
							mContext.getString(R.string.txv_NoNetwork),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Opens the comment screen with the post uuid as "objectId" and the comic name; unlike
		// like/unlike, there is no network or login check.
		holder.wordLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				C_DataComicWall dataPopularComicWall = dataAllComicWalls
						.get(position);
				String objectId = dataPopularComicWall.getComicwalluuid();
				String comicName = dataPopularComicWall.getComicName();
				// FLAG_ACTIVITY_NEW_TASK lets this start work even when mContext is not an
				// Activity.
				mContext.startActivity(new Intent(mContext,
						C_CommentActivity.class)
						.putExtra("objectId", objectId)
						.putExtra("name", comicName)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		// Hands the comic name, wall uuid and image uuid to the share screen, which takes it from
		// there.
		holder.shareLl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				C_DataComicWall dataPopularComicWall = dataAllComicWalls
						.get(position);
				String comicName = dataPopularComicWall.getComicName();
				String wallUUID = dataPopularComicWall.getComicwalluuid();
				String imageUUID = dataPopularComicWall.getImageUUID();
				Intent intent = new Intent(mContext,
						ComicWallShareActivity.class);
				intent.putExtra("COMIC_NAME", comicName)
						.putExtra("wallUUID", wallUUID)
						.putExtra("imageUUID", imageUUID)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		// Hidden on every bind, so the listener below can only fire if other code makes the icon
		// visible.
		holder.deleteIv.setVisibility(View.GONE);
		holder.deleteIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new AlertDialog.Builder(mContext,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(
								mContext.getString(R.string.txv_delete_comic))
						.setPositiveButton(R.string.btn_NO,
								new DialogInterface.OnClickListener() {
									// "No" is wired as the positive button and only lets the
									// dialog close.
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setNeutralButton(R.string.btn_YES,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Starts the server delete, then removes the row at once
										// and refreshes; the list change does not wait for the
										// task's outcome.
										C_DataComicWall dataPopularComicWall = dataAllComicWalls
												.get(position);
										new delComicWallask(
												dataPopularComicWall).execute();
										dataAllComicWalls.remove(position);
										notifyDataSetChanged();
									}

								}).create();
				// Back press cannot dismiss the dialog, so the user must choose a button.
				dialog.setCancelable(false);
				dialog.show();
			}
		});
		return convertView;
	}

	/**
	 * Row child views cached once per inflated row; getView fills the fields it looks up.
	 */
	class ViewHolder {
		RelativeLayout userMessageRl;
		LinearLayout showLl;
		CircleImageView userphotoIv;
		TextView nickNameTv;
		TextView publishTimeTv;
		TextView concernTv;
		TextView comicNameTv;
		ImageView deleteIv;
		ResizeImageView comicImageRiv;
		LinearLayout likeLl;
		LinearLayout unlikeLl;
		LinearLayout wordLl;
		LinearLayout shareLl;
		ImageView likeIv;
		ImageView unlikeIv;
		TextView likeTv;
		TextView unlikeTv;
		TextView wordTv;
		TextView shareTv;
	}

	/**
	 * Deletes a post through deleteComicWall_admin, then posts a count change for the author with
	 * postCount(useruuid, 1, false). Returns true only when both calls succeed.
	 */
	private class delComicWallask extends AsyncTask<Void, Void, Boolean> {
		C_DataComicWall dataComicWall;
		String useruuid;

		public delComicWallask(C_DataComicWall dataComicWall) {
			this.dataComicWall = dataComicWall;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			// Stored in a field so onPostExecute can build the author's cache key.
			useruuid = dataComicWall.getPuauthorUUID();
			if (((TapTapComicApplication) app).controller
					.deleteComicWall_admin(dataComicWall) != null) {
				if (((TapTapComicApplication) app).controller.postCount(
						useruuid, 1, false))
					return true;
				else
					return false;
			} else
				return false;
		}

		@Override
		protected void onPostExecute(Boolean response) {
			// A cached "5" becomes "4"; the stored value never goes below "0".
			if (response) {
				// The cached wall count may be missing or already zero
				String wall_c = ((TapTapComicApplication) app).textLoader
						.getStringformUrl(useruuid + "comicwall");
				if (wall_c != null && !wall_c.equals("0")) {
					wall_c = String.valueOf(Integer.valueOf(wall_c) - 1);
					((TapTapComicApplication) app).textLoader.setStringformUrl(
							useruuid + "comicwall", wall_c);
				} else
					((TapTapComicApplication) app).textLoader.setStringformUrl(
							useruuid + "comicwall", "0");
			}
		}
	}

	/**
	 * Posts a like or unlike amount for one post uuid; a like also calls addLikelist before
	 * posting its count.
	 */
	private class pressLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		int count;
		boolean islike;

		public pressLikeTask(String uuid, int count, boolean islike) {
			UUID = uuid;
			this.count = count;
			this.islike = islike;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			if (islike) {
				((TapTapComicApplication) app).controller.addLikelist(UUID);
				// 3是讓別人like
				if (((TapTapComicApplication) app).controller.postCount_multi(
						UUID, 3, count))
					return true;
				else
					return false;
			} else {
				// 4是讓別人unlike
				if (((TapTapComicApplication) app).controller.postCount_multi(
						UUID, 4, count))
					return true;
				else
					return false;
			}
		}

		/**
		 * The result is ignored, so a failed post leaves the locally raised count in the cache.
		 */
		@Override
		protected void onPostExecute(Boolean response) {
		}
	}

	/**
	 * Built with the no-argument constructor, so messages run on the Looper of the thread that
	 * created the adapter.
	 */
	Handler mHandler_showUserInfor = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception, such as a bad cast or a missing view, is caught and ignored, leaving
			// the row unchanged.
			try {
				TextView NameView = (TextView) ((Map<String, Object>) (msg.obj))
						.get("TextView");

				CircleImageView userPotot = (CircleImageView) ((Map<String, Object>) (msg.obj))
						.get("CircleImageView");
				String Name = (String) ((Map<String, Object>) (msg.obj))
						.get("Name");
				Object photoObj = ((Map<String, Object>) (msg.obj))
						.get("UserImageuuid");
				// Converts only non-null values, so a missing photo uuid does not become the
				// string "null".
				String PhotoUUID = photoObj == null ? null : String
						.valueOf(photoObj);
				final C_DataComicWall popularComicWall = (C_DataComicWall) ((Map<String, Object>) (msg.obj))
						.get("DataComicWall");
				// Reference comparison: true only if the row is still bound to this same post
				// object. The post's fields are updated either way, so the next bind can use them.
				boolean isCurrent = NameView.getTag() == popularComicWall;
				if (Name != null) {
					if (isCurrent)
						NameView.setText(Name);
					popularComicWall.setPuauthor(Name);
				}
				if (PhotoUUID != null) {
					if (isCurrent)
						((TapTapComicApplication) app).imageLoader
								.DisplayImage_UserPhoto(PhotoUUID, userPotot,
										mContext);
					popularComicWall.setPuauthorImageUUID(PhotoUUID);
				}
			} catch (Exception e) {

			}
		}
	};
	// 顯示comment count like count
	Handler mHandler_showCount = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TextView countView = (TextView) ((Map<String, Object>) (msg.obj))
					.get("TextView");
			// Count arrives as a boxed int, so e.g. 7 becomes "7".
			String count = String.valueOf(((Map<String, Object>) (msg.obj))
					.get("Count"));
			String UUID = String.valueOf(((Map<String, Object>) (msg.obj))
					.get("UUID"));
			// Updates the view only if its tag still equals this uuid. The cache is written
			// regardless: arg1 4 writes "like", 5 writes "comment", and any other value caches
			// nothing.
			if (UUID.equals(countView.getTag()))
				countView.setText(count);
			switch (msg.arg1) {
			case 4:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID
						+ "like", String.valueOf(count));
				break;
			case 5:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID
						+ "comment", String.valueOf(count));
				break;
			}
		}
	};
}
