// Stand-in for the operator's server: the /sdk/*.php and /api/* endpoints, answering from the in-memory state.
// Envelope {"code","msg","data"}, code 1 = success. Blank keys and paths of the SDK are served as blank.
package stubs.server;

import java.util.*;

import stubs.server.StandInServer.Account;
import stubs.server.StandInServer.Order;
import stubs.server.StandInServer.Sub;

final class Endpoints {
    static final class News {
        final int id;
        final String title, text;
        final long time;

        News(int id, String title, long time) {
            this.id = id;
            this.title = title;
            this.text = title + "：详情见游戏内公告。";
            this.time = time;
        }
    }

    static final class Card {
        final String id, title, body, text, qqGroup;
        final int total = 100;
        int left;
        final Map<Integer, String> codes = new HashMap<Integer, String>(); // account id -> code

        Card(String id, String title, String body, String text, String qqGroup, int left) {
            this.id = id;
            this.title = title;
            this.body = body;
            this.text = text;
            this.qqGroup = qqGroup;
            this.left = left;
        }
    }

    private static final List<String> USER_PATHS = Arrays.asList("/api/user/info", "/api/user/infoEx",
            "/api/news/message", "/api/server/index", "/api/card/index", "/api/card/get", "/api/common/shareInfo",
            "/api/user/bindPhone", "/api/user/unbindPhone", "/api/user/certification", "/api/user/changePassword",
            "/api/user/changeInfo", "/api/xiaohao/checkStatus", "/api/xiaohao/changeNickname", "/");

    private final StandInServer s;
    final List<News> news = new ArrayList<News>();
    final List<Card> cards = new ArrayList<Card>();
    final List<long[]> servers = new ArrayList<long[]>();
    String activity = "新服开启，首充双倍返利";
    String kefuQq = "800000000";
    String[][] vip = {{"VIP1", "100"}, {"VIP2", "500"}, {"VIP3", "2000"}};

    Endpoints(StandInServer s) {
        this.s = s;
        long now = System.currentTimeMillis() / 1000;
        String[] titles = {"开服活动说明", "充值返利规则", "版本更新公告"};
        for (int i = 0; i < titles.length; i++) news.add(new News(101 + i, titles[i], now - 86400L * (i + 1)));
        String use = "在游戏设置中输入礼包码兑换";
        cards.add(new Card("201", "新手礼包", "金币x1000，体力x50", use, "", 100));
        cards.add(new Card("202", "VIP礼包", "钻石x100", use, "", 90));
        cards.add(new Card("203", "玩家交流群", "加群领取专属福利", "", "123456789", 80));
        // game servers: id, opening time; two opened ("3"), two coming ("2")
        long[] opens = {now - 2 * 86400L, now - 86400L, now + 2 * 3600L, now + 4 * 3600L};
        for (int i = 0; i < opens.length; i++) servers.add(new long[] {301 + i, opens[i]});
    }

    static Map<String, Object> ok(String msg, Object data) {
        return Json.obj("code", 1, "msg", msg, "data", data == null ? Json.obj() : data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return Json.obj("code", code, "msg", msg, "data", "");
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static double dbl(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static int num(Map<String, String> p, String key, int def) {
        return Double.isNaN(dbl(p, key)) ? def : (int) dbl(p, key);
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** The account of a /sdk request: by login token, else by user id. */
    private Account user(Map<String, String> p) {
        Account a = s.tokens.get(str(p, "token"));
        if (a == null && !str(p, "userId").isEmpty()) {
            for (Account x : s.accounts.values()) {
                if (String.valueOf(x.id).equals(str(p, "userId"))) a = x;
            }
        }
        return a;
    }

    private Map<String, Object> loginData(Account a) {
        a.token = s.newToken();
        s.tokens.put(a.token, a);
        return Json.obj("a", String.valueOf(a.id), "b", a.mobile, "c", a.mobile.isEmpty() ? 0 : 1, "d", a.token);
    }

    // ---- SDK server: /sdk/*.php and "/" ----

    Map<String, Object> sdk(String path, Map<String, String> p) {
        if (path.equals("/sdk/init.php")) {
            String sid = s.newToken();
            String appId = str(p, "appId");
            return ok("", Json.obj("rsa", s.publicKey(), "", sid, "f", sid, "show_notice", s.showNotice ? 1 : 0,
                    "game_id", appId.isEmpty() ? "1" : appId, "server_status", s.serverStatus, "open_time", s.openTime,
                    "tool_enabled", s.toolEnabled ? 1 : 0, "game_box_url", s.sdkUrl() + "/gamebox.html", "ptb_rate", s.ptbRate));
        }
        if (path.equals("/sdk/serverList.php")) return ok("", Arrays.asList(s.sdkUrl()));
        if (path.equals("/sdk/notice2.php")) {
            if (s.noticeId == 0) return fail(0, "暂无公告");
            return ok("", Json.obj("", s.noticeId, "id", s.noticeId, "title", s.noticeTitle, "body", s.noticeBody));
        }
        if (path.equals("/sdk/login.php")) {
            String name = str(p, "username");
            String pw = p.get("password") == null ? "" : p.get("password");
            if (name.isEmpty() || pw.isEmpty()) return fail(0, "请输入账号和密码");
            Account a = s.accounts.containsKey(name) ? s.accounts.get(name) : s.byMobile(name);
            if (a == null) return fail(0, "账号不存在");
            return a.password.equals(pw) ? ok("登录成功", loginData(a)) : fail(0, "密码错误");
        }
        if (path.equals("/sdk/registerNew.php")) {
            String name = str(p, "username");
            String pw = p.get("password") == null ? "" : p.get("password");
            if (name.isEmpty() || pw.isEmpty()) return fail(0, "请输入账号和密码");
            if (s.accounts.containsKey(name)) return fail(0, "用户名已存在");
            return ok("注册成功", loginData(s.newAccount(name, pw)));
        }
        if (path.equals("/sdk/registerOne.php")) {
            String name;
            do {
                name = "su" + (10000000 + s.random.nextInt(90000000));
            } while (s.accounts.containsKey(name));
            return ok("", Json.obj("a", name));
        }
        if (path.equals("/sdk/registerMobile.php")) return registerMobile(p);
        if (!Arrays.asList("/sdk/pay.php", "/sdk/alipay/alipay.php", "/sdk/nowpay/nowpay.php", "/sdk/queryOrder.php",
                "/sdk/payRecord.php", "/sdk/ptbpay/ptbpay.php", "/").contains(path)) {
            return fail(0, "unknown");
        }
        if (path.equals("/sdk/queryOrder.php")) {
            Order o = s.orders.get(str(p, "orderId"));
            if (o == null) return fail(0, "订单不存在");
            return ok("", Json.obj("a", Json.obj("status", String.valueOf(o.status), "order_id", o.id)));
        }
        Account a = user(p);
        if (a == null) return fail(0, "请先登录");
        if (path.equals("/")) return ok("", Json.obj("a", a.coins));
        if (path.equals("/sdk/payRecord.php")) return payRecord(a, p);
        if (path.equals("/sdk/ptbpay/ptbpay.php")) return ptbPay(a, p);
        double amount = dbl(p, "amount");
        Order o = s.orders.get(str(p, "payToken"));
        if (o == null || o.account != a || o.status != 1) {
            if (!(amount > 0)) return fail(0, "支付金额错误");
            o = s.newOrder(a, amount, "");
        }
        if (path.equals("/sdk/pay.php")) {
            o.payType = "待支付";
            o.productName = str(p, "productName");
            o.detail = "serverId=" + str(p, "serverId") + "&roleId=" + str(p, "roleId") + "&subAccountId="
                    + str(p, "subAccountId") + "&appId=" + str(p, "appId") + "&attach=" + str(p, "attach");
            return ok("下单成功", Json.obj("order_id", o.id, "a", o.id));
        }
        if (path.equals("/sdk/alipay/alipay.php")) {
            o.payType = "支付宝";
            // The order string holds only the trade number, amount and subject, with no app id,
            // method or signature, which the Alipay SDK's app payment needs.
            return ok("下单成功", Json.obj("order_id", o.id, "order_info", "out_trade_no=" + o.id + "&total_amount="
                    + money(o.amount) + "&subject=" + (o.productName.isEmpty() ? s.gameName : o.productName)));
        }
        String channel = str(p, "payChannel");
        o.payType = channel.equals("nowpay_ali") ? "支付宝" : channel.equals("nowpay_union") ? "银联"
                : channel.equals("nowpay_baidu") ? "百度钱包" : channel.equals("nowpay_qq") ? "QQ钱包" : "微信";
        o.payToken = s.newToken();
        return ok("下单成功", Json.obj("order_id", o.id, "pay_token", o.payToken));
    }

    private Map<String, Object> registerMobile(Map<String, String> p) {
        String mobile = str(p, "mobile").isEmpty() ? str(p, "username") : str(p, "mobile");
        if (!isPhone(mobile)) return fail(0, "手机号格式不正确");
        if (!"1".equals(str(p, "registerMode"))) {
            s.sendSms(mobile, "register");
            return ok("验证码已发送", null);
        }
        if (!s.checkSms(mobile, "register", str(p, "verifyCode"))) return fail(0, "验证码错误");
        Account a = s.byMobile(mobile);
        if (a == null) {
            String pw = p.get("password") == null ? "" : p.get("password");
            if (pw.isEmpty()) return fail(0, "请输入密码");
            if (s.accounts.containsKey(mobile)) return fail(0, "用户名已存在");
            a = s.newAccount(mobile, pw);
            a.mobile = mobile;
        }
        return ok("登录成功", loginData(a));
    }

    private Map<String, Object> payRecord(Account a, Map<String, String> p) {
        int type = num(p, "recordType", 2);
        int page = Math.max(1, num(p, "page", 1));
        List<Order> mine = new ArrayList<Order>();
        for (Order o : s.orders.values()) {
            if (o.account == a && o.status == type) mine.add(0, o);
        }
        List<Object> out = new ArrayList<Object>();
        for (int i = (page - 1) * 10; i < mine.size() && i < page * 10; i++) {
            Order o = mine.get(i);
            out.add(Json.obj("a", o.id, "b", money(o.amount), "c", o.payType, "d", o.time, "game_name", s.gameName));
        }
        return ok("", out);
    }

    private Map<String, Object> ptbPay(Account a, Map<String, String> p) {
        double amount = dbl(p, "amount");
        int need = num(p, "ptbAmount", (int) (amount * s.ptbRate));
        if (need <= 0) return fail(0, "支付金额错误");
        if (a.coins < need) return fail(0, "平台币余额不足，需要" + need + "，当前" + a.coins);
        Order o = s.orders.get(str(p, "payToken"));
        if (o == null || o.account != a || o.status != 1) {
            o = s.newOrder(a, amount > 0 ? amount : (double) need / Math.max(1, s.ptbRate), "");
        }
        a.coins -= need;
        o.payType = "平台币";
        o.status = 2;
        return ok("支付成功，消费" + need + "平台币", Json.obj("order_id", o.id, "ptb", a.coins));
    }

    // ---- API server: /api/* and "/" ----

    Map<String, Object> api(String path, Map<String, String> p) {
        if (path.equals("/api/game/read")) {
            List<Object> levels = new ArrayList<Object>();
            for (String[] v : vip) levels.add(Json.obj("level_title", v[0], "recharge", v[1]));
            return ok("", Json.obj("detail", Json.obj("activity", activity,
                    "kefu_qq_url", kefuQq, "newstext", activity,
                    "smalltext", activity, "classid", "1", "vip_price", levels,
                    "notices", Arrays.asList(Json.obj("action_code", 1, "action_text", activity)))));
        }
        Account a = s.tokens.get(str(p, "token"));
        if (path.equals("/api/sms/send")) return sendSms(a, p);
        if (path.equals("/api/user/resetPassword")) {
            String pw = s.rsaDecrypt(str(p, "password"));
            Account owner = s.byMobile(str(p, "phone"));
            if (pw == null || pw.isEmpty()) return fail(0, "密码无效");
            if (owner == null) return fail(0, "该手机号未绑定任何账号");
            if (!s.checkSms(str(p, "phone"), "4", str(p, "code"))) return fail(0, "验证码错误");
            owner.password = pw;
            return ok("密码重置成功", null);
        }
        if (!USER_PATHS.contains(path)) return fail(0, "unknown");
        if (a == null) return fail(-2, "登录已过期，请重新登录");
        if (path.equals("/api/user/info")) {
            return ok("", Json.obj("avatar", a.avatar, "username", a.username, "nickname", a.nickname,
                    "user_id", String.valueOf(a.id), "mobile", a.mobile, "ptb", a.coins, "is_official", a.official));
        }
        if (path.equals("/api/user/infoEx")) return ok("", Json.obj("auth_status", a.authStatus));
        if (path.equals("/api/news/message")) return newsList(p);
        if (path.equals("/api/server/index")) return serverList(p);
        if (path.equals("/api/card/index") || path.equals("/api/card/get")) return cards(a, path, p);
        if (path.equals("/api/common/shareInfo")) {
            for (News n : news) {
                if (String.valueOf(n.id).equals(str(p, ""))) {
                    return ok("", Json.obj("url", s.apiUrl() + "/h5/news/" + n.id, "title", n.title, "text", n.text,
                            "image", "", "titleUrl", s.apiUrl() + "/h5/news/" + n.id));
                }
            }
            return fail(0, "内容不存在");
        }
        if (path.equals("/api/user/bindPhone") || path.equals("/api/user/unbindPhone")) {
            boolean bind = path.equals("/api/user/bindPhone");
            String phone = str(p, "phone");
            if (bind ? !a.mobile.isEmpty() : !phone.equals(a.mobile)) return fail(0, bind ? "账号已绑定手机号" : "手机号与绑定的不一致");
            if (bind && s.byMobile(phone) != null) return fail(0, "该手机号已绑定其他账号");
            if (!s.checkSms(phone, bind ? "5" : "6", str(p, "code"))) return fail(0, "验证码错误");
            a.mobile = bind ? phone : "";
            return ok(bind ? "绑定成功" : "解绑成功", null);
        }
        if (path.equals("/api/user/certification")) {
            if (a.authStatus == 2) return fail(0, "已完成实名认证");
            String id = str(p, "idCard");
            if (str(p, "realName").isEmpty() || !id.matches("\\d{15}|\\d{17}[\\dXx]")) return fail(0, "请填写正确的姓名和身份证号");
            a.realName = str(p, "realName");
            a.idCard = id;
            a.authStatus = 1;
            return ok("提交成功，等待审核", null);
        }
        if (path.equals("/api/user/changePassword")) {
            String old = s.rsaDecrypt(str(p, "password"));
            String neu = s.rsaDecrypt(str(p, "newPassword"));
            if (old == null || neu == null || neu.isEmpty()) return fail(0, "密码无效");
            if (!old.equals(a.password)) return fail(0, "原密码错误");
            a.password = neu;
            return ok("密码修改成功", null);
        }
        if (path.equals("/api/user/changeInfo")) {
            if (str(p, "nickname").isEmpty()) return fail(0, "昵称不能为空");
            a.nickname = str(p, "nickname");
            return ok("修改成功", Json.obj("nickname", a.nickname));
        }
        return subAccounts(a, path, p);
    }

    private Map<String, Object> sendSms(Account a, Map<String, String> p) {
        String phone = str(p, "phone");
        String type = str(p, "type");
        if (!isPhone(phone)) return fail(0, "手机号格式不正确");
        if (type.equals("4")) {
            if (s.byMobile(phone) == null) return fail(0, "该手机号未绑定任何账号");
        } else if (type.equals("5") || type.equals("6")) {
            if (a == null) return fail(-2, "登录已过期，请重新登录");
            if (type.equals("5") && s.byMobile(phone) != null) return fail(0, "该手机号已绑定其他账号");
            if (type.equals("6") && !phone.equals(a.mobile)) return fail(0, "手机号与绑定的不一致");
        } else {
            return fail(0, "验证码类型错误");
        }
        s.sendSms(phone, type);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> newsList(Map<String, String> p) {
        int page = Math.max(1, num(p, "page", 1));
        int rows = Math.max(1, num(p, "listRows", 20));
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * rows; i < news.size() && i < page * rows; i++) {
            News n = news.get(i);
            list.add(Json.obj("id", n.id, "classid", 22, "titleurl", s.apiUrl() + "/h5/news/" + n.id, "title", n.title,
                    "newstime", n.time, "smalltext", n.text, "titlepic", "", "class_name", "公告", "onclick", 0));
        }
        return ok("", Json.obj("list", list, "total", news.size()));
    }

    /** Game servers by type: "3" opened (time passed), "2" coming. */
    private Map<String, Object> serverList(Map<String, String> p) {
        long now = System.currentTimeMillis() / 1000;
        String today = String.format("%tF", new Date());
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < servers.size(); i++) {
            long id = servers.get(i)[0], time = servers.get(i)[1];
            if (str(p, "type").isEmpty() || str(p, "type").equals(time <= now ? "3" : "2")) {
                out.add(Json.obj("id", String.valueOf(id), "title", "S" + (i + 1) + "服", "state", time <= now ? "已开服" : "即将开服",
                        "newstime", time, "is_today", today.equals(String.format("%tF", new Date(time * 1000))),
                        "countdown_second", Math.max(0, time - now)));
            }
        }
        int page = Math.max(1, num(p, "page", 1));
        int rows = Math.max(1, num(p, "listRows", 10));
        return ok("", new ArrayList<Object>(out.subList(Math.min(out.size(), (page - 1) * rows), Math.min(out.size(), page * rows))));
    }

    private Map<String, Object> cardJson(Card c, Account a) {
        String code = c.codes.get(a.id);
        return Json.obj("id", c.id, "classid", "0", "title", c.title, "cardbody", c.body, "cardtext", c.text,
                "cardpass", code == null ? "" : code, "remain", c.left * 100 / c.total, "yi_ling_qu", c.total - c.left,
                "qq_qun", c.qqGroup);
    }

    private Map<String, Object> cards(Account a, String path, Map<String, String> p) {
        if (path.equals("/api/card/index")) {
            List<Object> list = new ArrayList<Object>();
            for (Card c : cards) list.add(cardJson(c, a));
            return ok("", Json.obj("list", list));
        }
        for (Card c : cards) {
            if (c.id.equals(str(p, "cardId"))) {
                if (c.codes.containsKey(a.id)) return ok("已领取过该礼包", cardJson(c, a));
                if (c.left <= 0 || !c.qqGroup.isEmpty()) return fail(0, c.left <= 0 ? "礼包已领完" : "请加群领取");
                c.left--;
                c.codes.put(a.id, Integer.toString(60466176 + s.random.nextInt(1000000000), 36).toUpperCase());
                return ok("领取成功", cardJson(c, a));
            }
        }
        return fail(0, "礼包不存在");
    }

    private Map<String, Object> subAccounts(Account a, String path, Map<String, String> p) {
        String appId = str(p, "appId");
        if (path.equals("/api/xiaohao/checkStatus") || path.equals("/api/xiaohao/changeNickname")) {
            Sub sub = null;
            for (List<Sub> l : a.subs.values()) {
                for (Sub x : l) {
                    if (String.valueOf(x.id).equals(str(p, "")) && (appId.isEmpty() || x.appId.equals(appId))) sub = x;
                }
            }
            if (sub == null) return fail(0, "小号不存在");
            if (path.equals("/api/xiaohao/checkStatus")) {
                return sub.status == 1 ? ok("", Json.obj("id", sub.id, "status", sub.status)) : fail(0, "小号不可用");
            }
            if (str(p, "nickname").isEmpty()) return fail(0, "昵称不能为空");
            sub.nickname = str(p, "nickname");
            return ok("修改成功", null);
        }
        // "/": the list carries only appId, the create call also a nickname
        if (!a.subs.containsKey(appId)) a.subs.put(appId, new ArrayList<Sub>());
        List<Sub> list = a.subs.get(appId);
        if (p.containsKey("nickname")) {
            if (list.size() >= 10) return fail(0, "每个游戏最多创建10个小号");
            Sub sub = new Sub();
            sub.id = s.nextSubId++;
            sub.appId = appId;
            sub.nickname = str(p, "nickname").isEmpty() ? "小号" + (list.size() + 1) : str(p, "nickname");
            list.add(sub);
            return ok("创建成功", Json.obj("id", sub.id, "nickname", sub.nickname, "status", sub.status, "xh_id", "xh" + sub.id));
        }
        List<Object> out = new ArrayList<Object>();
        for (Sub x : list) {
            out.add(Json.obj("id", x.id, "nickname", x.nickname, "status", x.status, "xh_id", "xh" + x.id));
        }
        return ok("", Json.obj("list", out));
    }
}
