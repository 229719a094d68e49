// Stand-in for the app's backend, categories and keyword search; also the shop filtering and sorting that the
// home and JYG lists share.
package stubserver;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;
import java.util.List;

public class SearchApi {
    static void register(StubServer s) {
        s.on(Contants.SHOPKINDSX_INDEX, new Handler() {
            public Object handle(Req r) {
                String kind = r.param("shopkindid");
                if (Db.find("shopkinds", "shopkindid", kind) == null) {
                    return Db.status(3);
                }
                List<JsonObject> seconds = new ArrayList<JsonObject>();
                for (JsonObject k : Db.rows("secondkinds", "parent", kind)) {
                    seconds.add(Db.obj("shopkindid", Db.s(k, "shopkindid"), "kindname", Db.s(k, "kindname")));
                }
                List<JsonObject> page = Db.page(shops(r, 0, kind, "", "", "", "", r.param("lng1"), r.param("lat1")), r.param("page"));
                return Db.obj("status", seconds.isEmpty() ? 2 : 1, "secondKinds", seconds, "shops", page);
            }
        });
        s.on(Contants.SHOPKINDSX_SXSHOPS, new Handler() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject item : foodFilter(r, r.param("shopkindid"), "")) {
                    String second = Db.s(Db.find("shops", "shopid", Db.s(item, "shopid")), "secondid");
                    if (r.param("secondid").isEmpty() || second.equals(r.param("secondid"))) {
                        list.add(item);
                    }
                }
                return list.isEmpty() ? Db.status(2) : Db.obj("status", 1, "shops", Db.page(list, r.param("page")));
            }
        });
        s.on(Contants.SEARCH_SHAIXUAN_SHOU_SECOND, new Handler() {
            public Object handle(Req r) {
                String word = r.param("content").trim();
                if (word.isEmpty()) {
                    return Db.status(0);
                }
                List<JsonObject> list = foodFilter(r, r.param("foodkindid"), word);
                return list.isEmpty() ? Db.status(2) : Db.obj("status", 1, "shops", withGoods(Db.page(list, r.param("page")), word));
            }
        });
        s.on(Contants.SEARCH_SHAIXUAN_JYG, new Handler() {
            public Object handle(Req r) {
                String word = r.param("search").trim();
                if (word.isEmpty()) {
                    return Db.status(0);
                }
                String[] coor = (r.param("coor") + ",,").split(",", -1);
                String end = r.param("end");
                List<JsonObject> list = shops(r, 1, r.param("kindid"), word, r.param("nearby"), r.param("start"),
                        Db.d(end) == 0 ? "" : end, coor[0], coor[1]);
                sort(list, r.param("sort"));
                return list.isEmpty() ? Db.status(2) : Db.obj("status", 1, "shops", withGoods(Db.page(list, r.param("page")), word));
            }
        });
        s.on(Contants.SEARCH_FENLEI, new Handler() {
            public Object handle(Req r) {
                // 聚易购的一级分类（"推荐"不是真的分类）
                List<JsonObject> kinds = new ArrayList<JsonObject>();
                for (JsonObject k : Db.rows("jygkinds", null, null)) {
                    if (Db.i(k, "id") != 0) {
                        kinds.add(Db.obj("id", Db.s(k, "id"), "name", Db.s(k, "name")));
                    }
                }
                return Db.obj("status", 1, "msg", kinds);
            }
        });
    }

    /** 餐饮店铺按 juli、last、price、zhineng 筛选排序（首页、分类页、搜索共用） */
    static List<JsonObject> foodFilter(Req r, String kind, String word) {
        String[] price = (r.param("price") + "-").split("-", -1);
        String hi = price.length > 1 && Db.d(price[1]) > 0 ? price[1] : "";
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject item : shops(r, 0, kind, word, r.param("juli"), price[0], hi, r.param("lng1"), r.param("lat1"))) {
            int mode = Db.i(Db.find("shops", "shopid", Db.s(item, "shopid")), "shopkind");
            // last：1 堂食，2 外卖；店铺 shopkind：1 只有堂食，2 只有外卖，3 都有
            String last = r.param("last");
            if ((!last.equals("1") && !last.equals("2")) || mode == 3 || (mode + "").equals(last)) {
                list.add(item);
            }
        }
        sort(list, r.param("zhineng"));
        return list;
    }

    /**
     * 本城 type 类店铺（0 餐饮，1 聚易购）的列表行，由近到远：kind 为一级或二级分类（"" 全部），word 匹配店名或商品名，
     * km 为距离上限（""/0 不限），lo/hi 为人均价格范围（"" 不限）
     */
    static List<JsonObject> shops(Req r, int type, String kind, String word, String km, String lo, String hi, String lng, String lat) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject sh : Db.rows("shops", null, null)) {
            JsonObject item = ShopApi.item(sh, lng, lat);
            int pingjun = Db.i(sh, "pingjun");
            boolean inKind = kind.isEmpty() || (type == 0 ? Db.s(sh, "shopkindid").equals(kind) || Db.s(sh, "secondid").equals(kind)
                    : Db.s(sh, "jygkind").equals(kind) || Db.s(sh, "jygsecond").equals(kind));
            if (Db.i(sh, "type") == type && (r.param("city").isEmpty() || Db.s(sh, "city").equals(r.param("city"))) && inKind
                    && (word.isEmpty() || matches(sh, word)) && (Db.d(km) == 0 || Db.d(Db.s(item, "juli")) <= Db.d(km))
                    && (lo.isEmpty() || pingjun >= Db.d(lo)) && (hi.isEmpty() || pingjun <= Db.d(hi))) {
                list.add(item);
            }
        }
        Db.sortBy(list, "juli", false);
        return list;
    }

    /** 智能排序：2 评价最高，3 离我最近，5/6 均价低到高/高到低，7/8 销量高到低/低到高；其他为由近到远 */
    static void sort(List<JsonObject> list, String code) {
        String[] keys = {"", "", "fenshu", "juli", "", "pingjun", "pingjun", "salenum", "salenum"};
        int c = (int) Db.d(code);
        if (c > 1 && c < keys.length && !keys[c].isEmpty()) {
            Db.sortBy(list, keys[c], c == 2 || c == 6 || c == 7);
        }
    }

    /** 店名或某个商品名含有关键字 */
    private static boolean matches(JsonObject sh, String word) {
        if (Db.s(sh, "shopname").contains(word)) {
            return true;
        }
        for (JsonObject g : Db.rows("goods", "shopid", Db.s(sh, "shopid"))) {
            if (Db.s(g, "goodsname").contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** 搜索结果的每个店铺带上名字含关键字的商品，距离 juli 以米计 */
    private static List<JsonObject> withGoods(List<JsonObject> shops, String word) {
        for (JsonObject item : shops) {
            item.addProperty("juli", String.valueOf(Math.round(Db.d(Db.s(item, "juli")) * 1000)));
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject g : Db.rows("goods", "shopid", Db.s(item, "shopid"))) {
                if (Db.s(g, "goodsname").contains(word)) {
                    goods.add(Db.obj("goodsname", Db.s(g, "goodsname"), "goodsprice", Db.s(g, "goodsprice"), "image", Db.s(g, "image")));
                }
            }
            item.add("goods", Db.GSON.toJsonTree(goods));
        }
        return shops;
    }
}
