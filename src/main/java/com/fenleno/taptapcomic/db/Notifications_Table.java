/*
 * Maps each column of the Notifications model to a typed DBFlow property, so queries can name
 * columns through checked objects, and turns column names back into those properties. getProperty
 * quotes the incoming name with backticks when needed and matches it against the thirteen quoted
 * column names. PROPERTY_CONVERTER sends a content provider's name lookups through getProperty.
 * getAllColumnProperties builds a fresh array on every call, in declaration order.
 */
package com.fenleno.taptapcomic.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for Notifications.
 */
public final class Notifications_Table {
    /**
     * Converts a column name into a {@link IProperty}. Used in {@link BaseContentProvider}
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            // Delegates to getProperty, so an unknown name ends in an IllegalArgumentException
            // rather than a null property.
            return Notifications_Table.getProperty(name);
        }

    };

    /**
     * Typed as long, so comparisons and values built from this property use long arguments.
     */
    public static final LongProperty id = new LongProperty(Notifications.class, "id");

    public static final LongProperty created = new LongProperty(Notifications.class, "created");

    public static final Property<String> uuid = new Property<String>(Notifications.class, "uuid");

    public static final Property<String> noti_type = new Property<String>(Notifications.class, "noti_type");

    public static final Property<String> msg_type = new Property<String>(Notifications.class, "msg_type");

    public static final Property<String> user_id = new Property<String>(Notifications.class, "user_id");

    public static final Property<String> sender_id = new Property<String>(Notifications.class, "sender_id");

    public static final Property<String> noti_title = new Property<String>(Notifications.class, "noti_title");

    public static final Property<String> noti_desc = new Property<String>(Notifications.class, "noti_desc");

    public static final Property<String> data = new Property<String>(Notifications.class, "data");

    /**
     * Stored and queried as an int column, not a boolean.
     */
    public static final IntProperty read = new IntProperty(Notifications.class, "read");

    public static final LongProperty created_dt = new LongProperty(Notifications.class, "created_dt");

    public static final LongProperty modified_dt = new LongProperty(Notifications.class, "modified_dt");

    /**
     * Contains all of the columns of Notifications.
     */
    public static final IProperty[] getAllColumnProperties() {
        // A new array is built on each call, so a caller can reorder or overwrite it without
        // affecting other callers; the order matches the field declarations.
        return new IProperty[]{id, created, uuid, noti_type, msg_type, user_id, sender_id, noti_title, noti_desc, data, read, created_dt, modified_dt};
    }

    public static BaseProperty getProperty(String columnName) {
        // Quoting first lets a plain name and a backtick-quoted name reach the same case; for
        // example read becomes `read` and returns the read property.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        // String switch matching is exact and case-sensitive, so ID or Read fall through to the
        // default branch.
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`created`": {
                return created;
            }
            case "`uuid`": {
                return uuid;
            }
            case "`noti_type`": {
                return noti_type;
            }
            case "`msg_type`": {
                return msg_type;
            }
            case "`user_id`": {
                return user_id;
            }
            case "`sender_id`": {
                return sender_id;
            }
            case "`noti_title`": {
                return noti_title;
            }
            case "`noti_desc`": {
                return noti_desc;
            }
            case "`data`": {
                return data;
            }
            case "`read`": {
                return read;
            }
            case "`created_dt`": {
                return created_dt;
            }
            case "`modified_dt`": {
                return modified_dt;
            }
            default: {
                // Any name that is not one of the thirteen columns of this table ends here instead
                // of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
