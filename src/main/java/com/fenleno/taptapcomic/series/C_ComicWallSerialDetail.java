/*
 * Shows a comic series' header and its chapter list. The header is filled at once from the intent,
 * and a background task then loads the chapters and the follow state. The header view and the
 * chapter rows open other screens; the follow button makes a server call or shows a login prompt.
 * The chapters list is shared by the adapter and the click handler; seriesComic and isCollect are
 * written by the tasks and read by the UI.
 */
package com.fenleno.taptapcomic.series;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one series (SERIALCOMICOBJ, or the TYPE/NAME/AUTHORNAME/SERIESID extras) with its chapters.
 * REGETIMAGE reloads the series itself from the server. The header opens the introduction, a
 * chapter opens the reader its browse mode asks for, and the follow button collects the series.
 */
public class C_ComicWallSerialDetail extends TapTapComicBaseActivity implements XListView.IXListViewListener {
	/**
	 * The activity itself, usable inside the anonymous listeners and inner tasks.
	 */
	private Context mContext = this;
	private SeriesComic seriesComic;
	/**
	 * Whether the signed-in user already collects this series; it picks the follow button label
	 * and which collect call CollectTask makes.
	 */
	private boolean isCollect;
	private XListView mListView;
	private ImageView imageIv;
	private TextView nameTv, typeTv, authorTv, descTv, concernTv;
	/**
	 * Row data; the list object is only cleared and refilled, so the adapter always reads the
	 * current chapters.
	 */
	private List<C_DataComicWall> chapters = new ArrayList<C_DataComicWall>();
	private MyAdapter adapter = new MyAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_comicwallserial_detail);
		imageIv = (ImageView) findViewById(R.id.image);
		nameTv = (TextView) findViewById(R.id.name);
		typeTv = (TextView) findViewById(R.id.type);
		authorTv = (TextView) findViewById(R.id.author_tv);
		descTv = (TextView) findViewById(R.id.desc);
		concernTv = (TextView) findViewById(R.id.concern_tv);
		mListView = (XListView) findViewById(R.id.comiclist);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(itemListener_click);
		findViewById(R.id.imvBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.layout_detail).setOnClickListener(background_click);
		concernTv.setOnClickListener(concern_click);

		seriesComic = (SeriesComic) getIntent().getSerializableExtra("SERIALCOMICOBJ");
		// Without a passed SeriesComic a minimal one is built, with only these four fields taken
		// from the intent.
		if (seriesComic == null) {
			seriesComic = new SeriesComic();
			seriesComic.setComicType(getIntent().getStringExtra("TYPE"));
			seriesComic.setComicName(getIntent().getStringExtra("NAME"));
			seriesComic.setAuthorName(getIntent().getStringExtra("AUTHORNAME"));
			seriesComic.setObjectID(getIntent().getStringExtra("SERIESID"));
		}
		// The header is shown before the network task so it is not blank while loading.
		showSeries();
		new RemoteDataTask(getIntent().getBooleanExtra("REGETIMAGE", false)).execute();
	}

	private void showSeries() {
		nameTv.setText(seriesComic.getComicName());
		typeTv.setText(seriesComic.getComicType());
		authorTv.setText(seriesComic.getAuthorName());
		descTv.setText(seriesComic.getComicDesc());
		// Skipped when no image URL is known.
		if (seriesComic.getSeriesImage() != null) {
			((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(seriesComic.getSeriesImage(), imageIv, mContext);
		}
	}

	public void onRefresh() {
		// Pull-to-refresh reloads chapters and follow state but never the series header.
		new RemoteDataTask(false).execute();
	}

	// getSeriesDetail returns every chapter at once, so there is never more to load
	public void onLoadMore() {
		mListView.stopLoadMore();
	}

	private View.OnClickListener background_click = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, C_ComicWallSeriesIntroduce.class);
			intent.putExtra("seriesId", seriesComic.getObjectID());
			intent.putExtra("author", seriesComic.getSeriesAuthor());
			intent.putExtra("comicName", seriesComic.getComicName());
			intent.putExtra("updateFreq", seriesComic.getUpdateStatus());
			// updateWeek is only sent when a cycle exists, copied into an ArrayList as the extra
			// requires.
			if (seriesComic.getUpdateCycle() != null) {
				intent.putIntegerArrayListExtra("updateWeek", new ArrayList<Integer>(seriesComic.getUpdateCycle()));
			}
			startActivity(intent);
		}
	};

	private View.OnClickListener concern_click = new View.OnClickListener() {
		public void onClick(View v) {
			// Following needs a registered user; otherwise a login prompt is shown and no call is
			// made.
			if (Utils.isRegist(mContext)) {
				new CollectTask().execute();
			} else {
				Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
			}
		}
	};

	// Browse mode 0 is the plain vertical reader; modes 1 and 2 page left to right or right to left.
	private AdapterView.OnItemClickListener itemListener_click = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position 0 is the XListView header
			C_DataComicWall chapter = chapters.get(position - 1);
			Intent intent = new Intent(mContext, seriesComic.getBrowerMode() == 0
					? C_ComicWallSeriesViewActivity.class : C_ComicWallSeriesHorizonViewActivity.class);
			intent.putExtra("SERIALCOMICOBJ", seriesComic);
			intent.putExtra("comicwalluuid", chapter.getComicwalluuid());
			intent.putExtra("seriesId", seriesComic.getObjectID());
			intent.putExtra("SeriesChapter", chapter.getSeriesChapter());
			// Both count extras carry the same value, the number of chapters loaded.
			intent.putExtra("SeriesComicNums", chapters.size());
			intent.putExtra("seriesCount", chapters.size());
			startActivity(intent);
		}
	};

	private class RemoteDataTask extends AsyncTask<Void, Void, List<C_DataComicWall>> {
		private boolean isRegetSeries;

		RemoteDataTask(boolean regetSeries) {
			isRegetSeries = regetSeries;
		}

		protected List<C_DataComicWall> doInBackground(Void... params) {
			Controller controller = ((TapTapComicApplication) getApplication()).controller;
			String seriesId = seriesComic.getObjectID();
			// The reloaded series replaces the current one only when the server returns it, and
			// gets the known id copied on so later calls still work.
			if (isRegetSeries) {
				SeriesComic series = controller.getSeriesImage(seriesId);
				if (series != null) {
					series.setObjectID(seriesId);
					seriesComic = series;
				}
			}
			// For a guest isCollect keeps its previous value, false unless set earlier.
			if (Utils.isRegist(mContext)) {
				List<String> collectList = controller.getCollectList(controller.getMyUUID());
				isCollect = collectList != null && collectList.contains(seriesId);
			}
			// Any exception from getSeriesDetail becomes null, which onPostExecute reports as a
			// connection error.
			try {
				return controller.getSeriesDetail(seriesComic.getModifiedDate(), seriesId);
			} catch (Exception e) {
				return null;
			}
		}

		protected void onPostExecute(List<C_DataComicWall> result) {
			// Ends the refresh indicator on every outcome, including failure.
			mListView.stopRefresh();
			if (isRegetSeries) {
				showSeries();
			}
			// The follow label is updated even when chapter loading failed, since isCollect was
			// fetched before it.
			concernTv.setText(isCollect ? R.string.txt_cancel_concern_author : R.string.txt_sample_concern_author);
			if (result == null) {
				Toast.makeText(mContext, R.string.txv_connect_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// Replaces rather than appends, so a refresh does not duplicate chapters.
			chapters.clear();
			chapters.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	private class CollectTask extends AsyncTask<Void, Void, Boolean> {
		protected Boolean doInBackground(Void... params) {
			Controller controller = ((TapTapComicApplication) getApplication()).controller;
			String seriesId = seriesComic.getObjectID();
			// Calls the reverse of the current state; a non-null reply counts as success.
			return (isCollect ? controller.deCollectComic(seriesId) : controller.addCollectComic(seriesId)) != null;
		}

		protected void onPostExecute(Boolean ok) {
			if (ok) {
				// The state flips only after the server confirmed it, so a failed call leaves the
				// label as it was.
				isCollect = !isCollect;
				concernTv.setText(isCollect ? R.string.txt_cancel_concern_author : R.string.txt_sample_concern_author);
			} else {
				Toast.makeText(mContext, R.string.txv_connect_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	class MyAdapter extends BaseAdapter {
		public int getCount() {
			return chapters.size();
		}

		public Object getItem(int position) {
			// Items are identified by position; rows read chapters directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent, so the row layout's root layout parameters are not
				// applied.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.c_comicwallserial_detail_item, null);
			}
			// Example: with three chapters, row 2 shows chapters.get(2), while the click handler
			// maps list position 3 to that same chapter.
			C_DataComicWall chapter = chapters.get(position);
			((TextView) convertView.findViewById(R.id.series_nums)).setText(
					String.format(getString(R.string.txt_series_nums), chapter.getSeriesChapter()));
			((TextView) convertView.findViewById(R.id.comic_name)).setText(chapter.getComicName());
			((TextView) convertView.findViewById(R.id.like_nums)).setText(String.valueOf(chapter.getLikeCount()));
			((TextView) convertView.findViewById(R.id.time)).setText(
					new SimpleDateFormat("MM-dd HH:mm").format(chapter.getCreateDate()));
			return convertView;
		}
	}
}
