/*
 * Turns Activity lifecycle callbacks into app-level startup, resume and suspend events.
 * foregroundCount counts started activities. A 0-to-1 change in onActivityStarted emits
 * bas_startup (after an exit or more than 30 s in background) or else bas_resume, and a 1-to-0
 * change in onActivityStopped emits bas_suspend with the session duration. Each event gets a
 * session key from the session start, counters and SDK uuid, passes the optional
 * ApplicationEventListener filter and then goes to the AppEventListener. Destroying the task root
 * marks the app exited, at once or 300 ms later.
 */
package com.calbedor.ta.proguard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.calbedor.ta.ApplicationEventListener;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSLaunchMode;
import com.calbedor.ta.proguard.util.Logger2;
import com.calbedor.ta.proguard.util.Prefs;
import com.calbedor.ta.proguard.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <b>功能描述：</b>Activity生命周期记录事件
 */

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    //打开次数缓存Key
    private final String openCountKey = "openCount";

    //总次数缓存Key
    private final String sumVisitCountKey = "sumVisitCount";

    //上下文
    private Context appContext;

    //打开次数
    private int openCount;

    //访问次数
    private int visitCount;

    //总访问次数
    private int sumVisitCount;

    //已启动的Activity数量
    private volatile int foregroundCount;

    //上次的开始时间
    private volatile long lastStartTime;

    //上次的结束时间
    private volatile long lastStopTime;

    //会话的开始时间
    private long sessionStartTime;

    //启动模式
    private TRSLaunchMode launchMode;

    //序列号
    private AtomicInteger sequence;

    //是否延迟判断退出
    private boolean delayExitCheck;

    //应用是否已退出
    private volatile boolean appExited = true;

    //根Activity是否已销毁
    private volatile boolean taskRootDestroyed = false;

    //是否初始化
    private static boolean initialized;

    //监听
    private AppEventListener listener;

    //事件监听
    private ApplicationEventListener eventListener;

    //handler处理器
    private volatile Handler handler = new Handler();

    /**
     * All three timestamps start equal, so the first start's gap is 0 and not a long background;
     * appExited, which starts true, makes that first start a bas_startup.
     */
    ActivityTracker(Context ctx, boolean delayExitCheck, AppEventListener listener) {
        appContext = ctx.getApplicationContext();
        this.delayExitCheck = delayExitCheck;
        registerCallbacks(ctx);
        // openCount and sumVisitCount carry over between runs through Prefs, while visitCount
        // starts at 0 and is cleared again whenever the app exits.
        openCount = Prefs.getInt(appContext, openCountKey, 0);
        visitCount = 0;
        sumVisitCount = Prefs.getInt(appContext, sumVisitCountKey, 0);
        long now = System.currentTimeMillis();
        sessionStartTime = now;
        lastStartTime = now;
        lastStopTime = now;
        // Reset to 0 on every activity start and read through nextSequence.
        sequence = new AtomicInteger(0);
        this.listener = listener;
    }

    /**
     * 获取Act名字
     *
     * @param act act实例
     * @return String
     */
    private String getActivityName(Activity act) {
        try {
            // Gives for example ".MainActivity" when the class sits in the app's own package; any
            // failure is logged and yields an empty string.
            return act.getComponentName().getShortClassName();
        } catch (Exception ex) {
            Logger2.logWarnWithException("getActivityComponentName()", ex);
        }
        return "";
    }

    /**
     * 通过Act获取启动模式
     *
     * @param act Activity
     * @return TRSLaunchMode
     */
    private TRSLaunchMode extractLaunchMode(Activity act) {
        if (act == null) {
            return null;
        }
        try {
            Intent intent = act.getIntent();
            if (intent == null) {
                return null;
            }
            // The extra's key is the simple class name of TRSLaunchMode; a missing intent, a
            // missing extra or a value of another type all give null, so the caller keeps its own
            // default.
            Object mode = intent.getSerializableExtra(TRSLaunchMode.class.getSimpleName());
            if (mode instanceof TRSLaunchMode) {
                return (TRSLaunchMode) mode;
            }
        } catch (Exception ex) {
            Logger2.logWarnWithException("getLaunchModeFromActivity()", ex);
        }
        return null;
    }

    //增加打开次数
    private void incrementOpenCount() {
        openCount++;
        // Written to Prefs on every increment so the count survives the process ending.
        Prefs.putInt(appContext, openCountKey, openCount);
    }

    //增加访问次数
    private void incrementVisitCount() {
        // Every activity start counts as a visit, not only foreground changes: visitCount is
        // cleared on app exit, sumVisitCount is kept for good.
        visitCount++;
        sumVisitCount++;
        Prefs.putInt(appContext, sumVisitCountKey, sumVisitCount);
    }

    //事件分发
    private void dispatchEvent(Activity activity, TRSAppEvent event) {
        Logger2.logInfo("record event---type:" + event.type() + " launchMode: " + event.launchMode()
                + " session:" + event.session());
        try {
            // The filter may return a replacement; a null result or a thrown exception leaves the
            // original event, because the assignment happens only after a successful non-null
            // return.
            if (eventListener != null) {
                TRSAppEvent result = eventListener.filterEvent(activity, event);
                if (result != null) {
                    event = result;
                }
            }
        } catch (Exception ex) {
            Logger2.logWarnWithException("catch exception when call ApplicationEventListener#onEvent().", ex);
        } finally {
            // Delivery sits in finally so the event still reaches listener when the filter throws.
            if (listener != null) {
                listener.onEvent(event);
            }

        }
    }

    //App 结束后
    private void onAppExited() {
        Logger2.logInfo("there is no living activity, app has exited.");
        // With appExited set, the next foreground change becomes a bas_startup with a new open
        // count, and clearing visitCount restarts the visit part of the session key at zero.
        this.appExited = true;
        this.visitCount = 0;
    }

    private void registerCallbacks(Context ctx) {
        if (ctx == null) {
            return;
        }
        // The cast relies on getApplicationContext() returning the Application object.
        Application app = (Application) ctx.getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 初始化，从ActivityThread中查找已存在的Activity
     * 如果已有多个Activity，则抛出异常
     */
    public void initFromActivityThread() throws Exception {
        // initialized is static and is also set by onActivityCreated, so once any activity has
        // been created through the callbacks this returns at once.
        if (initialized) {
            return;
        }
        Logger2.logInfo("app checkActivityThreadLastActivitie");
        // 定义max变量，便于Exception处理
        int max = 0;
        try {
            // Reads ActivityThread's private sCurrentActivityThread and mActivities fields by
            // reflection to find activities that already existed before the callbacks were
            // registered.
            Class acThreadClazz = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThread = acThreadClazz.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThread.setAccessible(true);

            Object acThreadObj = sCurrentActivityThread.get(null);
            Field mActivities = acThreadClazz.getDeclaredField("mActivities");
            mActivities.setAccessible(true);
            Object mActivitiesObj = mActivities.get(acThreadObj);
            if (mActivitiesObj instanceof Map) {
                //获取mActivitties
                Map mActivitiesArray = (Map) mActivitiesObj;
                max = mActivitiesArray.size();
                Logger2.logInfo("app checkActivityThreadLastActivitie size:" + max);
                //通过getActivity来获取activity
                if (max == 1) {
                    int i = 0;
                    Method getActivity = acThreadClazz.getDeclaredMethod("getActivity", new Class[]{IBinder.class});
                    getActivity.setAccessible(true);
                    for (final Object o : mActivitiesArray.entrySet()) {
                        i++;
                        if (i == max) {
                            Map.Entry next = (Map.Entry) o;
                            Activity activity = (Activity) getActivity.invoke(acThreadObj, next.getKey());
                            Logger2.logInfo("app checkActivityThreadLastActivitie:" + activity);
                            initialized = true;
                            onActivityStarted(activity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reflection failures are printed and swallowed; max keeps the value it reached, so a
            // failure after the map size was read still reaches the check below.
            e.printStackTrace();
        }
        // Example: three existing activities give max 3 and the message "init SDK in 3activity
        // fail", as no space is added after the number.
        if (max > 1) {
            throw new Exception("init SDK in " + max + "activity fail");
        }
    }

    /**
     * 获取当前的序列号N
     *
     * @return int
     */
    int nextSequence() {
        // Returns the current value and then increments it, so after an activity start the calls
        // give 0, 1, 2 and so on.
        return sequence.getAndIncrement();
    }

    /**
     * 生成会话标识
     *
     * @return String
     */
    synchronized String buildSessionKey() {
        // Parts are joined with underscores; for example openCount 5, visitCount 2 and
        // sumVisitCount 40 give "<Utils.toBase36(sessionStartTime)>_5_2_40_<uuid>". SdkContext
        // must be initialized first, as its instance is dereferenced here.
        StringBuilder builder = new StringBuilder();
        builder.append(Utils.toBase36(sessionStartTime))
                .append("_")
                .append(openCount)
                .append("_")
                .append(visitCount)
                .append("_")
                .append(sumVisitCount)
                .append("_")
                .append(SdkContext.getInstance().getUuid());
        return builder.toString();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // A newly created activity cancels a pending delayed exit check: the posted runnable then
        // sees taskRootDestroyed false and skips onAppExited.
        taskRootDestroyed = false;
        // After this, a later initFromActivityThread call does nothing.
        initialized = true;

    }

    @Override
    public void onActivityStarted(Activity act) {
        try {
            // The visit is counted before the foreground check, and sequence restarts at 0 for
            // each newly started activity.
            incrementVisitCount();
            sequence.set(0);
            lastStartTime = System.currentTimeMillis();
            //如果后台切换到前台
            if (foregroundCount == 0) {
                //app restored at this moment
                Logger2.logInfo("app went to foreground");
                // Example: a stop at 10 000 ms and a start at 45 000 ms leave a 35 000 ms gap,
                // above 30 000, so this is a new startup; a 20 000 ms gap gives a resume unless
                // the app had exited.
                boolean longBackground = isLongBackground(lastStartTime, lastStopTime);
                String compName = getActivityName(act);
                if (appExited || longBackground) {
                    Logger2.logInfo("app launched or run more than 30s in background, should record startup event.");
                    incrementOpenCount();
                    // A startup opens a new session, so the session key and the next suspend
                    // duration are measured from this start.
                    sessionStartTime = lastStartTime;
                    // The mode defaults to FROM_BACKGROUND after a long background and DEFAULT
                    // after an exit, before any intent extra is checked.
                    launchMode = longBackground ? TRSLaunchMode.FROM_BACKGROUND : TRSLaunchMode.DEFAULT;

                    // The local shadows the field: with no mode in the intent the local takes the
                    // field's value, otherwise the field is overwritten with the intent's mode,
                    // which later resume and suspend events reuse.
                    TRSLaunchMode launchMode = extractLaunchMode(act);
                    if (launchMode == null) {
                        launchMode = this.launchMode;
                    } else {
                        this.launchMode = launchMode;
                    }

                    // A duration of -1 marks "none"; TaAppEventData leaves e_dur out for negative
                    // values.
                    TRSAppEvent event = new TRSAppEvent("bas_startup", launchMode,
                            buildSessionKey(), lastStartTime, compName, -1);
                    dispatchEvent(act, event);
                } else {
                    // A short background still restarts the session clock but keeps openCount and
                    // launchMode, so bas_resume carries the previous launch mode.
                    sessionStartTime = lastStartTime;
                    Logger2.logInfo("app resume from background, should record resume event.");
                    TRSAppEvent event = new TRSAppEvent("bas_resume", launchMode,
                            buildSessionKey(), lastStartTime, compName, -1);
                    dispatchEvent(act, event);

                }
            }
        } catch (Exception ex) {
            Logger2.logWarnWithException("onActivityStarted error.", ex);
        } finally {
            // Done in finally so the counter and the exited flag follow every start, even when
            // building or dispatching the event throws.
            appExited = false;
            foregroundCount += 1;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity act) {
        // A stop with no counted start is ignored, so foregroundCount never drops below zero.
        if (foregroundCount <= 0) {
            return;
        }
        try {
            foregroundCount -= 1;
            if (foregroundCount == 0) {
                Logger2.logInfo("app went to background");
                // The next start compares its time with this value in isLongBackground.
                lastStopTime = System.currentTimeMillis();
                // Example: a session started at 100 000 ms and stopped at 160 000 ms gives
                // bas_suspend a duration of 60 000 ms.
                long duration = lastStopTime - sessionStartTime;
                String compName = this.getActivityName(act);
                TRSAppEvent event = new TRSAppEvent("bas_suspend", launchMode,
                        buildSessionKey(), lastStopTime, compName, duration);
                dispatchEvent(act, event);
            }
        } catch (Exception ex) {
            Logger2.logWarnWithException("onActivityStopped() error.", ex);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            //task 已经销毁，认为app将要退出
            if (activity.isTaskRoot()) {
                taskRootDestroyed = true;
                //是否需要延迟判断是否退出
                if (!delayExitCheck) {
                    onAppExited();
                    return;
                }
                // The Handler was created with the constructing thread's Looper, so the runnable
                // runs on that thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (taskRootDestroyed) {
                            onAppExited();
                        }
                    }
                }, 300L);
            }
        } catch (Exception ex) {
            Logger2.logWarnWithException("onActivityDestroyed() error.", ex);
        }
    }

    private boolean isLongBackground(long lastStartTime, long lastStopTime) {
        // Strictly greater than 30 000 ms: a gap of exactly 30 s still counts as a resume.
        return (lastStartTime - lastStopTime) > 30 * 1000;
    }
}
