/*
 * Fills the series introduction screen in three steps run from onCreate. The steps bind the views,
 * read the intent extras and start the remote load, then attach the click listeners. The worker
 * thread asks the controller for the series author by seriesId and author. It then keeps those
 * online roles whose ids are in the author's role id list. mHandler runs on the main thread
 * afterwards, fills the author views, sets MaterialAdapter and dismisses the progress dialog.
 * Tapping a grid item opens OnlineRoleDetailActivity with the role's fields, but only while a
 * network is available.
 */
package com.fenleno.taptapcomic.series;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.mymaterial.OnlineRoleDetailActivity;
import com.fenleno.taptapcomic.user.data.DataOnlineRole;
import com.fenleno.taptapcomic.user.data.SeriesAuthor;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a series introduction. Name, update frequency and weekdays come from intent extras; type,
 * description, author details and the author's online roles are fetched in the background.
 */
public class C_ComicWallSeriesIntroduce extends TapTapComicBaseActivity {
	private final static String TAG = "ComicWallSeriesIntroduce";
	private Context mContext = C_ComicWallSeriesIntroduce.this;
	private Handler m_handler = new Handler();
	private ProgressDialog mProgressDialog;

	private ImageView ivBack;
	private TextView typeTv;
	private TextView comicDescTv;
	private ImageView authorPhotoIv;
	private TextView authorNameTv;
	private TextView authorDescTv;
	private TextView downloadMoreTv;
	private GridView gridView;

	private TextView comicName;
	private TextView updateFreq;
	private LinearLayout weekBar;

	/**
	 * Filled on the worker thread; MaterialAdapter reads it only after mHandler sets the adapter
	 * once the thread has finished.
	 */
	private List<DataOnlineRole> dataMaterialList = new ArrayList<DataOnlineRole>();
	/**
	 * Indexed Sunday = 0 through Saturday = 6, matching the order of the updateWeek extra.
	 */
	private List<TextView> week = new ArrayList<TextView>();

	private String seriesId;
	private String Author;

	private SeriesAuthor seriesAuthor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_comicwallseriesintroduce);
		_findViewById();
		// _init must run after _findViewById because it writes to the views and starts the remote
		// load.
		_init();
		_listener();

	}

	private void _findViewById() {
		ivBack = (ImageView) findViewById(R.id.ivback);
		typeTv = (TextView) findViewById(R.id.type_tv);
		comicDescTv = (TextView) findViewById(R.id.desc_tv);
		authorPhotoIv = (ImageView) findViewById(R.id.author_iv);
		authorNameTv = (TextView) findViewById(R.id.nickname_tv);
		authorDescTv = (TextView) findViewById(R.id.author_desc_tv);
		downloadMoreTv = (TextView) findViewById(R.id.download_more_tv);
		gridView = (GridView) findViewById(R.id.material_gv);
		comicName = (TextView) findViewById(R.id.comic_name);
		updateFreq = (TextView) findViewById(R.id.update_freq);
		weekBar = (LinearLayout) findViewById(R.id.freq_list);
		week.add((TextView) findViewById(R.id.week_sun));
		week.add((TextView) findViewById(R.id.week_mon));
		week.add((TextView) findViewById(R.id.week_tue));
		week.add((TextView) findViewById(R.id.week_wed));
		week.add((TextView) findViewById(R.id.week_thu));
		week.add((TextView) findViewById(R.id.week_fri));
		week.add((TextView) findViewById(R.id.week_sat));
	}

	private void _init() {
		seriesId = getIntent().getStringExtra("seriesId");
		Author = getIntent().getStringExtra("author");
		comicName.setText(getIntent().getStringExtra("comicName"));
		String upFreq = getIntent().getStringExtra("updateFreq");
		List<Integer> updateWeek = getIntent().getIntegerArrayListExtra(
				"updateWeek");
		// Reads indexes 0 to 6, so a non-null extra needs at least seven entries. An entry of 1
		// gives that day the btn_normal background. For example, [0,1,0,0,0,1,0] marks Monday and
		// Friday.
		if (updateWeek != null) {
			for (int i = 0; i < 7; i++) {
				if (updateWeek.get(i) == Integer.valueOf(1)) {
					week.get(i).setBackgroundResource(R.drawable.btn_normal);
				}
			}
		}
		// A null upFreq throws inside the try, which swallows it and leaves the label unchanged. A
		// value other than "finish" or "ongoing" sets empty text and keeps the week bar hidden.
		try {
			String temp = "";
			if (upFreq.equals("finish")) {
				temp = getString(R.string.txv_update_frequency) + " : "
						+ getString(R.string.txv_update_finish);
			} else if (upFreq.equals("ongoing")) {
				weekBar.setVisibility(View.VISIBLE);
				temp = getString(R.string.txv_update_frequency) + " : "
						+ getString(R.string.txv_update_weekly);
			}
			updateFreq.setText(temp);
		} catch (Exception e) {

		}
		RemoteDataTask();
	}

	private void _listener() {
		ivBack.setOnClickListener(imvBack_click);
		downloadMoreTv.setOnClickListener(downloadMore_click);
		gridView.setOnItemClickListener(materialitem_click);
	}

	private View.OnClickListener imvBack_click = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	private AdapterView.OnItemClickListener materialitem_click = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (Utils.checkNetwork(mContext)) {
				// The grid position maps straight to dataMaterialList because MaterialAdapter
				// shows that list in order.
				DataOnlineRole data = dataMaterialList.get(position);
				Intent intent = new Intent(mContext,
						OnlineRoleDetailActivity.class);
				// The literal price "Free" is replaced by the localized free label; any other
				// price is passed through unchanged.
				if (data.getRolePrice().equals("Free")) {
					intent.putExtra("ROLEPRICE", getResources().getString(R.string.txv_free));
				} else {
					intent.putExtra("ROLEPRICE", data.getRolePrice());
				}
				intent.putExtra("ROLEID", data.getRoleId());
				intent.putExtra("ROLENAME", data.getRoleName());
				intent.putExtra("ROLEFILENAME", data.getRoleFileName());
				intent.putExtra("ROLECOMPANY", data.getRoleCompany());
				intent.putExtra("ROLEIMAGEURL", data.getRoleImageUrl());
				intent.putExtra("ROLEIMAGECOUNT", data.getImageCount());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.txv_NoNetwork),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private View.OnClickListener downloadMore_click = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	private void RemoteDataTask() {
		// Shown before the thread starts and dismissed either in the catch block or in mHandler,
		// whichever runs first.
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(mContext
				.getString(R.string.dmg_downloading));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		Thread thread = new Thread() {
			public void run() {

				try {

					seriesAuthor = ((TapTapComicApplication) getApplication())
							.controller.getSeriesAuthor(seriesId, Author);
					// the author's online roles fill the material grid
					if (seriesAuthor != null && seriesAuthor.getRoleIdOnlineList() != null) {
						for (DataOnlineRole role : ((TapTapComicApplication) getApplication()).controller.getOnlineRoleData()) {
							if (seriesAuthor.getRoleIdOnlineList().contains(role.getRoleId())) {
								dataMaterialList.add(role);
							}
						}
					}

				} catch (Exception e) {
					// On failure the dialog is dismissed and an error toast is posted to the main
					// thread. The completion message is still sent, so mHandler then shows
					// whatever seriesAuthor holds.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}

					e.printStackTrace();
					m_handler.post(showConnectErrorToast);
				}
				Message message = new Message();
				mHandler.sendMessage(message);
			}
		};
		thread.start();
	}

	Handler mHandler = new Handler() {
		// If seriesAuthor is null, the text views and grid stay as they were and only the dialog
		// is dismissed.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (seriesAuthor != null) {
				String type = seriesAuthor.getType();
				String comicDesc = seriesAuthor.getSeriesDesc();
				String authroPhoto = seriesAuthor.getAuthorPhoto();
				String authroName = seriesAuthor.getAuthorName();
				String authroDesc = seriesAuthor.getAuthroDesc();
				typeTv.setText(type);
				comicDescTv.setText(comicDesc);
				// A null photo URL shows the default photo instead of calling the image loader.
				if (authroPhoto == null) {
					authorPhotoIv
							.setBackgroundResource(R.drawable.common_defaultphoto);
				} else {
					((TapTapComicApplication) getApplication())
							.imageLoader.DisplayImage(authroPhoto,
									authorPhotoIv, mContext);
				}
				authorNameTv.setText(authroName);
				authorDescTv.setText(authroDesc);
				gridView.setAdapter(new MaterialAdapter());
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	};

	Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(mContext,
					mContext.getString(R.string.txv_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	};

	class MaterialHolder {
		LinearLayout layoutLl;
		ImageView roleImageIv;
		TextView roleNameTv;
	}

	class MaterialAdapter extends BaseAdapter {
		/**
		 * The count is read live from dataMaterialList, which is complete by the time the adapter
		 * is set.
		 */
		public int getCount() {
			return dataMaterialList.size();
		}

		public Object getItem(int position) {
			return dataMaterialList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MaterialHolder holder;
			if (convertView == null) {
				// Inflating with the parent and false gives the item the grid's layout params
				// without attaching it twice.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.onlinematerrial_listview_item, parent, false);
				holder = new MaterialHolder();
				holder.roleImageIv = (ImageView) convertView.findViewById(R.id.imv_materialimage);
				holder.roleNameTv = (TextView) convertView.findViewById(R.id.txv_materialName);
				convertView.setTag(holder);
			} else {
				holder = (MaterialHolder) convertView.getTag();
			}
			holder.roleNameTv.setText(dataMaterialList.get(position).getRoleName());
			((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(
					dataMaterialList.get(position).getRoleImageUrl(), holder.roleImageIv, mContext);
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause under the same page name so that each visit is recorded as one start
		// and one end.
		StatService.onPageStart(this,
				getString(R.string.page_serial_direction));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_serial_direction));
	}
	
}
