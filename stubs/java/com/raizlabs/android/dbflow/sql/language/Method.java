// Stand-in for DBFlow 3's Method: SQL functions used as selected columns.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

	private final String query;

	private Method(String query) {
		this.query = query;
	}

	public static Method count() {
		return new Method("COUNT(*)");
	}

	@Override
	public String getQuery() {
		return query;
	}
}
