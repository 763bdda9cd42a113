/*
 * Persists event maps as JSON text rows in one SQLite table, reads them back in ascending id order
 * in bounded batches, and deletes them by id. insertRecord writes a map into the "data" column,
 * getRecords wraps each row's _id and text in a Record, and deleteRecords removes a set of ids.
 * All three get the writable database from the same helper on each call.
 */
package com.calbedor.ta.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.ta.proguard.storage.TaDatabaseHelper;
import com.calbedor.ta.proguard.util.Logger2;

import java.util.Map;

import org.json.JSONObject;

public class DataStore implements RecordStore {

    /**
     * Helper that opens the database; every method asks it for the writable database instead of
     * keeping one open.
     */
    private SQLiteOpenHelper dbHelper;

    DataStore(Context context) {
        dbHelper = new TaDatabaseHelper(context);
    }

    @Override
    public long insertRecord(Map<String, Object> data) throws Exception {
        // A null or empty map is not stored; -1 is also what SQLiteDatabase.insert returns on
        // failure, so callers get one "not stored" value for both cases.
        if (data == null || data.isEmpty()) {
            return -1L;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues(1);
        // The whole map becomes one JSON string, for example {"a":1}, so the table needs only one
        // value column.
        String dataItem = new JSONObject(data).toString();
        values.put("data", dataItem);
        long rowId = db.insert("data_20180323", null, values);
        Logger2.logInfo("ta data has stored in database. data: " + dataItem + " id: " + rowId);
        return rowId;
    }

    @Override
    public Record[] getRecords(int limit) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Sorted by _id ascending and capped at limit rows, so each batch holds the oldest
            // rows: with 50 stored rows and limit 20, ids 1 to 20 come back in order.
            cursor = db.query("data_20180323", null, null, null, null, null,
                    "_id", Integer.toString(limit));
            int count = cursor.getCount();
            if (count > 0) {
                // The array is sized to the row count, so each row's cursor position is its index.
                Record[] list = new Record[count];
                while (cursor.moveToNext()) {
                    final long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                    String data = cursor.getString(cursor.getColumnIndex("data"));
                    list[cursor.getPosition()] = new Record(rowId, data);
                }
                return list;
            }

            // No rows gives null, not an empty array.
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
    public int deleteRecords(long[] ids) throws Exception {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        // Joins the ids into one IN list, for example {3, 7, 9} becomes "3,7,9"; the values are
        // longs, so only digits and minus signs reach the SQL.
        StringBuilder joinId = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            joinId.append(ids[i]);
            if (i < ids.length - 1) {
                joinId.append(",");
            }
        }
        // The result counts rows actually removed, which is fewer than ids.length when some ids
        // are already gone.
        int effected = dbHelper.getWritableDatabase().delete("data_20180323",
                String.format("_id in (%s)", joinId.toString()), null);
        Logger2.logInfo(effected + " items were removed from db.");
        return effected;
    }
}
