/*
 * Shows comics matching a search query in a grid and works the same way as the author search. A
 * first page loads in _init, further pages load through AutoLoadListener's callback with the shown
 * count as offset, and mHandler appends the results to the list the adapter shares. While binding
 * each row, ComicAdapter starts getUserDataTask to look up the author's nickname on a thread. The
 * reply goes to mHandler_setName, which writes the name only if the row's nickname view is still
 * tagged with that author's UUID. Tapping a row opens C_ComicWallViewActivity with that comic's
 * fields as extras.
 */
package com.fenleno.taptapcomic.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.C_ComicWallViewActivity;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_CreateComicFragment extends Fragment {
	private View view;
	private Context m_context;
	private GridView gridView;
	private ComicAdapter adapter;
	private ProgressDialog mProgressDialog;
	private List<C_DataComicWall> showdataComicWalls = new ArrayList<C_DataComicWall>();
	private TextView noDataTv;
	private String query;
	// 自定义滚动底部监听事件
	private AutoLoadListener autoLoadListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.c_fragment_createcomic, container,
				false);
		// The container's context is kept for the image loader that each row calls.
		m_context = container.getContext();
		// 获取控件，必须用View去获取
		_findViewById();
		_init();
		_listener();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 获取控件 */
	private void _findViewById() {
		gridView = (GridView) view.findViewById(R.id.gridview_gv);
		noDataTv = (TextView) view.findViewById(R.id.noresult_tv);
	}

	/** 初始化赋值 */
	private void _init() {
		initDialog();
		showDialog();
		autoLoadListener = new AutoLoadListener(callBack);
		// 初始化adapter
		adapter = new ComicAdapter(showdataComicWalls);
		gridView.setAdapter(adapter);
		query = getArguments().getString("query");
		// 初次检索，请求网络
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<C_DataComicWall> dataComicWalls = ((TapTapComicApplication) (getActivity()
						.getApplication())).controller.getSearchComic(query,
						0);
				Message message = Message.obtain();
				message.obj = dataComicWalls;
				// Same code as the author search: 1 means no results, 2 means results to show.
				if (dataComicWalls.size() == 0) {
					message.arg1 = 1;
				} else {
					message.arg1 = 2;
				}
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/** 监听事件 */
	private void _listener() {
		gridView.setOnScrollListener(autoLoadListener);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**上拉加载回调函数 */
	AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
		@Override
		public void execute() {
				// The offset equals the number already shown; for example, 12 comics shown asks
				// for results from 12.
				if (showdataComicWalls.size() != 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							List<C_DataComicWall> dataComicWalls = ((TapTapComicApplication) (getActivity()
									.getApplication())).controller
									.getSearchComic(query, showdataComicWalls.size());
							Message message = Message.obtain();
							message.obj = dataComicWalls;
							message.arg1 = 2;
							mHandler.sendMessage(message);
						}
					}).start();
				}
			}

	};

	/** 更新adapter */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			// Results are appended before the arg1 check, so the grid data grows even though
			// notifyDataSetChanged runs only for arg1 2.
			if (msg.obj != null) {
				showdataComicWalls.addAll((List<C_DataComicWall>) msg.obj);
			}
			if (msg.arg1 == 1) {
				noDataTv.setVisibility(View.VISIBLE);
			} else if (msg.arg1 == 2) {
				noDataTv.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		}
	};
	/**由PuauthorUUID获取用户资料回调函数 */
	Handler mHandler_setName = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is the map built in getUserDataTask. "TextView" holds the row's nickname
			// view, "UUID" the author it was looked up for and "NAME" the name looked up for it.
			TextView authorName = (TextView) ((Map<String, Object>) msg.obj)
					.get("TextView");
			Object uuid = ((Map<String, Object>) msg.obj).get("UUID");
			// Drops replies for recycled rows. If a row was rebound from author A to author B
			// while A's lookup was pending, the tag is B and the reply carries A, so it is
			// ignored. A null UUID matches only a null tag.
			if (uuid == null ? authorName.getTag() != null : !uuid.equals(authorName.getTag())) {
				return;
			}
			String name = (String) ((Map<String, Object>) msg.obj)
					.get("NAME");
			authorName.setText(name);
		}
	};

	// Adapter中使用的Holder
	class ComicHolder {
		FrameLayout layoutLl;
		TextView nickNameTv;
		ResizeImageView comicImageIv;
		TextView comicNameTv;
		
	}

	// adapter
	class ComicAdapter extends BaseAdapter {
		private List<C_DataComicWall> comicWalls;
		private LayoutInflater inflater;

		public ComicAdapter(List<C_DataComicWall> comicWalls) {
			this.comicWalls = comicWalls;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return comicWalls == null ? 0 : comicWalls.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the comic; callers must index comicWalls
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			final C_DataComicWall comicWall = comicWalls.get(position);
			ComicHolder holder;
			// Inflates only when the grid offers no recycled view to reuse.
			if (view == null) {
				view = inflater.inflate(
						R.layout.c_fragment_createcomic_item, null);
				holder = new ComicHolder();
				holder.layoutLl = (FrameLayout) view.findViewById(R.id.layout);
				holder.nickNameTv = (TextView) view
						.findViewById(R.id.nickname_tv);
				holder.comicImageIv = (ResizeImageView) view
						.findViewById(R.id.comic_iv);
				holder.comicNameTv = (TextView) view
						.findViewById(R.id.comicname_tv);
				view.setTag(holder);
			} else {
				holder = (ComicHolder) view.getTag();
			}
			// The nickname lookup runs whenever a row is bound to another author; the view's tag
			// marks which author it shows.
			if (holder.nickNameTv.getTag() == null || !holder.nickNameTv.getTag().equals(comicWall.getPuauthorUUID())) {
				// Clearing the text stops a recycled row from showing the previous author's name
				// while the new lookup runs.
				holder.nickNameTv.setText("");
				// The tag is set before the lookup starts so mHandler_setName can check it when
				// the reply arrives.
				holder.nickNameTv.setTag(comicWall.getPuauthorUUID());
				getUserDataTask(comicWall.getPuauthorUUID(), holder.nickNameTv);
			}
			((TapTapComicApplication) getActivity().getApplication()).imageLoader
					.DisplayImage_Rect(comicWall.getImageUUID(),
							holder.comicImageIv, m_context);
			holder.comicNameTv.setText(comicWall.getComicName());
			holder.layoutLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The comic is read from the list at click time using the position captured
					// when the row was bound.
					C_DataComicWall dataPopularComicWall =comicWalls.get(position);
					Intent intent = new Intent(getActivity(),
							C_ComicWallViewActivity.class);
					intent.putExtra("objectId",
							dataPopularComicWall.getComicwalluuid());
					intent.putExtra("comicName",
							dataPopularComicWall.getComicName());
					intent.putExtra("imageUUID",
							dataPopularComicWall.getImageUUID());
					intent.putExtra("puauthorUUID",
							dataPopularComicWall.getPuauthorUUID());
					intent.putExtra("createTime",
							dataPopularComicWall.getCreateDate());
					// CLEAR_TOP with SINGLE_TOP reuses an existing C_ComicWallViewActivity in the
					// task instead of stacking another one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			});

			return view;
		}

	}

	/** 初始化dialog */
	private void initDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(getString(R.string.dlg_searching));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
		}
	}

	/** 显示dialog */
	private void showDialog() {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/** 消除dialog */
	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** 由PuauthorUUID获取用户资料 */
	private void getUserDataTask(final String puauthorUUID, final TextView authorName) {

		new Thread() {
			public void run() {
				// If the lookup throws, name stays empty and the row is given empty text.
				String name = "";
				Map<String, Object> data = new HashMap<String, Object>();
				try {
					name = ((TapTapComicApplication) getActivity()
							.getApplication()).controller.getPuauthorName(puauthorUUID);
				} catch (Exception e) {
				}
				data.put("NAME", name);
				data.put("TextView", authorName);
				// The UUID travels with the reply so the handler can compare it with the view's
				// current tag.
				data.put("UUID", puauthorUUID);
				Message message = new Message();
				message.obj = data;
				mHandler_setName.sendMessage(message);
			}
		}.start();
	}

}
