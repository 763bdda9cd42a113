/*
 * Hosts a WebView page reached through a signed entry call. onCreateView reads code, appid, state,
 * secret and siteid from the arguments, stores WVS_ arguments and the state in preferences, and
 * may grey out the window. It then enables JavaScript with a JsBridge named "gover" and calls
 * loadData. loadData runs the signed GET on a new thread and always posts message 1 to
 * responseHandler. The handler parses the JSON reply and, for code S1000, installs the web clients
 * and loads the returned URL; otherwise it hides the progress bar and shows a toast. reload
 * repeats this cycle only for a new code.
 */
package com.jaltafen.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends Fragment {
    WebView webView;
    ProgressBar progressBar;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String secret, siteId, appId, code, state;
    private Context context;

    String responseBody = "";
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. Messages from loadData's worker thread are handled there,
     * where views can be touched.
     */
    public Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    // A failed request posts "", which makes new JSONObject throw; code stays ""
                    // and the else branch shows the toast.
                    String code = "";
                    String url = "";
                    try {
                        JSONObject json = new JSONObject(data);
                        code = json.getString("code");
                        url = json.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // getString throws for a missing key and code is read first, so a reply
                    // without "code" also ends in the toast.
                    if (code.equals("S1000")) {
                        // New clients are installed on each successful reply, so a reload replaces
                        // the previous ones.
                        webView.setWebChromeClient(new WebChromeClient());
                        webView.setWebViewClient(new WebViewClient() {
                            final String assetPath = "/android_assets/";
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                if (url != null && url.contains(assetPath)) {
                                    try {
                                        String asset = url.substring(url.indexOf(assetPath) + assetPath.length(), url.length());
                                        return new WebResourceResponse("application/octet-stream", "UTF8", getContext().getAssets().open(asset));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return super.shouldInterceptRequest(webView, url);
                            }


                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // 只有政务服务器的网页在这里打开（带 gover 接口），其他网站交给浏览器
                                Uri own = Uri.parse(System.getProperty("cj_yun.gov_url", context.getString(R.string.gov_base_url)));
                                Uri link = Uri.parse(url);
                                // Only links whose scheme and encoded authority (user info, host
                                // and port) match the configured base URL stay in this WebView.
                                // For example, an http link to an https base host differs in
                                // scheme and is handed to another app via ACTION_VIEW.
                                if (!own.getScheme().equals(link.getScheme()) || !own.getEncodedAuthority().equals(link.getEncodedAuthority())) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, link));
                                    return true;
                                }
                                Map<String, String> extraHeaders = new HashMap<>();//放头参数
                                extraHeaders.put("User-Agent", "mediacloudclient(com.example.client 1.0.0)");
                                // Loads in-host links here with the same User-Agent that
                                // HttpHelper sends. Returning true keeps the WebView from also
                                // loading the URL on its own.
                                view.loadUrl(url, extraHeaders);
                                Log.e("hs========", "createHttp: cccccccccccccccccccccccccccccccc");
                                return true;

                            }
                        });
                        webView.loadUrl(url);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(context, "获取数据失败，请重试！！！", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    private void loadData(final String code, final String appId, final String state, final String secret, final String siteId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpHelper httpHelper = new HttpHelper();
                    // The base URL comes from the cj_yun.gov_url system property, falling back to
                    // the gov_base_url string. The path is appended directly, so the base needs
                    // its trailing slash.
                    String urlHeader = System.getProperty("cj_yun.gov_url", context.getString(R.string.gov_base_url)) + "xjapi/sdk/api/entry?";

                    SortedMap<String, String> params = new TreeMap<String, String>();
                    params.put("appid", appId);
                    params.put("code", code);
                    params.put("state", state);
                    params.put("siteid", siteId);
                    // buildSignedQuery adds time and sign to this TreeMap, so the keys come out
                    // sorted as appid, code, sign, siteid, state, time.
                    String signStr = SignUtils.buildSignedQuery(appId, secret, params);
                    Log.e("hs", signStr);
                    responseBody = httpHelper.get(urlHeader + signStr);
                    Log.e("hs", responseBody);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = responseBody;
                    responseHandler.sendMessage(msg);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // Only IOException is caught. A failed request is still reported as message 1,
                    // with an empty body, so the handler shows its error toast.
                    responseHandler.sendMessage(responseHandler.obtainMessage(1, ""));
                }

            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_gover, container, false);
        context = getContext();
        Bundle arguments = getArguments();
        // getArguments must not return null here. These fields are what reload later compares
        // against.
        code = arguments.getString("code");
        appId = arguments.getString("appid");
        state = arguments.getString("state");
        secret = arguments.getString("secret");
        siteId = arguments.getString("siteid");
        saveWvsParams(arguments);
        // Stored under "zq_state" in the "ff_state" file, which the page can clear through
        // JsBridge.removeDatas.
        saveFfState("zq_state",state);
        if(state!=null){
            int index=state.indexOf("_");
            // The theme is the state before its first underscore: "1002_abc" gives "1002", and a
            // state with no underscore is used whole.
            String theme=index<0?state:state.substring(0,index);
            if(theme.equals("1002") || theme.equals("2002")){
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                // A paint with zero saturation on a hardware layer of the decor view renders the
                // whole window, not only this fragment, in grayscale.
                getActivity().getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }

        progressBar = v.findViewById(R.id.pb_view);
        webView = v.findViewById(R.id.wv_webview);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        webView.addJavascriptInterface(new JsBridge(getActivity()), "gover");
        // Nothing is loaded into the WebView until loadData's reply arrives.
        loadData(code, appId, state, secret, siteId);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 将以 WVS_ 开头的参数保存到 data 中
    public void saveWvsParams(Bundle data) {
        try {
            for (String key : data.keySet()) {
                // Matches keys containing WVS_ anywhere, not only at the start. Each match is
                // committed on its own, and an exception is printed and ends the loop.
                if (key != null && key.indexOf("WVS_") > -1) {
                    Object val = data.get(key);
                    if (val == null) val = "";
                    prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString(key, val.toString());
                    prefsEditor.commit();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveFfState(String key, String value) {
        prefs = getActivity().getSharedPreferences("ff_state", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    public void reload(String code, String appId, String state, String secret, String siteId){
        // Only a changed code starts a new request. Only code is updated; the other stored fields
        // keep their first values. A null code throws here.
        if (!code.equals(this.code)) {
            this.code = code;
            loadData(code, appId, state, secret, siteId);
        }
    }
}
