/*
 * Keeps strings in a synchronized, access-ordered LinkedHashMap and tracks their total size in
 * bytes. Once that total passes a limit, the least recently accessed entries are evicted. put
 * subtracts the size of any value it replaces before adding the new one, then checkSize removes
 * entries from the oldest end until the total is back at or under the limit.
 */
package com.fenleno.taptapcomic.comicwall;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextMemoryCache {
	public static final String TAG = "TextMemoryCache";
	private Map<String, String> cache = Collections
			.synchronizedMap(new LinkedHashMap<String, String>(10, 1.5f, true));
	private long size = 0;
	private long limit = 10000;

	public TextMemoryCache() {
		// The limit is a quarter of the maximum heap, compared against the summed byte counts of
		// the stored strings.
		setLimit(Runtime.getRuntime().maxMemory() / 4);
	}

	public void setLimit(long new_limit) {
		limit = new_limit;
	}

	public String get(String id) {
		String s = null;
		try {
			s = !cache.containsKey(id) ? null : cache.get(id);
		} catch (NullPointerException ex) {
		}
		return s;
	}

	public void put(String id, String string) {
		try {
			if (cache.containsKey(id))
				size -= getSizeInBytes(cache.get(id));
			cache.put(id, string);
			size += getSizeInBytes(string);
			checkSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	private void checkSize() {
		if (size > limit) {
			// access-ordered map: the least recently accessed item comes first
			Iterator<Map.Entry<String, String>> iter = cache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				size -= getSizeInBytes(entry.getValue());
				iter.remove();
				// Eviction stops as soon as the total fits. An entry that alone exceeds the limit
				// is also removed once the loop reaches it.
				if (size <= limit)
					break;
			}
		}
	}

	public void clear() {
		cache.clear();
		size = 0;
	}

	long getSizeInBytes(String string) {
		if (string == null)
			return 0;
		// The count uses the default charset's encoding, so a character outside ASCII may add more
		// than one byte.
		return string.getBytes().length;
	}
}
