// Stand-in for DBFlow 3's SQLCondition: a condition written with "?" placeholders, its values added to the arguments.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

	void appendConditionToQuery(StringBuilder query, List<String> args);
}
