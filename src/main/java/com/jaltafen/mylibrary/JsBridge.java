/*
 * Exposes methods that page JavaScript calls directly; WebFragment registers an instance under the
 * name "gover". The page can read and write key/value storage in the "data" preferences file and
 * remove keys from "ff_state". It can also forward events to EventBus, open DetailActivity, read
 * the status bar height in dp and close the host activity. Each storage method fetches the
 * preferences and a fresh editor, then commits synchronously, so a write is persisted before the
 * call returns to the page.
 */
package com.jaltafen.mylibrary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JsBridge {
    Activity activity;
    /**
     * Reassigned on every call; these fields only carry the latest preferences and editor between
     * the statements of one method.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void clearStorageSync(){
        prefs = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }

    @JavascriptInterface
    public void setStorageSync(String key,String value){
        prefs = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putString(key,value);
        prefsEditor.commit();
    }

    @JavascriptInterface
    public String getStorageSync(String key){
        prefs =activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Returns "" for a key that was never set or was removed, so the page cannot tell an
        // absent key from an empty value.
        return prefs.getString(key,"");
    }
    @JavascriptInterface
    public void removeStorageSync(String key){
        prefs = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.remove(key);
        prefsEditor.commit();
    }

    @JavascriptInterface
    public  void removeDatas(String key){
        // Uses the "ff_state" file, where WebFragment.saveFfState stores the page state under
        // "zq_state".
        prefs = activity.getSharedPreferences("ff_state", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.remove(key);
        prefsEditor.commit();
    }

    @JavascriptInterface
    public void eventNotify(int appId, int msgType, String content) {
        EventMessage msg = new EventMessage();
        msg.setAppId(appId);
        msg.setMsgType(msgType);
        msg.setContent(content);
        Log.d("hs--","ServiceSdk: --"+"appId:"+appId+"msgType:"+msgType+"--content:"+content);
        // Delivered through the default EventBus as the same message type that eventNotify3 posts;
        // eventNotify3 also fills in the title.
        de.greenrobot.event.EventBus.getDefault().post(msg);
    }
    @JavascriptInterface
    public void eventNotify2(String className, String url, String flag) {
        // 网页只能打开它的下一页（DetailActivity），不能打开应用的其他页面
        if (!DetailActivity.class.getName().equals(className)) {
            return;
        }
        // Reached only for DetailActivity. url and flag travel under the same "url" and "backflag"
        // extras that intentPage uses.
        Intent intent = new Intent();
        ComponentName cp = new ComponentName(activity, className);
        intent.setComponent(cp);
        intent.putExtra("url", url);
        intent.putExtra("backflag", flag);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void eventNotify3(int appId, int msgType, String content, String title) {
        EventMessage msg = new EventMessage();
        msg.setAppId(appId);
        msg.setMsgType(msgType);
        msg.setContent(content);
        msg.setTitle(title);
        Log.d("hs--","ServiceSdk: --"+"appId:"+appId+"msgType:"+msgType+"--content:"+content+"-----title"+title);
        de.greenrobot.event.EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void intentPage(String url,String backFlag,String title){
            Intent intent=new Intent(activity,DetailActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("backflag",backFlag);
            intent.putExtra("title",title);
            activity.startActivity(intent);
    }
    @JavascriptInterface
    public int  getStatusBarHeight() {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //状态栏高度（像素）
        int top = activity.getResources().getDimensionPixelSize(resourceId);
        //屏幕密度（像素比例：0.75/1.0/1.5/2.0/3.0）
        float density = activity.getResources().getDisplayMetrics().density;
        Log.e("hs", activity.getResources().getDimensionPixelSize(resourceId) + "---000---" + resourceId);
        // Converts pixels to dp: a 72 px bar at density 3.0 gives round(24.0) = 24.
        int dpValue = Math.round(top / density);
        Log.e("hs---", dpValue + "");
            return dpValue;
    }
    @JavascriptInterface
    public void goBack(){
       // Ends the host activity, which also ends the fragment and WebView running this page.
       activity.finish();
    }
}
