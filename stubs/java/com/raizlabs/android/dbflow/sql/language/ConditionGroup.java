// Stand-in for DBFlow 3's ConditionGroup: conditions joined with AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Only AND is available here; DBFlow 3's ConditionGroup can also join conditions with OR.
 */
public class ConditionGroup implements SQLCondition {

	private final List<SQLCondition> conditions = new ArrayList<SQLCondition>();

	public static ConditionGroup clause() {
		return new ConditionGroup();
	}

	public ConditionGroup and(SQLCondition condition) {
		conditions.add(condition);
		return this;
	}

	@Override
	public void appendConditionToQuery(StringBuilder query, List<String> args) {
		query.append('(');
		for (int i = 0; i < conditions.size(); i++) {
			query.append(i > 0 ? " AND " : "");
			conditions.get(i).appendConditionToQuery(query, args);
		}
		query.append(')');
	}
}
