/*
 * Maps the Parse "AppConfig" class. The activities flag is read from and written to the object's
 * "hasActivities" key, not the Java field of the same name.
 */
package com.fenleno.taptapcomic.user.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("AppConfig")
public class AppConfig extends ParseObject implements Comparable<AppConfig> {

	private boolean hasActivities;

	public boolean isHasActivities() {
		return this.getBoolean("hasActivities");
	}

	public void setHasActivities(boolean hasActivities) {
		this.put("hasActivities", hasActivities);
	}

	@Override
	public int compareTo(AppConfig another) {
		// Ranks every pair of configs as equal, so a stable sort keeps their input order.
		return 0;
	}
}
