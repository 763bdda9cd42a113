/*
 * Turns a lifecycle TRSAppEvent into a record map with the fixed e_type bas_sdk_event. se_ost
 * holds the launch mode's enum ordinal and is omitted when there is none; e_dur is omitted for
 * negative durations such as the -1 on startup and resume events.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.proguard.util.Utils;

import java.util.Map;

public class TaAppEventData extends BaseSafeMap {
    public TaAppEventData(TRSAppEvent event) {
        put("pv", event.session());
        put("vt", Utils.toBase36(event.vt()));
        put("e_key", event.type());
        put("e_type", "bas_sdk_event");
        if (event.launchMode() != null) {
            put("se_ost", event.launchMode().ordinal());
        }
        if (event.dur() >= 0) {
            put("e_dur", event.dur());
        }
        put("vc", event.activityName());
    }

    @Override
    public void putAll(Map<? extends String, ?> map) {
        super.putAll(map);
    }

    @Override
    public Object put(String key, Object value) {
        return super.put(key, value);
    }
}
