// Stand-in for the app's backend, order area: placing, paying, cancelling and listing orders, reservations.
// Orders (table "orders") are made from the cart: the goods are checked against the shop, the full-reduction and
// the claimed coupon (usercoupons) are applied, the e-coins (users.emoney, ledger "ecoins") are taken.
// Cancelling (or letting the 15 minutes pass unpaid) gives them back; confirming marks the order paid.
// Order state: 2 unpaid, 3 paid, 4 consumed / to review, 5 done, 6 closed, 8/9 delivery; stat: 1 dine-in, 2 takeaway, 3 JYG.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OrderApi {
    /** 付款期限（秒） */
    private static final int PAY_SECONDS = 15 * 60;

    static void register(StubServer s) {
        s.on(Contants.URL_ECION, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(1);
                }
                int emoney = Db.i(u, "emoney");
                return Db.obj("status", 3, "selEmoney", Db.obj("estatus", emoney > 0 ? 1 : 0, "emoney", emoney));
            }
        });
        s.on(Contants.URL_POST_TANGSHI, new Handler() {
            public Object handle(Req r) {
                return place(r, "1");
            }
        });
        s.on(Contants.URL_POST_WAIMAI, new Handler() {
            public Object handle(Req r) {
                return place(r, r.param("stat"));
            }
        });
        s.on(Contants.MY_ORDER_DETAIL, new Handler() {
            public Object handle(Req r) throws Exception {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                JsonObject o = own(u, r.param("orderid"));
                if (o == null) {
                    return Db.status(0);
                }
                long left = Db.s(o, "state").equals("2") ? Math.max(0, PAY_SECONDS - Db.ago(Db.s(o, "addtime"))) : 0;
                JsonObject msg = item(o);
                msg.addProperty("daojishi", left);
                return Db.obj("status", 1, "msg", msg);
            }
        });
        s.on(Contants.QX_ORDER, new Handler() {
            public Object handle(Req r) throws Exception {
                // 付款页倒计时结束时只传 orderid；带了 userid 时要核对登录和订单归属
                JsonObject o = Db.find("orders", "orderid", r.param("orderid"));
                if (!r.param("userid").isEmpty()) {
                    JsonObject u = r.user();
                    if (u == null) {
                        return Db.status(9);
                    }
                    o = own(u, r.param("orderid"));
                }
                if (o == null || !(Db.s(o, "state").equals("1") || Db.s(o, "state").equals("2"))) {
                    return Db.status(0);
                }
                close(o);
                return Db.status(1);
            }
        });
        s.on(Contants.URL_CONFIRM, new Handler() {
            public Object handle(Req r) throws Exception {
                if (r.param("orderid").isEmpty()) {
                    return Db.status(0);
                }
                JsonObject o = Db.find("orders", "orderid", r.param("orderid"));
                JsonObject u = r.user();
                if (o == null || u == null || !Db.s(o, "userid").equals(Db.s(u, "userid"))) {
                    return Db.status(4);
                }
                if (!unpaid(o)) {
                    return Db.status(2);
                }
                o.addProperty("state", "3");
                o.addProperty("paymethod", r.param("paymethodid"));
                o.addProperty("paytime", Db.now());
                return Db.status(3);
            }
        });
        s.on(Contants.WECHATPAY_INDEX, WECHAT_PAY);
        s.on(Contants.ALIPAY_INDEX, ALI_PAY);
        s.on(Contants.MY_ORDER, new Handler() {
            public Object handle(Req r) throws Exception {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                // 各标签页要的订单状态（1 为全部）
                String[] tabs = {"", "", ",2,", ",3,", ",8,9,", ",4,"};
                int tab = (int) Db.d(r.param("status"));
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject o : Db.rows("orders", "userid", Db.s(u, "userid"))) {
                    unpaid(o);
                    if (tab <= 1 || tab >= tabs.length || tabs[tab].contains("," + Db.s(o, "state") + ",")) {
                        list.add(o);
                    }
                }
                Db.sortBy(list, "orderid", true);
                List<JsonObject> msg = new ArrayList<JsonObject>();
                for (JsonObject o : Db.page(list, r.param("page"))) {
                    msg.add(item(o));
                }
                return Db.obj("status", 1, "msg", msg);
            }
        });
        s.on(Contants.DING_ZUO, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                String states = r.param("s").equals("2") ? ",4,5," : ",3,";
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject o : Db.rows("orders", "userid", Db.s(u, "userid"))) {
                    JsonObject sh = Db.find("shops", "shopid", Db.s(o, "shopid"));
                    if (Db.s(o, "stat").equals("1") && states.contains("," + Db.s(o, "state") + ",") && sh != null) {
                        list.add(Db.obj("orderid", Db.s(o, "orderid"), "shopname", Db.s(sh, "shopname"),
                                "shophead", Db.abs(Db.s(sh, "shophead")), "xiaofeitime", Db.s(o, "seattime"),
                                "coordinator", Db.s(sh, "lng") + "," + Db.s(sh, "lat"), "address", Db.s(sh, "address"),
                                "mobile", Db.s(sh, "phone")));
                    }
                }
                Db.sortBy(list, "orderid", true);
                return Db.obj("status", 1, "msg", list);
            }
        });
    }

    /** 下单：stat 1 堂食，2 外卖，3 聚易购 */
    private static Object place(Req r, String stat) {
        JsonObject u = r.user();
        if (u == null) {
            return Db.status(2);
        }
        boolean ts = stat.equals("1");
        if (r.param("shopid").isEmpty() || r.param("goods").isEmpty() || r.param("allmoney").isEmpty()
                || (ts ? r.param("usernum").isEmpty() || r.param("seattime").isEmpty() : r.param("adid").isEmpty())) {
            return Db.status(0);
        }
        if (!stat.matches("[123]") || !r.param("emoney").matches("\\d*") || !r.param("allmoney").matches("\\d+(\\.\\d+)?")) {
            return Db.status(1);
        }
        JsonObject sh = Db.find("shops", "shopid", r.param("shopid"));
        if (sh == null || Db.i(sh, "type") != (stat.equals("3") ? 1 : 0)) {
            return Db.status(11);
        }
        if (Db.i(sh, "flag") != 1) {
            return Db.status(10);
        }
        // 商品：goodsid,goodsname,price,num[,gid]，以 | 分隔；价格以店里的为准
        double total = 0;
        List<String> lines = new ArrayList<String>();
        for (String line : r.param("goods").split("\\|")) {
            String[] f = line.split(",");
            if (f.length < 4 || f.length > 5 || !f[3].matches("[1-9]\\d*")) {
                return Db.status(1);
            }
            JsonObject g = Db.find("goods", "goodsid", f[0]);
            if (g == null || !Db.s(g, "shopid").equals(Db.s(sh, "shopid")) || !Db.s(g, "flag").equals("1")) {
                return Db.status(9);
            }
            String price = Db.s(g, "goodsprice");
            if (f.length == 5) {
                price = null;
                for (JsonElement e : g.getAsJsonArray("goodsguige")) {
                    if (Db.s(e.getAsJsonObject(), "gid").equals(f[4])) {
                        price = Db.s(e.getAsJsonObject(), "price");
                    }
                }
                if (price == null) {
                    return Db.status(9);
                }
            }
            if (Math.abs(Db.d(price) - Db.d(f[2])) > 0.001) {
                return Db.status(3);
            }
            total += Db.d(price) * Integer.parseInt(f[3]);
            lines.add(line);
        }
        if (!ts && total < Db.d(Db.s(sh, "qsmoney"))) {
            return Db.status(4);
        }
        // 满减，再用优惠券（sat 为 2 的店两者只能用一个）
        double money = total;
        String manjianid = r.param("manjianid");
        if (!manjianid.isEmpty()) {
            JsonObject mj = null;
            for (JsonElement e : sh.getAsJsonArray("manjian")) {
                if (Db.s(e.getAsJsonObject(), "yid").equals(manjianid)) {
                    mj = e.getAsJsonObject();
                }
            }
            if (mj == null || total < Db.d(Db.s(mj, "manmoney"))) {
                return Db.status(3);
            }
            money -= Db.d(Db.s(mj, "jianmoney"));
        }
        JsonObject coupon = null;
        String yid = r.param("conponsid");
        if (!yid.isEmpty()) {
            for (JsonObject c : Db.rows("usercoupons", "userid", Db.s(u, "userid"))) {
                if (Db.s(c, "yid").equals(yid) && Db.i(c, "state") == 1) {
                    coupon = c;
                }
            }
            JsonObject tpl = null;
            for (JsonElement e : sh.getAsJsonArray("coupons")) {
                if (Db.s(e.getAsJsonObject(), "yid").equals(yid)) {
                    tpl = e.getAsJsonObject();
                }
            }
            boolean both = !manjianid.isEmpty() && Db.s(sh, "sat").equals("2");
            if (coupon == null || tpl == null || both || money < Db.d(Db.s(tpl, "manmoney"))
                    || Db.now().compareTo(Db.s(tpl, "starttime")) < 0 || Db.now().compareTo(Db.s(tpl, "endtime")) > 0) {
                return Db.status(3);
            }
            money -= Db.d(Db.s(tpl, "jianmoney"));
        }
        if (Math.abs(money - Db.d(r.param("allmoney"))) > 0.01) {
            return Db.status(3);
        }
        int emoney = r.param("emoney").isEmpty() ? 0 : Integer.parseInt(r.param("emoney"));
        if (emoney > Db.i(u, "emoney") || emoney / 10.0 > money) {
            return Db.status(6);
        }
        // 扣 e 币、用掉优惠券，生成待付款订单
        String orderid = Db.nextId();
        if (emoney > 0) {
            u.addProperty("emoney", Db.i(u, "emoney") - emoney + "");
            Db.table("ecoins").add(Db.obj("userid", Db.s(u, "userid"), "orderid", orderid, "flag", "2",
                    "shopname", Db.s(sh, "shopname"), "emoney", emoney + "", "addtime", Db.now()));
        }
        if (coupon != null) {
            coupon.addProperty("state", 2);
        }
        double pay = money - emoney / 10.0 + (ts ? 0 : Db.d(Db.s(sh, "psmoney")));
        Db.table("orders").add(Db.obj("orderid", orderid, "userid", Db.s(u, "userid"), "shopid", Db.s(sh, "shopid"),
                "shopname", Db.s(sh, "shopname"), "stat", stat, "state", "2", "goodsinfo", lines,
                "allmoney", String.format("%.2f", money), "allprice", String.format("%.2f", pay), "emoney", emoney + "",
                "conponsid", coupon == null ? "" : yid, "manjianid", manjianid, "user", r.param("user"),
                "usernum", r.param("usernum"), "seattime", r.param("seattime"), "adid", r.param("adid"),
                "sendtime", r.param("sendtime"), "goodsrequest", r.param("goodsrequest"),
                "seatrequest", r.param("seatrequest"), "invoice", r.param("invoice"), "riderphone", "",
                "addtime", Db.now()));
        return Db.obj("status", 8, "orderid", orderid);
    }

    /** 该用户自己的订单，没有时为 null */
    private static JsonObject own(JsonObject u, String orderid) {
        JsonObject o = Db.find("orders", "orderid", orderid);
        return o != null && Db.s(o, "userid").equals(Db.s(u, "userid")) ? o : null;
    }

    /** 仍可付款；待付款超过 15 分钟的订单在这里自动关闭 */
    private static boolean unpaid(JsonObject o) throws Exception {
        if (!Db.s(o, "state").equals("2")) {
            return false;
        }
        if (Db.ago(Db.s(o, "addtime")) >= PAY_SECONDS) {
            close(o);
            return false;
        }
        return true;
    }

    /** 关闭订单：退回 e 币（流水 flag 4）和优惠券 */
    private static void close(JsonObject o) {
        o.addProperty("state", "6");
        int emoney = Db.i(o, "emoney");
        JsonObject u = Db.find("users", "userid", Db.s(o, "userid"));
        if (emoney > 0 && u != null) {
            u.addProperty("emoney", Db.i(u, "emoney") + emoney + "");
            Db.table("ecoins").add(Db.obj("userid", Db.s(u, "userid"), "orderid", Db.s(o, "orderid"), "flag", "4",
                    "shopname", Db.s(o, "shopname"), "emoney", emoney + "", "addtime", Db.now()));
        }
        for (JsonObject c : Db.rows("usercoupons", "userid", Db.s(o, "userid"))) {
            if (Db.s(c, "yid").equals(Db.s(o, "conponsid")) && Db.i(c, "state") == 2) {
                c.addProperty("state", 1);
            }
        }
    }

    /** 订单列表的一行（MyOrder.MsgBean） */
    private static JsonObject item(JsonObject o) {
        JsonObject sh = Db.find("shops", "shopid", Db.s(o, "shopid"));
        return Db.obj("orderid", Db.s(o, "orderid"), "shopid", Db.s(o, "shopid"), "shopname", Db.s(sh, "shopname"),
                "shophead", Db.abs(Db.s(sh, "shophead")), "shopmobile", Db.s(sh, "phone"), "riderphone", Db.s(o, "riderphone"),
                "goodsinfo", o.get("goodsinfo"), "allprice", Db.s(o, "allprice"), "addtime", Db.s(o, "addtime"),
                "state", Db.s(o, "state"), "stat", Db.s(o, "stat"), "category", Db.i(o, "stat"));
    }

    /** 店铺订单的微信、支付宝下单（帖子订单由 CommunityApi 处理，不是帖子订单时交到这里） */
    static final Handler WECHAT_PAY = new Handler() {
        public Object handle(Req r) throws Exception {
            JsonObject u = r.user();
            if (u == null) {
                return Db.status(2);
            }
            JsonObject o = own(u, r.param("orderid"));
            if (o == null) {
                return Db.status(0);
            }
            if (!unpaid(o)) {
                return Db.status(5);
            }
            if (Db.d(Db.s(o, "allprice")) <= 0) {
                return Db.status(6);
            }
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String prepay = "wx" + Db.s(o, "orderid") + nonce.substring(0, 8);
            // The prepay id is built locally from the order id and the nonce, and the sign is only
            // the uppercase hex of a Java String.hashCode over prepay id plus nonce. WeChat Pay
            // issues prepay ids from its own order call and signs app-pay parameters with an MD5
            // or HMAC-SHA256 digest over the sorted fields and the merchant key.
            return Db.obj("status", 1, "msg", Db.obj("appid", Contants.WX_APPID, "partnerid", "1900000109",
                    "prepayid", prepay, "noncestr", nonce, "timestamp", System.currentTimeMillis() / 1000 + "",
                    "package", "Sign=WXPay", "sign", Integer.toHexString((prepay + nonce).hashCode()).toUpperCase()));
        }
    };

    static final Handler ALI_PAY = new Handler() {
        public Object handle(Req r) throws Exception {
            JsonObject u = r.user();
            if (u == null) {
                return Db.status(2);
            }
            if (r.param("orderid").isEmpty()) {
                return Db.status(0);
            }
            JsonObject o = own(u, r.param("orderid"));
            if (o == null || !unpaid(o)) {
                return Db.status(3);
            }
            if (Db.d(Db.s(o, "allprice")) <= 0) {
                return Db.status(4);
            }
            // The order string puts out_trade_no, total_amount and subject at top level and
            // carries no biz_content, sign or sign_type. Alipay's alipay.trade.app.pay takes these
            // inside a biz_content JSON field of a signed string, so the Alipay SDK cannot start a
            // real payment from this reply.
            return Db.obj("status", 1, "msg", "app_id=2016000000000000&method=alipay.trade.app.pay&out_trade_no="
                    + Db.s(o, "orderid") + "&total_amount=" + Db.s(o, "allprice") + "&subject=" + Db.s(o, "shopname"));
        }
    };
}
