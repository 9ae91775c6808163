/*
 * Maps Notifications model objects to and from the `Notifications` SQLite table for DBFlow. It
 * supplies the table's create and insert SQL, binds model fields into ContentValues or
 * prepared-statement parameters, and fills a model back from a Cursor. The insert-only paths leave
 * out the auto-increment id so the database assigns it, and updateAutoIncrement writes that id
 * back into the model. The full paths put id first and then reuse the insert bindings. The column
 * order in the SQL strings must match the bind positions, or values land in the wrong columns.
 */
package com.fenleno.taptapcomic.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is used to convert between the {@link com.raizlabs.android.dbflow.structure.database.DatabaseStatement}, {@link com.raizlabs.android.dbflow.structure.database.DatabaseWrapper},
 * and {@link android.database.Cursor}.
 */
public final class Notifications_Adapter extends ModelAdapter<Notifications> {

    /**
     * Creates an instance of this adapter to bind model classes to a database.
     *
     * @param databaseDefinition The database definition that is bound
     */
    public Notifications_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Notifications> getModelClass() {
      return Notifications.class;
    }

    @Override
    public final String getTableName() {
      // The backquoted name matches how the table is quoted in the SQL strings below.
      return "`Notifications`";
    }

    @Override
    public final void updateAutoIncrement(Notifications model, Number id) {
        // Stores the row id the database generated after an insert; longValue converts whatever
        // Number type is supplied.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(Notifications model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Names the same column that getCreationQuery declares as INTEGER PRIMARY KEY
        // AUTOINCREMENT.
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return Notifications_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Notifications model) {
      // created, read, created_dt and modified_dt are put without a null check, while each text
      // column below gets an explicit SQL NULL when its field is null.
      values.put(Notifications_Table.created.getCursorKey(), model.created);
      if (model.uuid != null) {
        values.put(Notifications_Table.uuid.getCursorKey(), model.uuid);
      } else {
        values.putNull(Notifications_Table.uuid.getCursorKey());
      }
      if (model.noti_type != null) {
        values.put(Notifications_Table.noti_type.getCursorKey(), model.noti_type);
      } else {
        values.putNull(Notifications_Table.noti_type.getCursorKey());
      }
      if (model.msg_type != null) {
        values.put(Notifications_Table.msg_type.getCursorKey(), model.msg_type);
      } else {
        values.putNull(Notifications_Table.msg_type.getCursorKey());
      }
      if (model.user_id != null) {
        values.put(Notifications_Table.user_id.getCursorKey(), model.user_id);
      } else {
        values.putNull(Notifications_Table.user_id.getCursorKey());
      }
      if (model.sender_id != null) {
        values.put(Notifications_Table.sender_id.getCursorKey(), model.sender_id);
      } else {
        values.putNull(Notifications_Table.sender_id.getCursorKey());
      }
      if (model.noti_title != null) {
        values.put(Notifications_Table.noti_title.getCursorKey(), model.noti_title);
      } else {
        values.putNull(Notifications_Table.noti_title.getCursorKey());
      }
      if (model.noti_desc != null) {
        values.put(Notifications_Table.noti_desc.getCursorKey(), model.noti_desc);
      } else {
        values.putNull(Notifications_Table.noti_desc.getCursorKey());
      }
      if (model.data != null) {
        values.put(Notifications_Table.data.getCursorKey(), model.data);
      } else {
        values.putNull(Notifications_Table.data.getCursorKey());
      }
      values.put(Notifications_Table.read.getCursorKey(), model.read);
      values.put(Notifications_Table.created_dt.getCursorKey(), model.created_dt);
      values.put(Notifications_Table.modified_dt.getCursorKey(), model.modified_dt);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Notifications model) {
      // id goes in first and then the insert columns follow, which together cover all 13 columns
      // of the compiled query.
      values.put(Notifications_Table.id.getCursorKey(), model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Notifications model, int start) {
      // Parameter positions run from start + 1 to start + 12 in the column order of
      // getInsertStatementQuery; with start 0 they are 1 to 12.
      statement.bindLong(start + 1, model.created);
      if (model.uuid != null) {
        statement.bindString(start + 2, model.uuid);
      } else {
        statement.bindNull(start + 2);
      }
      if (model.noti_type != null) {
        statement.bindString(start + 3, model.noti_type);
      } else {
        statement.bindNull(start + 3);
      }
      if (model.msg_type != null) {
        statement.bindString(start + 4, model.msg_type);
      } else {
        statement.bindNull(start + 4);
      }
      if (model.user_id != null) {
        statement.bindString(start + 5, model.user_id);
      } else {
        statement.bindNull(start + 5);
      }
      if (model.sender_id != null) {
        statement.bindString(start + 6, model.sender_id);
      } else {
        statement.bindNull(start + 6);
      }
      if (model.noti_title != null) {
        statement.bindString(start + 7, model.noti_title);
      } else {
        statement.bindNull(start + 7);
      }
      if (model.noti_desc != null) {
        statement.bindString(start + 8, model.noti_desc);
      } else {
        statement.bindNull(start + 8);
      }
      if (model.data != null) {
        statement.bindString(start + 9, model.data);
      } else {
        statement.bindNull(start + 9);
      }
      // read is bound as a long here but loaded back with getInt in loadFromCursor.
      statement.bindLong(start + 10, model.read);
      statement.bindLong(start + 11, model.created_dt);
      statement.bindLong(start + 12, model.modified_dt);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Notifications model) {
      // id takes position 1, and start = 1 shifts the other columns to positions 2 to 13, matching
      // the 13 placeholders of getCompiledStatementQuery.
      statement.bindLong(1 , model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // 12 columns and 12 placeholders, leaving out id so the database assigns it.
        return "INSERT INTO `Notifications`(`created`,`uuid`,`noti_type`,`msg_type`,`user_id`,`sender_id`,`noti_title`,`noti_desc`,`data`,`read`,`created_dt`,`modified_dt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Notifications`(`id`,`created`,`uuid`,`noti_type`,`msg_type`,`user_id`,`sender_id`,`noti_title`,`noti_desc`,`data`,`read`,`created_dt`,`modified_dt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Inserting a row whose uuid already exists makes the statement fail instead of replacing
        // the row. SQLite still allows several rows with a NULL uuid.
        return "CREATE TABLE IF NOT EXISTS `Notifications`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`created` INTEGER,`uuid` TEXT UNIQUE ON CONFLICT FAIL,`noti_type` TEXT,`msg_type` TEXT,`user_id` TEXT,`sender_id` TEXT,`noti_title` TEXT,`noti_desc` TEXT,`data` TEXT,`read` INTEGER,`created_dt` INTEGER,`modified_dt` INTEGER);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Notifications model) {
        // getColumnIndex returns -1 when the cursor lacks a column, so a partial select leaves
        // numeric fields at 0 and text fields null instead of throwing.
        int index_id = cursor.getColumnIndex("id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
              // A missing or NULL id becomes 0, which exists() treats as not stored.
              model.id = 0;
        }
        int index_created = cursor.getColumnIndex("created");
        if(index_created != -1 && !cursor.isNull(index_created)) {
            model.created = cursor.getLong(index_created);
        } else {
              model.created = 0;
        }
        int index_uuid = cursor.getColumnIndex("uuid");
        if(index_uuid != -1 && !cursor.isNull(index_uuid)) {
            model.uuid = cursor.getString(index_uuid);
        } else {
            model.uuid = null;
        }
        int index_noti_type = cursor.getColumnIndex("noti_type");
        if(index_noti_type != -1 && !cursor.isNull(index_noti_type)) {
            model.noti_type = cursor.getString(index_noti_type);
        } else {
            model.noti_type = null;
        }
        int index_msg_type = cursor.getColumnIndex("msg_type");
        if(index_msg_type != -1 && !cursor.isNull(index_msg_type)) {
            model.msg_type = cursor.getString(index_msg_type);
        } else {
            model.msg_type = null;
        }
        int index_user_id = cursor.getColumnIndex("user_id");
        if(index_user_id != -1 && !cursor.isNull(index_user_id)) {
            model.user_id = cursor.getString(index_user_id);
        } else {
            model.user_id = null;
        }
        int index_sender_id = cursor.getColumnIndex("sender_id");
        if(index_sender_id != -1 && !cursor.isNull(index_sender_id)) {
            model.sender_id = cursor.getString(index_sender_id);
        } else {
            model.sender_id = null;
        }
        int index_noti_title = cursor.getColumnIndex("noti_title");
        if(index_noti_title != -1 && !cursor.isNull(index_noti_title)) {
            model.noti_title = cursor.getString(index_noti_title);
        } else {
            model.noti_title = null;
        }
        int index_noti_desc = cursor.getColumnIndex("noti_desc");
        if(index_noti_desc != -1 && !cursor.isNull(index_noti_desc)) {
            model.noti_desc = cursor.getString(index_noti_desc);
        } else {
            model.noti_desc = null;
        }
        int index_data = cursor.getColumnIndex("data");
        if(index_data != -1 && !cursor.isNull(index_data)) {
            model.data = cursor.getString(index_data);
        } else {
            model.data = null;
        }
        int index_read = cursor.getColumnIndex("read");
        if(index_read != -1 && !cursor.isNull(index_read)) {
            model.read = cursor.getInt(index_read);
        } else {
              model.read = 0;
        }
        int index_created_dt = cursor.getColumnIndex("created_dt");
        if(index_created_dt != -1 && !cursor.isNull(index_created_dt)) {
            model.created_dt = cursor.getLong(index_created_dt);
        } else {
              model.created_dt = 0;
        }
        int index_modified_dt = cursor.getColumnIndex("modified_dt");
        if(index_modified_dt != -1 && !cursor.isNull(index_modified_dt)) {
            model.modified_dt = cursor.getLong(index_modified_dt);
        } else {
              model.modified_dt = 0;
        }
    }

    @Override
    public final boolean exists(Notifications model, DatabaseWrapper wrapper) {
        // An id of 0 or below returns false without querying. Otherwise the method counts the rows
        // whose id matches the model's.
        return model.id > 0 && new Select(Method.count())
        .from(Notifications.class).where(getPrimaryConditionClause(model))
        .count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Notifications model) {
       ConditionGroup clause = ConditionGroup.clause();
        // The primary key clause compares id only; uuid plays no part in matching rows.
        clause.and(Notifications_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final Notifications newInstance() {
        // Returns an empty model that loadFromCursor can then fill.
        return new Notifications();
    }

    @Override
    public final BaseProperty getProperty(String fieldName) {
      // Delegates the lookup of a column property by field name to Notifications_Table.
      return Notifications_Table.getProperty(fieldName);
    }
}
