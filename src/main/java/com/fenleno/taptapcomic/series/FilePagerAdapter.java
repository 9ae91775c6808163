/*
 * Builds each ViewPager page as an image view that loads its picture from local storage. In
 * vertical mode a page shows the path at its index in mResources; in horizontal mode the page's
 * data map chooses a two-panel or a single-panel view. setPrimaryItem hands the TouchImageView of
 * the shown page to the GalleryViewPager.
 */
package com.fenleno.taptapcomic.series;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

public class FilePagerAdapter extends BasePagerAdapter {
	/**
	 * Degrees of Y-axis rotation applied to every page; for example, 180 mirrors it.
	 */
	private int rota = 0;
	private boolean isHorizontalView ;

	public FilePagerAdapter(Context mContext, List<String> resources, List<Map<String, Object>> mDataList, int rota, boolean isHorizontalView) {
		super(mContext, resources, mDataList, isHorizontalView);
		this.rota = rota;
		this.isHorizontalView = isHorizontalView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (object != null) {
			// The cast must follow the same mode as instantiateItem, which returned the page view
			// as its key object.
			if (!isHorizontalView) {
				((GalleryViewPager) container).mCurrentView = ((FileTouchImageView) object).getImageView();
			} else {
				((GalleryViewPager) container).mCurrentView = ((FileTouchImageView_TowView) object).getImageView();
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout layout;
		if (isHorizontalView) {
			FileTouchImageView_TowView image;
			// A non-center entry reads UUID_L and UUID_R into slots 0 and 1, and a center entry
			// reads UUID_C into slot 2, matching the left, right and center positions of
			// FileTouchImageView_TowView.
			if (!mDataList.get(position).get("TYPE").equals("center")) {
				image = new FileTouchImageView_TowView(mContext, 2);
				image.setUrl((String) mDataList.get(position).get("UUID_L"), 0);
				image.setUrl((String) mDataList.get(position).get("UUID_R"), 1);
			} else {
				image = new FileTouchImageView_TowView(mContext, 1);
				image.setUrl((String) mDataList.get(position).get("UUID_C"), 2);				
			}
			layout = image;
			image.setRotationY(rota);
			image.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			container.addView(layout);
		} else {
			FileTouchImageView image = null;
			image = new FileTouchImageView(mContext);
			layout = image;
			image.setRotationY(rota);
			image.setUrl(mResources.get(position));
			image.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			container.addView(layout);
		}
		return layout;
	}

}
