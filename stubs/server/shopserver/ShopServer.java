// Stand-in for the shop's API server: every path the app's api interfaces call, state in memory.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

/**
 * The shop's API server on 127.0.0.1. The request header "sessionId" names the user. Answers come in
 * HttpResult form (ret 1 success, ret -99 no valid session, ret 0 a refusal with msg), the address
 * paths in HttpRes form, the push token path in HttpRes2 form. Uploaded pictures, the ad picture,
 * bank pictures and the app package are served under /files/.
 */
public class ShopServer implements HttpHandler {
    static final String[] BANKS = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行"};
    static final int[] BANK_COLORS = {0xC7000B, 0x0066B3, 0x009A61, 0xB81C22, 0xE60012};
    static final String[] SUGGESTION_TYPES = {"功能建议", "使用问题", "其他"};
    /** Paths answered with an untyped HttpResult: a refusal also carries the DES-coded message in data. */
    private static final Set<String> RAW = new HashSet<String>(Arrays.asList("user/getCheckCode", "user/getVerifyCode",
            "user/checkVerifyCode", "user/resetPassword", "user/editUserInfo", "user/saveUserCardInfo", "user/payVerify",
            "user/addBankCardInfo", "user/deleteBankCardInfo", "user/addSuggestionInfo", "wechat/bindWechat",
            "wechat/unbindWechat"));
    private static final String KEY = "YOUR_KEY";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private int nextId = 1;
    private int nextUserId = 10001;
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> wechatCodes = new HashMap<String, String>();

    public final List<Account> users = new ArrayList<Account>();
    /** Served files by name (uploads, ad.png, bank0.png.., mall-latest.apk). */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Submitted feedback: userId, type, content, imgUrl. */
    public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    /** The newest app version; an app with a lower versionName is offered mall-latest.apk. */
    public String latestVersion = "1.1.0";
    /** 0 optional update, 1 forced. */
    public int updateType = 0;
    /** The home ad: switched on with ad.png, or off with no picture. */
    public boolean adOn = true;

    private ShopServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        files.put("ad.png", png(90, 160, 0xFF7A45));
        for (int i = 0; i < BANKS.length; i++) {
            files.put("bank" + i + ".png", png(140, 40, BANK_COLORS[i]));
        }
        files.put("mall-latest.apk", "placeholder package of the shop app".getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the server on 127.0.0.1:port; its threads are daemons. */
    public static ShopServer start(int port) {
        try {
            final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "shopserver");
                    t.setDaemon(true);
                    return t;
                }
            });
            ShopServer server = new ShopServer(http, executor);
            http.createContext("/", server);
            http.setExecutor(executor);
            // the dispatcher thread takes the daemon state of the thread that starts it
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    http.start();
                }
            }).get();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server alone on ApiHost's default port 80 (or args[0]) with one demo shopkeeper. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        ShopServer server = start(port);
        Account demo = server.addUser("13800138000", true, "demo_openid", 1000);
        System.out.println("[shopserver] listening on 127.0.0.1:" + port + "; demo shopkeeper mobile " + demo.mobile
                + " (log in with an SMS code, printed here)");
        Thread.currentThread().join();
    }

    // ---- for in-process tests ----

    /** A user; a shopkeeper gets a few dated orders and visits. openId may be null (no WeChat bound). */
    public synchronized Account addUser(String mobile, boolean shopkeeper, String openId, double balance) {
        Account a = create(mobile, shopkeeper);
        a.openId = openId;
        a.balance = balance;
        return a;
    }

    public synchronized Account user(String mobile) {
        for (Account a : users) {
            if (a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    /** The last SMS or voice code sent to mobile (null if none). */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** WeChat auth code -> openId; an unmapped code stands for the openId "wx_" + code. */
    public synchronized void mapWechatCode(String code, String openId) {
        wechatCodes.put(code, openId);
    }

    /** A new session of the user: the sessionId to send in the header. */
    public synchronized String newSession(Account a) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, a);
        return id;
    }

    // ---- plumbing ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("files/")) {
                synchronized (this) {
                    out = files.get(path.substring(6));
                }
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null) {
                    type = "application/octet-stream";
                }
            } else {
                Req q = new Req(ex, read(ex.getRequestBody()));
                Object answer;
                synchronized (this) {
                    answer = answer(path, q);
                }
                out = answer == null ? null : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: query, form or JSON parameters as strings, the sessionId header and the host. */
    private class Req {
        final Map<String, String> p = new HashMap<String, String>();
        final String sid, host;

        Req(HttpExchange ex, byte[] body) throws IOException {
            String s = ex.getRequestHeaders().getFirst("sessionId");
            sid = s == null ? "" : s;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "127.0.0.1:" + http.getAddress().getPort() : h;
            form(ex.getRequestURI().getRawQuery());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                Map<String, Object> json = gson.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    Object v = e.getValue();
                    if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
                        v = ((Double) v).longValue();
                    }
                    p.put(e.getKey(), v == null ? null : String.valueOf(v));
                }
            } else {
                form(text);
            }
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                p.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        String get(String key) {
            return p.get(key);
        }

        double dbl(String key) {
            try {
                return Double.parseDouble(p.get(key));
            } catch (RuntimeException e) {
                return 0;
            }
        }

        int num(String key) {
            return (int) dbl(key);
        }

        String url(String file) {
            return "http://" + host + "/files/" + file;
        }
    }

    /** A refusal: ret 0 with a message, or -99 when the session is missing. */
    private static class Refusal extends RuntimeException {
        final int ret;

        Refusal(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    private static Refusal no(String msg) {
        return new Refusal(0, msg);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return obj("ret", 1, "msg", "成功", "data", data);
    }

    private static Map<String, Object> res(int rspType, String desc, Object body) {
        return obj("header", obj("rspType", rspType, "rspDesc", desc), "body", body);
    }

    /** Base64 of DES/CBC/PKCS5Padding with key and IV the bytes of KEY: the coding the app reads. */
    static String des(String text) {
        try {
            byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                    new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int w, int h, int rgb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private Object answer(String path, Req q) {
        try {
            return route(path, q);
        } catch (Refusal r) {
            if (path.startsWith("address/")) {
                return res(r.ret == -99 ? 2001 : 1, r.getMessage(), null);
            }
            Map<String, Object> m = obj("ret", r.ret, "msg", r.getMessage());
            if (r.ret != -99 && RAW.contains(path)) {
                m.put("data", des(gson.toJson(obj("message", r.getMessage()))));
            }
            return m;
        }
    }

    private Object route(String path, Req q) {
        Account a;
        switch (path) {
            case "user/getCheckCode":
            case "user/getVerifyCode": {
                String mobile = q.get("mobile");
                if (mobile == null || mobile.isEmpty()) {
                    throw no("请输入手机号");
                }
                String code = String.format(Locale.US, "%04d", random.nextInt(10000));
                codes.put(mobile, code);
                System.out.println("[shopserver] " + (path.endsWith("getCheckCode") ? "短信" : "语音") + "验证码 " + mobile + ": " + code);
                Map<String, Object> r = ok(null);
                r.put("sessionId", q.sid.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : q.sid);
                return r;
            }
            case "user/checkVerifyCode":
                checkCode(me(q).mobile, q.get("verifyCode"));
                return ok(null);
            case "user/login":
                a = user(q.get("mobile"));
                if (a == null || a.password == null || !a.password.equals(q.get("password"))) {
                    throw no("手机号或密码错误");
                }
                return ok(user(a, a.shopkeeper ? newSession(a) : null));
            case "user/mobileLogin":
                checkCode(q.get("username"), q.get("password"));
                a = user(q.get("username"));
                if (a == null) {
                    throw no("该手机号尚未注册");
                }
                if (!a.shopkeeper) {
                    throw no("您还不是店主，请先注册");
                }
                return ok(user(a, newSession(a)));
            case "user/userRegister":
                checkCode(q.get("mobile"), q.get("code"));
                a = user(q.get("mobile"));
                if (a != null && a.shopkeeper) {
                    throw no("该手机号已注册");
                }
                if (a == null) {
                    a = create(q.get("mobile"), true);
                } else {
                    a.shopkeeper = true;
                    a.seed();
                }
                a.password = q.get("password");
                return ok(user(a, newSession(a)));
            case "user/resetPassword":
                checkCode(q.get("username"), q.get("code"));
                a = user(q.get("username"));
                if (a == null) {
                    throw no("该手机号尚未注册");
                }
                a.password = q.get("newPassword");
                return ok(null);
            case "user/getUserInfo":
                return ok(user(me(q), q.sid));
            case "user/editUserInfo":
                a = me(q);
                if (q.p.containsKey("payPassword")) {
                    a.payPassword = q.get("payPassword");
                }
                if (q.p.containsKey("nikeImg")) {
                    a.nikeImg = q.get("nikeImg");
                }
                return ok(null);
            case "user/uploadUserPhoto":
            case "user/uploadUserCard":
            case "user/uploadSuggestionImg": {
                me(q);
                String format = q.get("format") == null ? "jpg" : q.get("format");
                String name = "img" + nextId++ + "." + format;
                try {
                    files.put(name, Base64.getMimeDecoder().decode(q.get("imgData")));
                } catch (RuntimeException e) {
                    throw no("图片上传失败");
                }
                return ok(obj("url", q.url(name)));
            }
            case "user/getUserCardInfo":
                a = me(q);
                return ok(obj("realName", a.realName, "idCard", a.idCard, "cardFront", a.cardFront, "cardBack", a.cardBack,
                        "verifyFlag", a.verifyFlag, "failureCause", a.failureCause));
            case "user/saveUserCardInfo":
                a = me(q);
                a.realName = q.get("realName");
                a.idCard = q.get("idcard");
                a.cardFront = q.get("cardFront");
                a.cardBack = q.get("cardBack");
                a.verifyFlag = "2";
                a.failureCause = null;
                return ok(null);
            case "user/payVerify":
                a = me(q);
                if (a.payPassword == null) {
                    throw no("请先设置支付密码");
                }
                if (!a.payPassword.equals(q.get("payPassword"))) {
                    throw no("支付密码错误");
                }
                return ok(null);
            case "user/addPushToken":
                a = sessions.get(q.sid);
                if (a == null) {
                    return obj("errorCode", "2001", "errormsg", "请先登录");
                }
                a.pushToken = q.get("token");
                return obj("errorCode", "0000", "errormsg", "成功");
            case "user/getBankCardList": {
                a = me(q);
                List<Object> list = new ArrayList<Object>();
                for (Account.Card c : a.cards) {
                    String img = bankImage(q, c.bankName);
                    list.add(obj("id", c.id, "ownerName", c.ownerName, "cardNum", c.cardNum, "bankName", c.bankName,
                            "cardType", "储蓄卡", "bankLogo", img, "bankImg", img, "errType", c.errType, "errMsg", c.errMsg,
                            "errTip", c.errTip));
                }
                return ok(obj("data", page(list, q.num("pageSize"), q.num("pageNumber"))));
            }
            case "user/getBankList": {
                List<Object> list = new ArrayList<Object>();
                for (String bank : BANKS) {
                    list.add(obj("bankName", bank, "bankLogo", bankImage(q, bank), "bankImg", bankImage(q, bank)));
                }
                return ok(list);
            }
            case "user/addBankCardInfo": {
                a = me(q);
                for (Account.Card c : a.cards) {
                    if (c.cardNum.equals(q.get("cardNum"))) {
                        throw no("该银行卡已添加");
                    }
                }
                Account.Card c = new Account.Card();
                c.id = nextId++;
                c.ownerName = q.get("ownerName");
                c.cardNum = q.get("cardNum");
                c.bankName = q.get("bankName");
                a.cards.add(c);
                return ok(null);
            }
            case "user/deleteBankCardInfo":
                a = me(q);
                if (!a.cards.remove(a.card(q.num("id")))) {
                    throw no("银行卡不存在");
                }
                return ok(null);
            case "user/applyWithdraw": {
                a = me(q);
                double amount = q.dbl("withdrawAmount");
                if (a.card(q.num("bankCardId")) == null) {
                    throw no("请选择银行卡");
                }
                if (amount < 50) {
                    throw no("提现金额不能少于50元");
                }
                if (amount > a.balance) {
                    throw no("可提现余额不足");
                }
                a.balance = Math.round((a.balance - amount) * 100) / 100.0;
                Account.Withdrawal w = new Account.Withdrawal();
                w.amount = amount;
                w.bankCardId = q.num("bankCardId");
                w.date = LocalDate.now();
                a.withdrawals.add(w);
                return ok(obj("amount", money(a.balance), "withdrawAmount", money(amount)));
            }
            case "user/getSuggestionTypes":
                return ok(Arrays.asList(SUGGESTION_TYPES));
            case "user/addSuggestionInfo": {
                a = me(q);
                Map<String, String> f = new LinkedHashMap<String, String>();
                f.put("userId", a.userId);
                f.put("type", q.get("type"));
                f.put("content", q.get("content"));
                f.put("imgUrl", q.get("imgUrl"));
                feedback.add(f);
                return ok(null);
            }
            case "wechat/wechatLogin": {
                String openId = openId(q.get("code"));
                a = byOpenId(openId);
                return ok(obj("openId", openId, "bindUserPhoneFlag", a != null, "shopkeeperFlag", a != null && a.shopkeeper,
                        "sessionId", a != null && a.shopkeeper ? newSession(a) : null));
            }
            case "wechat/bindUser": {
                String openId = q.get("openId");
                checkCode(q.get("mobile"), q.get("verifyCode"));
                if (openId == null || openId.isEmpty()) {
                    throw no("微信授权已失效，请重新登录");
                }
                a = user(q.get("mobile"));
                Account other = byOpenId(openId);
                if (other != null && other != a) {
                    throw no("该微信已绑定其他手机号");
                }
                if (a == null) {
                    a = create(q.get("mobile"), false);
                }
                a.openId = openId;
                return ok(obj("openId", openId, "bindUserPhoneFlag", true, "shopkeeperFlag", a.shopkeeper,
                        "sessionId", a.shopkeeper ? newSession(a) : null));
            }
            case "wechat/bindWechat": {
                a = me(q);
                String openId = openId(q.get("code"));
                Account other = byOpenId(openId);
                if (other != null && other != a) {
                    throw no("该微信已绑定其他账号");
                }
                a.openId = openId;
                return ok(null);
            }
            case "wechat/unbindWechat":
                me(q).openId = null;
                return ok(null);
            case "app/getAppUpdateListInfo":
                if (compareVersions(latestVersion, q.get("appVersion")) > 0) {
                    return ok(obj("url", q.url("mall-latest.apk"), "type", updateType,
                            "desc", "发现新版本 " + latestVersion + "：修复已知问题，优化使用体验"));
                }
                return ok(obj("type", 0));
            case "app/getActivityPackage":
                return ok(obj("switchOn", adOn, "adImage", adOn ? q.url("ad.png") : ""));
            case "address/queryAddress": {
                List<Object> list = new ArrayList<Object>();
                for (Account.Address d : me(q).addresses) {
                    list.add(obj("id", d.id, "province", d.province, "city", d.city, "district", d.district,
                            "detail", d.detail, "username", d.username, "mobile", d.mobile, "isDefault", d.isDefault));
                }
                return res(0, "成功", list);
            }
            case "address/saveAddress":
            case "address/updateAddress": {
                a = me(q);
                Account.Address d = path.endsWith("saveAddress") ? new Account.Address() : a.address(q.num("id"));
                if (d == null) {
                    throw no("地址不存在");
                }
                d.province = q.get("province");
                d.city = q.get("city");
                d.district = q.get("district");
                d.detail = q.get("detail_address");
                d.username = q.get("recv_user_name");
                d.mobile = q.get("recv_phone_no");
                d.isDefault = q.num("is_default");
                if (d.isDefault == 1) {
                    for (Account.Address other : a.addresses) {
                        other.isDefault = other == d ? 1 : 0;
                    }
                }
                if (d.id == 0) {
                    d.id = nextId++;
                    a.addresses.add(d);
                }
                return res(0, "成功", null);
            }
            case "address/deleteAddress":
                a = me(q);
                if (!a.addresses.remove(a.address(q.num("id")))) {
                    throw no("地址不存在");
                }
                return res(0, "成功", null);
            case "data/getOrderData": {
                a = me(q);
                int day = Math.max(1, q.num("day"));
                LocalDate from = LocalDate.now().minusDays(day - 1);
                double[] wait = new double[day], finish = new double[day];
                List<Object> details = new ArrayList<Object>();
                for (Account.Order o : a.orders) {
                    int i = slot(from, day, o.date);
                    if (i >= 0 && o.finished) {
                        finish[i]++;
                        details.add(obj("createDate", o.date.toString(), "no", o.no, "price", money(o.price)));
                    } else if (i >= 0) {
                        wait[i]++;
                    }
                }
                return ok(obj("waitOrderCount", count(wait), "finishOrderCount", count(finish),
                        "waitOrderList", chart(from, wait, "times"), "finishOrderList", chart(from, finish, "times"),
                        "finish", obj("details", details)));
            }
            case "data/getVisitorData": {
                a = me(q);
                int day = Math.max(1, q.num("day"));
                LocalDate from = LocalDate.now().minusDays(day - 1);
                double[] all = new double[day], shares = new double[day], browses = new double[day];
                Map<String, int[]> ways = new LinkedHashMap<String, int[]>();
                for (Account.Visit v : a.visits) {
                    int i = slot(from, day, v.date);
                    if (i < 0) {
                        continue;
                    }
                    all[i]++;
                    (v.share ? shares : browses)[i]++;
                    if (!ways.containsKey(v.channel)) {
                        ways.put(v.channel, new int[2]);
                    }
                    ways.get(v.channel)[v.share ? 0 : 1]++;
                }
                List<Object> shareList = new ArrayList<Object>();
                for (Map.Entry<String, int[]> e : ways.entrySet()) {
                    shareList.add(obj("name", e.getKey(), "count", String.valueOf(e.getValue()[0]),
                            "browseCount", String.valueOf(e.getValue()[1])));
                }
                return ok(obj("count", count(all), "shareCount", count(shares), "browseCount", count(browses),
                        "shareList", shareList, "data", chart(from, all, "times"), "shareData", chart(from, shares, "times"),
                        "browseData", chart(from, browses, "times")));
            }
            case "data/getRevenueData": {
                a = me(q);
                int day = Math.max(1, q.num("day"));
                LocalDate from = LocalDate.now().minusDays(day - 1);
                double[] amount = new double[day], comm = new double[day];
                for (Account.Order o : a.orders) {
                    int i = slot(from, day, o.date);
                    if (i >= 0) {
                        amount[i] += o.price;
                        comm[i] += o.commission;
                    }
                }
                return ok(obj("orderAmount", money(sum(amount)), "commAmount", money(sum(comm)),
                        "orderList", chart(from, amount, "amount"), "commList", chart(from, comm, "amount")));
            }
            case "data/getUserOrderDetail":
            case "data/getUserCommDetail": {
                a = me(q);
                int day = Math.max(1, q.num("day"));
                LocalDate from = LocalDate.now().minusDays(day - 1);
                List<Object> list = new ArrayList<Object>();
                for (Account.Order o : a.orders) {
                    if (slot(from, day, o.date) >= 0) {
                        list.add(obj("createDate", o.date.toString(), "orderNo", o.no, "totalPrice", money(o.price),
                                "commission", money(o.commission)));
                    }
                }
                return ok(obj("data", page(list, q.num("pageSize"), q.num("pageIndex"))));
            }
            default:
                return null;
        }
    }

    private Account me(Req q) {
        Account a = sessions.get(q.sid);
        if (a == null) {
            throw new Refusal(-99, "登录已失效，请重新登录");
        }
        return a;
    }

    private void checkCode(String mobile, String code) {
        String sent = codes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            throw no("验证码错误");
        }
    }

    private Account create(String mobile, boolean shopkeeper) {
        Account a = new Account(String.valueOf(nextUserId++), mobile, shopkeeper);
        if (shopkeeper) {
            a.seed();
        }
        users.add(a);
        return a;
    }

    private String openId(String code) {
        return wechatCodes.containsKey(code) ? wechatCodes.get(code) : "wx_" + code;
    }

    private Account byOpenId(String openId) {
        for (Account a : users) {
            if (openId != null && openId.equals(a.openId)) {
                return a;
            }
        }
        return null;
    }

    /** The answer's User: every field the app's User model has. */
    private Map<String, Object> user(Account a, String sessionId) {
        double income = 0, paid = 0;
        int failed = 0;
        for (Account.Order o : a.orders) {
            income += o.finished ? o.commission : 0;
        }
        for (Account.Withdrawal w : a.withdrawals) {
            paid += w.amount;
        }
        for (Account.Card c : a.cards) {
            failed += c.errType == null || c.errType.isEmpty() ? 0 : 1;
        }
        return obj("sessionId", sessionId, "mobile", a.mobile, "userId", a.userId, "verifyFlag", a.verifyFlag,
                "eid", a.userId, "idCard", a.idCard, "nikeName", a.nikeName, "nikeImg", a.nikeImg,
                "totalaccount", money(a.balance), "totalIncome", money(income), "totalPay", money(paid),
                "balanceAmount", money(a.balance), "isPayPassword", a.payPassword == null ? 0 : 1,
                "wechatFlag", a.openId == null ? 0 : 1, "province", a.province, "city", a.city, "region", a.region,
                "birth", a.birth, "sex", a.sex, "bankCardCount", a.cards.size(), "bankCardFailCount", failed,
                "bindPhoneFlag", true, "shopkeeperFlag", a.shopkeeper);
    }

    private static String bankImage(Req q, String bank) {
        int i = Arrays.asList(BANKS).indexOf(bank);
        return i < 0 ? null : q.url("bank" + i + ".png");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> page(List<Object> list, int size, int number) {
        if (size <= 0) {
            return list;
        }
        int from = Math.min(list.size(), (Math.max(number, 1) - 1) * size);
        return new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The day's index in the period of day days starting at from, or -1 outside it. */
    private static int slot(LocalDate from, int day, LocalDate date) {
        long i = ChronoUnit.DAYS.between(from, date);
        return i >= 0 && i < day ? (int) i : -1;
    }

    /** One chart point a day, labelled MM-dd, the value under key ("times" a count, "amount" a sum). */
    private static List<Object> chart(LocalDate from, double[] values, String key) {
        List<Object> points = new ArrayList<Object>();
        for (int i = 0; i < values.length; i++) {
            String v = key.equals("times") ? String.valueOf((long) values[i]) : money(values[i]);
            points.add(obj("text", from.plusDays(i).toString().substring(5), key, v));
        }
        return points;
    }

    private static double sum(double[] values) {
        double s = 0;
        for (double v : values) {
            s += v;
        }
        return s;
    }

    private static String count(double[] values) {
        return String.valueOf((long) sum(values));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
