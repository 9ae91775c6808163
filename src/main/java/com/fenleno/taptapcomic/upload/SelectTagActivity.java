/*
 * Lets the user tick tags from a list loaded from the app controller, starting with the names
 * passed in under "TAGLIST" already ticked. A worker thread fetches the names, then sends an empty
 * Message to mHandler, which runs setRemoteData on the main thread. setRemoteData wraps each name
 * in a C_TagData shown by MyAdapter, whose checkboxes write back into those objects. Leaving
 * through the title-bar back button or the back key calls setSelectListString and returns the
 * ticked names under "TAGLIST" with result code 100.
 */
package com.fenleno.taptapcomic.upload;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectTagActivity extends TapTapComicBaseActivity{
	private XListView mListView;
	private List<String> taglist = new ArrayList<String>();
	private List<String> selectTagList = new ArrayList<String>();
	private List<C_TagData> selectTagList_ad = new ArrayList<C_TagData>();
	private ProgressDialog mProgressDialog;
	private MyAdapter adapter;
	private View back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecttag);
		// The caller is expected to supply this extra: setRemoteData reads its size, and the back
		// handlers cast it to ArrayList.
		selectTagList = getIntent().getStringArrayListExtra("TAGLIST");
		back = findViewById(R.id.selecttag_title_bar_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectListString();
				Intent intent = new Intent();
		        intent.putStringArrayListExtra("TAGLIST", (ArrayList<String>) selectTagList);
		        setResult(100, intent);
		        finish();
			}
		});
		RemoteDataTask();
	}
	
	private void RemoteDataTask() {
		mProgressDialog = new ProgressDialog(SelectTagActivity.this);
		mProgressDialog.setMessage(getString(R.string.dlg_Wait));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();

		new Thread() {
			@Override
			public void run() {

				// The list is cleared before the fetch. If getTags throws, taglist stays this
				// emptied list, so setRemoteData builds no rows.
				if (taglist != null) {
					taglist.clear();
				}

				try {
					Application app = (Application) TapTapComicApplication
							.getContext();
					taglist = ((TapTapComicApplication) app).controller
							.getTags();
				} catch (Exception e) {
					if (mProgressDialog != null && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					e.printStackTrace();
					// The catch does not return, so the message below is still sent and
					// setRemoteData still runs after a failure.
					mHandler.post(showConnectErrorToast);
				}

				// The message carries no data; it only moves setRemoteData onto the thread that
				// created mHandler.
				Message message = new Message();
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}
	};
	
	private void setRemoteData() {
		if (taglist.size() > 0) {
			for (int i = 0; i < taglist.size(); i++) {
				C_TagData td = new C_TagData();
				td.setTagName(taglist.get(i));
				// A tag is ticked if its name equals any incoming name; duplicate incoming names
				// just set the flag again.
				for (int j = 0; j < selectTagList.size(); j++) {
					if(td.getTagName().equals(selectTagList.get(j))){
						td.setSelect(true);
					}
				}
				selectTagList_ad.add(td);
			}
			// The list view is only set up when at least one tag was fetched. Pull-to-load and
			// pull-to-refresh are switched off because the whole list arrives at once.
			mListView = (XListView) findViewById(R.id.xListView);
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(false);
			adapter = new MyAdapter(selectTagList_ad);
			mListView.setAdapter(adapter);			
		}
		// Runs whether or not any tags arrived, so the dialog also closes on the empty or failed
		// path.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
	
	private Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(SelectTagActivity.this, getString(R.string.txv_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	};
	
	
	/*
     * 百度統計
     */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.page_tag_select));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_tag_select));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as the title-bar back button. The method returns false for every key,
		// including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setSelectListString();
			Intent intent = new Intent();
	        intent.putStringArrayListExtra("TAGLIST", (ArrayList<String>) selectTagList);
	        setResult(100, intent);
			finish();			
		}
		return false;
	}
	
	
	private void setSelectListString(){
		// When no rows were built, for example after a failed fetch, the incoming selection is
		// left unchanged and returned as it came.
		if (selectTagList_ad.size() > 0) {
			selectTagList.clear();
			for (int i = 0; i < selectTagList_ad.size(); i++) {
				if (selectTagList_ad.get(i).getSelect()) {
					selectTagList.add(selectTagList_ad.get(i).getTagName());
				}
			}
		}
	}
	
	class MyAdapter extends BaseAdapter {
		private List<C_TagData> m_ls;
		private LayoutInflater inflater;

		public MyAdapter(List<C_TagData> ls) {
			m_ls = ls;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return m_ls == null ? 0 : m_ls.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the C_TagData object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			inflater = LayoutInflater.from(SelectTagActivity.this);

			// A new row is inflated on every call and convertView is ignored. So each checkbox
			// starts unchecked, and only selected tags need setChecked.
			convertView = inflater.inflate(R.layout.taglist_item, null);
			ViewHolder viewholder = new ViewHolder();
			viewholder.title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			viewholder.cb = (CheckBox) convertView.findViewById(R.id.cb_);

			convertView.setTag(viewholder);

			viewholder.title.setText(m_ls.get(position).getTagName());
			if(m_ls.get(position).getSelect()){
				viewholder.cb.setChecked(true);
			}
			// The listener is attached after the initial setChecked, so setting the starting state
			// does not write back into the data.
			viewholder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						m_ls.get(position).setSelect(true);
					}
					else{
						m_ls.get(position).setSelect(false);
					}
				}			
			});
			return convertView;
		}
	}

	class ViewHolder {
		private TextView title;
		private CheckBox cb;
	}
}
