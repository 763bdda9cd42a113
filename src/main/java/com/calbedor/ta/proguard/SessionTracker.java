package com.calbedor.ta.proguard;

public interface SessionTracker extends ConfigAware {

    void setForeground(long session, boolean status);
}
