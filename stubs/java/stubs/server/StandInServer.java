// Stand-in for the operator's server (sign-in, billing and content): HTTP plumbing, the SDK's codec, the
// in-memory state and the test hooks. JDK only. Two loopback listeners share one state: the SDK server
// (/sdk/*.php, pages, "/") and the API server (/api/*, /h5/*, "/").
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

public final class StandInServer {
    /** SdkConfig's encode table: digits, a-z, A-Z and six symbols. */
    static final String KEY = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ*!/+=#";

    static final class Account {
        int id;
        String username, password, mobile = "", nickname, avatar = "", token = "", realName = "", idCard = "";
        int coins, authStatus;
        boolean official;
        final Map<String, List<Sub>> subs = new HashMap<String, List<Sub>>();
    }

    static final class Sub {
        int id, status = 1;
        String nickname, appId;
    }

    static final class Order {
        String id, payToken = "", payType = "", productName = "", detail = "";
        Account account;
        double amount;
        int status = 1;
        long time;
    }

    // state, guarded by this
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Account> tokens = new HashMap<String, Account>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, String> lastSms = new HashMap<String, String>();
    final Random random = new SecureRandom();
    final KeyPair rsa;
    int nextAccountId = 10001, nextSubId = 1, nextOrder = 1;
    boolean showNotice, toolEnabled;
    String serverStatus = "1", gameName = "Stand-in Game";
    long openTime = System.currentTimeMillis() / 1000;
    int ptbRate = 10, noticeId;
    String noticeTitle = "", noticeBody = "";

    private volatile boolean silent;
    private final Map<String, Deque<Object[]>> failures = new HashMap<String, Deque<Object[]>>();
    private final List<String> requestLog = new ArrayList<String>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();
    private final int sdkPort, apiPort;
    private HttpServer sdk, api;
    private ExecutorService pool;
    final Endpoints endpoints;
    private final Pages pages;

    /** Listeners on 127.0.0.1: the given ports, 0 for ephemeral ones. */
    public StandInServer(int sdkPort, int apiPort) {
        this.sdkPort = sdkPort;
        this.apiPort = apiPort;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            rsa = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        endpoints = new Endpoints(this);
        pages = new Pages(this);
    }

    /** Both listeners on ephemeral ports. */
    public StandInServer() {
        this(0, 0);
    }


    public synchronized StandInServer start() throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        sdk = listen(sdkPort, true);
        api = listen(apiPort, false);
        return this;
    }

    public synchronized void stop() {
        if (sdk != null) {
            sdk.stop(0);
            api.stop(0);
            pool.shutdownNow();
            sdk = api = null;
        }
    }

    public String sdkUrl() {
        return "http://127.0.0.1:" + sdk.getAddress().getPort();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + api.getAddress().getPort();
    }

    // ---- test hooks ----

    /** Marks an order paid (status 2), as the provider's notification would. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o != null) o.status = 2;
        return o != null;
    }

    /** The next request to path (e.g. "/sdk/init.php") answers {code, msg} once. */
    public synchronized void failNext(String path, int code, String msg) {
        String p = normalize(path);
        if (!failures.containsKey(p)) failures.put(p, new ArrayDeque<Object[]>());
        failures.get(p).add(new Object[] {code, msg});
    }

    /** While silent (down) the SDK listener closes every connection without an answer. */
    public void setDown(boolean down) { this.silent = down; }
    public synchronized String lastSmsCode(String phone) { return lastSms.get(phone); }
    public synchronized void setToolEnabled(boolean on) { toolEnabled = on; }
    public synchronized void setShowNotice(boolean on) { showNotice = on; }

    public synchronized void setServerStatus(String status, long openTimeSeconds) {
        serverStatus = status;
        openTime = openTimeSeconds;
    }

    /** The notice /sdk/notice2.php serves; id 0 means none (the default). */
    public synchronized void setNotice(int id, String title, String body) {
        noticeId = id;
        noticeTitle = title;
        noticeBody = body;
    }

    /** Creates an account directly (as if registered); answers false when the name is taken. */
    public synchronized boolean addAccount(String username, String password, String mobile) {
        if (accounts.containsKey(username)) return false;
        newAccount(username, password).mobile = mobile == null ? "" : mobile;
        return true;
    }

    /** Adds count messages to /api/news/message, each older than the ones before. */
    public synchronized void addNews(int count) {
        List<Endpoints.News> news = endpoints.news;
        for (int i = 0; i < count; i++) {
            Endpoints.News last = news.get(news.size() - 1);
            news.add(new Endpoints.News(last.id + 1, "公告" + (last.id + 1), last.time - 3600));
        }
    }

    public synchronized void setCoins(String username, int coins) { acc(username).coins = coins; }
    /** An operator's staff account: the float's home panel offers it the server switch. */
    public synchronized void setOfficial(String username, boolean official) { acc(username).official = official; }

    // Read accessors by username; an unknown name gives null or -1. token is the login token last issued.
    public synchronized int coins(String username) { return accounts.containsKey(username) ? acc(username).coins : -1; }
    public synchronized String password(String username) { return accounts.containsKey(username) ? acc(username).password : null; }
    public synchronized String nickname(String username) { return accounts.containsKey(username) ? acc(username).nickname : null; }
    public synchronized String mobile(String username) { return accounts.containsKey(username) ? acc(username).mobile : null; }
    public synchronized int authStatus(String username) { return accounts.containsKey(username) ? acc(username).authStatus : -1; }
    public synchronized String token(String username) { return accounts.containsKey(username) ? acc(username).token : null; }

    private Account acc(String username) {
        Account a = accounts.get(username);
        if (a == null) throw new IllegalArgumentException("no account " + username);
        return a;
    }

    /** The ids of the account's orders, oldest first. */
    public synchronized List<String> orderIds(String username) {
        List<String> ids = new ArrayList<String>();
        for (Order o : orders.values()) {
            if (o.account != null && o.account.username.equals(username)) ids.add(o.id);
        }
        return ids;
    }

    /** The nicknames of the account's sub-accounts for an appId. */
    public synchronized List<String> subAccounts(String username, String appId) {
        List<String> names = new ArrayList<String>();
        Account a = accounts.get(username);
        if (a != null && a.subs.containsKey(appId)) {
            for (Sub s : a.subs.get(appId)) names.add(s.nickname);
        }
        return names;
    }

    public synchronized int requestCount(String path) {
        String p = normalize(path);
        int n = 0;
        for (String line : requestLog) {
            if (line.substring(line.indexOf(' ') + 1).equals(p)) n++;
        }
        return n;
    }

    /** The decoded parameters of the last request to path, or null. */
    public synchronized Map<String, String> lastParams(String path) {
        Map<String, String> m = lastParams.get(normalize(path));
        return m == null ? null : new LinkedHashMap<String, String>(m);
    }


    /** The X.509 public key, Base64 without line breaks, as /sdk/init.php serves it. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    // ---- codec ----

    /** CoreUtils.encodeParam: chunked Base64 of the UTF-8 text, each char shifted by KEY, "z" + ints joined by "_" + "m". */
    public static String encodeParam(String raw) {
        String b64 = Base64.getMimeEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder("z");
        for (int i = 0; i < b64.length(); i++) {
            sb.append(i == 0 ? "" : "_").append(b64.charAt(i) + KEY.charAt(i % KEY.length()));
        }
        return sb.append('m').toString();
    }

    /** The reverse of encodeParam; plain JSON passes through, anything else gives "". */
    public static String decodeParam(String code) {
        String c = code == null ? "" : code.trim();
        if (!(c.length() >= 2 && c.startsWith("z") && c.endsWith("m"))) return c.startsWith("{") ? c : "";
        String[] parts = c.substring(1, c.length() - 1).split("_");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String t = parts[i].trim();
            if (!t.isEmpty()) b.append((char) (Integer.parseInt(t) - KEY.charAt(i % KEY.length())));
        }
        return new String(Base64.getMimeDecoder().decode(b.toString()), StandardCharsets.UTF_8);
    }

    /** A /sdk body or answer: gzip(encodeParam(json)). */
    public static byte[] encodeBody(String json) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bos);
            gz.write(encodeParam(json).getBytes(StandardCharsets.UTF_8));
            gz.close();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encodeBody; a body that is not gzip is decoded as text. */
    public static String decodeBody(byte[] body) {
        String text;
        try {
            text = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(body))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            text = new String(body, StandardCharsets.UTF_8);
        }
        return decodeParam(text);
    }

    /** RSA/ECB/PKCS1Padding with the private key of a Base64 (line breaks allowed) ciphertext; null on failure. */
    String rsaDecrypt(String b64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- state helpers (callers hold the lock) ----

    Account newAccount(String username, String password) {
        Account a = new Account();
        a.id = nextAccountId++;
        a.username = username;
        a.password = password;
        a.nickname = username;
        accounts.put(username, a);
        return a;
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) return a;
        }
        return null;
    }

    String newToken() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(Character.forDigit(random.nextInt(16), 16));
        return b.toString();
    }

    String sendSms(String phone, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone + "|" + type, code);
        lastSms.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return code;
    }

    /** True (and the code used up) when code is the one last sent to phone for type. */
    boolean checkSms(String phone, String type, String code) {
        String key = phone + "|" + type;
        boolean ok = code != null && !code.isEmpty() && code.equals(smsCodes.get(key));
        if (ok) smsCodes.remove(key);
        return ok;
    }

    Order newOrder(Account a, double amount, String payType) {
        Order o = new Order();
        o.id = String.format("SI%d%04d", System.currentTimeMillis() / 1000, nextOrder++);
        o.account = a;
        o.amount = amount;
        o.payType = payType;
        o.time = System.currentTimeMillis() / 1000;
        orders.put(o.id, o);
        return o;
    }

    // ---- HTTP ----

    private HttpServer listen(int port, boolean sdkSide) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        h.createContext("/", ex -> serve(ex, sdkSide));
        h.setExecutor(pool);
        h.start();
        return h;
    }

    /** "//api/x" == "/api/x"; "" == "/". */
    static String normalize(String path) {
        String p = path == null ? "" : path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }

    static Map<String, String> parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return into;
        for (String pair : raw.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                into.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
            }
        }
        return into;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        in.close();
        return bos.toByteArray();
    }

    private void serve(HttpExchange ex, boolean sdkSide) throws IOException {
        String method = ex.getRequestMethod();
        // The raw request target: getRequestURI().getPath() would read "//api/x" as host "api", path "/x".
        String target = ex.getRequestURI().toString();
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = normalize(q < 0 ? target : target.substring(0, q));
        String query = q < 0 ? "" : target.substring(q + 1);
        String line = "[stand-in] " + method + " " + path + " -> ";
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                requestLog.add(method + " " + path);
            }
            if (sdkSide && silent) {
                System.out.println(line + "dropped");
                ex.close();
                return;
            }
            boolean encoded = sdkSide
                    && ((path.startsWith("/sdk/") && path.endsWith(".php")) || (path.equals("/") && body.length > 0));
            boolean plainJson = !sdkSide && (path.startsWith("/api/") || path.equals("/"));
            Map<String, String> params = parseForm(query, new LinkedHashMap<String, String>());
            if (encoded && body.length > 0) {
                params.putAll(Json.flat(decodeBody(body)));
            } else if (!encoded && body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String out;
            String status;
            synchronized (this) {
                lastParams.put(path, params);
                if (encoded || plainJson) {
                    Map<String, Object> env;
                    Deque<Object[]> fail = failures.get(path);
                    if (fail != null && !fail.isEmpty()) {
                        Object[] f = fail.poll();
                        env = Json.obj("code", f[0], "msg", f[1], "data", "");
                    } else {
                        env = encoded ? endpoints.sdk(path, params) : endpoints.api(path, params);
                    }
                    out = Json.write(env);
                    status = String.valueOf(env.get("code"));
                } else {
                    out = pages.page(sdkSide, path, params);
                    status = "page";
                }
            }
            System.out.println(line + status);
            if (encoded) {
                send(ex, "application/json", encodeBody(out));
            } else {
                String type = plainJson ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
                send(ex, type, out.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.out.println(line + "500 " + e);
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
