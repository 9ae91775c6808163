// Stand-in for DBFlow 3's FlowManager: holds the context and the app's databases and finds them by model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {

	static Context context;

	private static DatabaseHolder holder;

	// A second init (a new Application object) closes the databases opened for the first one.
	public static void init(FlowConfig config) {
		if (holder != null) {
			for (DatabaseDefinition database : holder.databaseForTable.values()) {
				database.close();
			}
		}
		context = config.context;
		holder = new GeneratedDatabaseHolder();
		if (config.openDatabasesOnInit) {
			for (DatabaseDefinition database : holder.databaseForTable.values()) {
				database.getWritableDatabase();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
		return (ModelAdapter<T>) holder.databaseForTable.get(table).modelAdapters.get(table);
	}

	public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
		return holder.databaseForTable.get(table).getWritableDatabase();
	}
}
