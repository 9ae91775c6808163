// Stand-in for DBFlow 3's ModelAdapter: the generated per-table adapter's base; saves a model as DBFlow 3 does.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {

	public ModelAdapter(DatabaseDefinition databaseDefinition) {
	}

	public abstract Class<T> getModelClass();

	public abstract String getTableName();

	public abstract void updateAutoIncrement(T model, Number id);

	public abstract Number getAutoIncrementingId(T model);

	public abstract String getAutoIncrementingColumnName();

	public abstract IProperty[] getAllColumnProperties();

	public abstract void bindToInsertValues(ContentValues values, T model);

	public abstract void bindToContentValues(ContentValues values, T model);

	public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

	public abstract void bindToStatement(DatabaseStatement statement, T model);

	public abstract String getInsertStatementQuery();

	public abstract String getCompiledStatementQuery();

	public abstract String getCreationQuery();

	public abstract void loadFromCursor(Cursor cursor, T model);

	public abstract boolean exists(T model, DatabaseWrapper wrapper);

	public abstract ConditionGroup getPrimaryConditionClause(T model);

	public abstract T newInstance();

	public abstract BaseProperty getProperty(String name);

	// An existing row is updated; otherwise (or if the update hit no row) the model is inserted and gets its new id.
	// A constraint failure (such as a repeated unique value) is thrown to the caller.
	public void save(T model) {
		DatabaseWrapper database = FlowManager.getWritableDatabaseForTable(getModelClass());
		if (exists(model, database)) {
			ContentValues values = new ContentValues();
			bindToContentValues(values, model);
			StringBuilder where = new StringBuilder();
			List<String> args = new ArrayList<String>();
			getPrimaryConditionClause(model).appendConditionToQuery(where, args);
			if (database.updateWithOnConflict(getTableName(), values, where.toString(), args.toArray(new String[0]),
					SQLiteDatabase.CONFLICT_ABORT) > 0) {
				return;
			}
		}
		// The insert statement is compiled again on every save here, where DBFlow 3 caches it in
		// the adapter.
		DatabaseStatement statement = database.compileStatement(getInsertStatementQuery());
		try {
			bindToInsertStatement(statement, model, 0);
			long id = statement.executeInsert();
			if (id > -1) {
				updateAutoIncrement(model, id);
			}
		} finally {
			// Unlike DBFlow 3, which sends a model-change notification after each insert or
			// update, nothing is notified here.
			statement.close();
		}
	}
}
