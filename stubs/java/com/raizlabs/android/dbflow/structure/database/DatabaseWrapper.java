// Stand-in for DBFlow 3's DatabaseWrapper: the open SQLite database.
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Only queries, compiled statements and updates are offered here; DBFlow 3's wrapper also runs
 * plain SQL and transactions.
 */
public class DatabaseWrapper {

	private final SQLiteDatabase database;

	public DatabaseWrapper(SQLiteDatabase database) {
		this.database = database;
	}

	public Cursor rawQuery(String query, String[] args) {
		return database.rawQuery(query, args);
	}

	public DatabaseStatement compileStatement(String query) {
		return new DatabaseStatement(database.compileStatement(query));
	}

	public long updateWithOnConflict(String table, ContentValues values, String where, String[] args, int conflictAlgorithm) {
		return database.updateWithOnConflict(table, values, where, args, conflictAlgorithm);
	}
}
