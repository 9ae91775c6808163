/*
 * Maps the Parse "DataVersionCode" class, which holds one version code string under
 * "strVersionCode". compareTo ranks all instances as equal.
 */
package com.fenleno.taptapcomic.user.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("DataVersionCode")
public class DataVersionCode extends ParseObject implements Comparable<DataVersionCode> {
	private String VersionCode = "strVersionCode";

	public DataVersionCode() {
		
	}
	
	public String getVersionCode() {
		return getString(VersionCode);
	}
	
	public void setVersionCode(String strVersionCode) {
		put(VersionCode, strVersionCode);
	}


	@Override
	public int compareTo(DataVersionCode another) {
		// A stable sort therefore keeps these objects in their input order.
		return 0;
	}

}
