/*
 * Lists recommended authors handed over through the launching intent, each with a few of their
 * comics. _init copies the AUTHORLIST extra into authorlist, and RemoteDataTask shows a progress
 * dialog and fetches each author's comic wall on a worker thread. It then drops authors whose wall
 * is still null and signals mHandler, which builds the adapter on the UI thread and closes the
 * dialog.
 */
package com.fenleno.taptapcomic.homepage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_RecommendAuthorAdapter;
import com.fenleno.taptapcomic.user.data.C_Author;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐作者界面
 */
public class C_RecommendAuthorActivity extends TapTapComicBaseActivity {
	/**
	 * Bound on the list positions that the no-works filter checks.
	 */
	public static int QUERY_LIMITS_USER = 10;
	/**
	 * Number of comics requested per author for the wall preview.
	 */
	public static int QUERY_LIMITS_WALL_BOOK = 3;

	private Context mContext = C_RecommendAuthorActivity.this;
	private ImageView imvBack;
	private ProgressDialog mProgressDialog;
	private ListView mListView;
	private C_RecommendAuthorAdapter adapter;
	private List<C_Author> authorlist = new ArrayList<C_Author>();

	private Handler m_handler = new Handler();// 异步线程处理

	private View.OnClickListener imvBack_click = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A new adapter each time, over the same authorlist that the worker thread filtered.
			adapter = new C_RecommendAuthorAdapter(mContext, authorlist);
			mListView.setAdapter(adapter);

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

	};

	private Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(mContext,
					mContext.getString(R.string.txv_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_fragment_recommendauthor);
		_findViewById();
		_init();
		_listener();
	}

	/**
	 * 1. findViewById
	 */
	private void _findViewById() {
		imvBack = (ImageView) findViewById(R.id.imvBack);
		mListView = (ListView) findViewById(R.id.list_lv);
	}

	/**
	 * 2. 初始化控件
	 */
	private void _init() {
		// Reads the Serializable list stored under AUTHORLIST inside the "extra" bundle; both must
		// be present before the fetch starts.
		Bundle bundle = getIntent().getBundleExtra("extra");
		ArrayList<C_Author> l = (ArrayList<C_Author>) bundle
				.getSerializable("AUTHORLIST");
		authorlist.addAll(l);
		RemoteDataTask();
	}

	private void _listener() {
		imvBack.setOnClickListener(imvBack_click);
	}

	private void RemoteDataTask() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(mContext.getString(R.string.dmg_downloading));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();

		new Thread() {
			public void run() {
				try {
					// An exception ends this loop, so the authors after the failing one get no
					// fetched wall.
					for (int i = 0; i < authorlist.size(); i++) {
						authorlist
								.get(i)
								.setDataComicWalls(
										((TapTapComicApplication) getApplication()).controller
												.getComicWall(authorlist.get(i)
														.getUserUUID(),
														QUERY_LIMITS_WALL_BOOK));
					}

				} catch (Exception e) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					m_handler.post(showConnectErrorToast);
					e.printStackTrace();
				}

				// 去掉没有作品的作者
				for (int i = 0; i < QUERY_LIMITS_USER && i < authorlist.size(); i++) {
					if (authorlist.get(i).getDataComicWalls() == null) {
						authorlist.remove(i);
						i--;
					}
				}
				// Sent after a failure too, so the adapter shows whichever authors remain.
				Message message = new Message();
				mHandler.sendMessage(message);
			}
		}.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_author_recommend));
		// 关闭进度框
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		if (authorlist != null)
			authorlist.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,
				getString(R.string.page_author_recommend));
	}

}
