/*
 * Builds the extras that WeChat sends back after a mini-program launch and starts the app's WeChat
 * callback screen with them. The activity class is found through the manifest alias. The test
 * expects the response fields as a toast and the screen finishing.
 */
package com.jaltafen.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

/** WeChat's callback screen: a mini-program's response, sent as WeChat sends it to the app's alias, is shown. */
public class WXEntryActivityTest extends AppTest {

    @Test
    public void aMiniProgramResponseIsShownAndTheScreenCloses() throws Exception {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.openId = "o-1001";
        resp.extMsg = "done";
        Bundle extras = new Bundle();
        // The response's own fields go into the bundle first; the envelope keys are added
        // alongside them.
        resp.toBundle(extras);
        // WeChat's envelope: its token and the checksum of the content, version and package
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", 1);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        Context app = RuntimeEnvironment.getApplication();
        // The component is the alias under the app's package that WeChat addresses.
        ComponentName entry = new ComponentName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        // An alias has no class of its own, so its targetActivity from the manifest names the
        // class to build.
        String screen = app.getPackageManager().getActivityInfo(entry, 0).targetActivity;

        // The intent keeps the alias as its component, so the screen receives the intent as
        // addressed to the alias.
        Activity callback = start(Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
                new Intent().setComponent(entry).putExtras(extras)));
        // errStr was never set on the response, so it appears as null.
        assertEquals("openid=o-1001\nextMsg=done\nerrStr=null", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
    }
}
