// Stand-in for the operator's server: the short HTML pages the SDK opens in WebViews. Their links call the
// SDK's JavaScript bridges: `client` on the pay pages, `BOX` on the float-panel pages.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StandInServer.Account;
import stubs.server.StandInServer.Order;

final class Pages {
    private final StandInServer s;

    Pages(StandInServer s) {
        this.s = s;
    }

    static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String link(String js, String text) {
        return "<p><a href=\"javascript:" + js + "\">" + esc(text) + "</a></p>";
    }

    private static String decoded(String param) {
        try {
            return StandInServer.decodeParam(param);
        } catch (RuntimeException e) {
            return "";
        }
    }

    String page(boolean sdkSide, String path, Map<String, String> p) {
        if (!sdkSide) {
            if (path.equals("/h5/html/feedback")) {
                String content = p.get("content");
                if (content != null && !content.trim().isEmpty()) {
                    return html("玩家反馈", "<p>感谢反馈，我们会尽快处理。</p>");
                }
                return html("玩家反馈", "<form method=\"post\" action=\"/h5/html/feedback\"><input type=\"hidden\" name=\"gameId\" value=\""
                        + esc(p.get("gameId")) + "\"><textarea name=\"content\"></textarea><button>提交</button></form>");
            }
            if (path.startsWith("/h5/news/")) {
                for (Endpoints.News n : s.endpoints.news) {
                    if (path.equals("/h5/news/" + n.id)) return html(n.title, "<p>" + esc(n.text) + "</p>");
                }
            }
            return html("Stand-in", "<p>" + esc(path) + "</p>");
        }
        if (path.equals("/float.php/float/help/agreement")) {
            return html("用户协议", "<p>本协议是用户与" + esc(s.gameName) + "运营方之间关于账号注册、登录与充值的约定。"
                    + "用户应妥善保管账号和密码，平台币仅限本平台内使用，充值后不予退还。</p>");
        }
        if (path.equals("/float.php/float/box/platcoin.html")) {
            return html("平台币", "<p>1元 = " + s.ptbRate + " 平台币</p>" + link("BOX.makeGold()", "获取平台币")
                    + link("BOX.close()", "关闭"));
        }
        if (path.equals("/float.php/float/box/goldcoin.html") || path.equals("/gamebox.html")) {
            return html("游戏盒", "<p>在游戏盒中完成任务可获得金币。</p>" + link("BOX.makeGold()", "打开游戏盒")
                    + link("BOX.close()", "关闭"));
        }
        if (path.equals("/float.php/float/Kefu/new_index.html")) {
            String qq = s.endpoints.kefuQq;
            return html("游戏客服", "<p>客服QQ：" + qq + "（渠道 " + esc(decoded(p.get("agent_id"))) + "）</p>"
                    + link("BOX.openInBrowser('mqqwpa://im/chat?chat_type=wpa&amp;uin=" + qq + "')", "联系客服")
                    + link("BOX.close()", "关闭"));
        }
        if (path.equals("/sdk/pay_des.html")) {
            return html("充值说明", "<p>支持支付宝、微信与平台币支付；1元 = " + s.ptbRate
                    + " 平台币。支付完成后请返回游戏查看到账情况。</p>");
        }
        if (path.equals("/float.php/float/sdk/pay_center.html")) return payCenter(p);
        Account a = s.tokens.get(path.substring(1));
        if (a != null) return identity(a, path, p);
        return html("Stand-in", "<p>" + esc(path) + "</p>");
    }

    private String payCenter(Map<String, String> p) {
        String id = Json.flat(decoded(p.get("data"))).get("order_num");
        Order o = id == null ? null : s.orders.get(id);
        if (o == null) return html("收银台", "<p>订单不存在</p>" + link("client.cancelPay()", "返回"));
        StringBuilder b = new StringBuilder("<p>订单号：" + esc(o.id) + "</p><p>商品：" + esc(o.productName)
                + "</p><p>金额：" + String.format("%.2f", o.amount) + " 元</p>");
        if (o.status == 2) return html("收银台", b + "<p>已支付</p>" + link("client.paySuccess()", "完成"));
        Account u = s.tokens.get(p.get("user_token"));
        int need = (int) (o.amount * s.ptbRate);
        b.append("<p>平台币余额：").append(u == null ? o.account.coins : u.coins).append("，需要 ").append(need).append("</p>");
        b.append(link("client.ptbPay()", "平台币支付"));
        b.append(link("client.startAlipayByOrderId('" + o.id + "')", "支付宝支付"));
        b.append(link("client.startIpaynowWechatPayByOrderId('" + o.id + "')", "微信支付"));
        b.append(link("client.queryOrder('" + o.id + "')", "我已支付"));
        b.append(link("client.cancelPay()", "取消支付"));
        return html("收银台", b.toString());
    }

    private String identity(Account a, String path, Map<String, String> p) {
        String note = "";
        if (p.containsKey("realName")) {
            Map<String, String> q = new LinkedHashMap<String, String>(p);
            q.put("token", a.token);
            note = "<p>" + esc(String.valueOf(s.endpoints.api("/api/user/certification", q).get("msg"))) + "</p>";
        }
        String state = a.authStatus == 2 ? "已认证" : a.authStatus == 1 ? "审核中" : "未认证";
        return html("身份认证", note + "<p>账号：" + esc(a.username) + "，状态：" + state + "</p>"
                + (a.authStatus != 0 ? "" : "<form method=\"post\" action=\"" + esc(path) + "\">姓名 <input name=\"realName\">"
                + " 身份证号 <input name=\"idCard\"><button>提交</button></form>"));
    }
}
