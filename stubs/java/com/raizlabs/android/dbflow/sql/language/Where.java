// Stand-in for DBFlow 3's Where: runs the query with its values bound and loads the rows through the model adapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

	private final From<T> from;

	private final SQLCondition[] conditions;

	private final String orderBy;

	Where(From<T> from, SQLCondition[] conditions, String orderBy) {
		this.from = from;
		this.conditions = conditions;
		this.orderBy = orderBy;
	}

	public List<T> queryList() {
		ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
		List<T> models = new ArrayList<T>();
		Cursor cursor = query(FlowManager.getWritableDatabaseForTable(from.table));
		try {
			while (cursor.moveToNext()) {
				T model = adapter.newInstance();
				adapter.loadFromCursor(cursor, model);
				models.add(model);
			}
		} finally {
			cursor.close();
		}
		return models;
	}

	public long count(DatabaseWrapper database) {
		Cursor cursor = query(database);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private Cursor query(DatabaseWrapper database) {
		StringBuilder sql = new StringBuilder("SELECT ").append(from.columns).append(" FROM ")
				.append(FlowManager.getModelAdapter(from.table).getTableName());
		List<String> args = new ArrayList<String>();
		for (int i = 0; i < conditions.length; i++) {
			sql.append(i > 0 ? " AND " : " WHERE ");
			conditions[i].appendConditionToQuery(sql, args);
		}
		// Condition values are passed to SQLite as bound "?" arguments here, while DBFlow 3 writes
		// them escaped into the SQL text and passes no arguments.
		return database.rawQuery(sql.append(orderBy).toString(), args.toArray(new String[0]));
	}
}
