/*
 * Stand-in for xUtils' Selector, which no registry serves here: a SELECT on one entity's table,
 * with at most one where clause, one order and a limit. Values stay SQL parameters.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String where;
    private String whereValue;
    private String orderBy;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where = columnName + " " + op + " ?";
        whereValue = String.valueOf(value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = columnName + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public String[] args() {
        return where == null ? null : new String[]{whereValue};
    }
}
