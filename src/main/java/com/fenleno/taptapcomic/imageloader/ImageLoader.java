package com.fenleno.taptapcomic.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Loader held by the my-comic list adapters. Their rows are drawn from local data with
 * ComicBookUtils.generateComicCell, so no image passes through here and nothing is cached.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void clearCache() {
	}

	public void setNotifyAdapter(BaseAdapter adapter, Activity activity) {
	}
}
