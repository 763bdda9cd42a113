/*
 * Caches JSON responses in a local database, keyed by request URL. init must run first, because it
 * sets the context and DAO that every EntityDbManager call uses. getCache looks up the row on an
 * I/O thread and delivers the parsed bean to the caller's subscriber on the main thread. saveCache
 * serializes an object and replaces the row for its URL off the main thread. clearExpired removes
 * rows by creation time, and getCallback exposes the read and write paths as a CacheCallback.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.entities.RequestCacheEntity;
import com.drabetro.ctmediacloud.base.CacheCallback;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import db.orm.sqlite.manager.EntityDao;
import db.orm.sqlite.manager.EntityDbManager;
import db.core.dao.api.Dao;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class RequestCacheManager {
    private static RequestCacheManager instance = null;
    private Dao<RequestCacheEntity> database;
    private Context context;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static RequestCacheManager getInstance() {
        if(instance == null) {
            instance = new RequestCacheManager();
        }
        return instance;
    }

    /**
     * Until this runs, context and database stay null for every cache method.
     */
    public void init(Context context){
        this.context = context;
        database = new EntityDao<>(context);
    }

    /**
     * Emits the parsed value and completes, or errors with a bare Throwable when no row exists or
     * with the parse exception when the content cannot become clazz. Work runs on Schedulers.io()
     * and results arrive on the Android main thread.
     */
    private <T> void getCache(final String url, final Class<T> clazz,
                              Subscriber<T> subscriber) {
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                RequestCacheEntity requestCacheEntity = findByUrl(url);
                if (requestCacheEntity == null) {
                    subscriber.onError(new Throwable());
                    return;
                }
                T t = null;
                try {
                    t = FastJsonTools.createJsonBean(requestCacheEntity.getContent(), clazz);
                }catch (Exception e){
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(t);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Deletes rows whose created_date is at or before the given time in milliseconds, which is
     * passed as a string bind argument.
     */
    private void deleteBefore(String time) {
        EntityDbManager.with(context).delete(database, RequestCacheEntity.class,
                " where created_date <= ? ", new String[]{time});
    }

    /**
     * Returns only the first matching row, or null when the query yields none or null.
     */
    private RequestCacheEntity findByUrl(String url) {
        List<RequestCacheEntity> entities = EntityDbManager.with(context)
                .queryList(database, RequestCacheEntity.class, "request_caches",
                        " where url = ?", new String[]{url});
        if (entities != null && entities.size() > 0) {
            return entities.get(0);
        }
        return null;
    }


    /**
     * Serializes on an I/O thread and stores the result; if serialization throws, the write is
     * dropped. The subscriber's methods are empty, so callers get neither a result nor an error.
     */
    private <T> void saveCache(final String url, final T content) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String str = "";
                try {
                     str = FastJsonTools.createJsonString(content);
                }catch (Exception e){
                    return;
                }
                storeContent(url,str);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /**
     * created_date is set to the current milliseconds so that deleteBefore can age the row out
     * later.
     */
    private void storeContent(String url, String content) {
        RequestCacheEntity requestCacheEntity = new RequestCacheEntity();
        requestCacheEntity.setUrl(url);
        requestCacheEntity.setContent(content);
        requestCacheEntity.setCreated_date(System.currentTimeMillis());
        // An existing row for the URL is deleted before the insert, so a save replaces the earlier
        // content rather than adding beside it.
        if(EntityDbManager.with(context).exists(database,RequestCacheEntity.class,"request_caches",
                " where url = ? ", new String[]{url})){
            EntityDbManager.with(context).delete(database,RequestCacheEntity.class,
                    " url = ? ", new String[]{url});
        }
        EntityDbManager.with(context).insert(database,requestCacheEntity);
    }

    public void clearExpired(){
        // entries older than seven days are removed
        final long expired_time = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        // With no observeOn, the delete and the empty subscriber both run on the Schedulers.io()
        // thread.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                deleteBefore("" + expired_time);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /**
     * Each call returns a new CacheCallback that forwards to the singleton from getInstance, not
     * necessarily this object, so init must have been called on that singleton.
     */
    public CacheCallback getCallback(){
        return new CacheCallback() {
            @Override
            public <T> void getCacheContent(String url, Class<T> clazz, Subscriber<T> subscriber) {
                RequestCacheManager.getInstance().getCache(url,clazz,subscriber);
            }

            @Override
            public <T> void saveCacheContent(String url, T content) {
                RequestCacheManager.getInstance().saveCache(url,content);
            }
        };
    }
}
