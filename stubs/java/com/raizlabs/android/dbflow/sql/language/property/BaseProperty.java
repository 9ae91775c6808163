// Stand-in for DBFlow 3's BaseProperty: a column of a model's table, by its quoted name.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class BaseProperty implements IProperty {

	private final String name;

	public BaseProperty(Class<?> table, String name) {
		this.name = QueryBuilder.quoteIfNeeded(name);
	}

	@Override
	public String getQuery() {
		return name;
	}

	public String getCursorKey() {
		return name;
	}
}
