// Stand-in for the app's backend, wallet area: e-coins, wallet balance and bills, bank card, withdrawals,
// the pay password and its SMS code, the user's coupons.
// Data: users.wallet (yuan, "0.00") and users.paypwd (the 6-digit pay password), users.emoney (e-coins);
// tables bills (wallet ledger, mode 1 = out, 2 = in), cards (one per user), withdrawals (wallet cash,
// status 0 pending / 1 approved / 2 rejected), ecoins (e-coin ledger by flag), ecoinwithdrawals.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WalletApi {
    /** 钱包提现的最低金额（元） */
    static final double CASH_MIN = 20;
    /** e币余额达到这个数才能提现 */
    static final int ECOIN_MIN = 5000;

    static void register(StubServer s) {
        s.on(Contants.SENDCODE, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(0);
                }
                StubServer.newCode(Db.s(u, "mobile"), 6);
                return Db.status(1);
            }
        });
        s.on(Contants.SETWALLETPWD, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null || r.param("pwd").length() != 6) {
                    return Db.status(0);
                }
                if (!StubServer.checkCode(Db.s(u, "mobile"), r.param("code"))) {
                    return Db.status(4);
                }
                // 验证码用过即作废
                Db.table("codes").remove(StubServer.codeRow(Db.s(u, "mobile")));
                u.addProperty("paypwd", r.param("pwd"));
                return Db.status(1);
            }
        });
        s.on(Contants.MYWALLET, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                List<JsonObject> bills = Db.rows("bills", "userid", Db.s(u, "userid"));
                // 新的在前（同一秒的，后记的在前）
                Collections.reverse(bills);
                Db.sortBy(bills, "time", true);
                List<JsonObject> page = page(bills, r.param("page"), r.param("pageSize"));
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject b : page) {
                    out.add(Db.obj("username", Db.s(b, "username"), "avatar", Db.s(b, "avatar"), "money", Db.s(b, "money"),
                            "note", Db.s(b, "note"), "mode", Db.i(b, "mode"), "time", b.get("time").getAsLong()));
                }
                return Db.obj("status", 1, "data", Db.obj("balance", Db.s(u, "wallet"), "bill", out));
            }
        });
        s.on(Contants.WITHDRAWINFO, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                JsonObject card = Db.find("cards", "userid", Db.s(u, "userid"));
                return Db.obj("status", 1, "data", Db.obj("bank_name", card == null ? "" : Db.s(card, "bank_name"),
                        "card_id", card == null ? "" : Db.s(card, "card_id"), "wallet", Db.d(Db.s(u, "wallet")),
                        "note", Db.object("bank").get("note")));
            }
        });
        s.on(Contants.WITHDRAW, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                double amount = Math.round(Db.d(r.param("amount")) * 100) / 100.0;
                double wallet = Db.d(Db.s(u, "wallet"));
                // 要先绑卡；不低于最低金额，不超过余额
                if (Db.find("cards", "userid", Db.s(u, "userid")) == null || amount < CASH_MIN || amount > wallet) {
                    return Db.status(0);
                }
                long now = System.currentTimeMillis() / 1000;
                String money = String.format("%.2f", amount);
                u.addProperty("wallet", String.format("%.2f", wallet - amount));
                Db.table("withdrawals").add(Db.obj("id", Db.nextId(), "userid", Db.s(u, "userid"), "amount", money,
                        "status", 0, "create_time", now, "update_time", now));
                addBill(u, money, "提现", 1, u);
                return Db.status(1);
            }
        });
        s.on(Contants.WITHDRAWLISTDETAIL, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                List<JsonObject> list = Db.rows("withdrawals", "userid", Db.s(u, "userid"));
                Collections.reverse(list);
                Db.sortBy(list, "create_time", true);
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject w : page(list, r.param("page"), r.param("pageSize"))) {
                    out.add(Db.obj("amount", Db.s(w, "amount"), "status", Db.i(w, "status"),
                            "create_time", w.get("create_time").getAsLong(), "update_time", w.get("update_time").getAsLong()));
                }
                return Db.obj("status", 1, "data", out);
            }
        });
        s.on(Contants.SETCARD, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                JsonObject card = Db.find("cards", "userid", Db.s(u, "userid"));
                if (r.param("action").equals("1")) {
                    return Db.obj("status", 1, "data", card);
                }
                if (!r.param("action").equals("2") || r.param("cardid").isEmpty() || r.param("real_name").isEmpty()
                        || r.param("bank_name").isEmpty()) {
                    return Db.status(0);
                }
                // 每人一张卡，重新绑定即覆盖
                if (card == null) {
                    card = Db.obj("userid", Db.s(u, "userid"));
                    Db.table("cards").add(card);
                }
                card.addProperty("card_id", r.param("cardid"));
                card.addProperty("real_name", r.param("real_name"));
                card.addProperty("bank_name", r.param("bank_name"));
                return Db.status(1);
            }
        });
        s.on(Contants.ECOIN_MINGXI, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                List<JsonObject> list = Db.rows("ecoins", "userid", Db.s(u, "userid"));
                Collections.reverse(list);
                newestFirst(list, "addtime");
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject e : Db.page(list, r.param("page"))) {
                    out.add(Db.obj("flag", Db.s(e, "flag"), "shopname", Db.s(e, "shopname"), "emoney", Db.s(e, "emoney"),
                            "addtime", Db.s(e, "addtime")));
                }
                return out.isEmpty() ? Db.status(0) : Db.obj("status", 1, "msg", out);
            }
        });
        s.on(Contants.TIXIAN, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                int balance = Db.i(u, "emoney");
                int emoney = (int) Db.d(r.param("emoney"));
                // 余额不足最低额不能提现；金额为10的倍数，不超过余额
                if (balance < ECOIN_MIN || emoney <= 0 || emoney % 10 != 0
                        || emoney > balance || r.param("uname").isEmpty() || r.param("ucard").isEmpty()) {
                    return Db.status(0);
                }
                u.addProperty("emoney", (balance - emoney) + "");
                Db.table("ecoins").add(Db.obj("userid", Db.s(u, "userid"), "flag", "3", "shopname", "", "emoney", emoney + "",
                        "addtime", Db.now()));
                Db.table("ecoinwithdrawals").add(Db.obj("id", Db.nextId(), "userid", Db.s(u, "userid"), "emoney", emoney + "",
                        "uname", r.param("uname"), "ucard", r.param("ucard"), "status", 0, "addtime", Db.now()));
                return Db.status(1);
            }
        });
        s.on(Contants.MY_YOUHUI, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                // 领到的、还能用的券，带上店铺里券的面额与有效期
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject c : Db.rows("usercoupons", "userid", Db.s(u, "userid"))) {
                    JsonObject shop = Db.find("shops", "shopid", Db.s(c, "shopid"));
                    if (Db.i(c, "state") != 1 || shop == null || !shop.has("coupons")) {
                        continue;
                    }
                    for (JsonElement e : shop.getAsJsonArray("coupons")) {
                        JsonObject t = e.getAsJsonObject();
                        if (Db.s(t, "yid").equals(Db.s(c, "yid"))) {
                            list.add(Db.obj("yid", Db.s(t, "yid"), "shopname", Db.s(shop, "shopname"), "manmoney",
                                    Db.s(t, "manmoney"), "jianmoney", Db.s(t, "jianmoney"), "endtime", Db.s(t, "endtime"),
                                    "state", 1));
                        }
                    }
                }
                return Db.obj("status", 1, "msg", Db.page(list, r.param("page")));
            }
        });
    }

    /** 记一笔钱包账：mode 1 支出，2 收入；from 是显示在账单上的人（头像、名字） */
    static void addBill(JsonObject u, String money, String note, int mode, JsonObject from) {
        Db.table("bills").add(Db.obj("userid", Db.s(u, "userid"), "username", Db.s(from, "username"),
                "avatar", Db.s(from, "userhead"), "money", money, "note", note, "mode", mode,
                "time", System.currentTimeMillis() / 1000));
    }

    /** 第 page 页，每页 pageSize 条（没给时 10 条） */
    private static List<JsonObject> page(List<JsonObject> list, String page, String pageSize) {
        int size = Db.d(pageSize) > 0 ? (int) Db.d(pageSize) : Db.PAGE_SIZE;
        int from = (Math.max(1, (int) Db.d(page)) - 1) * size;
        return new ArrayList<JsonObject>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    /** 按时间字符串从新到旧 */
    private static void newestFirst(List<JsonObject> list, final String key) {
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Db.s(b, key).compareTo(Db.s(a, key));
            }
        });
    }
}
