// Stand-in for the app's backend, shop area: shop lists rows, shop details, menus, goods, coupons, favourites.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;
import java.util.List;

public class ShopApi {
    /** 已付款的订单状态（计入销量） */
    private static final String PAID = ",3,4,5,8,9,";

    static void register(StubServer s) {
        s.on(Contants.URL_SHOP_DETAIL_MA, new Handler() {
            public Object handle(Req r) {
                JsonObject sh = Db.find("shops", "shopid", r.param("shopid"));
                if (sh == null) {
                    return Db.status(0);
                }
                // 聚易购店铺给聚易购菜单，只有外卖的给外卖菜单，其余给堂食菜单
                int mode = Db.i(sh, "type") == 1 ? 3 : Db.i(sh, "shopkind") == 2 ? 2 : 1;
                List<JsonObject> kinds = menus(sh, mode);
                int all = 0;
                List<JsonObject> coupons = coupons(sh, r.user());
                for (JsonObject c : coupons) {
                    if (Db.i(c, "state") != 3) {
                        all += Db.d(Db.s(c, "jianmoney"));
                    }
                }
                JsonObject o = Db.obj("status", 1, "shopid", Db.s(sh, "shopid"), "shopName", Db.s(sh, "shopname"),
                        "shophead", Db.s(sh, "shophead"), "image", Db.s(sh, "image"), "imageNum", sh.getAsJsonArray("photos").size(),
                        "saleNum", salenum(sh), "pingJun", Db.i(sh, "pingjun"), "fenShu", fenshu(sh), "allQuan", all,
                        "psmoney", Db.s(sh, "psmoney"), "qsmoney", Db.s(sh, "qsmoney"), "address", Db.s(sh, "address"),
                        "lat1", sh.get("lat"), "lng1", sh.get("lng"), "phone", Db.s(sh, "phone"), "shopkind", Db.i(sh, "shopkind"),
                        "flag", Db.i(sh, "flag"), "state", Db.i(sh, "state"), "sat", Db.s(sh, "sat"),
                        "manjian", sh.get("manjian"), "goodskinds", kinds, "yh", coupons,
                        "goodsdetails", kinds.isEmpty() ? new ArrayList<JsonObject>() : dishes(Db.s(kinds.get(0), "cid")));
                // 推荐菜：有人推荐过的菜，推荐多的在前
                List<JsonObject> recommend = new ArrayList<JsonObject>();
                for (JsonObject g : Db.rows("goods", "shopid", Db.s(sh, "shopid"))) {
                    int num = ReviewApi.recommendnum(Db.s(g, "goodsid"));
                    if (num > 0) {
                        recommend.add(Db.obj("goodsname", Db.s(g, "goodsname"), "recommendnum", num));
                    }
                }
                Db.sortBy(recommend, "recommendnum", true);
                if (!recommend.isEmpty()) {
                    o.add("recommend", Db.GSON.toJsonTree(recommend));
                }
                List<JsonObject> evals = Db.rows("evaluations", "shopid", Db.s(sh, "shopid"));
                if (!evals.isEmpty()) {
                    int good = 0;
                    JsonObject last = evals.get(0);
                    for (JsonObject e : evals) {
                        good += Db.i(e, "fenshu") >= 4 ? 1 : 0;
                        last = Db.s(e, "addtime").compareTo(Db.s(last, "addtime")) > 0 ? e : last;
                    }
                    JsonObject u = Db.find("users", "userid", Db.s(last, "userid"));
                    o.add("evaluate", Db.obj("num", evals.size(), "percentage", good * 100 / evals.size() + "%",
                            "userphoto", u == null ? "" : Db.s(u, "userhead"), "username", u == null ? "" : Db.s(u, "username"),
                            "fenshu", Db.i(last, "fenshu"), "addtime", Db.s(last, "addtime"), "content", Db.s(last, "content")));
                }
                return o;
            }
        });
        s.on(Contants.URL_SHOP_DISH_MA, new Handler() {
            public Object handle(Req r) {
                for (JsonObject sh : Db.rows("shops", null, null)) {
                    for (JsonElement m : sh.getAsJsonArray("menus")) {
                        if (Db.s(m.getAsJsonObject(), "cid").equals(r.param("cid"))) {
                            return Db.obj("status", 1, "goods", dishes(r.param("cid")));
                        }
                    }
                }
                return Db.status(0);
            }
        });
        s.on(Contants.URL_SHOP_CHANGE_MA, new Handler() {
            public Object handle(Req r) {
                JsonObject sh = Db.find("shops", "shopid", r.param("shopid"));
                List<JsonObject> kinds = sh == null ? new ArrayList<JsonObject>() : menus(sh, (int) Db.d(r.param("shopkindid")));
                if (kinds.isEmpty()) {
                    return Db.status(0);
                }
                return Db.obj("status", 1, "goodsKinds", kinds, "goodsDetails", dishes(Db.s(kinds.get(0), "cid")));
            }
        });
        s.on(Contants.URL_SHOPIMAGS, new Handler() {
            public Object handle(Req r) {
                JsonObject sh = Db.find("shops", "shopid", r.param("shopid"));
                if (sh == null) {
                    return Db.status(0);
                }
                List<JsonObject> images = new ArrayList<JsonObject>();
                for (JsonElement p : sh.getAsJsonArray("photos")) {
                    images.add(Db.obj("image", p.getAsString()));
                }
                return Db.obj("status", 1, "images", images);
            }
        });
        s.on(Contants.SELECT_COLLECT_SHOP, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(1);
                }
                return Db.status(collection(Db.s(u, "userid"), "shop", r.param("shopid")) != null ? 2 : 3);
            }
        });
        s.on(Contants.COLLECT_SHOP, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                if (Db.find("shops", "shopid", r.param("shopid")) == null) {
                    return Db.status(0);
                }
                toggle(Db.s(u, "userid"), "shop", r.param("shopid"));
                return Db.status(1);
            }
        });
        s.on(Contants.GOODS_COLLECT, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null || Db.find("goods", "goodsid", r.param("goodsid")) == null) {
                    return Db.status(0);
                }
                return Db.status(toggle(Db.s(u, "userid"), "goods", r.param("goodsid")) ? 1 : 2);
            }
        });
        s.on(Contants.URL_GOODS_DETAIL, new Handler() {
            public Object handle(Req r) {
                JsonObject g = Db.find("goods", "goodsid", r.param("goodsid"));
                JsonObject sh = g == null ? null : Db.find("shops", "shopid", Db.s(g, "shopid"));
                if (sh == null) {
                    return Db.status(0);
                }
                int mode = 1;
                for (JsonElement m : sh.getAsJsonArray("menus")) {
                    if (Db.s(m.getAsJsonObject(), "cid").equals(Db.s(g, "cid"))) {
                        mode = Db.i(m.getAsJsonObject(), "mode");
                    }
                }
                JsonObject u = r.user();
                boolean collected = u != null && collection(Db.s(u, "userid"), "goods", Db.s(g, "goodsid")) != null;
                return Db.obj("status", 1, "goodsDetails", Db.obj("shopid", Db.s(sh, "shopid"), "shopname", Db.s(sh, "shopname"),
                        "shophead", Db.s(sh, "shophead"), "goodsname", Db.s(g, "goodsname"), "content", Db.s(g, "content"),
                        "salenum", Db.i(g, "salenum"), "image", Db.s(g, "image"), "otherpic", g.get("otherpic"),
                        "goodsprice", Db.s(g, "goodsprice"), "goodsguige", g.get("goodsguige"), "psmoney", Db.s(sh, "psmoney"),
                        "qsmoney", Db.s(sh, "qsmoney"), "sat", Db.s(sh, "sat"), "recommendnum", ReviewApi.recommendnum(Db.s(g, "goodsid")),
                        "shopflag", Db.i(sh, "flag") == 1 ? "1" : "2", "state", Db.i(sh, "state"), "flag", Db.s(g, "flag"),
                        "goodskind", mode, "goodsCollect", collected ? "1" : "0", "yh", coupons(sh, u), "manjian", sh.get("manjian")));
            }
        });
        s.on(Contants.URL_DISCOUNT_LIST_MA, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                JsonObject sh = Db.find("shops", "shopid", r.param("shopid"));
                return sh == null ? Db.status(0) : Db.obj("status", 1, "coupons", coupons(sh, u));
            }
        });
        s.on(Contants.URL_DISCOUNT_GET_MA, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(1);
                }
                for (JsonObject sh : Db.rows("shops", null, null)) {
                    for (JsonObject c : coupons(sh, u)) {
                        if (!Db.s(c, "yid").equals(r.param("yid"))) {
                            continue;
                        }
                        if (Db.i(c, "state") == 3) {
                            return Db.status(6);
                        }
                        if (Db.i(c, "state") != 0) {
                            return Db.status(2);
                        }
                        Db.table("usercoupons").add(Db.obj("userid", Db.s(u, "userid"), "yid", r.param("yid"),
                                "shopid", Db.s(sh, "shopid"), "state", 1));
                        return Db.status(4);
                    }
                }
                return Db.status(0);
            }
        });
        s.on(Contants.REPORT_SHOW, new Handler() {
            public Object handle(Req r) {
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (JsonObject o : Db.rows("reasons", "belong", r.param("belong"))) {
                    data.add(Db.obj("reportid", Db.s(o, "reportid"), "name", Db.s(o, "name")));
                }
                return data.isEmpty() ? Db.status(0) : Db.obj("status", 2, "data", data);
            }
        });
        s.on(Contants.USER_REPORT, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(1);
                }
                // 只能选第二级的原因
                JsonObject reason = Db.find("reasons", "reportid", r.param("reportid"));
                if (reason == null || Db.s(reason, "belong").equals("0") || Db.find("shops", "shopid", r.param("shopid")) == null) {
                    return Db.status(0);
                }
                Db.table("reports").add(Db.obj("id", Db.nextId(), "userid", Db.s(u, "userid"), "shopid", r.param("shopid"),
                        "reportid", r.param("reportid"), "content", r.param("content"), "addtime", Db.now()));
                return Db.status(3);
            }
        });
    }

    /** 店铺在该模式（1 堂食 2 外卖 3 聚易购）下的菜单分类 {cid, cname} */
    static List<JsonObject> menus(JsonObject sh, int mode) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement m : sh.getAsJsonArray("menus")) {
            JsonObject o = m.getAsJsonObject();
            if (Db.i(o, "mode") == mode) {
                list.add(Db.obj("cid", Db.s(o, "cid"), "cname", Db.s(o, "cname")));
            }
        }
        return list;
    }

    /** 分类下上架的商品（ShopDetailBean.GoodsdetailsBean） */
    static List<JsonObject> dishes(String cid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : Db.rows("goods", "cid", cid)) {
            if (Db.s(g, "flag").equals("1")) {
                list.add(Db.obj("goodsid", Db.s(g, "goodsid"), "goodsname", Db.s(g, "goodsname"), "goodsprice", Db.s(g, "goodsprice"),
                        "image", Db.s(g, "image"), "flag", Db.s(g, "flag"), "goodsguige", g.get("goodsguige")));
            }
        }
        return list;
    }

    /** 店铺的优惠券，state 按该用户算：0 可领 1 已领未用 2 已用 3 已过期（u 为 null 时未领） */
    static List<JsonObject> coupons(JsonObject sh, JsonObject u) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : sh.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            int state = 0;
            for (JsonObject mine : u == null ? new ArrayList<JsonObject>() : Db.rows("usercoupons", "userid", Db.s(u, "userid"))) {
                if (Db.s(mine, "yid").equals(Db.s(c, "yid"))) {
                    state = Db.i(mine, "state");
                }
            }
            if (state < 2 && Db.s(c, "endtime").compareTo(Db.now()) < 0) {
                state = 3;
            }
            list.add(Db.obj("yid", Db.s(c, "yid"), "state", state, "manmoney", Db.s(c, "manmoney"), "jianmoney", Db.s(c, "jianmoney"),
                    "starttime", Db.s(c, "starttime"), "endtime", Db.s(c, "endtime")));
        }
        return list;
    }

    /** 收藏表 collections 中该用户对 type（"shop"/"goods"）id 的收藏，没有时为 null */
    static JsonObject collection(String userid, String type, String id) {
        for (JsonObject c : Db.rows("collections", "userid", userid)) {
            if (Db.s(c, "type").equals(type) && Db.s(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** 收藏或取消收藏，返回现在是否已收藏 */
    static boolean toggle(String userid, String type, String id) {
        JsonObject c = collection(userid, type, id);
        if (c != null) {
            Db.table("collections").remove(c);
            return false;
        }
        Db.table("collections").add(Db.obj("collectid", Db.nextId(), "userid", userid, "type", type, "id", id, "addtime", Db.now()));
        return true;
    }

    /** 店铺列表的一行（HomePageClass.ShopsBean / ClassForHome.ShopsBean），juli 为到 (lng, lat) 的千米数 */
    static JsonObject item(JsonObject sh, String lng, String lat) {
        double km = Db.km(Db.d(lng), Db.d(lat), sh.get("lng").getAsDouble(), sh.get("lat").getAsDouble());
        return Db.obj("shopid", Db.s(sh, "shopid"), "shophead", Db.s(sh, "shophead"), "shopname", Db.s(sh, "shopname"),
                "manjian", manjian(sh), "juli", String.format("%.2f", km), "fenshu", fenshu(sh), "pingjun", Db.i(sh, "pingjun"),
                "salenum", salenum(sh), "hui", hui(sh), "gotime", Db.i(sh, "gotime"), "qsmoney", Db.s(sh, "qsmoney"),
                "psmoney", Db.s(sh, "psmoney"));
    }

    /** 评价的平均分（四舍五入），没有评价时为 0 */
    static int fenshu(JsonObject sh) {
        int sum = 0, n = 0;
        for (JsonObject e : Db.rows("evaluations", "shopid", Db.s(sh, "shopid"))) {
            sum += Db.i(e, "fenshu");
            n++;
        }
        return n == 0 ? 0 : Math.round((float) sum / n);
    }

    /** 月销量：种子里的销量加上已付款的订单 */
    static int salenum(JsonObject sh) {
        int n = Db.i(sh, "salenum");
        for (JsonObject o : Db.rows("orders", "shopid", Db.s(sh, "shopid"))) {
            if (PAID.contains("," + Db.s(o, "state") + ",")) {
                n++;
            }
        }
        return n;
    }

    /** 店铺优惠券的总面额，"" 表示没有 */
    static String hui(JsonObject sh) {
        double sum = 0;
        for (JsonElement c : sh.getAsJsonArray("coupons")) {
            sum += Db.d(Db.s(c.getAsJsonObject(), "jianmoney"));
        }
        return sum == 0 ? "" : String.format("%.0f", sum);
    }

    /** 满减文字，如 "满50减8 满100减20"，"" 表示没有 */
    static String manjian(JsonObject sh) {
        String text = "";
        for (JsonElement m : sh.getAsJsonArray("manjian")) {
            JsonObject o = m.getAsJsonObject();
            text += (text.isEmpty() ? "" : " ") + "满" + Db.s(o, "manmoney") + "减" + Db.s(o, "jianmoney");
        }
        return text;
    }
}
