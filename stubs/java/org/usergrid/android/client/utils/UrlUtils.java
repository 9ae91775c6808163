// Stands in for the Usergrid Android client's UrlUtils.
package org.usergrid.android.client.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UrlUtils {

	public static String addQueryParams(String url, Map<String, Object> params) {
		if (params == null)
			return url;
		return url + (url.indexOf('?') < 0 ? "?" : "") + encodeParams(params);
	}

	/** k=v pairs joined by '&', values URL-encoded; null or blank values skipped, List values repeat the key. */
	public static String encodeParams(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			Object value = e.getValue();
			for (Object item : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
				if (item == null || item.toString().trim().isEmpty())
					continue;
				sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=')
						.append(URLEncoder.encode(item.toString(), StandardCharsets.UTF_8));
			}
		}
		return sb.toString();
	}
}
