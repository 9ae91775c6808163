// Stand-in for DBFlow 3's IProperty: something that can stand as a column in a query.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

	String getQuery();
}
