/*
 * Generic persistence contract for one entity type. The queries take a Class to build instances
 * from plus an explicit table name, and the deletes report row counts.
 */
package db.core.dao.api;

import java.util.List;

/**
 * 实体的数据库操作。where 子句可带或不带 "where" 关键字
 */
public interface Dao<T> {

    long insert(T entity);

    int delete(T entity);

    int delete(Class<T> cls, String where, String[] args);

    /**
     * @return 查询到的实体；没有记录时为null
     */
    List<T> queryList(Class<T> cls, String table, String where, String[] args);

    boolean exists(Class<T> cls, String table, String where, String[] args);
}
