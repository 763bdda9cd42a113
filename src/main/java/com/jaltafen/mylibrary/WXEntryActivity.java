/*
 * Receives callbacks from the WeChat open SDK. onCreate and onNewIntent hand the launching intent
 * to IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onReq acts on no
 * request type. onResp shows a long toast for four known response types. Both callbacks finish the
 * activity once they are done.
 */
package com.jaltafen.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	// IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
	/**
	 * Holds the activity only through a WeakReference, so a pending message cannot keep a finished
	 * activity in memory; its handleMessage acts on no message.
	 */
	private ActivityHandler handler;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		handler = new ActivityHandler(this);

		try {
			// Exceptions from handling the intent are printed and swallowed here, so the activity
			// stays open with no callback; onNewIntent has no such catch.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();

        }
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
	
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()){
		}
		finish();
	}
	
	/**
	 * 请求响应,弹出对应的信息框即可
	 */
	@Override
	public void onResp(BaseResp resp) {
		// 订阅消息
		if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            // The cast is valid only because getType matched the subscribe-message command. Each
            // block below pairs a command constant with its own response class in the same way.
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
            		subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
		
		// 拉起小程序
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s", 
            		launchMiniProResp.openId, launchMiniProResp.extMsg, launchMiniProResp.errStr);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
		
		// 打开业务视图
		if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
            WXOpenBusinessView.Resp businessViewResp = (WXOpenBusinessView.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", 
            		businessViewResp.openId, businessViewResp.extMsg, businessViewResp.errStr, businessViewResp.businessType);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
		
		// 打开业务网页
		if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            WXOpenBusinessWebview.Resp response = (WXOpenBusinessWebview.Resp) resp;
            // errCode is shown under the label ret.
            String text = String.format("businessType=%d\nresultInfo=%s\nret=%d", response.businessType,response.resultInfo, response.errCode);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

		// Runs for every response type, including those that none of the checks above match.
		finish();
		
	}

	/**
	 * 此Activity的Handler  
	 */
	private static class ActivityHandler extends Handler {
		// 持有对象的弱引用
		private final WeakReference<WXEntryActivity> activityRef;

		public ActivityHandler(WXEntryActivity activity){
			this.activityRef = new WeakReference<WXEntryActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				default:
					break;
			}
		}
	}

}
