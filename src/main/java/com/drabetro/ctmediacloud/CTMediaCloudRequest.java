/*
 * Wraps each CMS endpoint in one lazily created singleton. Each request method packs its arguments
 * into an ordered map and hands it to get, post or upload, which build the URL from the baseUrl
 * set by init and run the HTTP call on an RxJava io thread. read turns the {state, code, message,
 * data} envelope into either a CmsException or the data parsed as the caller's class, and the
 * result reaches the subscriber on the Android main thread. Only get uses the CacheCallback: it
 * stores each non-null result under its full URL and, on a code-0 failure, replays the stored
 * result.
 */
package com.drabetro.ctmediacloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.CacheCallback;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.jaltafen.mylibrary.HttpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * CMS接口。GET 请求在 io 线程执行，结果 {"state","code","message","data"} 中的 data 解析为实体后在主线程回调；
 * 成功的结果交给缓存，网络失败时回退到缓存的结果
 */
public class CTMediaCloudRequest {
    /**
     * Milliseconds; read applies this as both the connect timeout and the read timeout, so a slow
     * server is cut off per blocking read rather than over the whole response.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Shared by every caller, so the baseUrl and cache set by one init call apply to all later
     * requests.
     */
    private static CTMediaCloudRequest instance;

    /**
     * Stays empty until init runs; a request made before then has a path-only URL, new URL rejects
     * it, and the failure reaches the subscriber as an error.
     */
    private String baseUrl = "";
    /**
     * When null, get neither saves results nor falls back to the cache on failure.
     */
    private CacheCallback cacheCallback;

    /**
     * Synchronized so that two threads asking at the same moment cannot each create an instance.
     */
    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    /**
     * @param baseUrl       CMS服务地址
     * @param cacheCallback 请求缓存，可为null
     */
    public void init(String baseUrl, CacheCallback cacheCallback) {
        // Guarantees exactly one trailing slash so paths can be appended directly: "cms/api"
        // becomes "cms/api/", and requestMenu then requests "cms/api/app/menu". A null baseUrl
        // throws NullPointerException here.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.cacheCallback = cacheCallback;
    }

    public <T> OpenCmsClient requestSplash(Class<T> clazz, CmsSubscriber<T> subscriber) {
        // Every request method returns the OpenCmsClient built around the subscription made by
        // get, post or upload, so the request is already scheduled by the time the method returns.
        return get("app/splash", new LinkedHashMap<>(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestMenu(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return get("app/menu", new LinkedHashMap<>(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestNewsList(String menuId, int page, int pageSize, Class<T> clazz,
                                             CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        // menuid is sent as text here but as an int in requestReadmeList and
        // requestRongMeiOrLanYueHomeList; formEncode writes both as the same digits.
        params.put("menuid", menuId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        // Shares menu/news with the local-column overload, which appends city, lng and lat; the
        // two produce different query strings, so they never share a cached entry.
        return get("menu/news", params, clazz, subscriber);
    }

    /**
     * 定制（个性化）栏目：轮播图、服务与新闻
     */
    public <T> OpenCmsClient requestPersonalData(String menuId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // Only menuid is sent, so every caller asking for the same menu reads and writes the same
        // cache entry.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("menuid", menuId);
        return get("menu/personal", params, clazz, subscriber);
    }

    /**
     * 本地栏目列表：按城市名，没有城市名时按经纬度所在的城市
     */
    public <T> OpenCmsClient requestNewsList(String menuId, int page, int pageSize, String city, String lng, String lat,
                                             Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("menuid", menuId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        // A null city, lng or lat is still sent, as an empty value such as "city=", so every call
        // carries all six keys.
        params.put("city", city);
        params.put("lng", lng);
        params.put("lat", lat);
        return get("menu/news", params, clazz, subscriber);
    }

    /** 本地栏目可切换的城市，有经纬度时近的在前 */
    public <T> OpenCmsClient requestCityList(String catId, String lng, String lat, Class<T> clazz,
                                             CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("catid", catId);
        params.put("lng", lng);
        params.put("lat", lat);
        return get("city/list", params, clazz, subscriber);
    }

    /** “读我”栏目：轮播图与列表 */
    public <T> OpenCmsClient requestReadmeList(int menuId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("menuid", menuId);
        return get("menu/readme", params, clazz, subscriber);
    }

    /** 问政列表：所在地 locationId（0 为全部）的一页 */
    public <T> OpenCmsClient requestPoliticianList(int locationId, int page, int pageSize, Class<T> clazz,
                                                   CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("locationid", locationId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("menu/politician", params, clazz, subscriber);
    }

    /** 问政可选的所在地 */
    public <T> OpenCmsClient requestPoliticianLocations(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return get("politician/locations", new LinkedHashMap<>(), clazz, subscriber);
    }

    /**
     * 会员 memberId 完成 action（如 "SYS_SHARE"）得到的积分
     */
    public <T> OpenCmsClient requestIntegarl(String memberId, String action, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        params.put("action", action);
        return get("member/integral", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestTvBroadcast(int page, int pageSize, String listShowType, int listType, String trsUrl,
                                                Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("listshowtype", listShowType);
        params.put("listtype", listType);
        params.put("trsurl", trsUrl);
        // Unlike the no-argument requestTvBroadcast, which calls tv/channels, this overload calls
        // tv/list.
        return get("tv/list", params, clazz, subscriber);
    }

    /** 直播列表的一页 */
    public <T> OpenCmsClient liveList(int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("live/list", params, clazz, subscriber);
    }

    /** 服务大厅：推荐服务与服务分类 */
    public <T> OpenCmsClient requestServiceData(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return get("service/data", new LinkedHashMap<>(), clazz, subscriber);
    }

    /** 电视、广播频道 */
    public <T> OpenCmsClient requestTvBroadcast(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return get("tv/channels", new LinkedHashMap<>(), clazz, subscriber);
    }

    /** 频道某天（当天零点的时间戳，秒）的节目单 */
    public <T> OpenCmsClient requestTvBroadcastProgram(int tvId, long date, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("tvid", tvId);
        params.put("date", date);
        return get("tv/program", params, clazz, subscriber);
    }

    /** 受控频道当前的直播地址 */
    public <T> OpenCmsClient requestTvBroadcastControlUrl(int tvId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("tvid", tvId);
        return get("tv/control", params, clazz, subscriber);
    }

    /** 外链稿件的网页地址与分享信息 */
    public <T> OpenCmsClient requestLinkContentData(String contentId, String siteId, String areas, Class<T> clazz,
                                                    CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("areas", areas);
        return get("content/link", params, clazz, subscriber);
    }

    /** 按 contentid 取稿件（含网页地址） */
    public <T> OpenCmsClient requestNewsContentData(String contentId, String siteId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        return get("content/news", params, clazz, subscriber);
    }

    /**
     * 专题内容；memberId 为空表示未登录
     */
    public <T> OpenCmsClient requestSpecialContentData(String contentId, String siteId, String memberId, Class<T> clazz,
                                                       CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        // A null or empty memberId is encoded as "memberid=", and that is how the logged-out case
        // reaches the server.
        params.put("memberid", memberId);
        return get("content/special", params, clazz, subscriber);
    }

    /** 发表评论；含敏感词时失败，CmsException.getInfo() 给出敏感词 */
    public <T> OpenCmsClient requestSubmitComment(String contentId, String content, Class<T> clazz,
                                                  CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("contentid", contentId);
        params.put("content", content);
        // Goes through get, so the comment text is URL-encoded into the query string.
        return get("comment/submit", params, clazz, subscriber);
    }

    /** 海报：图片地址 */
    public <T> OpenCmsClient requestPoster(int posterId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", posterId);
        return get("poster", params, clazz, subscriber);
    }

    /**
     * 直播内容（新的在前）：anchorId 为 0 时取最新一页；direction 0 取比 anchorId 新的，1 取比它旧的一页；chat 为聊天消息
     */
    public <T> OpenCmsClient requestLiveContent(int liveId, int anchorId, int direction, String shareSiteId, boolean chat,
                                                Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("liveid", liveId);
        params.put("anchorid", anchorId);
        params.put("direction", direction);
        params.put("sharesiteid", shareSiteId);
        // The flag is sent as 1 or 0, whereas requestPOAMyConsultList sends its boolean as the
        // text true or false.
        params.put("chat", chat ? 1 : 0);
        return get("live/content", params, clazz, subscriber);
    }

    /** 直播的相关内容：page 0 为其描述（type），1 起为相关新闻列表的页 */
    public <T> OpenCmsClient requestLiveRelatedContent(int liveId, String shareSiteId, int page, Class<T> clazz,
                                                       CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("liveid", liveId);
        params.put("sharesiteid", shareSiteId);
        params.put("page", page);
        return get("live/related", params, clazz, subscriber);
    }

    /** 会员点过赞的直播条目 id */
    public <T> OpenCmsClient requestLiveLikes(String shareSiteId, String memberId, String contentId, int liveId,
                                              Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("sharesiteid", shareSiteId);
        params.put("memberid", memberId);
        params.put("contentid", contentId);
        params.put("liveid", liveId);
        return get("live/likes", params, clazz, subscriber);
    }

    /** 直播条目的点赞数 */
    public <T> OpenCmsClient requestLiveMetaData(String shareSiteId, String contentId, Class<T> clazz,
                                                 CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("sharesiteid", shareSiteId);
        params.put("contentid", contentId);
        return get("live/meta", params, clazz, subscriber);
    }

    /** 给直播条目 id 点赞，回答该条目的点赞数 */
    public <T> OpenCmsClient requestLiveLike(String shareSiteId, String contentId, int id, String memberId, Class<T> clazz,
                                             CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("sharesiteid", shareSiteId);
        params.put("contentid", contentId);
        params.put("id", id);
        params.put("memberid", memberId);
        return get("live/like", params, clazz, subscriber);
    }

    /** 访问统计，不关心结果 */
    public void requestTj(String contentId, int appId, String type) {
        // Fire-and-forget: the OpenCmsClient is discarded, so the caller has no handle to cancel
        // the request. Both callbacks ignore the outcome, and get still writes any non-null result
        // to the cache.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("contentid", contentId);
        params.put("appid", appId);
        params.put("type", type);
        get("content/tj", params, Object.class, new CmsSubscriber<Object>(null) {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 个性化首页：轮播图与服务、新闻、公众号各组；userId 为空表示未登录，areas 为定位到的地区
     */
    public <T> OpenCmsClient requestIndividuationData(String menuId, String userId, String areas, Class<T> clazz,
                                                      CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("menuid", menuId);
        params.put("memberid", userId);
        params.put("areas", areas);
        return get("menu/individuation", params, clazz, subscriber);
    }

    /** 关注公众号：data 为 1 表示新关注，0 表示已关注过 */
    public <T> OpenCmsClient subscribeOA(String memberId, int accountId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        return get("oa/subscribe", params, clazz, subscriber);
    }

    /** 融媒首页：头部与一页新闻 */
    public <T> OpenCmsClient requestRongMeiOrLanYueHomeList(int menuId, int page, int pageSize, Class<T> clazz,
                                                            CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("menuid", menuId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("menu/rongmei", params, clazz, subscriber);
    }

    /** 会员登录：手机号与密码在 POST 的请求体中（不进地址与缓存），成功时 data 为会员资料 */
    public <T> OpenCmsClient requestLogin(String mobile, String password, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        // Uses post rather than get, so a failed login goes straight to onError with no cached
        // fallback.
        return post("member/login", params, clazz, subscriber);
    }

    /** 上传会员头像，成功时 data 为 {thumb} */
    public <T> OpenCmsClient uploadAccountThumb(String memberId, String path, Class<T> clazz, UploadSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        // The File is opened only later on the io thread, so a missing path does not throw from
        // this call.
        return upload("member/thumb", params, new File(path), clazz, subscriber);
    }

    /** 上传文件（type 为 image、audio 或 video），成功时 data 为文件的地址 */
    public <T> OpenCmsClient uploadFile(String type, String path, Class<T> clazz, UploadSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", type);
        // type travels as an ordinary form field, written before the file part.
        return upload("upload", params, new File(path), clazz, subscriber);
    }

    /**
     * multipart 上传 file（字段 "file"）与 params；进度在上传线程回调 onLoading，结果在主线程回调
     */
    private <T> OpenCmsClient upload(String path, final Map<String, Object> params, final File file, final Class<T> clazz,
                                     final UploadSubscriber<T> subscriber) {
        final String requestUrl = baseUrl + path;
        return new OpenCmsClient(Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> emitter) {
                try {
                    // nanoTime makes the boundary differ from call to call. The same string must
                    // open every part, close the body and appear in the Content-Type header below.
                    String boundary = "----cms" + System.nanoTime();
                    StringBuilder head = new StringBuilder();
                    // Each extra field becomes its own form-data part, with its value written
                    // through toString, placed ahead of the file part in map insertion order.
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                                .append(param.getKey()).append("\"\r\n\r\n").append(param.getValue()).append("\r\n");
                    }
                    head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                            .append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // The part headers and the closing boundary are encoded up front so their
                    // exact byte counts are known before anything is sent.
                    byte[] start = head.toString().getBytes(StandardCharsets.UTF_8);
                    byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
                    HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    // POST with output enabled; the connection opens when getOutputStream is
                    // called below.
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    long total = file.length();
                    // The declared length must equal the bytes actually written. For example, a
                    // 300-byte head, a 20,000-byte file and a 40-byte tail give 20,340, and
                    // HttpURLConnection fails the upload if the file's size changes while it
                    // streams.
                    connection.setFixedLengthStreamingMode(start.length + total + end.length);
                    // The output stream is opened first, so a file that cannot be read still fails
                    // inside this try, which closes the stream, and the error is reported through
                    // onFailure.
                    try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                        out.write(start);
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            // Runs on the io thread after each chunk with cumulative counts: when
                            // every read fills the buffer, a 20,000-byte file reports 8192, 16384
                            // and then 20000, each out of 20000.
                            subscriber.onLoading(current, total);
                        }
                        // The closing boundary, with its trailing --, ends the multipart body.
                        out.write(end);
                    }
                    // The response is read only after the whole body has been written and the
                    // stream closed.
                    emitter.onNext(read(connection, clazz));
                    emitter.onCompleted();
                } catch (Exception e) {
                    // Any failure ends here and reaches onFailure on the main thread: a missing
                    // file, an HTTP status other than 200, or an envelope whose state is false.
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Receives the raw Throwable, unlike get and post, which convert every failure to
                // a CmsException and call onError.
                subscriber.onFailure(e);
            }

            @Override
            public void onNext(T entity) {
                subscriber.onSuccess(entity);
            }
        }));
    }

    /** 表单 POST：params 在请求体中，结果不缓存，在主线程回调 */
    private <T> OpenCmsClient post(String path, final Map<String, Object> params, final Class<T> clazz,
                                   final CmsSubscriber<T> subscriber) {
        final String requestUrl = baseUrl + path;
        return new OpenCmsClient(Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> emitter) {
                try {
                    // Encoded with the same formEncode as GET query strings, so null values are
                    // sent as empty fields.
                    String body = formEncode(params);
                    HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // Tells the server to parse the body as the same a=1&b=2 form that formEncode
                    // produced.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    emitter.onNext(read(connection, clazz));
                    emitter.onCompleted();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // There is no cache fallback here: every failure, from the network or from the
                // server, goes straight to the subscriber as a CmsException.
                subscriber.onError(toCmsException(throwable));
            }

            @Override
            public void onNext(T entity) {
                subscriber.onSuccess(entity);
            }
        }));
    }

    /** 问政号资讯列表：contentType 为资讯类型，keyword 为搜索词 */
    public <T> OpenCmsClient requestPOAInfoList(String memberId, int contentType, String keyword, int page, int pageSize,
                                                Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        params.put("content_type", contentType);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("poa/info", params, clazz, subscriber);
    }

    /**
     * 问政号的问答：accountId 为 0 时不限问政号，memberId 为空时不限会员，content 为问题中的词；
     * isNotAnswer 1 只要已回复的，2 只要未回复的，0 全部。data 带问政号（account）
     */
    public <T> OpenCmsClient requestPOAFaqList(int accountId, String memberId, String content, int isNotAnswer, int page,
                                               int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("accountid", accountId);
        params.put("memberid", memberId);
        params.put("content", content);
        params.put("isnotanswer", isNotAnswer);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("poa/faq", params, clazz, subscriber);
    }

    /** 问政列表：mine 为 true 时只列会员自己的 */
    public <T> OpenCmsClient requestPOAMyConsultList(String memberId, boolean mine, int page, int pageSize, Class<T> clazz,
                                                     CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        params.put("mine", mine);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("poa/consult", params, clazz, subscriber);
    }

    /** 删除会员未回复的问政：data 为 1 表示已删除 */
    public <T> OpenCmsClient deletePOAFaq(String memberId, String faqId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        params.put("faqid", faqId);
        // Sent as GET, so a non-null result is cached under this URL like any other get result.
        return get("poa/faq/delete", params, clazz, subscriber);
    }

    /** 公众号首页：一页信息流，第一页带问吧与推荐的公众号 */
    public <T> OpenCmsClient requestOAHomePage(String memberId, int page, int pageSize, Class<T> clazz,
                                               CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("oa/home", params, clazz, subscriber);
    }

    /** 公众号的问答列表；content 为空表示不按内容查找 */
    public <T> OpenCmsClient requestOAFaqList(String accountId, String memberId, String content, int isNotAnswer,
                                              int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        // accountId is a String here, unlike the int in requestPOAFaqList; formEncode writes
        // either as plain text, and a null String becomes an empty accountid.
        params.put("accountid", accountId);
        params.put("memberid", memberId);
        params.put("content", content);
        params.put("isnotanswer", isNotAnswer);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("oa/faq/list", params, clazz, subscriber);
    }

    /** 矩阵的配置：显示微博、微信列表中的哪些 */
    public <T> OpenCmsClient requestRalroFenConfig(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return get("ralrofen/config", new LinkedHashMap<>(), clazz, subscriber);
    }

    /** 矩阵的微博列表，keyword 为账号名（空为全部） */
    public <T> OpenCmsClient requestWeiBoContentList(String keyword, int page, int pageSize, Class<T> clazz,
                                                     CmsSubscriber<T> subscriber) {
        return ralroFenList("ralrofen/weibo", keyword, page, pageSize, clazz, subscriber);
    }

    /** 矩阵的微信文章列表，keyword 为账号名（空为全部） */
    public <T> OpenCmsClient requestWeChatContentList(String keyword, int page, int pageSize, Class<T> clazz,
                                                      CmsSubscriber<T> subscriber) {
        return ralroFenList("ralrofen/wechat", keyword, page, pageSize, clazz, subscriber);
    }

    /**
     * Shared by the two matrix lists, which differ only in path; a null keyword is sent as an
     * empty value.
     */
    private <T> OpenCmsClient ralroFenList(String path, String keyword, int page, int pageSize, Class<T> clazz,
                                           CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get(path, params, clazz, subscriber);
    }

    /** 上传文件的处理状态：data 为 {state} */
    public <T> OpenCmsClient uploadQuery(String id, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", id);
        return get("upload/status", params, clazz, subscriber);
    }

    /** 关注（follow）或取消关注（cancelFollow）属性：data 为会员此后是否关注着它 */
    public <T> OpenCmsClient requestPropertyFollow(String action, String propertyId, String memberId, Class<T> clazz,
                                                   CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("action", action);
        params.put("propertyid", propertyId);
        params.put("memberid", memberId);
        return get("property/follow", params, clazz, subscriber);
    }

    /** 会员的积分（data 的 credits） */
    public <T> OpenCmsClient requestMemberIntegral(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        return get("member/credits", params, clazz, subscriber);
    }

    /** 会员退出登录 */
    public <T> OpenCmsClient loginOut(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        return get("member/logout", params, clazz, subscriber);
    }

    /** 用户协议与隐私政策的地址和协议版本 */
    public <T> OpenCmsClient getIsAgreePrivacy(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return get("app/agreement", new LinkedHashMap<>(), clazz, subscriber);
    }

    /** 注销账号须知 */
    public <T> OpenCmsClient getCancelNotice(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return get("member/cancelnotice", new LinkedHashMap<>(), clazz, subscriber);
    }

    /** params 编码为 a=1&b=2 形式，用于查询串和表单请求体 */
    private static String formEncode(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder encoded = new StringBuilder();
        // Iterates in the map's insertion order, which the callers' LinkedHashMap keeps, so the
        // same arguments give the same string and therefore the same cache key.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            // Keys are appended as given and only the values are percent-encoded, with null
            // becoming empty. For example, {menuid="12", page=1, city=null} gives
            // "menuid=12&page=1&city=", and a space or & inside a value becomes + or %26.
            encoded.append(encoded.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        return encoded.toString();
    }

    private static CmsException toCmsException(Throwable throwable) {
        // A failure that is not already a CmsException, such as a timeout, an HTTP status other
        // than 200 or a JSON parse error, gets code 0; a null message becomes the text "null".
        return throwable instanceof CmsException ? (CmsException) throwable
                : new CmsException(0, String.valueOf(throwable.getMessage()));
    }

    private <T> OpenCmsClient get(String path, Map<String, Object> params, final Class<T> clazz,
                                  final CmsSubscriber<T> subscriber) {
        final String query;
        try {
            // Done on the calling thread, so the URL, which is also the cache key, is fixed before
            // the request is scheduled.
            query = formEncode(params);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        // An empty map adds no "?", so requestMenu requests baseUrl + "app/menu" exactly.
        final String requestUrl = baseUrl + path + (query.isEmpty() ? "" : "?" + query);
        // Observable.create runs call on an io thread when subscribed, and subscribe is invoked at
        // once below, so each method call makes one request.
        return new OpenCmsClient(Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> emitter) {
                try {
                    T entity = fetch(requestUrl, clazz);
                    // A null entity, from a response without data, is still passed on but never
                    // cached. Saving happens on the io thread before delivery.
                    if (entity != null && cacheCallback != null) {
                        cacheCallback.saveCacheContent(requestUrl, entity);
                    }
                    // The outer subscriber turns onNext into onSuccess, and its onCompleted does
                    // nothing.
                    emitter.onNext(entity);
                    emitter.onCompleted();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                final CmsException error = toCmsException(throwable);
                // Non-zero codes can only come from a server envelope, so those errors are
                // reported directly. Code 0 covers network, HTTP-status and parse failures, as
                // well as an envelope whose code is 0, and tries the cache first when one is set.
                if (error.getCode() != 0 || cacheCallback == null) {
                    subscriber.onError(error);
                    return;
                }
                // 网络错误：使用缓存的结果
                cacheCallback.getCacheContent(requestUrl, clazz, new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A cache miss reports the original error captured above, not whatever the
                        // cache produced.
                        subscriber.onError(error);
                    }

                    @Override
                    public void onNext(T cached) {
                        // Runs on whatever thread getCacheContent calls it from.
                        subscriber.onSuccess(cached);
                    }
                });
            }

            @Override
            public void onNext(T entity) {
                // Also receives null when the server returned no data.
                subscriber.onSuccess(entity);
            }
        }));
    }

    private static <T> T fetch(String url, Class<T> clazz) throws Exception {
        // The connection has not been opened yet, so the timeouts that read sets apply to both
        // connecting and reading.
        return read((HttpURLConnection) new URL(url).openConnection(), clazz);
    }

    /** 读取应答：{"state","code","message","data"} 中的 data 解析为实体 */
    private static <T> T read(HttpURLConnection connection, Class<T> clazz) throws Exception {
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // getResponseCode performs the request. Any status other than 200 becomes a plain
            // Exception, which get sees as code 0, so the cache fallback can apply.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                // The body is decoded as UTF-8 regardless of any charset in the response headers.
                body = new String(new HttpHelper().readBytes(in), StandardCharsets.UTF_8);
            }
            // The envelope is parsed as a JSONObject; a body that is not a JSON object throws here
            // and ends up as a code-0 error.
            JSONObject envelope = JSON.parseObject(body);
            // getBooleanValue treats a missing state as false, so an envelope without it is
            // reported as a server error.
            if (!envelope.getBooleanValue("state")) {
                // Carries the envelope's code, message and info unchanged; in get, this code
                // decides whether the cache is tried.
                throw new CmsException(envelope.getIntValue("code"), envelope.getString("message"), envelope.getString("info"));
            }
            Object data = envelope.get("data");
            // data is serialized and parsed again so fastjson can map whatever it holds, whether
            // object, array or scalar, onto clazz. An absent or null data returns null, which
            // callers receive through onSuccess.
            return data == null ? null : JSON.parseObject(JSON.toJSONString(data), clazz);
        } finally {
            // Runs on success and on every thrown error, so the connection is released after each
            // request.
            connection.disconnect();
        }
    }
}
