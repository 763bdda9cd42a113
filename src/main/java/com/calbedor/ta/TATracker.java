/*
 * Public tracking calls for page starts and ends, account events and custom events. EMPTY is the
 * fallback TA.getInstance returns.
 */
package com.calbedor.ta;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

public interface TATracker {

    /**
     * Stateless no-op object; because TA.getInstance returns it instead of null, callers need no
     * null check.
     */
    TATracker EMPTY = new TATracker() {
        @Override
        public void onPageStart(String pageName) {

        }

        @Override
        public void onPageEnd(String pageName, Map<String, Object> data) {

        }

        @Override
        public void onEvent(TRSAccountEventType type, TRSUserAccount userAccount) {

        }

        @Override
        public void onEvent(String eventId, Map<String, Object> data) {

        }
    };

    void onPageStart(String pageName);

    void onPageEnd(String pageName, Map<String, Object> data);

    void onEvent(TRSAccountEventType eventType, TRSUserAccount userAccount);

    void onEvent(String eventId, Map<String, Object> data);
}
