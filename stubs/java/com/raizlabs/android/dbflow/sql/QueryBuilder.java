// Stand-in for DBFlow 3's QueryBuilder: quotes SQL names with backticks.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

	public static String quoteIfNeeded(String name) {
		return name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
	}
}
