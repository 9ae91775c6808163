// Stand-in for DBFlow 3's BaseContentProvider: only its PropertyConverter type is used.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {

	public interface PropertyConverter {
		IProperty fromName(String name);
	}
}
