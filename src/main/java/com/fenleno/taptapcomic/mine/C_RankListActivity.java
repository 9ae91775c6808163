/*
 * Fetches today's rankings from the server in a background task and shows them in a list. For each
 * ranking type, the rows are sorted by position and appended in the order of TYPES, each tagged
 * with the type's label and the user's name. When the user is registered, it also builds a text
 * with his own rank, the total user count, his score and each of today's awards. The adapter is
 * set only in onPostExecute, so the list is never read while it is being filled.
 */
package com.fenleno.taptapcomic.mine;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.user.data.C_HisRank;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.usergrid.android.client.response.ApiResponse;

/**
 * Today's rankings: the overall top 20 and the leader of each activity type. A logged-in user also
 * sees his own rank, score and today's awards.
 */
public class C_RankListActivity extends TapTapComicBaseActivity {
	/**
	 * Paired by index with TYPE_NAMES: the type sent to the server and the label shown in the
	 * row's from column.
	 */
	private static final String[] TYPES = { "total", "like", "comment", "share", "create" };
	private static final int[] TYPE_NAMES = { R.string.all_checklist, R.string.like_checklist,
			R.string.comment_checklist, R.string.share_checklist, R.string.create_checklist };
	private Context mContext = this;
	private TextView myRankTv;
	private ListView mListView;
	private List<C_HisRank> rankList = new ArrayList<C_HisRank>();
	/**
	 * Stays null for an unregistered user, which leaves the my-rank view as the layout sets it.
	 */
	private String myRankText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_ranklist);
		myRankTv = (TextView) findViewById(R.id.ranklist_my_tv);
		mListView = (ListView) findViewById(R.id.ranklist_lv);
		findViewById(R.id.imvBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		new GetRankData().execute();
	}

	/**
	 * A missing property leaves that field at its default. top is read as an int, useruuid as
	 * text, and praise_score is turned into text whatever its JSON type.
	 */
	private C_HisRank toRank(Map<String, JsonNode> properties) {
		C_HisRank rank = new C_HisRank();
		if (properties.get("top") != null) {
			rank.setTop(properties.get("top").getIntValue());
		}
		if (properties.get("useruuid") != null) {
			rank.setUuid(properties.get("useruuid").getTextValue());
		}
		if (properties.get("praise_score") != null) {
			rank.setNum(properties.get("praise_score").asText());
		}
		return rank;
	}

	private class GetRankData extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... params) {
			Controller controller = ((TapTapComicApplication) getApplication()).controller;
			// Today's date as eight digits, year, month and day, in the device's time zone.
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			for (int t = 0; t < TYPES.length; t++) {
				List<C_HisRank> ranks = new ArrayList<C_HisRank>();
				ApiResponse response = controller.getRankData(today, TYPES[t]);
				// A null response adds no rows for that type.
				for (int i = 0; response != null && i < response.getEntityCount(); i++) {
					C_HisRank rank = toRank(response.getEntities().get(i).getProperties());
					rank.setFrom(getString(TYPE_NAMES[t]));
					rank.setUserName(controller.getPuauthorName(rank.getUuid()));
					ranks.add(rank);
				}
				Collections.sort(ranks, new Comparator<C_HisRank>() {
					public int compare(C_HisRank a, C_HisRank b) {
						// Ascending by top, so position 1 comes first within each type.
						return a.getTop() - b.getTop();
					}
				});
				rankList.addAll(ranks);
			}
			if (Utils.isRegist(mContext)) {
				String myuuid = controller.getMyUUID();
				ApiResponse my = controller.getMyRankData(today, "total", myuuid);
				// The score is null when there is no response or no entity, and it then shows as
				// 0.
				String score = my != null && my.getFirstEntity() != null ? toRank(my.getFirstEntity().getProperties()).getNum() : null;
				myRankText = String.format(getString(R.string.ranklist_my), controller.getMyRanks(myuuid),
						controller.getUserRankingsTotal().getTotalUserCount(), score == null ? "0" : score);
				List<C_HisRank> awards = controller.getTodayHisRankData(mContext, myuuid, today);
				for (int i = 0; awards != null && i < awards.size(); i++) {
					// Each award adds one line below the rank text.
					myRankText += "\n" + String.format(getString(R.string.ranklist_award), awards.get(i).getFrom(), awards.get(i).getNum());
				}
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			if (myRankText != null) {
				myRankTv.setText(myRankText);
				myRankTv.setVisibility(View.VISIBLE);
			}
			mListView.setAdapter(new MyAdapter());
		}
	}

	class MyAdapter extends BaseAdapter {
		public int getCount() {
			return rankList.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the rank; getView reads rankList directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.c_ranklist_item, null);
			}
			C_HisRank rank = rankList.get(position);
			((TextView) convertView.findViewById(R.id.ranklist_top_tv)).setText(String.valueOf(rank.getTop()));
			((TextView) convertView.findViewById(R.id.ranklist_name_tv)).setText(rank.getUserName());
			((TextView) convertView.findViewById(R.id.ranklist_from_tv)).setText(rank.getFrom());
			((TextView) convertView.findViewById(R.id.ranklist_num_tv)).setText(rank.getNum());
			return convertView;
		}
	}
}
