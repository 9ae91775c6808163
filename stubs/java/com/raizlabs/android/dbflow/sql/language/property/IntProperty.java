// Stand-in for DBFlow 3's IntProperty: an int column.
package com.raizlabs.android.dbflow.sql.language.property;

public class IntProperty extends BaseProperty {

	public IntProperty(Class<?> table, String name) {
		super(table, name);
	}
}
