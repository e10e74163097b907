// Stand-in for the app's backend (its account, chat, forum, update and Weibo hosts), which can't be had
// here: one server on port 80 (and HTTPS on 443, its certificate naming every host in stubs/hosts)
// answering every path the app calls, whatever the host, from in-memory state. Replies are the app's envelope {code, msg, data}.
package com.ts.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer implements HttpHandler {
    static final String TLS_FILE = "stubs/server/stub-tls.p12";
    static final char[] TLS_PASS = "stubpass".toCharArray();
    static final String FILES = "http://uploads.example";
    static final String SERVICE_BUID = "73ho27zc47ivbone";
    static final String SYSTEM = "system";
    static final String LOGO = "http://cdn.app.example/images/service_logo.png";
    static final String VERSION = "9.9.9";

    static final class User {
        String uid, buid, phone = "", pwd = "", nickname, face = "", sex = "0", other = "", location = "";
        boolean synced;
        int health, gifts, attention, fans;
        final Map<String, String> setting = new HashMap<>();
        final Set<String> black = new LinkedHashSet<>();
        final List<JSONObject> notices = new ArrayList<>();
    }

    static final class Msg {
        int id, type;
        String from, to, content, duration = "";
        boolean group;
        long time;
    }

    static final class Chat {
        int id, fromId, unread, cleared;
        String peer, last = "";
        long time;
    }

    static final class Topic {
        int id, comments;
        String uid, type, title, content, img;
        String voice, friends;
        long time;
    }

    static final class Group {
        String flag, id, name, detail;
        final Set<String> members = new LinkedHashSet<>();
    }

    private static boolean started;
    private static int nextId = 1, nextUid = 10000;
    private static final Random random = new Random();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final List<Msg> msgs = new ArrayList<>();
    static final Map<String, Chat> chats = new LinkedHashMap<>();
    static final Map<String, String> channels = new LinkedHashMap<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    static final List<Topic> topics = new ArrayList<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, Long> codeTimes = new HashMap<>();
    static final Map<String, String> lastCodes = new HashMap<>();
    static final Map<String, String> pendingPwd = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final List<JSONObject> complaints = new ArrayList<>();

    /** Starts the server once per JVM: HTTP on port 80, HTTPS on port 443, on daemon threads. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            seed();
            HttpServer http = HttpServer.create(new InetSocketAddress(80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 50);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(TLS_FILE)) {
                ks.load(in, TLS_PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, TLS_PASS);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // Robolectric puts Conscrypt first among the security providers, and the JDK's TLS table of
            // key-exchange groups (set up once, at the first engine) fails through it: set it up without.
            java.security.Provider[] providers = java.security.Security.getProviders();
            java.security.Security.removeProvider("Conscrypt");
            tls.createSSLEngine();
            for (int i = 0; i < providers.length; i++) {
                java.security.Security.insertProviderAt(providers[i], i + 1);
            }
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            BackendServer handler = new BackendServer();
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", handler);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-backend");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // The servers' dispatcher threads take the daemon state of the thread that starts them.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** For tests: posts a form to this server as the app does, and returns the parsed reply. */
    public static JSONObject call(String path, String form) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** For tests: the last SMS code sent to a phone, or null. */
    public static synchronized String code(String phone) {
        return lastCodes.get(phone);
    }

    /** For tests: what is stored for an account (phone, nickname or uid), or null. */
    public static synchronized JSONObject account(String account) {
        User u = byAccount(account);
        if (u == null) {
            u = users.get(account);
        }
        if (u == null) {
            return null;
        }
        return o("uid", u.uid, "buid", u.buid, "phone", u.phone, "password", u.pwd, "nickname", u.nickname,
                "face", u.face, "synced", u.synced, "health_score", u.health, "setting", new JSONObject(new HashMap<>(u.setting)),
                "black", new JSONArray(new ArrayList<>(u.black)), "location", u.location,
                "complaints", new JSONArray(new ArrayList<>(complaintsBy("app" + u.uid))));
    }

    /** For tests: gives an account a health score (no call of the app grants one). */
    public static synchronized void health(String uid, int score) {
        users.get(uid).health = score;
    }

    /** For tests: what is stored for a topic, or null. */
    public static synchronized JSONObject topic(String id) {
        for (Topic t : topics) {
            if (String.valueOf(t.id).equals(id)) {
                return o("uid", t.uid, "type_id", t.type, "title", t.title, "content", t.content, "img_url", t.img,
                        "voice_url", t.voice, "friends", t.friends);
            }
        }
        return null;
    }

    private static List<Object> complaintsBy(String openid) {
        List<Object> list = new ArrayList<>();
        for (JSONObject c : complaints) {
            if (openid.equals(c.getString("openid"))) {
                list.add(c);
            }
        }
        return list;
    }

    private static void seed() {
        User service = newUser("小护", LOGO);
        service.buid = SERVICE_BUID;
        service.synced = true;
        channels.put("787", "妇科炎症");
        channels.put("478", "皮肤疾病");
        channels.put("790", "快乐孕期");
        Group g = new Group();
        g.flag = "g1";
        g.id = "1";
        g.name = "新人交流群";
        g.detail = "新朋友在这里打个招呼";
        groups.put(g.flag, g);
        // The package is a short text, not an installable APK; only its size and its path agree
        // with what check_version reports.
        byte[] apk = ("stand-in package " + VERSION).getBytes(StandardCharsets.UTF_8);
        files.put("/apk/wby_" + VERSION + ".apk", apk);
    }

    private static User newUser(String nickname, String face) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.buid = "u" + u.uid;
        u.nickname = nickname;
        u.face = face == null ? "" : face;
        users.put(u.uid, u);
        return u;
    }

    private static User welcome(User u) {
        u.notices.add(o("id", nextId++, "title", "欢迎", "content", "欢迎加入，有任何问题可以随时联系客服小护",
                "link", "", "doings", "welcome", "add_time", String.valueOf(now()), "des", ""));
        touch(u.uid, SYSTEM, 3, "欢迎加入", true);
        return u;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type, p, parts);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            String path = ex.getRequestURI().getPath();
            byte[] file;
            Object reply;
            synchronized (BackendServer.class) {
                file = files.get(path);
                // No larger image is stored, so an _big. path gets the same bytes as the upload;
                // for example, /upload/5_big.jpg serves what was stored as /upload/5.jpg, and
                // img_big and img differ only in their URL.
                if (file == null && path.contains("_big.")) {
                    file = files.get(path.replace("_big.", "."));
                }
                reply = file != null ? null : dispatch(path, p, parts);
            }
            if (file != null) {
                serveFile(ex, path, file);
            } else {
                int status = reply == null ? 404 : 200;
                send(ex, status, "application/json; charset=utf-8",
                        (reply == null ? fail(404, "not found") : reply).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static Object dispatch(String path, Map<String, String> p, Map<String, byte[]> parts) {
        String[] seg = path.replaceAll("^/+|/+$", "").split("/");
        String key = seg.length > 1 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : seg[0];
        User me = byOpenid(p.get("openid"));
        switch (key) {
            case "account/login":
                return login(p);
            case "account/login_by_other":
                return loginByOther(p);
            case "account/check_nickname_exsist":
                return byNickname(p.get("nickname")) != null ? fail("昵称已被占用") : ok("");
            case "account/request_reg_code":
                return requestRegCode(p);
            case "account/register_active":
                return registerActive(p);
            case "user/sync_reg":
                return syncReg(p);
            case "account/bind_code":
                return bindCode(p);
            case "account/bind":
                return bind(p);
            case "account/remove_code":
                return removeCode(p);
            case "account/remove_bind":
                return removeBind(p);
            case "account/request_findpwd_code":
                return byPhone(p.get("phone")) == null ? fail("该手机号未注册") : ok(issue("pwd", p.get("phone")));
            case "account/reset_pwd_by_code":
                return resetPwdByCode(p);
            case "account/reset_pwd_by_oldpwd":
                return resetPwdByOld(p);
            case "account/update_user_location":
                return updateLocation(p);
            case "user/info":
                return me == null || !me.synced ? fail("用户不存在") : ok(info(me));
            case "user/info_setting":
                return me == null ? fail("用户不存在")
                        : ok(o("notify", setting(me, "notify"), "silent", setting(me, "silent"), "display", setting(me, "display")));
            case "user/setting":
                return saveSetting(me, p);
            case "show/all_remind":
                return allRemind(p);
            case "check_version":
                return ok(o("version_code", VERSION, "version_msg", "修复已知问题，提升稳定性",
                        "size", files.get("/apk/wby_" + VERSION + ".apk").length, "apk_name", "wby_" + VERSION + ".apk",
                        "download_url", "http://update.example/apk/wby_" + VERSION + ".apk"));
            case "menu/find":
                return menu();
            case "bingyou/rec_patient":
                return recPatient(me);
            case "user/focus_topic":
                return focusTopic(p);
            case "topic/push_list":
                return pushList(p);
            case "topic/send":
                return sendTopic(p);
            case "topic/upload_img": {
                String url = store(parts.get("img"), ".jpg");
                return url == null ? fail("上传失败") : ok(o("img", url, "img_big", url.replace(".jpg", "_big.jpg")));
            }
            case "topic/upload_voice": {
                String url = store(parts.get("voice"), ".amr");
                return url == null ? fail("上传失败") : ok(o("src", url));
            }
            case "topic/send_comment":
                return sendComment(p);
            case "forum/uploadImg": {
                String url = store(parts.get("img"), ".jpg");
                return url == null ? fail("上传失败") : ok(url);
            }
            case "forum/uploadVideo": { // a page's video upload URL (zys.onClickforVideo)
                String url = store(parts.get("fileToUpload"), ".mp4");
                return url == null ? fail("上传失败") : ok(url);
            }
            case "user/books":
                return books(me);
            case "users/show.json":
                return weiboUser(p);
            default:
                break;
        }
        if (!key.startsWith("chat/") && !key.equals("user/msg") && !key.equals("user/black")) {
            return null;
        }
        if (me == null) {
            return fail("请先登录");
        }
        switch (key) {
            case "chat/news_list":
                return newsList(me);
            case "chat/clearn_msg":
                for (Map.Entry<String, Chat> e : chats.entrySet()) {
                    if (e.getKey().startsWith(me.uid + "|")) {
                        e.getValue().unread = 0;
                    }
                }
                return ok("");
            case "chat/del_chat":
                return delChat(me, p.get("id"));
            case "chat/mi_history":
                return history(me, p.get("mdbuid"), false, p);
            case "chat/group_history":
                return history(me, p.get("mgid"), true, p);
            case "user/msg":
                return notices(me, p);
            case "user/black":
                return byBuid(p.get("mdbuid")) == null ? fail("用户不存在")
                        : me.black.add(p.get("mdbuid")) ? ok("") : fail("对方已在黑名单中");
            case "chat/del_mi_chat":
            case "chat/del_group_chat": {
                Chat c = chats.get(me.uid + "|" + p.get(key.equals("chat/del_mi_chat") ? "mdbuid" : "mgid"));
                if (c != null) {
                    c.cleared = nextId - 1;
                }
                return ok("");
            }
            case "chat/tousu":
                complaints.add(o("openid", p.get("openid"), "mdbuid", p.get("mdbuid"), "conid", p.get("conid"),
                        "type", p.get("type"), "mgid", p.get("mgid")));
                return ok("");
            case "chat/mi_send_text":
                return sent(send(me, p.get("md_buid"), false, 1, p.get("text"), ""), null);
            case "chat/group_send":
                return sent(send(me, p.get("mgid"), true, 1, p.get("text"), ""), null);
            case "chat/uploadimg_mi":
            case "chat/uploadimg_group": {
                String url = store(parts.get("img"), ".jpg");
                if (url == null) {
                    return fail("上传失败");
                }
                boolean group = key.endsWith("group");
                return sent(send(me, p.get(group ? "mgid" : "md_buid"), group, 99, url, ""), "img_url");
            }
            case "chat/upload_voice": {
                byte[] voice = parts.get("voice");
                String url = store(voice, ".amr");
                if (url == null) {
                    return fail("上传失败");
                }
                // AMR-NB at 12.2 kbit/s: 32 bytes per 20 ms frame after the 6-byte header.
                String seconds = String.valueOf(Math.max(1, (voice.length - 6) / 1600));
                // The duration is estimated from the file size, not read from the audio: 16006
                // bytes give (16006 - 6) / 1600 = 10 seconds, and anything under 1606 bytes gives
                // 1.
                return sent(send(me, p.get("md_toid"), "2".equals(p.get("type")), 100, url, seconds), "src");
            }
            default:
                return null;
        }
    }

    // ---- accounts ----

    private static Object login(Map<String, String> p) {
        User u = byAccount(p.get("uname"));
        if (u == null || u.pwd.isEmpty() || !u.pwd.equals(p.get("passwd"))) {
            return fail("用户名或密码错误");
        }
        return ok(o("uid", u.uid, "uname", u.phone.isEmpty() ? u.nickname : u.phone, "nickname", u.nickname,
                "face", u.face, "login_mobile", u.phone.isEmpty() ? "0" : u.phone));
    }

    private static Object loginByOther(Map<String, String> p) {
        if (p.get("openid") == null || p.get("openid").isEmpty()) {
            return fail("登录失败");
        }
        String other = p.get("type") + ":" + p.get("openid");
        User u = null;
        for (User each : users.values()) {
            if (each.other.equals(other)) {
                u = each;
            }
        }
        if (u == null) {
            String name = p.get("openname") == null || p.get("openname").isEmpty() ? "用户" : p.get("openname");
            u = welcome(newUser(byNickname(name) == null ? name : name + nextUid, p.get("face")));
            u.other = other;
            u.location = nz(p.get("province")) + nz(p.get("city"));
        }
        return ok(o("uid", u.uid, "uname", u.nickname, "nickname", u.nickname, "face", u.face));
    }

    private static Object requestRegCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty()) {
            return fail("请输入手机号");
        }
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        Long at = codeTimes.get("reg:" + phone);
        if (at != null && System.currentTimeMillis() - at < 60000) {
            return fail("验证码已发送，请稍后发送");
        }
        pendingPwd.put(phone, nz(p.get("passwd")));
        return ok(issue("reg", phone));
    }

    private static Object registerActive(Map<String, String> p) {
        String phone = p.get("phone");
        if (!checkCode("reg", phone, p.get("code"))) {
            return fail("验证码错误");
        }
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        String nickname = p.get("nickname");
        if (nickname == null || nickname.isEmpty() || byNickname(nickname) != null) {
            return fail("昵称已被占用");
        }
        User u = welcome(newUser(nickname, ""));
        u.phone = phone;
        u.pwd = nz(pendingPwd.remove(phone));
        codes.remove("reg:" + phone);
        return ok(u.uid);
    }

    private static Object syncReg(Map<String, String> p) {
        User u = users.get(p.get("uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        u.synced = true;
        return ok("");
    }

    private static Object bindCode(Map<String, String> p) {
        User u = users.get(p.get("uid"));
        String phone = p.get("phone");
        if (u == null) {
            return fail("用户不存在");
        }
        User holder = byPhone(phone);
        if (holder != null && holder != u) {
            return fail("该手机号已被绑定");
        }
        return ok(issue("bind:" + u.uid, phone));
    }

    private static Object bind(Map<String, String> p) {
        User u = users.get(p.get("uid"));
        String phone = p.get("phone");
        if (u == null) {
            return fail("用户不存在");
        }
        if (!checkCode("bind:" + u.uid, phone, p.get("code"))) {
            return fail("验证码错误");
        }
        User holder = byPhone(phone);
        if (holder != null && holder != u) {
            return fail("该手机号已被绑定");
        }
        codes.remove("bind:" + u.uid + ":" + phone);
        u.phone = phone;
        return ok("");
    }

    private static Object removeCode(Map<String, String> p) {
        User u = users.get(p.get("uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (u.phone.isEmpty()) {
            return fail("未绑定手机号");
        }
        return ok(issue("remove", u.phone));
    }

    private static Object removeBind(Map<String, String> p) {
        User u = users.get(p.get("uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (u.phone.isEmpty() || !checkCode("remove", u.phone, p.get("code"))) {
            return fail("验证码错误");
        }
        codes.remove("remove:" + u.phone);
        u.phone = "";
        return ok("");
    }

    private static Object resetPwdByCode(Map<String, String> p) {
        String phone = p.get("phone");
        User u = byPhone(phone);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!checkCode("pwd", phone, p.get("code"))) {
            return fail("验证码错误");
        }
        if (nz(p.get("new_pwd")).length() < 6) {
            return fail("密码至少6位");
        }
        codes.remove("pwd:" + phone);
        u.pwd = p.get("new_pwd");
        return ok("");
    }

    private static Object resetPwdByOld(Map<String, String> p) {
        User u = byAccount(p.get("phone"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (u.pwd.isEmpty() || !u.pwd.equals(p.get("old_pwd"))) {
            return fail("原密码错误");
        }
        if (nz(p.get("new_pwd")).isEmpty()) {
            return fail("请输入新密码");
        }
        u.pwd = p.get("new_pwd");
        return ok("");
    }

    private static Object updateLocation(Map<String, String> p) {
        User u = users.get(p.get("uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        u.location = nz(p.get("location"));
        return ok("");
    }

    private static JSONObject info(User u) {
        // No call here changes gifts, attention or fans, so they always report 0; health moves
        // only through health() and topic bounties.
        return o("uid", u.uid, "nickname", u.nickname, "headimgurl", u.face, "health_score", String.valueOf(u.health), "gift_num", String.valueOf(u.gifts),
                "attention_num", String.valueOf(u.attention), "fans_num", String.valueOf(u.fans));
    }

    private static String setting(User u, String type) {
        return u.setting.getOrDefault(type, "on");
    }

    private static Object saveSetting(User me, Map<String, String> p) {
        if (me == null) {
            return fail("用户不存在");
        }
        String type = nz(p.get("type"));
        String status = nz(p.get("status"));
        if (!Arrays.asList("notify", "silent", "display").contains(type) || !Arrays.asList("on", "off").contains(status)) {
            return fail("参数错误");
        }
        me.setting.put(type, status);
        return ok("");
    }

    // ---- chat ----

    private static Msg send(User me, String peer, boolean group, int type, String content, String duration) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Msg m = new Msg();
        m.from = me.buid;
        m.to = peer;
        m.group = group;
        m.type = type;
        m.content = content;
        m.duration = duration;
        m.time = now();
        String intro = type == 99 ? "[图片]" : type == 100 ? "[语音]" : content;
        if (group) {
            Group g = groups.get(peer);
            if (g == null) {
                return null;
            }
            g.members.add(me.uid);
            m.id = nextId++;
            msgs.add(m);
            for (String uid : g.members) {
                touch(uid, peer, 2, intro, !uid.equals(me.uid));
            }
        } else {
            User to = byBuid(peer);
            if (to == null || to.black.contains(me.buid)) {
                return null;
            }
            m.id = nextId++;
            msgs.add(m);
            touch(me.uid, peer, 1, intro, false);
            touch(to.uid, me.buid, 1, intro, true);
        }
        return m;
    }

    private static Object sent(Msg m, String urlField) {
        if (m == null) {
            return fail("发送失败，对方不存在或已将你加入黑名单");
        }
        JSONObject data = o("id", m.id, "time", String.valueOf(m.time));
        if (urlField != null) {
            data.put(urlField, m.content);
        }
        return ok(data);
    }

    private static void touch(String uid, String peer, int fromId, String intro, boolean unread) {
        Chat c = chats.get(uid + "|" + peer);
        if (c == null) {
            c = new Chat();
            c.id = nextId++;
            c.fromId = fromId;
            c.peer = peer;
            chats.put(uid + "|" + peer, c);
        }
        c.last = intro;
        c.time = now();
        if (unread) {
            c.unread++;
        }
    }

    private static Object newsList(User me) {
        List<Chat> mine = new ArrayList<>();
        for (Map.Entry<String, Chat> e : chats.entrySet()) {
            if (e.getKey().startsWith(me.uid + "|")) {
                mine.add(e.getValue());
            }
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time) != 0 ? Long.compare(b.time, a.time) : b.id - a.id);
        JSONArray list = new JSONArray();
        for (Chat c : mine) {
            JSONObject info;
            if (c.fromId == 2) {
                Group g = groups.get(c.peer);
                info = o("headimgurl", "", "nickname", g.name, "md_buid", g.flag);
            } else if (c.fromId == 3) {
                info = o("headimgurl", LOGO, "nickname", "系统消息", "md_buid", SYSTEM);
            } else {
                User u = byBuid(c.peer);
                info = o("headimgurl", u.face, "nickname", u.nickname, "md_buid", u.buid);
            }
            list.add(o("id", String.valueOf(c.id), "last_intro", c.last, "updatetime", String.valueOf(c.time),
                    "from_id", c.fromId, "news_num", c.unread, "userinfo", info));
        }
        return ok(o("total", list.size(), "list", list));
    }

    private static Object delChat(User me, String id) {
        for (Map.Entry<String, Chat> e : chats.entrySet()) {
            if (e.getKey().startsWith(me.uid + "|") && String.valueOf(e.getValue().id).equals(id)) {
                chats.remove(e.getKey());
                return ok("");
            }
        }
        return fail("会话不存在");
    }

    private static Object history(User me, String peer, boolean group, Map<String, String> p) {
        if (peer == null || (group ? groups.get(peer) == null : byBuid(peer) == null)) {
            return fail(group ? "群不存在" : "用户不存在");
        }
        Chat c = chats.get(me.uid + "|" + peer);
        int cleared = c == null ? 0 : c.cleared;
        if (c != null) {
            c.unread = 0;
        }
        List<Msg> all = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            Msg m = msgs.get(i);
            boolean between = group ? m.group && m.to.equals(peer)
                    : !m.group && (m.from.equals(me.buid) && m.to.equals(peer) || m.from.equals(peer) && m.to.equals(me.buid));
            if (between && m.id > cleared) {
                all.add(m);
            }
        }
        int before = toInt(p.get("next_id"));
        int size = Math.max(1, toInt(p.get("pagesize")) == 0 ? 20 : toInt(p.get("pagesize")));
        JSONArray list = new JSONArray();
        int more = 0;
        for (Msg m : all) {
            if (before > 0 && m.id >= before) {
                continue;
            }
            if (list.size() == size) {
                more = list.getJSONObject(size - 1).getIntValue("id");
                break;
            }
            User from = byBuid(m.from);
            list.add(o("id", m.id, "uid", m.from, "content", m.content, "flag", m.from.equals(me.buid) ? 1 : 2,
                    "addtime", String.valueOf(m.time), "type", m.type, "realname", from.nickname, "face", from.face,
                    "duration", m.duration));
        }
        return ok(o("total", all.size(), "next_id", String.valueOf(more), "list", list));
    }

    private static Object notices(User me, Map<String, String> p) {
        Chat c = chats.get(me.uid + "|" + SYSTEM);
        if (c != null) {
            c.unread = 0;
        }
        int count = p.get("maxid") == null ? 20 : toInt(p.get("maxid")) + 1;
        JSONObject data = new JSONObject();
        for (int i = 0; i < me.notices.size() && i < count; i++) {
            data.put(String.valueOf(i), me.notices.get(me.notices.size() - 1 - i));
        }
        return ok(data);
    }

    private static Object allRemind(Map<String, String> p) {
        int total = 0;
        for (Map.Entry<String, Chat> e : chats.entrySet()) {
            if (e.getKey().startsWith(p.get("uid") + "|")) {
                total += e.getValue().unread;
            }
        }
        // This reply puts news_total beside code and msg and has no data field, unlike the
        // envelope the other calls use; an unknown or missing uid gives 0.
        return o("code", 200, "msg", "ok", "news_total", total);
    }

    // ---- index, discover and forum ----

    private static Object menu() {
        // The menu is fixed: its version is always 2 and every item's image is empty.
        JSONArray nav = new JSONArray();
        nav.add(item("疾病查询", "http://m.healthsite.example/jibing/?kswys_wx=1", "", false));
        nav.add(item("药品库", "http://m.healthsite.example/yaopin/?kswys_wx=1", "", false));
        nav.add(item("病友经验", "http://m.healthsite.example/exp/wx_home/?kswys_wx=1", "", false));
        nav.add(item("健康百科", "http://m.healthsite.example/healthart/wx_art_home_all/", "", false));
        JSONArray block = new JSONArray();
        block.add(item("健康值商城", "http://m.healthsite.example/wxuser/wx_my_health_v/", "用健康值兑换礼品", true));
        block.add(item("健康应用", "http://app.healthsite.example/tool/list", "健康实用小应用", false));
        block.add(item("专家问答", "http://m.healthsite.example/askq/wx_home/?kswys_wx=1", "专家解答患友问题库", false));
        block.add(item("病友热帖精选", "http://app.healthsite.example/topic/list/more_topic", "精选病友社区话题", false));
        return ok(o("version", 2, "menu", o("nav", nav, "block", block)));
    }

    private static JSONObject item(String name, String link, String des, boolean checkUser) {
        return o("name", name, "img", "", "link", link, "des", des, "check_user", checkUser);
    }

    private static Object recPatient(User me) {
        JSONArray group = new JSONArray();
        for (Group g : groups.values()) {
            // Level and max_people are the same fixed values for every group; only now_people is
            // counted, from the users who have sent to the group.
            group.add(o("flag", g.flag, "name", g.name, "group_id", g.id, "detail", g.detail, "logo", "",
                    "level", "1", "max_people", "500", "now_people", String.valueOf(g.members.size())));
        }
        JSONArray patient = new JSONArray();
        for (User u : users.values()) {
            if (u != me && u.synced && patient.size() < 10) {
                Set<String> exp = new LinkedHashSet<>();
                for (Topic t : topics) {
                    if (t.uid.equals(u.uid) && channels.containsKey(t.type)) {
                        exp.add(channels.get(t.type));
                    }
                }
                patient.add(o("flag", u.buid, "uid", u.uid, "openid", "app" + u.uid, "wechat_id", "",
                        "nickname", u.nickname, "sex", u.sex, "headimgurl", u.face, "exp_level", exp.size(),
                        "dis_exp", String.join(",", exp)));
            }
        }
        return ok(o("group", group, "patient", patient));
    }

    private static Object focusTopic(Map<String, String> p) {
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, String> c : channels.entrySet()) {
            int posts = 0;
            for (Topic t : topics) {
                posts += c.getKey().equals(t.type) ? 1 : 0;
            }
            // Intro and icon are always empty; posts counts the topics whose type_id is this
            // channel's key.
            all.add(o("id", c.getKey(), "name", c.getValue(), "intro", "", "icon", "", "posts", String.valueOf(posts)));
        }
        all.sort((a, b) -> b.getIntValue("posts") - a.getIntValue("posts"));
        int show = p.get("shownum") == null ? all.size() : toInt(p.get("shownum"));
        return ok(o("list", new JSONArray(new ArrayList<>(all.subList(0, Math.min(show, all.size()))))));
    }

    private static Object pushList(Map<String, String> p) {
        List<Topic> sorted = new ArrayList<>(topics);
        sorted.sort((a, b) -> Long.compare(b.time, a.time) != 0 ? Long.compare(b.time, a.time) : b.id - a.id);
        int size = toInt(p.get("pagesize")) == 0 ? 10 : toInt(p.get("pagesize"));
        int page = Math.max(1, toInt(p.get("page")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < sorted.size() && i < page * size; i++) {
            Topic t = sorted.get(i);
            User u = users.get(t.uid);
            list.add(o("uid", u.uid, "uuid", "app" + u.uid, "uname", u.nickname, "headimgurl", u.face, "sex", u.sex,
                    "id", String.valueOf(t.id), "title", t.title, "content", t.content, "class_name", nz(channels.get(t.type)),
                    "comment_num", String.valueOf(t.comments), "lasttime", String.valueOf(t.time)));
        }
        return ok(o("list", list));
    }

    private static Object sendTopic(Map<String, String> p) {
        User u = users.get(p.get("uid"));
        if (u == null) {
            return fail("请先登录");
        }
        if (nz(p.get("title")).trim().isEmpty() || nz(p.get("content")).trim().isEmpty()) {
            return fail("标题和内容不能为空");
        }
        int bounty = toInt(p.get("bounty"));
        if (bounty > u.health) {
            return fail("健康值不足");
        }
        u.health -= bounty;
        Topic t = new Topic();
        t.id = nextId++;
        t.uid = u.uid;
        t.type = nz(p.get("type_id"));
        t.title = p.get("title");
        t.content = p.get("content");
        t.img = nz(p.get("img_url"));
        t.voice = nz(p.get("voice_url"));
        t.friends = nz(p.get("friends"));
        t.time = now();
        topics.add(t);
        return ok(o("return_id", String.valueOf(t.id)));
    }

    private static Object sendComment(Map<String, String> p) {
        if (users.get(p.get("uid")) == null) {
            return fail("请先登录");
        }
        if (nz(p.get("content")).trim().isEmpty() && p.get("img_url") == null && p.get("voice_url") == null) {
            return fail("回复内容不能为空");
        }
        String id = p.get("id") != null ? p.get("id") : p.get("tid");
        for (Topic t : topics) {
            if (String.valueOf(t.id).equals(id)) {
                t.comments++;
                t.time = now();
                remind(users.get(t.uid), users.get(p.get("uid")), t);
            }
        }
        return ok(String.valueOf(nextId++));
    }

    /** A comment on someone's topic reaches its author as a system notice, shown as a card. */
    private static void remind(User to, User from, Topic t) {
        if (to == null || to == from) {
            return;
        }
        String title = from.nickname + "评论了你的话题";
        to.notices.add(o("id", nextId++, "title", title, "content", o("headimgurl", from.face).toString(),
                "link", "http://bbs.example/topic/show/" + t.id, "doings", "comment", "add_time", String.valueOf(now()),
                "des", t.title));
        touch(to.uid, SYSTEM, 3, title, true);
    }

    private static Object books(User me) {
        if (me == null) {
            return fail("用户不存在");
        }
        JSONObject letters = new JSONObject();
        for (Map.Entry<String, Chat> e : chats.entrySet()) {
            User u = e.getValue().fromId == 1 && e.getKey().startsWith(me.uid + "|") ? byBuid(e.getValue().peer) : null;
            if (u != null && !me.black.contains(u.buid)) {
                char first = Character.toUpperCase(u.nickname.isEmpty() ? '#' : u.nickname.charAt(0));
                String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
                if (letters.getJSONArray(letter) == null) {
                    letters.put(letter, new JSONArray());
                }
                letters.getJSONArray(letter).add(o("uid", u.uid, "openid", "app" + u.uid, "nickname", u.nickname,
                        "wechat_id", "", "sex", u.sex, "headimgurl", u.face));
            }
        }
        return ok(o("data", letters));
    }

    // The sign-in service's user call: raw Weibo JSON, no envelope.
    private static Object weiboUser(Map<String, String> p) {
        String uid = nz(p.get("uid"));
        // Any non-empty access token is accepted, where Weibo checks the token and answers an
        // invalid one with this same kind of error.
        if (nz(p.get("access_token")).isEmpty() || uid.isEmpty()) {
            return o("error", "invalid_access_token", "error_code", 21332);
        }
        long id;
        try {
            id = Long.parseLong(uid);
        } catch (NumberFormatException e) {
            // A uid that is not a number still gets a user, whose id is the uid's hash with the
            // sign bit cleared, so it is never negative.
            id = uid.hashCode() & 0x7fffffff;
        }
        // Only id, name and avatar_large are returned, with the name made up from the id; Weibo's
        // user object has many more fields, such as screen_name and profile_image_url.
        return o("id", id, "name", "微博用户" + id, "avatar_large", "");
    }

    // ---- helpers ----

    private static String store(byte[] data, String ext) {
        if (data == null || data.length == 0) {
            return null;
        }
        String path = "/upload/" + (nextId++) + ext;
        files.put(path, data);
        return FILES + path;
    }

    /** Sends a new code to the phone (tests read it with code(phone)); the reply's data is "": the server checks the code. */
    private static String issue(String purpose, String phone) {
        // No SMS is sent. The code, between 100000 and 999999, is only kept under purpose:phone
        // for checkCode, and the latest one per phone for code(phone).
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(purpose + ":" + phone, code);
        codeTimes.put(purpose + ":" + phone, System.currentTimeMillis());
        lastCodes.put(phone, code);
        return "";
    }

    private static boolean checkCode(String purpose, String phone, String code) {
        return code != null && code.equals(codes.get(purpose + ":" + phone));
    }

    private static User byOpenid(String openid) {
        return openid != null && openid.startsWith("app") ? users.get(openid.substring(3)) : null;
    }

    private static User byPhone(String phone) {
        for (User u : users.values()) {
            if (!u.phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static User byNickname(String nickname) {
        for (User u : users.values()) {
            if (u.nickname.equals(nickname)) {
                return u;
            }
        }
        return null;
    }

    private static User byAccount(String account) {
        User u = byPhone(account);
        return u != null ? u : byNickname(account);
    }

    private static User byBuid(String buid) {
        for (User u : users.values()) {
            if (u.buid.equals(buid)) {
                return u;
            }
        }
        return null;
    }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(Object data) {
        return o("code", 200, "msg", "ok", "data", data);
    }

    private static JSONObject fail(String msg) {
        return fail(400, msg);
    }

    private static JSONObject fail(int code, String msg) {
        return o("code", code, "msg", msg, "data", "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> parts) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            String head;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                byte[] value = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    parts.put(name, value);
                } else {
                    p.put(name, new String(value, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void serveFile(HttpExchange ex, String path, byte[] file) throws IOException {
        String type = path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".amr") ? "audio/amr"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        // A range's end is ignored, so bytes=10-19 of a 100-byte file sends bytes 10 to 99 with
        // 206. A start at or past the end gets the whole file with 200, where an HTTP server
        // answers 416.
        int from = range != null && range.matches("bytes=\\d+-\\d*") ? toInt(range.substring(6, range.indexOf('-'))) : 0;
        if (from > 0 && from < file.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            send(ex, 206, type, Arrays.copyOfRange(file, from, file.length));
        } else {
            send(ex, 200, type, file);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
