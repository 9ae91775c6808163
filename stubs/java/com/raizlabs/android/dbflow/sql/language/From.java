// Stand-in for DBFlow 3's From: the table of a query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class From<T> {

	final String columns;

	final Class<T> table;

	From(String columns, Class<T> table) {
		this.columns = columns;
		this.table = table;
	}

	public Where<T> where(SQLCondition... conditions) {
		return new Where<T>(this, conditions, "");
	}

	public Where<T> orderBy(IProperty property, boolean ascending) {
		return new Where<T>(this, new SQLCondition[0], " ORDER BY " + property.getQuery() + (ascending ? " ASC" : " DESC"));
	}
}
