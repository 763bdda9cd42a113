/*
 * Opens the SDK's SQLite database and, when the database is first created, builds one table that
 * holds an auto-increment id and a single text column for each stored record.
 */
package com.calbedor.ta.proguard.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * 数据库操作
 */
public class TaDatabaseHelper extends SQLiteOpenHelper implements BaseColumns{

    // 如果数据库Schema改变，版本号 + 1
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ta_data_20180323.db";

    public TaDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable("data_20180323", db);
    }

    /**
     * The body is empty, so raising DATABASE_VERSION triggers no schema change on existing
     * installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTable(String tableName, SQLiteDatabase db){
        if(db == null) return;

        // The table name is concatenated directly into the SQL, so it must be a fixed identifier
        // like the one onCreate passes.
        db.execSQL("CREATE TABLE " + tableName + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
    }
}
