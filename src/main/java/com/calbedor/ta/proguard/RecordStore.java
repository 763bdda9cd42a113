/*
 * Storage contract for event records: insert a property map and get its row id, read at most
 * maxRecords records with their payload strings, and delete by row ids, returning a count.
 */
package com.calbedor.ta.proguard;

import java.util.Map;

/**
 * -数据存储
 */
public interface RecordStore {

    long insertRecord(Map<String, Object> properties) throws Exception;

    Record[] getRecords(int maxRecords) throws Exception;

    int deleteRecords(long[] rowIDs) throws Exception;

    class Record {
        Record(long id, String payload) {
            this.id = id;
            this.payload = payload;
        }

        public String getPayload() {
            return payload;
        }

        public long getId() {
            return id;
        }

        long id;

        String payload;
    }
}
