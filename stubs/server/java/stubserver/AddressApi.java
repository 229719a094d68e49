// Stand-in for the app's backend, delivery addresses and the profile.
package stubserver;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.List;

public class AddressApi {
    /** 地址的字段（除 adid、userid、flag） */
    private static final String[] FIELDS = {"sname", "mobile", "mapaddress", "wriaddress", "partaddress", "coordinator"};

    static void register(StubServer s) {
        s.on(Contants.ADDRESS_LIST, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                List<JsonObject> list = Db.rows("addresses", "userid", Db.s(u, "userid"));
                return list.isEmpty() ? Db.status(0) : Db.obj("status", 1, "msg", list);
            }
        });
        s.on(Contants.ADD_ADDRESS, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                if (!valid(r)) {
                    return Db.status(0);
                }
                String uid = Db.s(u, "userid");
                // 第一个地址设为默认
                JsonObject a = Db.obj("adid", Db.nextId(), "userid", uid, "flag", Db.rows("addresses", "userid", uid).isEmpty() ? "1" : "0");
                copy(r, a);
                Db.table("addresses").add(a);
                return Db.status(1);
            }
        });
        s.on(Contants.EDIT_ADDRESS, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                JsonObject a = mine(r, u);
                if (a == null || !valid(r)) {
                    return Db.status(0);
                }
                copy(r, a);
                return Db.status(1);
            }
        });
        s.on(Contants.DELETE_ADDRESS, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                JsonObject a = mine(r, u);
                return Db.status(a != null && Db.table("addresses").remove(a) ? 1 : 0);
            }
        });
        s.on(Contants.MOREN_ADDRESS, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                JsonObject a = mine(r, u);
                if (a == null) {
                    return Db.status(0);
                }
                for (JsonObject o : Db.rows("addresses", "userid", Db.s(u, "userid"))) {
                    o.addProperty("flag", o == a ? "1" : "0");
                }
                return Db.status(1);
            }
        });
        s.on(Contants.EDIT_NAME, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                if (r.param("username").trim().isEmpty()) {
                    return Db.status(0);
                }
                u.addProperty("username", r.param("username").trim());
                return Db.status(1);
            }
        });
        s.on(Contants.EDIT_HEAD, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                if (r.file("userhead") == null) {
                    return Db.status(0);
                }
                u.addProperty("userhead", r.file("userhead"));
                return Db.status(1);
            }
        });
    }

    /** 请求里 adid 指的、属于该用户的地址，没有时为 null */
    private static JsonObject mine(Req r, JsonObject u) {
        JsonObject a = Db.find("addresses", "adid", r.param("adid"));
        return a != null && Db.s(a, "userid").equals(Db.s(u, "userid")) ? a : null;
    }

    /** 各项都已填写，手机号为 11 位，partaddress 为 "省,市,区" */
    private static boolean valid(Req r) {
        for (String f : FIELDS) {
            if (r.param(f).trim().isEmpty()) {
                return false;
            }
        }
        return r.param("mobile").matches("1\\d{10}") && r.param("partaddress").split(",").length == 3;
    }

    private static void copy(Req r, JsonObject a) {
        for (String f : FIELDS) {
            a.addProperty(f, r.param(f).trim());
        }
    }
}
