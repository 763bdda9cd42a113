/*
 * Stand-in for the CMS backend behind com.drabetro.ctmediacloud.CTMediaCloudRequest. Not the real server: a
 * small HTTP server on a free localhost port that serves the app's splash settings (with the adverts, unless a test
 * turns them off), menus (and the kit of the right menu), news lists, special
 * topics (with their page's url), TRS lists (tv/list, by trsurl, else by listtype), personalised channels (menu/personal: slides, services and news) and the points of member actions (member/integral) from
 * its data file /server/cms-data.json (next to this class). Lists are paged for real (page is 1-based, pagesize
 * items a page). Every answer is the envelope {"state":true,"code":200,"message":"ok","data":...}; an unknown
 * path, menu id or special id answers {"state":false,"code":4004,"message":"..."}. The menu configuration carries the app
 * template: 1, the classic one, unless the system property cms.template or a test sets another. It counts the requests per path, while set
 * failing answers every request with HTTP 500, and answers the next requests of a path with the data a test sets for them.
 * Articles (appid 1) get the URL of a page it serves (article/<contentid>.html); link items (appid 3) load their
 * page URL from "links". Each article keeps a comment topic ("comments" in the data, newest first, paged, hot
 * ones on the first page) that the Changyan stand-in loads; a submitted comment is added to it unless it holds one
 * of the "sensitive" words, which refuses it with the words in "info". Hit counts (content/tj) are counted.
 * content/news answers the item of a contentid with the URL of its page.
 * TV and radio: the channels (tv/channels), a channel's schedule of a date (tv/program) and, for a channel with a
 * "control", the live URL it should play (tv/control), which changes every "every" polls.
 * Live events ("lives" by live id, which is also their contentid): live/content serves their posts or, with chat=1, their
 * chat messages, newest first, 10 at a time: the newest (anchorid 0), those newer than anchorid (direction 0) or a page
 * older than it (direction 1), with the pinned posts ("staticed"). Items marked "new" are withheld from a first load
 * and served to the polls that follow it (anchorid > 0), so a poll picks them up. live/like counts a like of a post
 * (and who liked it), live/likes answers the posts a member liked, live/meta the posts' like counts; live/related
 * answers the live's related content and, from page 1, pages of 15 of its related news list.
 * A "local" channel's list is a city's (the city named, else the one nearest to lng/lat, else the first of
 * "cities"; city/list gives them, nearest first), with that city's weather as "location"; menu/readme serves a
 * channel's slides and all its items at once; menu/politician pages the politician list of a location
 * (politician/locations gives them).
 * Individuation channels (menu/individuation): a slide and groups of services, news or official accounts, each account
 * marked subscribed when the member subscribed it (oa/subscribe, data 1 the first time, 0 after). RongMei channels
 * (menu/rongmei): the header ("shangyue") and a page of the channel's news.
 * member/login answers the account of "accounts" whose mobile and password (fields of its POST form body) match
 * (without the password, with a fresh encodeInfo: timestamp, nonce and sign = SHA-1 of memberid + timestamp + nonce),
 * else a failure. Uploads (POST multipart, the file in part "file"): member/thumb keeps a member's new thumb, upload
 * keeps an image, audio or video; each file is served back at files/<id>. The pictures the data names (*.png) are
 * served from /server/img/.
 * The last menu, 政务 (type gov), is the government-service web page; the menu configuration carries the app's logo.
 * Political accounts ("poa"): poa/info pages their info feed; poa/faq and poa/consult page the consults a member sees
 * (the answered ones and their own; with mine only their own), filtered by accountid, a word of the question (content)
 * and isnotanswer (1 answered, 2 unanswered), with the account asked; poa/faq/delete removes a member's unanswered
 * consult (data 1, else 0).
 * Official accounts ("platform"): oa/home pages the accounts' feed ("data") with the latest answered questions ("faq") and the
 * recommended accounts; oa/faq/list pages the questions to an account that a member sees (the answered ones and their own),
 * filtered like poa/faq by content and isnotanswer, each marked hasAnswer when it has an answer. The
 * WeChat/Weibo matrix ("ralrofen"): ralrofen/config says which lists the app shows (a test may change it);
 * ralrofen/weibo and ralrofen/wechat page the items whose account name holds the keyword and, past the last item,
 * answer one item carrying only the end message ("msg").
 * Web pages of "h5" by name (h5/<name>), which call the app's JS SDK; upload/status answers the state of an upload id
 * it knows ("uploads", and each file uploaded through upload: complete); property/follow follows (or with
 * action=cancelFollow unfollows) a property for a member and answers whether the member follows it now.
 * member/credits answers a member's points ("credits" of its account, raised by the points of each action that
 * member/integral gets for it while the server runs), member/logout an empty object for a known
 * member (else a failure); app/agreement serves "agreement" (agreement and privacy URLs, agreement version) and
 * member/cancelnotice "cancel_notice", the notice read before cancelling an account.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CmsServer {

    private final HttpServer server;
    private final JSONObject data;
    /** Items of every feed: "channel:<menuid>" and "list:<trsurl or listtype>". */
    private final Map<String, JSONArray> feeds = new HashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private volatile boolean failing;
    private volatile int template = Integer.getInteger("cms.template", 1);
    private volatile boolean adverts = true;
    /** The data (JSON) a test set for the next requests of each path, in order. */
    private final Map<String, Queue<String>> nextAnswers = new ConcurrentHashMap<>();
    /** Like counts of the live posts by contentid and post id, and the post ids each member liked. */
    private final Map<String, Map<Integer, Integer>> likeCounts = new HashMap<>();
    private final Map<String, Set<Integer>> memberLikes = new HashMap<>();
    /** Comment topics by the article's contentid: "hots" and "comments" (newest first). */
    private final Map<String, JSONObject> topics = new HashMap<>();
    /** Control polls per TV channel id. */
    private final Map<String, Integer> tvPolls = new HashMap<>();
    /** Uploaded files by id, and the thumb URL each member uploaded. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> thumbs = new HashMap<>();
    /** Official account ids each member subscribed. */
    private final Map<String, Set<Integer>> subscriptions = new HashMap<>();
    /** The political accounts' consults; deleting removes them. */
    private final JSONArray faqs;
    /** States of the uploads by id. */
    private final Map<String, String> uploads = new HashMap<>();
    /** Property ids each member follows. */
    private final Map<String, Set<String>> follows = new HashMap<>();

    public CmsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        data = load(baseUrl());
        JSONObject channels = data.getJSONObject("channels");
        for (String menuid : channels.keySet()) {
            feeds.put("channel:" + menuid, makeItems(channels.getJSONObject(menuid)));
        }
        JSONObject lists = data.getJSONObject("lists");
        for (String trsurl : lists.keySet()) {
            feeds.put("list:" + trsurl, makeItems(lists.getJSONObject(trsurl)));
        }
        feeds.put("politician", makeItems(data.getJSONObject("politician")));
        JSONObject individuation = data.getJSONObject("individuation");
        for (String menuid : individuation.keySet()) {
            JSONObject channel = individuation.getJSONObject(menuid);
            JSONArray groups = channel.getJSONArray("lists");
            for (int i = 0; i < groups.size(); i++) {
                JSONArray news = groups.getJSONObject(i).getJSONArray("lists");
                if (news != null) {
                    feeds.put("individuation:" + menuid + ":" + i, fill(news, channel.getString("source"), channel.getString("categoryname")));
                }
            }
        }
        feeds.put("platform", makeItems(data.getJSONObject("platform")));
        JSONObject rongmei = data.getJSONObject("rongmei");
        for (String menuid : rongmei.keySet()) {
            feeds.put("rongmei:" + menuid, makeItems(rongmei.getJSONObject(menuid)));
        }
        feeds.put("poa:info", makeItems(data.getJSONObject("poa")));
        faqs = new JSONArray(new ArrayList<>(data.getJSONObject("poa").getJSONArray("faqs")));
        data.getJSONObject("uploads").forEach((id, state) -> uploads.put(id, (String) state));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's CMS setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many requests came in for {@code path} (e.g. "menu/news"), failed ones included. */
    public synchronized int requests(String path) {
        return requests.getOrDefault(strip(path), 0);
    }

    /** While failing, every request is answered with HTTP 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** The app template the menu configuration serves. */
    public void setTemplate(int template) {
        this.template = template;
    }

    /** Whether the splash settings carry their adverts ("ads"). */
    public void setAdverts(boolean adverts) {
        this.adverts = adverts;
    }

    /** The next requests for {@code path} are answered with the data {@code json}, one each (e.g. "null" or "{}"), instead of their own. */
    public void answerNext(String path, String... json) {
        nextAnswers.put(path, new ConcurrentLinkedQueue<>(Arrays.asList(json)));
    }

    /** Which of the matrix's lists the app shows (1 shown, 0 hidden). */
    public void setRalroFen(int showwb, int showwx) {
        JSONObject config = data.getJSONObject("ralrofen").getJSONObject("config");
        config.put("showwb", showwb);
        config.put("showwx", showwx);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = strip(exchange.getRequestURI().getPath());
        synchronized (this) {
            requests.merge(path, 1, Integer::sum);
        }
        int code = 200;
        String answer;
        byte[] file = path.startsWith("files/") ? files.get(path.substring(6)) : path.endsWith(".png") ? picture(path) : null;
        if (failing) {
            code = 500;
            answer = "error";
        } else if ("POST".equals(exchange.getRequestMethod()) && !"member/login".equals(path)) {
            answer = envelope(upload(path, exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody().readAllBytes()));
        } else {
            String next = nextAnswers.containsKey(path) ? nextAnswers.get(path).poll() : null;
            Object result = next != null ? JSON.parse(next) : answer(path, query("member/login".equals(path)
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery()));
            answer = result instanceof String ? (String) result : envelope(result);
        }
        exchange.getResponseHeaders().set("Content-Type", (path.endsWith(".html") ? "text/html" : "application/json") + "; charset=utf-8");
        byte[] bytes = file != null && !failing ? file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data of the answer, or a String: a whole failure envelope. */
    private Object answer(String path, Map<String, String> query) {
        switch (path) {
            case "app/splash": {
                JSONObject splash = new JSONObject(true);
                splash.putAll(data.getJSONObject("splash"));
                if (!adverts) {
                    splash.remove("ads");
                }
                return splash;
            }
            case "app/menu": {
                JSONObject menu = new JSONObject(true);
                menu.put("menu", data.getJSONArray("menu"));
                menu.putAll(data.getJSONObject("menu_config"));
                menu.put("template", template);
                return menu;
            }
            case "member/integral":
                return integral(query.get("memberid"), query.get("action"));
            case "member/login":
                return login(query);
            case "menu/news":
                return menuNews(query);
            case "content/link": {
                JSONObject link = data.getJSONObject("links").getJSONObject(String.valueOf(query.get("contentid")));
                return link == null ? failure("no such link: " + query.get("contentid")) : link;
            }
            case "content/news": {
                JSONObject item = item(String.valueOf(query.get("contentid")));
                if (item == null) {
                    return failure("no such content: " + query.get("contentid"));
                }
                JSONObject answer = new JSONObject(true);
                answer.putAll(item);
                answer.putIfAbsent("url", pageUrl(item.getString("contentid")));
                return answer;
            }
            case "poster": {
                JSONObject poster = data.getJSONObject("posters").getJSONObject(String.valueOf(query.get("id")));
                return poster == null ? failure("no such poster: " + query.get("id")) : poster;
            }
            case "content/tj":
                return new JSONObject();
            case "comment/topic":
                return topic(query);
            case "comment/submit":
                return submit(query);
            case "tv/list": {
                JSONObject result = new JSONObject(true);
                result.put("list", page(feeds.getOrDefault("list:" + query.get("trsurl"),
                        feeds.getOrDefault("list:" + query.get("listtype"), new JSONArray())), query));
                return result;
            }
            case "live/list":
                return page(feeds.get("list:live"), query);
            case "service/data":
                return data.getJSONObject("services");
            case "menu/personal":
                return personal(query.get("menuid"));
            case "content/special":
                return special(query.get("contentid"));
            case "tv/channels":
                return tvChannels();
            case "tv/program":
                return tvProgram(query);
            case "tv/control":
                return tvControl(query.get("tvid"));
            case "live/content":
                return liveContent(query);
            case "live/related":
                return liveRelated(query);
            case "live/like":
            case "live/likes":
            case "live/meta":
                return liveLikes(path, query);
            case "city/list": {
                JSONObject result = new JSONObject(true);
                result.put("lists", cities(query));
                return result;
            }
            case "menu/readme":
                return readme(query.get("menuid"));
            case "menu/politician":
                return politician(query);
            case "politician/locations": {
                JSONObject politician = data.getJSONObject("politician");
                JSONObject result = new JSONObject(true);
                result.put("id", 0);
                result.put("name", politician.getString("all"));
                result.put("lists", politician.getJSONArray("locations"));
                return result;
            }
            case "menu/individuation":
                return individuation(query);
            case "oa/subscribe":
                return subscribe(query);
            case "menu/rongmei":
                return rongMei(query);
            case "poa/info":
                return poaPage(feeds.get("poa:info"), query);
            case "poa/consult":
            case "poa/faq":
                return faqs(query);
            case "poa/faq/delete":
                return deleteFaq(query);
            case "oa/home":
                return oaHome(query);
            case "oa/faq/list":
                return oaFaq(query.get("accountid"), query);
            case "ralrofen/config":
                return data.getJSONObject("ralrofen").getJSONObject("config");
            case "ralrofen/weibo":
            case "ralrofen/wechat":
                return ralroFen(path.substring("ralrofen/".length()), query);
            case "upload/status":
                return uploadStatus(query.get("id"));
            case "property/follow":
                return follow(query);
            case "member/credits":
            case "member/logout": {
                JSONObject account = account(query.get("memberid"));
                if (account == null) {
                    return failure("no such member: " + query.get("memberid"));
                }
                JSONObject result = new JSONObject();
                if (path.equals("member/credits")) {
                    result.put("credits", account.getString("credits"));
                }
                return result;
            }
            case "app/agreement":
                return data.getJSONObject("agreement");
            case "member/cancelnotice":
                return data.getJSONObject("cancel_notice");
            default:
                if (path.startsWith("h5/") && data.getJSONObject("h5").containsKey(path.substring(3))) {
                    return data.getJSONObject("h5").getString(path.substring(3));
                }
                if (path.startsWith("article/")) {
                    return page(path.substring("article/".length()).replace(".html", ""));
                }
                return failure("no such path: " + path);
        }
    }

    private Object menuNews(Map<String, String> query) {
        String menuid = query.get("menuid");
        JSONObject channel = menuid == null ? null : data.getJSONObject("channels").getJSONObject(menuid);
        if (channel == null) {
            return failure("no such menu: " + menuid);
        }
        JSONObject result = new JSONObject(true);
        boolean first = number(query.get("page"), 1) == 1;
        if (first) {
            String source = channel.getString("source");
            String categoryname = channel.getString("categoryname");
            result.put("slide", slide(channel));
            JSONArray services = channel.getJSONArray("service_list");
            result.put("service_list", services == null ? new JSONArray() : services);
            for (String key : new String[]{"top_list", "kuaixun_list"}) {
                JSONObject roll = channel.getJSONObject(key);
                if (roll != null) {
                    JSONObject copy = new JSONObject(true);
                    copy.put("title", roll.getString("title"));
                    copy.put("trs_url", roll.getString("trs_url"));
                    copy.put("list", fill(roll.getJSONArray("list"), source, categoryname));
                    result.put(key, copy);
                }
            }
        }
        result.put("list", page(feeds.get("channel:" + menuid), query));
        if (channel.getBooleanValue("local")) {
            JSONObject city = cities(query).getJSONObject(0);
            JSONObject list = result.getJSONObject("list");
            list.put("lists", localize(list.getJSONArray("lists"), "{city}", city.getString("areaname")));
            if (first) {
                result.put("location", city);
            }
        }
        return result;
    }

    /** The cities: the one named "city" first, else the nearest to lng/lat first. */
    private JSONArray cities(Map<String, String> query) {
        List<Object> cities = new ArrayList<>(data.getJSONArray("cities"));
        try {
            double lng = Double.parseDouble(query.get("lng"));
            double lat = Double.parseDouble(query.get("lat"));
            cities.sort(Comparator.comparingDouble(city -> Math.hypot(((JSONObject) city).getDoubleValue("lng") - lng,
                    ((JSONObject) city).getDoubleValue("lat") - lat)));
        } catch (NullPointerException | NumberFormatException e) {
            // no position: the data's order
        }
        String name = query.get("city");
        cities.sort(Comparator.comparing(city -> !((JSONObject) city).getString("areaname").equals(name)));
        return new JSONArray(cities);
    }

    /** Copies of the items with {@code placeholder} in their titles and summaries replaced by {@code value}. */
    private static JSONArray localize(JSONArray items, String placeholder, String value) {
        JSONArray copies = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(items.getJSONObject(i));
            for (String key : new String[]{"title", "summary"}) {
                copy.put(key, copy.getString(key).replace(placeholder, value));
            }
            copies.add(copy);
        }
        return copies;
    }

    /** A feed's slides: {"lists"}. */
    private JSONObject slide(JSONObject feed) {
        JSONObject slide = new JSONObject(true);
        JSONObject slideData = feed.getJSONObject("slide");
        slide.put("lists", fill(slideData == null ? null : slideData.getJSONArray("lists"), feed.getString("source"),
                feed.getString("categoryname")));
        return slide;
    }

    /** A readme channel: its slides and all its items. */
    private Object readme(String menuid) {
        JSONObject channel = menuid == null ? null : data.getJSONObject("channels").getJSONObject(menuid);
        if (channel == null) {
            return failure("no such menu: " + menuid);
        }
        JSONObject result = new JSONObject(true);
        result.put("slides", slide(channel));
        result.put("lists", feeds.get("channel:" + menuid));
        return result;
    }

    /** A page of the politician list of location "locationid" (0: all), with its slides. */
    private Object politician(Map<String, String> query) {
        JSONObject politician = data.getJSONObject("politician");
        String area = politician.getString("all");
        for (Object each : politician.getJSONArray("locations")) {
            if (((JSONObject) each).getIntValue("id") == number(query.get("locationid"), 0)) {
                area = ((JSONObject) each).getString("name");
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("slide", slide(politician));
        JSONObject list = page(feeds.get("politician"), query);
        list.put("lists", localize(list.getJSONArray("lists"), "{area}", area));
        result.put("list", list);
        return result;
    }

    /** A personalised channel: {"menu": {"slides", "service", "lists"}}, its news items filled in. */
    private Object personal(String menuid) {
        JSONObject channel = data.getJSONObject("personal").getJSONObject(String.valueOf(menuid));
        if (channel == null) {
            return failure("no such personal menu: " + menuid);
        }
        String source = channel.getString("source");
        String categoryname = channel.getString("categoryname");
        JSONObject menu = new JSONObject(true);
        JSONObject slides = new JSONObject(true);
        slides.put("lists", fill(channel.getJSONObject("slides").getJSONArray("lists"), source, categoryname));
        menu.put("slides", slides);
        menu.put("service", channel.getJSONObject("service"));
        menu.put("lists", fill(channel.getJSONArray("lists"), source, categoryname));
        JSONObject result = new JSONObject(true);
        result.put("menu", menu);
        return result;
    }

    /** An individuation channel: its slide and groups, the member's subscribed accounts marked (issubscribed 1). */
    private synchronized Object individuation(Map<String, String> query) {
        String menuid = String.valueOf(query.get("menuid"));
        JSONObject channel = data.getJSONObject("individuation").getJSONObject(menuid);
        if (channel == null) {
            return failure("no such individuation menu: " + menuid);
        }
        Set<Integer> subscribed = subscriptions.getOrDefault(String.valueOf(query.get("memberid")), new TreeSet<>());
        JSONObject slide = new JSONObject(true);
        slide.put("lists", fill(channel.getJSONObject("slide").getJSONArray("lists"), channel.getString("source"), channel.getString("categoryname")));
        JSONArray groups = new JSONArray();
        JSONArray lists = channel.getJSONArray("lists");
        for (int i = 0; i < lists.size(); i++) {
            JSONObject group = new JSONObject(true);
            group.putAll(lists.getJSONObject(i));
            if (group.containsKey("lists")) {
                group.put("lists", feeds.get("individuation:" + menuid + ":" + i));
            }
            if (group.containsKey("ctmedia")) {
                JSONArray accounts = new JSONArray();
                for (Object each : group.getJSONArray("ctmedia")) {
                    JSONObject account = new JSONObject(true);
                    account.putAll((JSONObject) each);
                    account.put("issubscribed", subscribed.contains(account.getIntValue("accountId")) ? 1 : 0);
                    accounts.add(account);
                }
                group.put("ctmedia", accounts);
            }
            groups.add(group);
        }
        JSONObject result = new JSONObject(true);
        result.put("slide", slide);
        result.put("lists", groups);
        return result;
    }

    /** A member subscribes an official account: {"data": 1} the first time, {"data": 0} when already subscribed. */
    private synchronized Object subscribe(Map<String, String> query) {
        int accountid = number(query.get("accountid"), 0);
        boolean known = false;
        for (Object channel : data.getJSONObject("individuation").values()) {
            for (Object group : ((JSONObject) channel).getJSONArray("lists")) {
                JSONArray accounts = ((JSONObject) group).getJSONArray("ctmedia");
                for (int i = 0; accounts != null && i < accounts.size(); i++) {
                    known |= accounts.getJSONObject(i).getIntValue("accountId") == accountid;
                }
            }
        }
        if (!known) {
            return failure("no such account: " + query.get("accountid"));
        }
        boolean added = subscriptions.computeIfAbsent(String.valueOf(query.get("memberid")), member -> new TreeSet<>())
                .add(accountid);
        JSONObject result = new JSONObject(true);
        result.put("data", added ? 1 : 0);
        return result;
    }

    private synchronized Object uploadStatus(String id) {
        if (!uploads.containsKey(id)) {
            return failure("no such upload: " + id);
        }
        JSONObject result = new JSONObject(true);
        result.put("id", id);
        result.put("state", uploads.get(id));
        return result;
    }

    /** Follows or unfollows a property; whether the member follows it now. */
    private synchronized Object follow(Map<String, String> query) {
        String propertyid = query.get("propertyid");
        if (propertyid == null || propertyid.isEmpty()) {
            return failure("no property");
        }
        Set<String> followed = follows.computeIfAbsent(String.valueOf(query.get("memberid")), member -> new TreeSet<>());
        if ("cancelFollow".equals(query.get("action"))) {
            followed.remove(propertyid);
        } else {
            followed.add(propertyid);
        }
        return followed.contains(propertyid);
    }

    /** A RongMei channel: its header and a page of its news. */
    private Object rongMei(Map<String, String> query) {
        String menuid = String.valueOf(query.get("menuid"));
        JSONObject channel = data.getJSONObject("rongmei").getJSONObject(menuid);
        if (channel == null) {
            return failure("no such rongmei menu: " + menuid);
        }
        JSONObject result = new JSONObject(true);
        result.put("shangyue", channel.getJSONObject("shangyue"));
        result.put("list", page(feeds.get("rongmei:" + menuid), query));
        return result;
    }

    /** The official accounts' home: a page of the feed, the latest three answered questions and the recommended accounts. */
    private Object oaHome(Map<String, String> query) {
        JSONObject faq = new JSONObject(true);
        JSONArray answered = oaFaq(null, new HashMap<>()).getJSONArray("data");
        faq.put("data", answered.subList(0, Math.min(3, answered.size())));
        JSONObject result = new JSONObject(true);
        result.put("list", dataPage(feeds.get("platform"), query));
        result.put("faq", faq);
        result.put("recommend", data.getJSONObject("platform").getJSONArray("recommend"));
        return result;
    }

    /** A page of the questions to account {@code accountid} (null: all), newest first, marked hasAnswer when answered:
     * those member "memberid" sees (the answered ones and their own) holding "content", answered or not as "isnotanswer"
     * says (0 all, 1 answered, 2 unanswered). */
    private JSONObject oaFaq(String accountid, Map<String, String> query) {
        int isnotanswer = number(query.get("isnotanswer"), 0);
        JSONArray questions = new JSONArray();
        for (Object each : data.getJSONObject("platform").getJSONArray("faq")) {
            JSONObject question = new JSONObject(true);
            question.putAll((JSONObject) each);
            boolean answered = question.containsKey("answer");
            question.put("hasAnswer", answered);
            if ((accountid == null || accountid.equals(question.getString("accountid")))
                    && (answered || query.getOrDefault("memberid", "").equals(question.getString("memberId")))
                    && question.getString("question").contains(query.getOrDefault("content", ""))
                    && (isnotanswer == 0 || answered == (isnotanswer == 1))) {
                questions.add(question);
            }
        }
        return dataPage(questions, query);
    }

    /** A page of the matrix's Weibo or WeChat items whose account name holds the keyword; past them, the end message. */
    private Object ralroFen(String kind, Map<String, String> query) {
        JSONObject ralrofen = data.getJSONObject("ralrofen");
        JSONObject spec = ralrofen.getJSONObject(kind);
        JSONArray names = spec.getJSONArray("names");
        JSONArray items = new JSONArray();
        for (int n = 1; n <= spec.getIntValue("count"); n++) {
            String name = names.getString((n - 1) % names.size());
            if (name.contains(query.getOrDefault("keyword", ""))) {
                JSONObject item = new JSONObject(true);
                item.put("name", name);
                item.put("title", spec.getString("title").replace("{name}", name).replace("{n}", String.valueOf(n)));
                items.add(item);
            }
        }
        JSONArray list = page(items, query).getJSONArray("lists");
        if (list.isEmpty()) {
            JSONObject end = new JSONObject();
            end.put("msg", ralrofen.getString("end"));
            list.add(end);
        }
        JSONObject result = new JSONObject(true);
        result.put("list", list);
        return result;
    }

    /** An article's page: its title and summary as HTML. */
    private String page(String contentid) {
        JSONObject item = item(contentid);
        if (item != null) {
            return "<html><body><h1>" + item.getString("title") + "</h1><p>" + item.getString("summary")
                    + "</p></body></html>";
        }
        return failure("no such article: " + contentid);
    }

    /** The URL of the page this server renders for an item (article/<contentid>.html). */
    private String pageUrl(String contentid) {
        return baseUrl() + "article/" + contentid + ".html";
    }

    /** The item of the feeds with that contentid, or null. */
    private JSONObject item(String contentid) {
        for (JSONArray feed : feeds.values()) {
            for (int i = 0; i < feed.size(); i++) {
                JSONObject item = feed.getJSONObject(i);
                if (contentid.equals(item.getString("contentid"))) {
                    return item;
                }
            }
        }
        return null;
    }

    private synchronized JSONObject topic(String contentid) {
        return topics.computeIfAbsent(contentid, id -> {
            JSONObject topic = new JSONObject(true);
            JSONObject spec = data.getJSONObject("comments").getJSONObject(id);
            topic.put("topic_id", 500000 + topics.size() + 1);
            topic.put("hots", spec == null ? new JSONArray() : spec.getJSONArray("hots"));
            JSONArray comments = new JSONArray();
            if (spec != null) {
                JSONArray texts = spec.getJSONArray("texts");
                for (int n = spec.getIntValue("count"); n >= 1; n--) {
                    comments.add(comment(spec.getLongValue("firstid") + n - 1,
                            texts.getString((n - 1) % texts.size()).replace("{n}", String.valueOf(n))));
                }
            }
            topic.put("comments", comments);
            return topic;
        });
    }

    private static JSONObject comment(long id, String content) {
        JSONObject comment = new JSONObject(true);
        comment.put("comment_id", id);
        comment.put("content", content);
        comment.put("create_time", 1764554400000L + id % 1000 * 60000);
        JSONObject passport = new JSONObject();
        passport.put("nickname", "网友" + id % 1000);
        comment.put("passport", passport);
        return comment;
    }

    /** A page of an article's comments, as the Changyan stand-in reads it. */
    private synchronized JSONObject topic(Map<String, String> query) {
        JSONObject topic = topic(String.valueOf(query.get("sourceid")));
        JSONArray comments = topic.getJSONArray("comments");
        JSONObject result = new JSONObject(true);
        result.put("topic_id", topic.get("topic_id"));
        result.put("cmt_sum", comments.size());
        boolean first = number(query.get("page"), 1) == 1;
        result.put("hots", first ? topic.getJSONArray("hots") : new JSONArray());
        result.put("comments", page(comments, query).getJSONArray("lists"));
        return result;
    }

    private synchronized Object submit(Map<String, String> query) {
        String content = String.valueOf(query.get("content"));
        JSONArray found = new JSONArray();
        for (Object word : data.getJSONArray("sensitive")) {
            if (content.contains(word.toString())) {
                found.add(word);
            }
        }
        if (!found.isEmpty()) {
            JSONObject info = new JSONObject();
            info.put("info", found);
            JSONObject envelope = new JSONObject(true);
            envelope.put("state", false);
            envelope.put("code", 4105);
            envelope.put("message", "评论含有敏感词");
            envelope.put("info", info.toJSONString());
            return envelope.toJSONString();
        }
        JSONArray comments = topic(String.valueOf(query.get("contentid"))).getJSONArray("comments");
        JSONObject comment = comment(900000 + comments.size() + 1, content);
        comments.add(0, comment);
        return comment;
    }

    /** A special topic: title, thumb, summary, its page's url and its sections, each {"name", "lists"}. */
    private Object special(String contentid) {
        JSONObject special = contentid == null ? null : data.getJSONObject("specials").getJSONObject(contentid);
        if (special == null) {
            return failure("no such special: " + contentid);
        }
        JSONObject result = new JSONObject(true);
        result.put("contentid", contentid);
        for (String key : new String[]{"title", "thumb", "summary", "url"}) {
            result.put(key, special.getString(key));
        }
        JSONArray sections = new JSONArray();
        for (Object each : special.getJSONArray("sections")) {
            JSONObject section = (JSONObject) each;
            JSONObject copy = new JSONObject(true);
            copy.put("name", section.getString("name"));
            copy.put("lists", fill(section.getJSONArray("lists"), special.getString("source"), special.getString("categoryname")));
            sections.add(copy);
        }
        result.put("sections", sections);
        return result;
    }

    /** The TV and radio channels, each with the dates of its schedule, without their schedules and controls. */
    private Object tvChannels() {
        JSONObject tv = data.getJSONObject("tv");
        JSONObject result = new JSONObject(true);
        result.put("type", tv.getIntValue("type"));
        for (String key : new String[]{"stream", "radio"}) {
            JSONArray channels = new JSONArray();
            for (Object each : tv.getJSONArray(key)) {
                JSONObject channel = new JSONObject(true);
                channel.putAll((JSONObject) each);
                channel.remove("programs");
                channel.remove("control");
                channel.put("dates", tv.getJSONArray("dates"));
                channels.add(channel);
            }
            result.put(key, channels);
        }
        return result;
    }

    private JSONObject tvChannel(String tvid) {
        JSONObject tv = data.getJSONObject("tv");
        for (String key : new String[]{"stream", "radio"}) {
            for (Object each : tv.getJSONArray(key)) {
                if (String.valueOf(((JSONObject) each).get("id")).equals(tvid)) {
                    return (JSONObject) each;
                }
            }
        }
        return null;
    }

    /** A channel's schedule of one date: {"lists": [{"start", "title"}]}. */
    private Object tvProgram(Map<String, String> query) {
        JSONObject channel = tvChannel(query.get("tvid"));
        JSONArray programs = channel == null ? null : channel.getJSONObject("programs").getJSONArray(String.valueOf(query.get("date")));
        if (programs == null) {
            return failure("no schedule: " + query.get("tvid") + " " + query.get("date"));
        }
        JSONObject result = new JSONObject(true);
        result.put("lists", programs);
        return result;
    }

    /** The live URL of a controlled channel: the n-th poll gets urls[(n - 1) / every % urls.length]. */
    private synchronized Object tvControl(String tvid) {
        JSONObject channel = tvChannel(tvid);
        JSONObject control = channel == null ? null : channel.getJSONObject("control");
        if (control == null) {
            return failure("no control: " + tvid);
        }
        int poll = tvPolls.merge(tvid, 1, Integer::sum);
        JSONArray urls = control.getJSONArray("urls");
        JSONObject result = new JSONObject(true);
        result.put("control_url", urls.getString((poll - 1) / control.getIntValue("every") % urls.size()));
        return result;
    }

    /** A live's posts or chat messages around an anchor, newest first, with its pinned posts. */
    private Object liveContent(Map<String, String> query) {
        JSONObject live = data.getJSONObject("lives").getJSONObject(String.valueOf(query.get("liveid")));
        if (live == null) {
            return failure("no such live: " + query.get("liveid"));
        }
        boolean chat = "1".equals(query.get("chat"));
        String idKey = chat ? "msgid" : "id";
        int anchor = number(query.get("anchorid"), 0);
        boolean older = "1".equals(query.get("direction"));
        JSONArray items = live.getJSONArray(chat ? "chat" : "items");
        JSONArray page = new JSONArray();
        for (int i = items.size() - 1; i >= 0 && page.size() < 10; i--) {
            JSONObject item = items.getJSONObject(i);
            int id = item.getIntValue(idKey);
            boolean shown = anchor == 0 ? !item.getBooleanValue("new") : older ? id < anchor : id > anchor;
            if (shown) {
                page.add(item);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("data", page);
        result.put("staticed", chat ? new JSONArray() : live.getJSONArray("staticed"));
        return result;
    }

    /** Page 0: the live's related content; from page 1: pages of its related news list. */
    private Object liveRelated(Map<String, String> query) {
        JSONObject live = data.getJSONObject("lives").getJSONObject(String.valueOf(query.get("liveid")));
        if (live == null) {
            return failure("no such live: " + query.get("liveid"));
        }
        JSONObject related = live.getJSONObject("related");
        JSONObject result = new JSONObject(true);
        result.put("id", related.getIntValue("id"));
        result.put("type", related.getString("type"));
        result.put("url", related.getString("url"));
        Map<String, String> paging = new HashMap<>();
        paging.put("page", String.valueOf(Math.max(1, number(query.get("page"), 1))));
        paging.put("pagesize", "15");
        result.put("list", page(feeds.getOrDefault("list:" + related.getString("list"), new JSONArray()), paging));
        return result;
    }

    /** live/like: a like of post id by memberid, answering its count; live/likes: the member's liked posts; live/meta: the counts. */
    private synchronized Object liveLikes(String path, Map<String, String> query) {
        String contentid = String.valueOf(query.get("contentid"));
        JSONObject live = data.getJSONObject("lives").getJSONObject(contentid);
        if (live == null) {
            return failure("no such live: " + contentid);
        }
        Map<Integer, Integer> counts = likeCounts.computeIfAbsent(contentid, id -> {
            Map<Integer, Integer> initial = new HashMap<>();
            JSONObject likes = live.getJSONObject("likes");
            for (String post : likes.keySet()) {
                initial.put(Integer.parseInt(post), likes.getIntValue(post));
            }
            return initial;
        });
        Set<Integer> liked = memberLikes.computeIfAbsent(contentid + ":" + query.get("memberid"),
                key -> new TreeSet<>());
        JSONObject result = new JSONObject(true);
        if (path.equals("live/like")) {
            int post = number(query.get("id"), 0);
            liked.add(post);
            counts.merge(post, 1, Integer::sum);
            result.put("id", post);
            result.put("likes", counts.get(post));
        } else if (path.equals("live/likes")) {
            result.put("ids", new JSONArray(new ArrayList<>(liked)));
        } else {
            JSONArray lists = new JSONArray();
            for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
                JSONObject meta = new JSONObject(true);
                meta.put("id", count.getKey());
                meta.put("likes", count.getValue());
                lists.add(meta);
            }
            result.put("lists", lists);
        }
        return result;
    }

    /**
     * A multipart upload: the "file" part is kept under a new id and served at files/<id>. member/thumb makes it the
     * member's thumb ({thumb}); upload answers {vid, url, type} and upload/status then answers the vid complete.
     */
    private synchronized JSONObject upload(String path, String contentType, byte[] body) {
        byte[] delimiter = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<>();
        byte[] content = null;
        for (int at = indexOf(body, delimiter, 0), next; (next = indexOf(body, delimiter, at + delimiter.length)) > 0; at = next) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), at);
            String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
            String name = head.substring(head.indexOf("name=\"") + 6, head.indexOf('"', head.indexOf("name=\"") + 6));
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if ("file".equals(name)) {
                content = value;
            } else {
                fields.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
        String vid = String.valueOf(files.size() + 1);
        files.put(vid, content);
        JSONObject result = new JSONObject(true);
        if ("member/thumb".equals(path)) {
            thumbs.put(fields.get("memberid"), baseUrl() + "files/" + vid);
            result.put("thumb", baseUrl() + "files/" + vid);
        } else {
            uploads.put(vid, "complete");
            result.put("vid", vid);
            result.put("url", baseUrl() + "files/" + vid);
            result.put("type", fields.get("type"));
        }
        return result;
    }

    private static int indexOf(byte[] bytes, byte[] part, int from) {
        for (int i = from; i <= bytes.length - part.length; i++) {
            if (Arrays.equals(bytes, i, i + part.length, part, 0, part.length)) {
                return i;
            }
        }
        return -1;
    }

    /** A page of the consults of account "accountid" (0: all) holding "content", answered or not as "isnotanswer" says (0 all,
     * 1 answered, 2 unanswered), with the account. Member "memberid" sees the answered ones and their own unanswered ones,
     * or with "mine" only their own. */
    private synchronized Object faqs(Map<String, String> query) {
        int accountid = number(query.get("accountid"), 0);
        int isnotanswer = number(query.get("isnotanswer"), 0);
        String memberid = query.getOrDefault("memberid", "");
        JSONArray found = new JSONArray();
        for (Object each : faqs) {
            JSONObject faq = (JSONObject) each;
            if ((accountid == 0 || faq.getIntValue("accountid") == accountid)
                    && (faq.getString("memberId").equals(memberid) || !"true".equals(query.get("mine")) && faq.getBooleanValue("hasAnswer"))
                    && faq.getString("content").contains(query.getOrDefault("content", ""))
                    && (isnotanswer == 0 || faq.getBooleanValue("hasAnswer") == (isnotanswer == 1))) {
                found.add(faq);
            }
        }
        JSONObject result = poaPage(found, query);
        result.put("account", data.getJSONObject("poa").getJSONObject("accounts").get(String.valueOf(accountid)));
        return result;
    }

    /** The member deletes an unanswered consult of theirs: {"data": 1}, else {"data": 0}. */
    private synchronized Object deleteFaq(Map<String, String> query) {
        boolean removed = faqs.removeIf(each -> ((JSONObject) each).getString("faqid").equals(query.get("faqid"))
                && ((JSONObject) each).getString("memberId").equals(query.get("memberid"))
                && !((JSONObject) each).getBooleanValue("hasAnswer"));
        JSONObject result = new JSONObject();
        result.put("data", removed ? 1 : 0);
        return result;
    }

    /** The account of the member with this mobile and password, signed for web pages now; else a failure. */
    private Object login(Map<String, String> query) {
        for (Object each : data.getJSONArray("accounts")) {
            JSONObject account = new JSONObject(true);
            account.putAll((JSONObject) each);
            if (account.getString("mobile").equals(query.get("mobile"))
                    && account.remove("password").equals(query.get("password"))) {
                JSONObject encodeInfo = new JSONObject(true);
                encodeInfo.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                encodeInfo.put("nonce", UUID.randomUUID().toString().replace("-", ""));
                encodeInfo.put("sign", sha1(account.getString("memberid") + encodeInfo.getString("timestamp")
                        + encodeInfo.getString("nonce")));
                account.put("encodeInfo", encodeInfo);
                account.put("thumb", thumbs.getOrDefault(account.getString("memberid"), account.getString("thumb")));
                return account;
            }
        }
        return failure("wrong mobile or password");
    }

    /** The account of "accounts" with this memberid, or null. */
    private JSONObject account(String memberid) {
        for (Object each : data.getJSONArray("accounts")) {
            if (((JSONObject) each).getString("memberid").equals(memberid)) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The points a member earns for {@code action}, added to the credits of the member's account. */
    private synchronized Object integral(String memberid, String action) {
        Integer points = data.getJSONObject("integral").getInteger(String.valueOf(action));
        if (points == null) {
            return failure("no such action: " + action);
        }
        JSONObject account = account(memberid);
        if (account != null) {
            account.put("credits", String.valueOf(account.getIntValue("credits") + points));
        }
        JSONObject result = new JSONObject(true);
        result.put("action", action);
        result.put("integral", points);
        return result;
    }

    /** One page of a feed: {"nextpage", "total", "lists"}. */
    private static JSONObject page(JSONArray items, Map<String, String> query) {
        int page = Math.max(1, number(query.get("page"), 1));
        int pagesize = Math.max(1, number(query.get("pagesize"), 20));
        int total = items.size();
        int from = (int) Math.min((long) (page - 1) * pagesize, total);
        int to = (int) Math.min((long) from + pagesize, total);
        JSONObject list = new JSONObject(true);
        list.put("nextpage", to < total);
        list.put("total", total);
        list.put("lists", new JSONArray(items.subList(from, to)));
        return list;
    }

    /** One page as the political accounts' lists take it: {"nextpage", "total", "data"}. */
    private static JSONObject poaPage(JSONArray items, Map<String, String> query) {
        JSONObject page = page(items, query);
        page.put("data", page.remove("lists"));
        return page;
    }

    /** One page of items as {"nextpage", "total", "data"}. */
    private static JSONObject dataPage(JSONArray items, Map<String, String> query) {
        JSONObject list = page(items, query);
        list.put("data", list.remove("lists"));
        return list;
    }

    /** The items of a feed: its "list", or made from its "items" description. */
    private JSONArray makeItems(JSONObject feed) {
        if (feed.containsKey("list")) {
            return fill(feed.getJSONArray("list"), feed.getString("source"), feed.getString("categoryname"));
        }
        JSONObject spec = feed.getJSONObject("items");
        JSONArray titles = spec.getJSONArray("titles");
        JSONArray items = new JSONArray();
        for (int n = 1; n <= spec.getIntValue("count"); n++) {
            JSONObject item = new JSONObject(true);
            item.put("contentid", String.valueOf(spec.getLongValue("firstid") + n - 1));
            item.put("title", titles.getString((n - 1) % titles.size()).replace("{n}", String.valueOf(n)));
            item.put("summary", spec.getString("summary").replace("{n}", String.valueOf(n)));
            if (spec.containsKey("appid")) {
                item.put("appid", spec.getIntValue("appid"));
            }
            items.add(item);
        }
        return fill(items, feed.getString("source"), feed.getString("categoryname"));
    }

    /** Copies of the items with the fields every NewItem carries filled in where missing. */
    private JSONArray fill(JSONArray items, String source, String categoryname) {
        JSONArray filled = new JSONArray();
        if (items == null) {
            return filled;
        }
        JSONObject defaults = data.getJSONObject("item");
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = new JSONObject(true);
            item.putAll(items.getJSONObject(i));
            for (String key : defaults.keySet()) {
                item.putIfAbsent(key, defaults.get(key));
            }
            item.putIfAbsent("summary", "");
            item.putIfAbsent("source", source);
            item.putIfAbsent("categoryname", categoryname);
            if (item.getIntValue("appid") == 1) {
                item.putIfAbsent("url", pageUrl(item.getString("contentid")));
            }
            filled.add(item);
        }
        return filled;
    }

    private static String envelope(Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("state", true);
        envelope.put("code", 200);
        envelope.put("message", "ok");
        envelope.put("data", data);
        return JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static String failure(String message) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("state", false);
        envelope.put("code", 4004);
        envelope.put("message", message);
        return envelope.toJSONString();
    }

    /** A picture the data names (an avatar, a poster), by its file name in /server/img/ next to this class, or null. */
    private static byte[] picture(String path) throws IOException {
        try (InputStream in = CmsServer.class.getResourceAsStream("/server/img/" + path.substring(path.lastIndexOf('/') + 1))) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static JSONObject load(String base) throws IOException {
        try (InputStream in = CmsServer.class.getResourceAsStream("/server/cms-data.json")) {
            if (in == null) {
                throw new IOException("/server/cms-data.json not on the classpath");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", base);
            return JSON.parseObject(text, Feature.OrderedField);
        }
    }

    /** Query or form fields, URL-decoded. */
    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.put(name, value);
        }
        return query;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String strip(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }
}
