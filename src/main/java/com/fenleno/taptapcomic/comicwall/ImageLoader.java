package com.fenleno.taptapcomic.comicwall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleno.taptapcomic.TapTapComicApplication;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image cache and downloader. Keys are Usergrid asset uuids (fetched with Controller.getImage) or
 * full http URLs. Bitmaps are kept in memory and as PNG files in the app's cache directory.
 */
public class ImageLoader {

	public interface ImageDownloadloadCompleteListener {
		void onImageDownloadComplete(int id);
	}

	// Sizes are in KB; the limit is a quarter of the heap, as in TextMemoryCache.
	LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 4096)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		}
	};
	// The last key asked for each view, so a recycled list row ignores an older load.
	Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executorService;
	Handler handler = new Handler(Looper.getMainLooper());
	Context m_context;
	ImageDownloadloadCompleteListener listener;

	public ImageLoader(Context context) {
		this.m_context = context;
		executorService = Executors.newFixedThreadPool(5);
	}

	/**
	 * One listener for the whole app; it is told the id of every ImageView whose image was set.
	 */
	public void setImageDownloadCompleteListener(ImageDownloadloadCompleteListener listener) {
		this.listener = listener;
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, m_context, null);
	}

	public void DisplayImage(String url, ImageView imageView, Context context) {
		DisplayImage(url, imageView, context, null);
	}

	public void DisplayImage_UserPhoto(String url, ImageView imageView, Context context) {
		DisplayImage(url, imageView, context, null);
	}

	public void DisplayImage_Rect(String url, ImageView imageView, Context context) {
		DisplayImage(url, imageView, context, null);
	}

	public void getBitmapFormLocal(String key, ImageView imageView, Context context) {
		DisplayImage(key, imageView, context, null);
	}

	/**
	 * Loads off the UI thread and sets the image on it. The TextView (the activity dialog's login
	 * button, passed only when signed out) is shown once the image is in place.
	 */
	public void DisplayImage(final String url, final ImageView imageView, Context context, final TextView textView) {
		if (TextUtils.isEmpty(url))
			return;
		imageViews.put(imageView, url);
		Bitmap bitmap = fromMemory(url);
		if (bitmap != null) {
			show(url, bitmap, imageView, textView);
			return;
		}
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				handler.post(new Runnable() {
					public void run() {
						show(url, bitmap, imageView, textView);
					}
				});
			}
		});
	}

	public void displayParseImage(final String url, ParseFile file, final ImageView imageView, boolean isComic) {
		imageViews.put(imageView, url);
		Bitmap bitmap = getImageformUrl(url);
		if (bitmap != null) {
			show(url, bitmap, imageView, null);
			return;
		}
		// the search results carry the image's URL only
		if (file == null) {
			DisplayImage(url, imageView);
			return;
		}
		file.getDataInBackground(new GetDataCallback() {
			public void done(byte[] data, ParseException e) {
				if (e == null)
					show(url, put(url, BitmapFactory.decodeByteArray(data, 0, data.length)), imageView, null);
			}
		});
	}

	public Bitmap getBitmapFormLocal(String key, Context context) {
		return getBitmap(key);
	}

	public void fetchBitmap(String url, Context context) {
		getBitmap(url);
	}

	/**
	 * Memory, then the file cache, then the server. It blocks, so call it off the UI thread.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = getImageformUrl(url);
		if (bitmap == null && !TextUtils.isEmpty(url)) {
			if (url.startsWith("http")) {
				try {
					bitmap = Picasso.with(m_context).load(url).get();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				bitmap = ((TapTapComicApplication) m_context.getApplicationContext()).controller.getImage(url);
			}
			put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * Cached bitmap only (memory, then file); null when it was never loaded.
	 */
	public Bitmap getImageformUrl(String url) {
		if (TextUtils.isEmpty(url))
			return null;
		Bitmap bitmap = fromMemory(url);
		File file = cacheFile(url);
		if (bitmap == null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null)
				memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * Caches a bitmap made on the device under a new key, which getBitmapFormLocal reads back.
	 */
	public String setBitmap(Bitmap bitmap) {
		String key = UUID.randomUUID().toString();
		put(key, bitmap);
		return key;
	}

	private Bitmap fromMemory(String url) {
		Bitmap bitmap = memoryCache.get(url);
		// Screens recycle bitmaps they showed; those are read again from the file.
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	private Bitmap put(String key, Bitmap bitmap) {
		if (bitmap != null) {
			memoryCache.put(key, bitmap);
			try {
				FileOutputStream out = new FileOutputStream(cacheFile(key));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private File cacheFile(String key) {
		// getCacheDir makes the folder again if it has been removed.
		return new File(m_context.getCacheDir(), "img" + key.hashCode());
	}

	private void show(String url, Bitmap bitmap, ImageView imageView, TextView textView) {
		if (bitmap == null || !url.equals(imageViews.get(imageView)))
			return;
		imageView.setImageBitmap(bitmap);
		if (textView != null)
			textView.setVisibility(View.VISIBLE);
		if (listener != null)
			listener.onImageDownloadComplete(imageView.getId());
	}
}
