/*
 * Receives each lifecycle event after ActivityTracker has run it through the optional filter.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.entity.TRSAppEvent;

/**
 * <b>功能描述：</b>应用事件回调
 */

public interface AppEventListener {
    void onEvent(TRSAppEvent event);
}
