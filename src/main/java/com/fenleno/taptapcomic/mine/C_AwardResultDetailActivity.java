/*
 * Shows the account and password pairs of one claimed award, together with the prize site address
 * and tip from AppConfig. _init reads the two string arrays passed as "number" and "password",
 * pairs them by index into Award objects and binds Myadapter to the list. The adapter renders each
 * pair through formatted string resources.
 */
package com.fenleno.taptapcomic.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**领奖结果详情页*/
public class C_AwardResultDetailActivity extends TapTapComicBaseActivity {
	private Context mContext = this;
	private TextView loginWebAddressTv;// 去官网登陆观看动画
	private ImageView backIv;// 返回
	private ListView mListView;
	private TextView tipTv;
	private List<Award> awards=new ArrayList<Award>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_awardresultdetail);
		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		backIv = (ImageView) findViewById(R.id.imvBack);
		loginWebAddressTv=(TextView) findViewById(R.id.webaddress_tv);
		mListView=(ListView) findViewById(R.id.listview);
		tipTv=(TextView) findViewById(R.id.tip_tv);
	}

	private void _init() {
		// The site address from AppConfig is filled into the award_url format string.
		loginWebAddressTv.setText(String.format(getString(R.string.award_url), AppConfig.awardAddress));
		tipTv.setText(AppConfig.tip);
		String[] accounts=getIntent().getStringArrayExtra("number");
		String[] password=getIntent().getStringArrayExtra("password");
		// Pairs are built only when both arrays have the same length. Otherwise the list stays
		// empty and no rows are shown.
		if(accounts.length==password.length){
			for(int i=0;i<accounts.length;i++){
				Award award=new Award();
				award.setAccount(accounts[i]);
				award.setPassword(password[i]);
				awards.add(award);
			}
		}
		Myadapter adapter=new Myadapter();
		mListView.setAdapter(adapter);
		// Runs after setAdapter, so the Utils helper works on a list that already has its rows.
		Utils.setListViewHeightBasedOnChildren(mListView);
	}

	private void _listener() {
		backIv.setOnClickListener(back_listener);
	}

	private OnClickListener back_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			C_AwardResultDetailActivity.this.finish();
		}
	};
	
	class ViewHolder {
		TextView accountTv;
		TextView passwordTv;
	}
	
	/**
	 * Holds one account and password pair taken from the same index of the two intent arrays.
	 */
	class Award {
		private String account;
		private String password;
		public String getAccount() {
			return account;
		}
		public void setAccount(String account) {
			this.account = account;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}
	}
	
	/**
	 * Reads the activity's awards list directly rather than a copy, so it shows exactly what _init
	 * built.
	 */
	class Myadapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(mContext);
		public Myadapter() {
			super();
		}
		@Override
		public int getCount() {
			// awards is created with the activity, so no null check is needed here.
			return awards.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.c_activity_awardresultdetail_item, null);
				holder = new ViewHolder();
				holder.accountTv=(TextView) convertView.findViewById(R.id.account_tv);
				holder.passwordTv=(TextView) convertView.findViewById(R.id.password_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Award award=awards.get(position);
			// Both texts go through String.format with the stored value, so the resource strings
			// decide the labels around the account and password.
			holder.accountTv.setText(String.format(getString(R.string.account_right), award.getAccount()));
			holder.passwordTv.setText(String.format(getString(R.string.password_right), award.getPassword()));
			return convertView;
		}
	}
}
