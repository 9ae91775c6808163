// Stand-in for DBFlow 3's DatabaseStatement: a compiled SQLite statement.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * Has fewer binders than DBFlow 3's DatabaseStatement, which also binds doubles and blobs.
 */
public class DatabaseStatement {

	private final SQLiteStatement statement;

	DatabaseStatement(SQLiteStatement statement) {
		this.statement = statement;
	}

	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	public void bindNull(int index) {
		statement.bindNull(index);
	}

	public long executeInsert() {
		return statement.executeInsert();
	}

	public void close() {
		statement.close();
	}
}
