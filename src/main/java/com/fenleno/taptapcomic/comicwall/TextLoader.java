/*
 * Wraps a TextMemoryCache of strings keyed by URL. setStringformUrl stores text, getStringformUrl
 * reads it back (null on a miss), DisplayString puts a cached value into a TextView, and
 * clearTextCache empties the cache.
 */
package com.fenleno.taptapcomic.comicwall;

import android.content.Context;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextLoader {

	TextMemoryCache textmemoryCache = new TextMemoryCache();
	ExecutorService executorService;
	Context m_context;

	public TextLoader(Context context) {
		this.m_context = context;
		executorService = Executors.newCachedThreadPool();
	}

	public void DisplayString(String strUrl, TextView textview) {
		String string = textmemoryCache.get(strUrl);
		// On a cache miss the TextView keeps whatever text it already had.
		if (string != null)
			textview.setText(string);
	}
	public String getStringformUrl(String url){
		String string = textmemoryCache.get(url);
		return string;
	}
	public void setStringformUrl(String url,String string){
		textmemoryCache.put(url, string);
	}
	public void clearTextCache() {
		textmemoryCache.clear();
	}
}
