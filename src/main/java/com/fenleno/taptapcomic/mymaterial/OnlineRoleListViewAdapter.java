/*
 * Binds a list of online roles to rows that show the name, image, a new badge and a downloaded
 * mark. getView reuses rows through a ViewHolder stored in the view tag and rebinds every field
 * and the click listener. Tapping a row opens OnlineRoleDetailActivity with the role's fields as
 * extras. The downloaded mark compares the role's image count string with the number of files
 * checkImageCount finds under the role's download folders. The list passed in is held by
 * reference, so the caller's changes show after notifyDataSetChanged.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.DataOnlineRole;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineRoleListViewAdapter extends BaseAdapter {
	private Context m_context;
	private LayoutInflater inflater;
	private List<DataOnlineRole> DataOnlineRoleList = null;
	/**
	 * Snapshot copy taken in the constructor; it does not follow later changes to
	 * DataOnlineRoleList.
	 */
	private ArrayList<DataOnlineRole> arraylist;
	/**
	 * Overwritten on every getView call; the click listener uses the final copy itemPrice instead.
	 */
	private String rolePrice;
	

	public OnlineRoleListViewAdapter(Context context, List<DataOnlineRole> worldpopulationlist, Activity activity) {
		m_context = context;
		this.DataOnlineRoleList = worldpopulationlist;
		inflater = LayoutInflater.from(context);
		this.arraylist = new ArrayList<DataOnlineRole>();
		this.arraylist.addAll(worldpopulationlist);
	}

	public class ViewHolder {
		TextView RoleName;
		TextView Role_company;
		TextView Role_price;
		TextView download;
		ImageView RoleImage;
		ImageView NewRole;
		View Btn;
	}

	@Override
	public int getCount() {
		return DataOnlineRoleList.size();
	}

	@Override
	public Object getItem(int position) {
		return DataOnlineRoleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Only new rows are inflated and have their child views looked up; recycled rows reuse the
		// holder from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.onlinematerrial_listview_item,
					null);
			// Locate the TextViews in the list item layout
			holder.RoleName = (TextView) view.findViewById(R.id.txv_materialName);
			holder.Role_price = (TextView) view.findViewById(R.id.txv_material_price);

			// Locate the ImageViews in the list item layout
			holder.RoleImage = (ImageView) view.findViewById(R.id.imv_materialimage);
			holder.NewRole = (ImageView) view.findViewById(R.id.imv_materialimage_new);
			holder.Btn = (View) view.findViewById(R.id.materiallist_row);
			holder.download = (TextView) view.findViewById(R.id.txv_download);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Set the results into TextViews

		rolePrice = DataOnlineRoleList.get(position).getRolePrice();
		
		// Only an exact "Free" is replaced by the localized string, and a null price would throw
		// here.
		if (rolePrice.equals("Free")) {
			rolePrice = m_context.getResources().getString(R.string.txv_free);
		}
		// A final local is needed for the anonymous listener, and it also keeps this row's price
		// after later rows overwrite rolePrice.
		final String itemPrice = rolePrice;
		
		holder.RoleName.setText(DataOnlineRoleList.get(position).getRoleName());

		Application mapplication = (Application) TapTapComicApplication.getContext();
		((TapTapComicApplication)mapplication).imageLoader.DisplayImage(DataOnlineRoleList.get(position).getRoleImageUrl(),
				holder.RoleImage, m_context);
		
		// Both branches set visibility, because a recycled row keeps whatever the previous role
		// left.
		if (DataOnlineRoleList.get(position).getNewRole()) {
			holder.NewRole.setVisibility(View.VISIBLE);
		}
		else{
			holder.NewRole.setVisibility(View.GONE);
		}
		
		// Mark the role as downloaded when all of its image files are on the SD card
		if (DataOnlineRoleList.get(position).getImageCount().equals(Integer.toString(checkImageCount(DataOnlineRoleList.get(position).getRoleFileName())))) {
			// The comparison is between strings: if getImageCount() is "12" and the folders hold 8
			// original, 2 thumbnail and 2 title files, the total 12 becomes "12" and the mark
			// shows.
			holder.download.setVisibility(View.VISIBLE);
		}
		else{
			holder.download.setVisibility(View.GONE);
		}
		
		
		// Set again on every bind, so a recycled row opens the role at its current position.
		holder.Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when m_context is not an
				// Activity context.
				m_context.startActivity(new Intent(m_context ,OnlineRoleDetailActivity.class )
				.putExtra("ROLEID", DataOnlineRoleList.get(position).getRoleId())	
				.putExtra("ROLENAME", DataOnlineRoleList.get(position).getRoleName())
				.putExtra("ROLEFILENAME", DataOnlineRoleList.get(position).getRoleFileName())
				.putExtra("ROLECOMPANY", DataOnlineRoleList.get(position).getRoleCompany())
				.putExtra("ROLEPRICE", itemPrice)
				.putExtra("ROLEIMAGEURL",DataOnlineRoleList.get(position).getRoleImageUrl())
				.putExtra("ROLEIMAGECOUNT", DataOnlineRoleList.get(position).getImageCount())
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
					
				);
			}
		});
				
		
		return view;
	}
	// Counts the files in the role's original, thumbnail and title download folders
	private int checkImageCount(String RoleFileName) {
		
		int OriginalImageCount = 0;
		int OriginalImageCount1 = 0;
		int ThumbnailImageCount = 0;
		int ThumbnailImageCount1 = 0;
		int TitleImageCount = 0;
		int TitleImageCount1 = 0;
		
		File roleFileOriginal_path = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/" + RoleFileName + "/original");
		File roleFileThumbnail_path = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/" + RoleFileName + "/thumbnail");
		File roleFileTitle_path = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/" + RoleFileName + "/title");
		

		int PicTotal = 0;

		try {

			// A missing folder adds zero.
			if (roleFileOriginal_path.exists()) {
				// listFiles returns null if the path is not a readable directory, so the catch is
				// reached: with 5 original files and a failing thumbnail folder, the result is 0,
				// not 5.
				OriginalImageCount1 = roleFileOriginal_path.listFiles().length;
				OriginalImageCount = OriginalImageCount1;
			} else {
				OriginalImageCount = 0;
			}
			if (roleFileThumbnail_path.exists()) {
				ThumbnailImageCount1 = roleFileThumbnail_path.listFiles().length;
				ThumbnailImageCount = ThumbnailImageCount1;
			} else {
				ThumbnailImageCount = 0;
			}
			if (roleFileTitle_path.exists()) {
				TitleImageCount1 = roleFileTitle_path.listFiles().length;
				TitleImageCount = TitleImageCount1;
			} else {
				TitleImageCount = 0;
			}

			// Every entry is counted, including any subfolders, and PicTotal is only set here once
			// all three counts succeed.
			PicTotal = OriginalImageCount + ThumbnailImageCount + TitleImageCount;

		} catch (Exception e) {

		}
		// Any exception leaves PicTotal at 0, so the downloaded mark then shows only for a role
		// whose image count is "0".
		return PicTotal;

	}
}
