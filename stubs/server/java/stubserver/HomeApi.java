// Stand-in for the app's backend, home area: the home tab (banners, shop kinds, nearby shops), its filters,
// category pages, search, and the JYG (聚易购) tab.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeApi {
    static void register(StubServer s) {
        s.on(Contants.SHOW_INDEX, new Handler() {
            public Object handle(Req r) {
                // 所在城市的餐饮店铺，由近到远
                List<JsonObject> shops = new ArrayList<JsonObject>();
                for (JsonObject sh : Db.rows("shops", "city", r.param("city"))) {
                    if (Db.i(sh, "type") == 0) {
                        shops.add(ShopApi.item(sh, r.param("lng1"), r.param("lat1")));
                    }
                }
                Db.sortBy(shops, "juli", false);
                List<JsonObject> page = Db.page(shops, r.param("page"));
                if (Db.d(r.param("page")) > 1) {
                    return page.isEmpty() ? Db.status(3) : Db.obj("status", 4, "shops", page);
                }
                return Db.obj("status", page.isEmpty() ? 1 : 2, "banners", Db.table("banners"),
                        "shopkind", Db.table("shopkinds"), "shops", page);
            }
        });
        s.on(Contants.SHOW_INDEX_SHAIXUAN, new Handler() {
            public Object handle(Req r) {
                List<JsonObject> list = SearchApi.foodFilter(r, r.param("foodkindid"), "");
                return list.isEmpty() ? Db.status(2) : Db.obj("status", 1, "shops", Db.page(list, r.param("page")));
            }
        });
        s.on(Contants.JYG_LIST, new Handler() {
            public Object handle(Req r) {
                if (!r.param("userid").isEmpty() && r.user() == null) {
                    return Db.status(5);
                }
                List<JsonObject> page = Db.page(jygShops(r, r.param("kind"), "", "", "", ""), r.param("page"));
                if (page.isEmpty()) {
                    return Db.status(0);
                }
                // 该分类的特卖：分类下店铺的商品，销量从高到低
                List<JsonObject> all = Db.rows("goods", null, null);
                Db.sortBy(all, "salenum", true);
                List<JsonObject> sale = new ArrayList<JsonObject>();
                for (JsonObject g : all) {
                    if (Db.s(Db.find("shops", "shopid", Db.s(g, "shopid")), "jygkind").equals(r.param("kind"))) {
                        addGoods(sale, g, r.param("city"), "image");
                    }
                }
                return Db.obj("status", 1, "banner", Db.rows("jygbanners", "kind", r.param("kind")), "sale", sale, "msg", page);
            }
        });
        s.on(Contants.JYG_SORT_DETAIL, new Handler() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject k : Db.rows("jygsecond", "kind", r.param("kind"))) {
                    list.add(Db.obj("id", Db.s(k, "id"), "name", Db.s(k, "name")));
                }
                return list.isEmpty() ? Db.status(0) : Db.obj("status", 1, "msg", list);
            }
        });
        s.on(Contants.JYG_SORT_LIST, new Handler() {
            public Object handle(Req r) {
                if (!r.param("userid").isEmpty() && r.user() == null) {
                    return Db.status(5);
                }
                // near："附近" 不限，"500m" 等为半径；sort 为菜单文字
                String near = r.param("near").endsWith("m") ? Db.d(r.param("near").replace("m", "")) / 1000 + "" : "";
                int sort = Arrays.asList("", "", "评价高到低", "离我最近", "", "均价低到高", "均价高到低").indexOf(r.param("sort"));
                List<JsonObject> page = Db.page(jygShops(r, r.param("class"), near, r.param("start"), r.param("end"), sort + ""),
                        r.param("page"));
                return page.isEmpty() ? Db.status(0) : Db.obj("status", 1, "msg", page);
            }
        });
        s.on(Contants.JYG_HOME, new Handler() {
            public Object handle(Req r) {
                if (!r.param("userid").isEmpty() && r.user() == null) {
                    return Db.status(5);
                }
                JsonObject jyg = Db.object("jyg");
                List<JsonObject> sale = new ArrayList<JsonObject>();
                for (JsonElement id : jyg.getAsJsonArray("sale")) {
                    addGoods(sale, Db.find("goods", "goodsid", id.getAsString()), r.param("city"), "image");
                }
                if (Db.table("jygkinds").size() == 0) {
                    return Db.status(0);
                }
                return Db.obj("status", 1, "msg", Db.obj("kind", Db.table("jygkinds"), "lunbo", jyg.get("lunbo"), "sale", sale));
            }
        });
        s.on(Contants.JYG_HOME_BOTTOM, new Handler() {
            public Object handle(Req r) {
                JsonObject jyg = Db.object("jyg");
                // 销量榜：本城聚易购店铺的商品，销量从高到低
                List<JsonObject> all = Db.rows("goods", null, null);
                Db.sortBy(all, "salenum", true);
                List<JsonObject> sale = new ArrayList<JsonObject>();
                for (JsonObject g : all) {
                    if (sale.size() < Db.PAGE_SIZE) {
                        addGoods(sale, g, r.param("city"), "img");
                    }
                }
                List<JsonObject> work = new ArrayList<JsonObject>();
                for (JsonElement id : jyg.getAsJsonArray("work")) {
                    addGoods(work, Db.find("goods", "goodsid", id.getAsString()), r.param("city"), "image");
                }
                if (sale.isEmpty() && work.isEmpty() && jyg.getAsJsonArray("ad").size() == 0) {
                    return Db.status(0);
                }
                return Db.obj("status", 1, "msg", Db.obj("ad", jyg.get("ad"), "sale", sale, "work", work));
            }
        });
    }

    /** 聚易购 cls 分类（一级或二级）的店铺行（JYGComplexBean.MsgBean），距离从 coor（"经度,纬度"）算起 */
    private static List<JsonObject> jygShops(Req r, String cls, String km, String lo, String hi, String sort) {
        String[] coor = (r.param("coor") + ",,").split(",", -1);
        List<JsonObject> items = SearchApi.shops(r, 1, cls, "", km, lo, hi, coor[0], coor[1]);
        SearchApi.sort(items, sort);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject item : items) {
            JsonObject sh = Db.find("shops", "shopid", Db.s(item, "shopid"));
            List<JsonObject> jian = new ArrayList<JsonObject>();
            for (JsonElement m : sh.getAsJsonArray("manjian")) {
                JsonObject o = m.getAsJsonObject();
                jian.add(Db.obj("qid", Db.s(o, "yid"), "title", "满" + Db.s(o, "manmoney") + "减" + Db.s(o, "jianmoney"),
                        "manmoney", Db.s(o, "manmoney"), "jianmoney", Db.s(o, "jianmoney")));
            }
            list.add(Db.obj("logo", Db.s(sh, "shophead"), "shopid", Db.s(sh, "shopid"), "name", Db.s(sh, "shopname"),
                    "distance", Db.s(item, "juli") + "km", "fen", Db.i(item, "fenshu"), "sale", Db.i(sh, "pingjun"),
                    "count", Db.s(item, "salenum"), "hui", (int) Db.d(Db.s(item, "hui")), "freight", (int) Db.d(Db.s(sh, "psmoney")),
                    "jian", jian));
        }
        return list;
    }

    /** 聚易购店铺在 city 的商品加入列表，图片放在 imageKey 下 */
    private static void addGoods(List<JsonObject> list, JsonObject g, String city, String imageKey) {
        JsonObject sh = g == null ? null : Db.find("shops", "shopid", Db.s(g, "shopid"));
        if (sh != null && Db.i(sh, "type") == 1 && Db.s(sh, "city").equals(city)) {
            list.add(Db.obj("goodsid", Db.s(g, "goodsid"), "goodsname", Db.s(g, "goodsname"), "goodsprice", Db.s(g, "goodsprice"),
                    imageKey, Db.s(g, "image")));
        }
    }
}
