// Stand-in for the app's backend, account area: SMS login codes, login/registration, the profile summary.
package stubserver;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.UUID;

public class AccountApi {
    /** 每个手机号每天最多发送的验证码条数 */
    private static final int DAY_LIMIT = 10;

    static void register(StubServer s) {
        s.on(Contants.SEND_CODE, new Handler() {
            public Object handle(Req r) {
                String mobile = r.param("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return Db.status(0);
                }
                int today = 0;
                for (JsonObject c : Db.rows("codes", "mobile", mobile)) {
                    if (System.currentTimeMillis() - c.get("time").getAsLong() < 24 * 3600 * 1000L) {
                        today++;
                    }
                }
                if (today >= DAY_LIMIT) {
                    return Db.status(2);
                }
                StubServer.newCode(mobile, 4);
                return Db.status(1);
            }
        });
        s.on(Contants.CHECK_CODE, new Handler() {
            public Object handle(Req r) {
                if (!StubServer.checkCode(r.param("mobile"), r.param("verify"))) {
                    return Db.status(0);
                }
                StubServer.codeRow(r.param("mobile")).addProperty("verified", true);
                return Db.status(1);
            }
        });
        s.on(Contants.LOGIN, new Handler() {
            public Object handle(Req r) {
                String mobile = r.param("mobile");
                String key = r.param("qqid").isEmpty() ? "wechatid" : "qqid";
                String id = r.param(key);
                JsonObject u;
                if (mobile.isEmpty()) {
                    // 第三方账号登录：没绑定手机号时让用户去绑定
                    u = id.isEmpty() ? null : Db.find("users", key, id);
                    if (u == null) {
                        return Db.status(id.isEmpty() ? 3 : 2);
                    }
                } else {
                    // 手机号登录或绑定：必须刚通过 CHECK_CODE
                    JsonObject c = StubServer.codeRow(mobile);
                    if (c == null || !c.has("verified")) {
                        return Db.status(3);
                    }
                    c.remove("verified");
                    u = Db.find("users", "mobile", mobile);
                    if (u == null) {
                        u = Db.obj("userid", Db.nextId(), "mobile", mobile, "username", "用户" + mobile.substring(mobile.length() - 4),
                                "userhead", "", "qqid", "", "wechatid", "", "zhuce", Db.now().substring(0, 10).replace("-", ""),
                                "emoney", "0", "wallet", "0.00");
                        Db.table("users").add(u);
                    }
                    if (!id.isEmpty()) {
                        u.addProperty(key, id);
                    }
                }
                u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                return Db.obj("status", 1, "userid", Db.s(u, "userid"), "token", Db.s(u, "token"), "username", Db.s(u, "username"),
                        "userhead", Db.s(u, "userhead"), "zhuce", Db.s(u, "zhuce"));
            }
        });
        s.on(Contants.MY, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                String uid = Db.s(u, "userid");
                int orders = 0;
                for (JsonObject o : Db.rows("orders", "userid", uid)) {
                    if (Db.s(o, "stat").equals("1") && Db.s(o, "state").equals("3")) {
                        orders++;
                    }
                }
                int coupons = 0;
                for (JsonObject c : Db.rows("usercoupons", "userid", uid)) {
                    if (Db.i(c, "state") == 1) {
                        coupons++;
                    }
                }
                return Db.obj("status", 1, "msg", Db.obj("username", Db.s(u, "username"), "mobile", Db.s(u, "mobile"),
                        "userhead", Db.abs(Db.s(u, "userhead")), "ordernum", orders + "", "quannum", coupons + "",
                        "emoney", Db.s(u, "emoney"), "wallet", Db.s(u, "wallet")));
            }
        });
    }
}
