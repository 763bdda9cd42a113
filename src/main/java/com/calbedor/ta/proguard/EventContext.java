/*
 * Holds per-user values added to event data: account uid and name, an optional latitude and
 * longitude pair, and a machine code. withAccount and withMachineCode return a copy made through
 * the private copy constructor with one field replaced, and fillInto writes the current values
 * into a record map.
 */
package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.Config;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.util.DeviceInfo;

import java.util.Map;

public class EventContext {

    private double[] location;

    private TRSUserAccount account;

    private String machineCode;

    EventContext(Context ctx, Config config) {
        machineCode = config.isCollectDeviceId() ? DeviceInfo.getImei(ctx) : "";
    }

    /**
     * A null context adds nothing; otherwise mc is always written, empty when device id collection
     * is off, while uid, se_un, lat and lng appear only when set.
     */
    public static void fillInto(EventContext ctx, Map<String, Object> data) {
        if (ctx == null) {
            return;
        }
        if (ctx.account != null) {
            data.put("uid", ctx.account.uid());
            data.put("se_un", ctx.account.name());
        }
        if (ctx.location != null) {
            data.put("lat", ctx.location[0]);
            data.put("lng", ctx.location[1]);
        }
        data.put("mc", ctx.machineCode);
    }


    static EventContext withAccount(EventContext old, TRSUserAccount account) {
        EventContext ctx = new EventContext(old);
        ctx.account = account;
        return ctx;
    }

    static EventContext withMachineCode(EventContext old, Config config) {
        if (config == null) {
            return old;
        }
        EventContext ctx = new EventContext(old);
        ctx.machineCode = config.isCollectDeviceId() ? DeviceInfo.getImei(SdkContext.getInstance().getContext()) : "";
        return ctx;
    }

    private EventContext(EventContext other) {
        if (other == null) {
            return;
        }
        account = other.account;
        location = other.location;
        machineCode = other.machineCode;
    }
}
