// Stand-in for the app's backend, the red-packet activity page and the partner, mentor, franchise and share-the-app programs.
package stubserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lansavik.jyg_userside.utils.Contants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

public class ProgramApi {
    /** 每天第一次分享 App 奖励的 e 币 */
    static final int SHARE_REWARD = 10;

    static void register(StubServer s) {
        s.on(Contants.INDEX, new Handler() {
            public Object handle(Req r) {
                List<JsonObject> list = Db.rows("activities", null, null);
                Db.sortBy(list, "id", false);
                return Db.obj("status", list.isEmpty() ? 0 : 1, "msg", "", "data", list);
            }
        });
        program(s, Contants.PARTNER, Contants.PARTNERINCOME, "partner");
        program(s, Contants.MENTOR, Contants.MENTORINCOME, "mentor");
        s.on(Contants.SHAREINFO, new Handler() {
            public Object handle(Req r) {
                return r.user() == null ? Db.status(5) : Db.obj("status", 1, "data", shareinfo());
            }
        });
        s.on(Contants.JOIN, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                String kind = r.param("status");
                if (!r.param("mobile").matches("1\\d{10}") || !kind.matches("[1-4]")) {
                    return Db.status(0);
                }
                for (JsonObject j : Db.rows("joins", "userid", Db.s(u, "userid"))) {
                    if (Db.s(j, "status").equals(kind)) {
                        return Db.status(2);
                    }
                }
                Db.table("joins").add(Db.obj("userid", Db.s(u, "userid"), "mobile", r.param("mobile"), "status", kind,
                        "addtime", Db.now()));
                return Db.status(1);
            }
        });
        s.on(Contants.SHARE_PIC, new Handler() {
            public Object handle(Req r) {
                return r.user() == null ? Db.status(1) : Db.obj("status", 2, "image", Db.s(Db.object("program"), "sharepic"));
            }
        });
        s.on(Contants.SHARE_SUC, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(1);
                }
                String uid = Db.s(u, "userid"), today = Db.now().substring(0, 10);
                boolean rewarded = false;
                for (JsonObject sh : Db.rows("shares", "userid", uid)) {
                    rewarded |= Db.s(sh, "addtime").startsWith(today);
                }
                Db.table("shares").add(Db.obj("userid", uid, "addtime", Db.now()));
                // 每天第一次分享送 e 币（平台赠送，flag 5）
                if (!rewarded) {
                    u.addProperty("emoney", Db.i(u, "emoney") + SHARE_REWARD + "");
                    Db.table("ecoins").add(Db.obj("userid", uid, "flag", "5", "emoney", SHARE_REWARD + "",
                            "shopname", "", "addtime", Db.now()));
                }
                return Db.status(2);
            }
        });
    }

    /** 合伙人 / 师傅：推广码和二维码，推荐用户带来的收益 */
    private static void program(StubServer s, String info, String income, final String program) {
        s.on(info, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                JsonObject p = null;
                for (JsonObject row : Db.rows("programs", "userid", Db.s(u, "userid"))) {
                    p = Db.s(row, "program").equals(program) ? row : p;
                }
                if (p == null) {
                    p = Db.obj("userid", Db.s(u, "userid"), "program", program, "code", newCode());
                    Db.table("programs").add(p);
                }
                JsonObject share = shareinfo().getAsJsonObject(program);
                String code = Db.s(p, "code");
                if (!p.has("qrcode")) {
                    p.addProperty("qrcode", qrcode(Db.s(share, "url") + code));
                }
                return Db.obj("status", 1, "data", Db.obj("share_title", Db.s(share, "title"), "share_img", Db.s(share, "pic"),
                        "share_url", Db.s(share, "url"), "specificity_code", code,
                        "note", Db.s(Db.object("program"), program + "_note"), "qrcode", Db.abs(Db.s(p, "qrcode"))));
            }
        });
        s.on(income, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                BigDecimal total = BigDecimal.ZERO;
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject f : Db.rows("referrals", "userid", Db.s(u, "userid"))) {
                    JsonObject from = Db.find("users", "userid", Db.s(f, "fromid"));
                    if (Db.s(f, "program").equals(program) && from != null) {
                        total = total.add(new BigDecimal(Db.s(f, "money")));
                        list.add(0, Db.obj("avatar", Db.s(from, "userhead"), "username", Db.s(from, "username"),
                                "money", Db.s(f, "money")));
                    }
                }
                return Db.obj("status", 1, "data", Db.obj("total_income", total, "income_list", list));
            }
        });
    }

    /** 分享配置，链接换成完整地址 */
    private static JsonObject shareinfo() {
        JsonObject info = Db.object("shareinfo").deepCopy();
        for (String key : new String[]{"post", "partner", "mentor"}) {
            JsonObject o = info.getAsJsonObject(key);
            o.addProperty("url", Db.abs(Db.s(o, "url")));
        }
        return info;
    }

    /** 新的 6 位推广码（不与已有的重复） */
    private static String newCode() {
        String code;
        do {
            code = String.format("%06d", new Random().nextInt(1000000));
        } while (Db.find("programs", "code", code) != null);
        return code;
    }

    /** 生成 text 的二维码 PNG，返回它的相对路径 */
    private static String qrcode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return StubServer.saveUpload("qr.png", out.toByteArray());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
