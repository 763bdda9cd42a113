/*
 * Runs database work one call at a time: a single shared manager whose synchronized methods each
 * forward to the Dao passed in, so callers on different threads never run two Dao operations
 * through it at once. with(Context) ignores its argument and always returns that same instance.
 */
package db.orm.sqlite.manager;

import android.content.Context;

import db.core.dao.api.Dao;

import java.util.List;

/**
 * 实体数据库操作入口，串行执行各 Dao 的操作
 */
public class EntityDbManager {
    /**
     * Created when the class loads; this object is the lock that every synchronized method below
     * takes.
     */
    private static final EntityDbManager instance = new EntityDbManager();

    public static EntityDbManager with(Context context) {
        return instance;
    }

    public synchronized <T> long insert(Dao<T> dao, T entity) {
        return dao.insert(entity);
    }

    public synchronized <T> int delete(Dao<T> dao, T entity) {
        return dao.delete(entity);
    }

    public synchronized <T> int delete(Dao<T> dao, Class<T> cls, String where, String[] args) {
        return dao.delete(cls, where, args);
    }

    public synchronized <T> List<T> queryList(Dao<T> dao, Class<T> cls, String table, String where, String[] args) {
        return dao.queryList(cls, table, where, args);
    }

    public synchronized <T> boolean exists(Dao<T> dao, Class<T> cls, String table, String where, String[] args) {
        return dao.exists(cls, table, where, args);
    }
}
