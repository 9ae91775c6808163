// Stands in for the Usergrid Android client (org.usergrid.android.client.Client).
package org.usergrid.android.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.response.ApiResponse;
import org.usergrid.android.client.utils.UrlUtils;

public class Client {
	private static final ObjectMapper mapper = new ObjectMapper();
	private final String applicationId;
	private String apiUrl;
	private String accessToken;

	/**
	 * No default API URL is set here, unlike the Usergrid client, so withApiUrl must be called
	 * before any request or building the URL fails.
	 */
	public Client(String applicationId) {
		this.applicationId = applicationId;
	}

	public Client withApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
		return this;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public ApiResponse authorizeAppUser(String email, String password) {
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		form.put("grant_type", "password");
		form.put("username", email);
		form.put("password", password);
		ApiResponse response = apiRequest(HttpMethod.POST, form, null, applicationId, "token");
		// An empty access token is stored here, where the Usergrid client requires a non-empty one
		// before it counts as logged in.
		if (response != null && response.getAccessToken() != null && response.getUser() != null)
			accessToken = response.getAccessToken();
		return response;
	}

	/** Answers the parsed body for 2xx and 4xx (error) replies, null on 5xx or I/O failure. */
	public ApiResponse apiRequest(HttpMethod method, Map<String, Object> params, Object data, String... segments) {
		StringBuilder url = new StringBuilder(apiUrl);
		for (String segment : segments)
			if (segment != null && segment.trim().length() > 0)
				url.append(url.charAt(url.length() - 1) == '/' ? "" : "/").append(segment);
		boolean form = method == HttpMethod.POST && data == null && params != null && !params.isEmpty();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(form ? url.toString()
					: UrlUtils.addQueryParams(url.toString(), params)).openConnection();
			conn.setRequestMethod(method.name());
			conn.setRequestProperty("Accept", "application/json");
			if (accessToken != null)
				conn.setRequestProperty("Authorization", "Bearer " + accessToken);
			if (method == HttpMethod.POST || method == HttpMethod.PUT) {
				String body = form ? UrlUtils.encodeParams(params) : data == null ? "{}" : mapper.writeValueAsString(data);
				conn.setRequestProperty("Content-Type", form ? "application/x-www-form-urlencoded" : "application/json");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : status < 500 ? conn.getErrorStream() : null;
			return in == null ? null : mapper.readValue(in, ApiResponse.class);
		} catch (IOException e) {
			return null;
		}
	}
}
