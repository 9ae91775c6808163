// Stand-in for DBFlow 3's Condition: "column = value", the value bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {

	private final String column;

	private final String value;

	public Condition(String column, String value) {
		this.column = column;
		this.value = value;
	}

	@Override
	public void appendConditionToQuery(StringBuilder query, List<String> args) {
		query.append(column).append("=?");
		args.add(value);
	}
}
