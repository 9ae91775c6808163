// Stand-in for DBFlow 3's DatabaseDefinition: one SQLite database "<name>.db", its tables made from their adapters.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseDefinition {

	final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<Class<?>, ModelAdapter<?>>();

	private final String name;

	private final int version;

	private SQLiteOpenHelper helper;

	private DatabaseWrapper database;

	DatabaseDefinition(String name, int version) {
		this.name = name;
		this.version = version;
	}

	void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
		modelAdapters.put(adapter.getModelClass(), adapter);
		holder.databaseForTable.put(adapter.getModelClass(), this);
	}

	public synchronized DatabaseWrapper getWritableDatabase() {
		if (database == null) {
			helper = new SQLiteOpenHelper(FlowManager.context, name + ".db", null, version) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					for (ModelAdapter<?> adapter : modelAdapters.values()) {
						db.execSQL(adapter.getCreationQuery());
					}
				}

				// This upgrade step is empty, so raising the version keeps old tables unchanged,
				// unlike DBFlow, which runs the database's migrations.
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			database = new DatabaseWrapper(helper.getWritableDatabase());
		}
		return database;
	}

	synchronized void close() {
		if (helper != null) {
			helper.close();
		}
	}
}
