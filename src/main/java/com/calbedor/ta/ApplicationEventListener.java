/*
 * Lets the host swap each lifecycle event for another; returning null keeps the original event.
 */
package com.calbedor.ta;

import android.app.Activity;

import com.calbedor.ta.entity.TRSAppEvent;

public interface ApplicationEventListener {

    TRSAppEvent filterEvent(Activity activity, TRSAppEvent event);
}
