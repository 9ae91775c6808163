/*
 * Lists the authors that match a search query. The first page loads on a background thread when
 * the view is created, and further pages load when AutoLoadListener fires callBack during
 * scrolling. Each worker thread fetches through the application's controller and posts the result
 * list to mHandler. mHandler hides the progress dialog and appends to showauthors, which is the
 * same list object the adapter displays. The query comes from the "query" fragment argument, so
 * that argument must be set before the view is created.
 */
package com.fenleno.taptapcomic.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_ConcernFollowerAdapter;
import com.fenleno.taptapcomic.user.data.C_Author;

import java.util.ArrayList;
import java.util.List;

public class C_AuthorFragment extends Fragment {
	private View view;
	private ListView mListView;
	private C_ConcernFollowerAdapter adapter;
	private List<C_Author> showauthors = new ArrayList<C_Author>();
	private ProgressDialog mProgressDialog;
	private String query;
	private TextView noDataTv;
	// 自定义滚动底部监听事件
	private AutoLoadListener autoLoadListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.c_fragment_author, container, false);
		// 获取控件，必须用View去获取
		_findViewById();
		// _init must run after _findViewById because it attaches the adapter to mListView, and
		// before _listener because it builds autoLoadListener.
		_init();
		_listener();

		return view;
	}

	/** 获取控件 */
	private void _findViewById() {
		mListView = (ListView) view.findViewById(R.id.listview);
		noDataTv = (TextView) view.findViewById(R.id.noresult_tv);
	}

	/** 初始化赋值 */
	private void _init() {
		initDialog();
		// The dialog is shown before the request starts, and only mHandler dismisses it once a
		// result arrives.
		showDialog();
		autoLoadListener = new AutoLoadListener(callBack);
		// 初始化adapter
		adapter = new C_ConcernFollowerAdapter(getActivity(), showauthors);
		mListView.setAdapter(adapter);
		query = getArguments().getString("query");
		// 初次检索，请求网络
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<C_Author> dataComicWalls = ((TapTapComicApplication) (getActivity()
						.getApplication())).controller.getSearchAuthor(query,
						0);
				Message message = Message.obtain();
				message.obj = dataComicWalls;
				// arg1 tells mHandler what to do: 1 means no results and shows the no-result text,
				// 2 means append the list.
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
		mListView.setOnScrollListener(autoLoadListener);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	/**上拉加载回调函数 */
	AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
		@Override
		public void execute() {
				// Paging waits until something is shown. The offset is the current count, so with
				// 20 authors shown the next request starts at 20.
				if (showauthors.size() != 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							List<C_Author> dataComicWalls = ((TapTapComicApplication) (getActivity()
									.getApplication())).controller
									.getSearchAuthor(query, showauthors.size());
							Message message = Message.obtain();
							message.obj = dataComicWalls;
							// This is always 2, so an empty later page appends nothing and keeps
							// the no-result text hidden.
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
			if (msg.arg1 == 1) {
				noDataTv.setVisibility(View.VISIBLE);
			} else if (msg.arg1 == 2) {
				noDataTv.setVisibility(View.GONE);
				showauthors.addAll((List<C_Author>) msg.obj);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/** 初始化dialog */
	private void initDialog() {
		// The dialog is built only once, so later calls reuse it.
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

}
