// Stand-in for Facebook SDK v3's GraphUser: a Graph API user.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {

	String getId();

	String getName();

	JSONObject getInnerJSONObject();

	Object getProperty(String propertyName);
}
