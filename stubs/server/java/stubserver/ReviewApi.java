// Stand-in for the app's backend, reviews (evaluations) and dish recommendations.
// Tables: evaluations (one per reviewed order), evalikes {eid, userid}, recommends {goodsid, userid},
// recommendimages {goodsid, userid, image}; orders are read for the review of a finished order.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReviewApi {
    /** 已完成、待评价的订单状态 */
    private static final String DONE = "4";

    static void register(StubServer s) throws Exception {
        s.on(Contants.URL_REMARK, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                JsonObject o = order(r, u);
                List<JsonObject> goods = new ArrayList<JsonObject>();
                for (JsonElement line : o == null ? new JsonArray() : o.getAsJsonArray("goodsinfo")) {
                    JsonObject g = Db.find("goods", "goodsid", line.getAsString().split(",")[0]);
                    if (g != null) {
                        goods.add(Db.obj("goodsid", Db.s(g, "goodsid"), "goodsname", Db.s(g, "goodsname"),
                                "state", recommended(Db.s(g, "goodsid"), Db.s(u, "userid")) ? 1 : 0));
                    }
                }
                return goods.isEmpty() ? Db.status(0) : Db.obj("status", 1, "goods", goods);
            }
        });
        s.on(Contants.URL_REMARK_PUBLISH, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                JsonObject o = order(r, u);
                int fenshu = (int) Db.d(r.param("fenshu"));
                // 每个已完成的订单只能评价一次
                if (o == null || !Db.s(o, "state").equals(DONE) || Db.find("evaluations", "orderid", Db.s(o, "orderid")) != null
                        || fenshu < 1 || fenshu > 5) {
                    return Db.status(0);
                }
                List<String> images = new ArrayList<String>();
                for (int i = 0; r.file("myFile" + i) != null; i++) {
                    images.add(r.file("myFile" + i));
                }
                Db.table("evaluations").add(Db.obj("eid", Db.nextId(), "shopid", Db.s(o, "shopid"), "userid", Db.s(u, "userid"),
                        "orderid", Db.s(o, "orderid"), "fenshu", fenshu, "pingjun", (int) Db.d(r.param("pingjun")),
                        "content", r.param("content"), "addtime", Db.now(), "images", images, "looknum", 0));
                o.addProperty("state", "5");
                return Db.status(3);
            }
        });
        s.on(Contants.MY_PINGJIA, new Handler() {
            public Object handle(Req r) throws Exception {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject e : Db.page(newest(Db.rows("evaluations", "userid", Db.s(u, "userid"))), r.param("page"))) {
                    list.add(Db.obj("eid", Db.s(e, "eid"), "username", Db.s(u, "username"), "userhead", Db.abs(Db.s(u, "userhead")),
                            "content", Db.s(e, "content"), "addtime", Db.s(e, "addtime"), "aftertime", Db.ago(Db.s(e, "addtime")) + "",
                            "pingjun", Db.s(e, "pingjun"), "looknum", Db.i(e, "looknum"), "zannum", zannum(e),
                            "fenshu", Db.i(e, "fenshu"), "state", liked(e, r) ? 1 : 2, "img", pics(e, "pic", true)));
                }
                return Db.obj("status", 1, "msg", list);
            }
        });
        s.on(Contants.PINGJIA_DETAIL, new Handler() {
            public Object handle(Req r) {
                if (r.user() == null) {
                    return Db.status(9);
                }
                JsonObject e = Db.find("evaluations", "eid", r.param("eid"));
                if (e == null) {
                    return Db.status(0);
                }
                e.addProperty("looknum", Db.i(e, "looknum") + 1);
                JsonObject w = Db.find("users", "userid", Db.s(e, "userid"));
                JsonObject sh = Db.find("shops", "shopid", Db.s(e, "shopid"));
                return Db.obj("status", 1, "msg", Db.obj("eid", Db.s(e, "eid"), "shopid", Db.s(e, "shopid"),
                        "userhead", Db.s(w, "userhead"), "username", Db.s(w, "username"), "shophead", Db.s(sh, "shophead"),
                        "shopname", Db.s(sh, "shopname"), "shopaddress", Db.s(sh, "address"), "shoppingjun", Db.i(sh, "pingjun"),
                        "fenshu", Db.i(e, "fenshu"), "addtime", Db.s(e, "addtime"), "pingjun", Db.s(e, "pingjun"),
                        "content", Db.s(e, "content"), "looknum", Db.i(e, "looknum"), "zannum", zannum(e),
                        "state", liked(e, r) ? 1 : 2, "img", pics(e, "pic", true)));
            }
        });
        s.on(Contants.URL_SHOWEVALUAT, new Handler() {
            public Object handle(Req r) throws Exception {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject e : Db.page(newest(Db.rows("evaluations", "shopid", r.param("shopid"))), r.param("page"))) {
                    JsonObject w = Db.find("users", "userid", Db.s(e, "userid"));
                    list.add(Db.obj("eid", Db.s(e, "eid"), "addtime", Db.s(e, "addtime"), "timestamp", Db.ago(Db.s(e, "addtime")) + "",
                            "fenshu", Db.i(e, "fenshu"), "pingjun", Db.i(e, "pingjun"), "content", Db.s(e, "content"),
                            "looknum", Db.i(e, "looknum"), "zannum", zannum(e), "userstate", liked(e, r) ? 1 : 0,
                            "user", Collections.singletonList(Db.obj("userid", Db.s(w, "userid"), "image", Db.s(w, "userhead"),
                                    "username", Db.s(w, "username"))), "images", pics(e, "image", false)));
                }
                return list.isEmpty() ? Db.status(1) : Db.obj("status", 2, "evaluate", list);
            }
        });
        s.on(Contants.URL_PINGJIAXIANGQING, new Handler() {
            public Object handle(Req r) {
                if (r.user() == null) {
                    return Db.status(9);
                }
                JsonObject e = Db.find("evaluations", "eid", r.param("eid"));
                if (e == null) {
                    return Db.status(0);
                }
                e.addProperty("looknum", Db.i(e, "looknum") + 1);
                JsonObject w = Db.find("users", "userid", Db.s(e, "userid"));
                JsonObject sh = Db.find("shops", "shopid", Db.s(e, "shopid"));
                return Db.obj("status", 2, "evaluate", Collections.singletonList(Db.obj("user", Collections.singletonList(
                        Db.obj("username", Db.s(w, "username"), "userhead", Db.s(w, "userhead"))), "fenshu", Db.i(e, "fenshu"),
                        "pingjun", Db.s(e, "pingjun"), "content", Db.s(e, "content"), "looknum", Db.i(e, "looknum"),
                        "zannum", zannum(e), "addtime", Db.s(e, "addtime"), "userstate", liked(e, r) ? 1 : 0,
                        "images", pics(e, "image", false))),
                        "shop", Collections.singletonList(Db.obj("logo", Db.s(sh, "shophead"), "shopname", Db.s(sh, "shopname"),
                                "city", Db.s(sh, "city"), "pingjun", Db.s(sh, "pingjun"))));
            }
        });
        s.on(Contants.URL_PINGJIAZAN, new Handler() {
            public Object handle(Req r) {
                if (r.user() == null) {
                    return Db.status(1);
                }
                JsonObject e = Db.find("evaluations", "eid", r.param("eid"));
                if (e == null) {
                    return Db.status(3);
                }
                toggleLike(e, r);
                return Db.status(2);
            }
        });
        s.on(Contants.USER_RECOMMEND, new Handler() {
            public Object handle(Req r) {
                if (!r.param("userid").isEmpty() && r.user() == null) {
                    return Db.status(9);
                }
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject g : Db.rows("goods", "shopid", r.param("shopid"))) {
                    list.add(dish(g, r.param("userid")));
                }
                Db.sortBy(list, "recommendnum", true);
                return list.isEmpty() ? Db.status(0) : Db.obj("status", 1, "goods", Db.page(list, r.param("page")));
            }
        });
        s.on(Contants.MYSELF_RECOMMEND, new Handler() {
            public Object handle(Req r) {
                if (r.user() == null) {
                    return Db.status(9);
                }
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject c : Db.rows("recommends", "userid", r.param("userid"))) {
                    JsonObject g = Db.find("goods", "goodsid", Db.s(c, "goodsid"));
                    if (g != null && (r.param("shopid").isEmpty() || Db.s(g, "shopid").equals(r.param("shopid")))) {
                        list.add(dish(g, r.param("userid")));
                    }
                }
                return list.isEmpty() ? Db.status(2) : Db.obj("status", 3, "goods", Db.page(list, r.param("page")));
            }
        });
        s.on(Contants.GOOD_RECOMMEND_DETAIL, new Handler() {
            public Object handle(Req r) {
                if (r.user() == null) {
                    return Db.status(5);
                }
                JsonObject g = Db.find("goods", "goodsid", r.param("goodsid"));
                if (g == null) {
                    return Db.status(0);
                }
                List<String> images = new ArrayList<String>();
                for (JsonObject p : Db.rows("recommendimages", "goodsid", Db.s(g, "goodsid"))) {
                    images.add(Db.s(p, "image"));
                }
                return Db.obj("status", 1, "state", recommended(Db.s(g, "goodsid"), r.param("userid")) ? 1 : 0,
                        "img", Db.obj("image", images, "goodsname", Db.s(g, "goodsname"),
                                "count", recommendnum(Db.s(g, "goodsid")) + "", "goodsprice", Db.s(g, "goodsprice")));
            }
        });
        s.on(Contants.GOOD_RECOMMEND, new Handler() {
            public Object handle(Req r) {
                String uid = r.param("userid");
                JsonObject u = Db.find("users", "userid", uid);
                if (u == null || r.param("token").isEmpty() || !r.param("token").equals(Db.s(u, "token"))) {
                    return Db.status(5);
                }
                return Db.status(recommend(r.param("goodsid"), uid) ? 1 : 0);
            }
        });
        s.on(Contants.GOOD_RECOMMEND_IMAGES, new Handler() {
            public Object handle(Req r) {
                if (r.user() == null) {
                    return Db.status(5);
                }
                if (!recommend(r.param("goodsid"), r.param("userid"))) {
                    return Db.status(0);
                }
                for (int i = 1; r.file("myFile" + i) != null; i++) {
                    Db.table("recommendimages").add(Db.obj("goodsid", r.param("goodsid"), "userid", r.param("userid"),
                            "image", r.file("myFile" + i)));
                }
                return Db.status(1);
            }
        });
    }

    /** 推荐过该菜的人数（商品详情、店铺页也可用） */
    static int recommendnum(String goodsid) {
        return Db.rows("recommends", "goodsid", goodsid).size();
    }

    private static boolean recommended(String goodsid, String userid) {
        for (JsonObject c : Db.rows("recommends", "goodsid", goodsid)) {
            if (Db.s(c, "userid").equals(userid)) {
                return true;
            }
        }
        return false;
    }

    /** 记下用户推荐了该菜（重复推荐不再计数）；没有该商品时为 false */
    private static boolean recommend(String goodsid, String userid) {
        if (Db.find("goods", "goodsid", goodsid) == null) {
            return false;
        }
        if (!recommended(goodsid, userid)) {
            Db.table("recommends").add(Db.obj("goodsid", goodsid, "userid", userid));
        }
        return true;
    }

    /** 推荐菜列表的一行（Recommend.GoodsBean），heartstatus 2 表示 userid 推荐过 */
    private static JsonObject dish(JsonObject g, String userid) {
        String id = Db.s(g, "goodsid");
        return Db.obj("goodsid", id, "goodsname", Db.s(g, "goodsname"), "goodsprice", Db.s(g, "goodsprice"),
                "image", Db.s(g, "image"), "recommendnum", recommendnum(id), "heartstatus", recommended(id, userid) ? 2 : 1);
    }

    /** 请求里 orderid 指的、该用户的订单，没有时为 null */
    private static JsonObject order(Req r, JsonObject u) {
        JsonObject o = Db.find("orders", "orderid", r.param("orderid"));
        return o != null && Db.s(o, "userid").equals(Db.s(u, "userid")) ? o : null;
    }

    /** 新的在前 */
    private static List<JsonObject> newest(List<JsonObject> list) {
        Collections.reverse(list);
        return list;
    }

    private static int zannum(JsonObject e) {
        return Db.rows("evalikes", "eid", Db.s(e, "eid")).size();
    }

    private static JsonObject like(JsonObject e, Req r) {
        for (JsonObject l : Db.rows("evalikes", "eid", Db.s(e, "eid"))) {
            if (Db.s(l, "userid").equals(r.param("userid"))) {
                return l;
            }
        }
        return null;
    }

    private static boolean liked(JsonObject e, Req r) {
        return r.user() != null && like(e, r) != null;
    }

    /** 点赞或取消，返回现在是否已赞 */
    private static boolean toggleLike(JsonObject e, Req r) {
        JsonObject l = like(e, r);
        if (l != null) {
            Db.table("evalikes").remove(l);
            return false;
        }
        Db.table("evalikes").add(Db.obj("eid", Db.s(e, "eid"), "userid", r.param("userid")));
        return true;
    }

    /** 评价的图片 [{key: 路径}]，abs 为 true 时是完整地址 */
    private static List<JsonObject> pics(JsonObject e, String key, boolean abs) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement p : e.getAsJsonArray("images")) {
            list.add(Db.obj(key, abs ? Db.abs(p.getAsString()) : p.getAsString()));
        }
        return list;
    }

    /** PACTION 里评价的点赞（与社区帖子共用这个接口）：status 1 点赞或取消 */
    static Object paction(Req r) {
        JsonObject e = Db.find("evaluations", "eid", r.param("sp_id"));
        if (e == null || !r.param("status").equals("1")) {
            return Db.status(7);
        }
        return r.user() == null ? Db.status(5) : Db.status(toggleLike(e, r) ? 1 : 2);
    }
}
