package com.calbedor.ta.proguard;

public interface SessionTracker extends ConfigAware {

    void onRecordSaved(long id, boolean uploadNow);
}
