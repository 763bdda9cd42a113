/*
 * Tracks pages that have started but not ended, keyed by name, plus the last ended page as
 * referrer. addPending stamps a page with the current time and referrer; takePending removes it
 * and makes it the referrer for pages started later.
 */
package com.calbedor.ta.proguard;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PendingPageCache {
    private Map<String, PendingEntry> pendingPages = Collections
            .synchronizedMap(new HashMap<String, PendingEntry>());
    private String referrer = "";

    private boolean hasPending(String pageName) {
        return (!TextUtils.isEmpty(pageName)) && pendingPages.containsKey(pageName);
    }

    synchronized String getReferrer() {
        return referrer;
    }

    synchronized PendingEntry takePending(String pageName) {
        PendingEntry result = null;
        // Empty or unknown names return null and leave the referrer as it was. Example: start A,
        // take A, start B, and B's entry holds referrer A.
        if (hasPending(pageName)) {
            referrer = pageName;
            result = pendingPages.remove(pageName);
        }
        return result;
    }

    public synchronized void addPending(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Starting a page that is already pending replaces its entry, timestamp included.
        pendingPages.put(pageName, new PendingEntry(System.currentTimeMillis(), referrer));
    }

    public static class PendingEntry {
        public PendingEntry(long timestamp, String referrer) {
            this.timestamp = timestamp;
            this.referrer = referrer;
        }

        long timestamp;
        String referrer;
    }


}
