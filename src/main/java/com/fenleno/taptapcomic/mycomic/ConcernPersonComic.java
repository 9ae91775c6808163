/*
 * Shows the users the current Parse user follows, each with name, photo and comic count, and opens
 * MyInforActivity for a tapped row. onResume starts RemoteDataTask while the static isRefresh flag
 * is set. The task shows a progress dialog and, in the background, fetches the followed IDs into
 * persons and builds one ConcernPerson per ID. On the UI thread it then moves them into
 * concernPersons, toggles the empty-state text and notifies MyAdapter. MyAdapter shows rows from
 * concernPersons but takes the tapped ID from persons, so the two lists are matched by index.
 */
package com.fenleno.taptapcomic.mycomic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.more.MyInforActivity;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：关注人的漫画
 */
public class ConcernPersonComic extends Fragment {
	private static final String TAG = "ConcernPersonComic";
	/**
	 * Object IDs of followed users, replaced by each load; entry i belongs to row i of
	 * concernPersons.
	 */
	private List<String> persons = new ArrayList<String>();
	private List<ConcernPerson> concernPersons = new ArrayList<ConcernPerson>();
	private MyAdapter adapter;

	private ListView listView;
	private ImageLoader imageLoader;

	private View view;
	private TextView noDataTv;
	private Context mContext;
	private ProgressDialog mProgressDialog;

	private static final int MSG = 17;

	/**
	 * Static, so it is shared by every instance of this fragment; onDestroy sets it and a finished
	 * load clears it.
	 */
	public static boolean isRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_mycomic_concernperson,
				container, false);
		mContext = getActivity();
		imageLoader = new ImageLoader(mContext);
		if (concernPersons == null) {
			concernPersons = new ArrayList<ConcernPersonComic.ConcernPerson>();
		}

		listView = (ListView) view.findViewById(R.id.list_concernperson);
		noDataTv = (TextView) view.findViewById(R.id.noData_tv);

		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		return view;
	};

	public void onResume() {
		super.onResume();
		// Read through the instance, but this is the static flag.
		if (this.isRefresh) {
			new RemoteDataTask().execute();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRefresh = true;
		// A load still running would otherwise leave its dialog on the gone window.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	// 获取关注人信息
	private ConcernPerson getConcernPerson(String ID) {
		// Returned even when no user matches or the query fails, leaving a null name and image and
		// a comic count of 0.
		ConcernPerson person = new ConcernPerson();
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereEqualTo("objectId", ID);
		try {
			// find() blocks on the network, so this method is called only from doInBackground.
			List<ParseUser> list = query.find();
			if (list == null || list.size() == 0) {
				return person;
			}
			person.setPersonName(list.get(0).getString("name"));
			person.setPersonImage(list.get(0)
					.getParseFile("KEY_USER_PHOTO"));
			// The count is fetched with a separate call for each person.
			person.setPersonComics(ParseUtils.comicNums(ID));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return person;
	}

	// 关注人信息
	public class ConcernPerson {
		private ParseFile personImage;
		private String personName;
		private int personComics;

		public void setPersonImage(ParseFile personImage) {
			this.personImage = personImage;
		}

		public ParseFile getPersonImage() {
			return personImage;
		}

		public void setPersonName(String personName) {
			this.personName = personName;
		}

		public String getPersonName() {
			return personName;
		}

		public void setPersonComics(int personComics) {
			this.personComics = personComics;
		}

		public int getPersonComics() {
			return personComics;
		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return concernPersons != null ? concernPersons.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself rather than the ConcernPerson; nothing in this class reads
			// it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			final ViewHolder viewHolder;
			// Recycled rows reuse the holder stored in the tag, which skips repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_mycomic_concernpersonlist_item,
						viewGroup, false);
				viewHolder = new ViewHolder();
				viewHolder.personRl = (RelativeLayout) convertView
						.findViewById(R.id.activity_mycomic_rl);
				viewHolder.personIv = (ImageView) convertView
						.findViewById(R.id.personiv);
				viewHolder.personName = (TextView) convertView
						.findViewById(R.id.personname);
				viewHolder.personComicNums = (TextView) convertView
						.findViewById(R.id.personcomicnums);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (concernPersons != null && concernPersons.size() != 0) {
				viewHolder.personName.setText(concernPersons.get(position)
						.getPersonName());
				// The int is concatenated with the localized suffix, e.g. 3 and the txt_item
				// string give "3" followed by that text.
				viewHolder.personComicNums
						.setText(concernPersons.get(position).getPersonComics()
								+ getResources()
										.getString(R.string.txt_item));
				// A row with no photo file skips DisplayImage, so a recycled view keeps whatever
				// image it last showed.
				if (concernPersons.get(position).getPersonImage() != null) {
					imageLoader.DisplayImage(concernPersons.get(position)
							.getPersonImage().getUrl(), viewHolder.personIv);
				}
			}

			viewHolder.personRl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 点击item到二级页面，查看信息
					String ID = persons.get(position);
					Intent intent = new Intent(getActivity(),
							MyInforActivity.class);
					intent.putExtra("USERID", ID);
					// CLEAR_TOP returns to an existing MyInforActivity in the task and ends the
					// activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});

			return convertView;
		}

	}

	static class ViewHolder {
		RelativeLayout personRl;
		ImageView personIv;
		TextView personName;
		TextView personComicNums;
	}

	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
		// Filled off the UI thread; the adapter's list takes it in onPostExecute.
		private List<ConcernPerson> loaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground; the dialog is kept in the fragment
			// field so onDestroy can dismiss it.
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(getActivity().getString(
					R.string.dmg_downloading));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// With no logged-in user, loaded stays null and the old list is kept.
				if (ParseUser.getCurrentUser() != null) {
					persons = ParseUtils.findConcernList(ParseUser
							.getCurrentUser().getObjectId());
					if (persons != null) {
						loaded = new ArrayList<ConcernPerson>();
						// Fetches each person one at a time, so load time grows with the number of
						// followed users.
						for (int i = 0; i < persons.size(); i++) {
							ConcernPerson person = getConcernPerson(persons
									.get(i));
							loaded.add(person);
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// loaded is null when there is no user, when findConcernList returns null, or when it
			// throws; the rows already shown then stay.
			if (loaded != null) {
				concernPersons.clear();
				concernPersons.addAll(loaded);
			}

			// Run even when loaded is null, so the empty view matches whatever list is kept.
			if (concernPersons.size() == 0) {
				noDataTv.setVisibility(View.VISIBLE);
			} else {
				noDataTv.setVisibility(View.GONE);
			}

			adapter.notifyDataSetChanged();

			// The flag is cleared only after the list and empty view are updated, so a resume
			// before this point starts another load; a load that ends after its fragment is gone
			// leaves the flag that onDestroy set.
			if (getActivity() != null)
				isRefresh = false;
		}
	}
}
