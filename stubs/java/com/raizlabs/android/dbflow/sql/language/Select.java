// Stand-in for DBFlow 3's Select: the columns of a query, all when none are given.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

	private final IProperty[] properties;

	public Select(IProperty... properties) {
		this.properties = properties;
	}

	public <T> From<T> from(Class<T> table) {
		StringBuilder columns = new StringBuilder();
		for (IProperty property : properties) {
			columns.append(columns.length() > 0 ? "," : "").append(property.getQuery());
		}
		return new From<T>(columns.length() > 0 ? columns.toString() : "*", table);
	}
}
