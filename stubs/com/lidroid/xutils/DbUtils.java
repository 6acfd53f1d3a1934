/*
 * Stand-in for xUtils' DbUtils, which no registry serves here: maps classes marked @Table, @Id and
 * @Column onto one SQLite database file of the app, through Android's own SQLite.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    static final String DB_NAME = "xUtils.db";

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName(entityType)).append(" (");
        String separator = "";
        for (Field field : entityType.getFields()) {
            Id id = field.getAnnotation(Id.class);
            Column column = field.getAnnotation(Column.class);
            if (id != null) {
                sql.append(separator).append(id.column()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (column != null) {
                boolean text = field.getType() == String.class;
                sql.append(separator).append(column.column()).append(text ? " TEXT" : " INTEGER");
            } else {
                continue;
            }
            separator = ", ";
        }
        execute(sql.append(")").toString(), new Object[0]);
    }

    /**
     * Inserts the entity's @Column fields; the @Id column is left to SQLite.
     */
    public void save(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : entity.getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    Object value = field.get(entity);
                    values.put(column.column(), value == null ? null : String.valueOf(value));
                }
            }
            // Unlike xUtils, whose save first creates the entity's table when it is missing, this
            // stub inserts straight away, so createTableIfNotExist must already have run for the
            // type or the insert fails with a DbException.
            if (database.insert(tableName(entity.getClass()), null, values) == -1) {
                throw new DbException(new IllegalStateException("insert failed"));
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> entityType = selector.getEntityType();
        List<T> entities = new ArrayList<T>();
        Cursor cursor = null;
        try {
            // Where the entity's table does not exist, xUtils' findAll returns null, while this
            // stub's query fails and throws a DbException.
            cursor = database.rawQuery(selector.toSql(tableName(entityType)), selector.args());
            while (cursor.moveToNext()) {
                Object entity = entityType.newInstance();
                for (Field field : entityType.getFields()) {
                    String column = columnName(field);
                    int index = column == null ? -1 : cursor.getColumnIndex(column);
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                entities.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entities;
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        String idColumn = null;
        for (Field field : entityType.getFields()) {
            if (field.getAnnotation(Id.class) != null) {
                idColumn = field.getAnnotation(Id.class).column();
            }
        }
        execute("DELETE FROM " + tableName(entityType) + " WHERE " + idColumn + " = ?",
                new Object[]{idValue});
    }

    public void close() {
        database.close();
    }

    private void execute(String sql, Object[] args) throws DbException {
        try {
            database.execSQL(sql, args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getAnnotation(Table.class).name();
    }

    private static String columnName(Field field) {
        if (field.getAnnotation(Id.class) != null) {
            return field.getAnnotation(Id.class).column();
        }
        return field.getAnnotation(Column.class) == null ? null : field.getAnnotation(Column.class).column();
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        return cursor.getInt(index);
    }
}
