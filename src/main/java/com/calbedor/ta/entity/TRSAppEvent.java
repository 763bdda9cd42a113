/*
 * Immutable value for one app event. Every field is final, is set once by the constructor, and is
 * read through an accessor of the same name.
 */
package com.calbedor.ta.entity;

/**
 * 应用事件：启动、恢复、挂起
 */
public class TRSAppEvent {

    private final String type;
    private final TRSLaunchMode launchMode;
    private final String session;
    private final long vt;
    private final String activityName;
    private final long dur;

    public TRSAppEvent(String type, TRSLaunchMode launchMode, String session, long vt, String activityName, long dur) {
        this.type = type;
        this.launchMode = launchMode;
        this.session = session;
        this.vt = vt;
        this.activityName = activityName;
        this.dur = dur;
    }

    public String type() {
        return type;
    }

    public TRSLaunchMode launchMode() {
        return launchMode;
    }

    public String session() {
        return session;
    }

    public long vt() {
        return vt;
    }

    public String activityName() {
        return activityName;
    }

    public long dur() {
        return dur;
    }

    @Override
    public String toString() {
        // One-line text for logs, with null fields printed as "null". For example, type "start",
        // vt 5 and dur 0 give "type:start launchMode:... session:... vt:5 activity:... dur:0".
        return "type:" + type + " launchMode:" + launchMode + " session:" + session + " vt:" + vt
                + " activity:" + activityName + " dur:" + dur;
    }
}
