// Stand-in for the app's backend, home area: the home tab (banners, shop kinds, nearby shops), its filters,
// category pages, search, and the JYG (聚易购) tab.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;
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

    /** 聚易购店铺在 city 的商品加入列表，图片放在 imageKey 下 */
    private static void addGoods(List<JsonObject> list, JsonObject g, String city, String imageKey) {
        JsonObject sh = g == null ? null : Db.find("shops", "shopid", Db.s(g, "shopid"));
        if (sh != null && Db.i(sh, "type") == 1 && Db.s(sh, "city").equals(city)) {
            list.add(Db.obj("goodsid", Db.s(g, "goodsid"), "goodsname", Db.s(g, "goodsname"), "goodsprice", Db.s(g, "goodsprice"),
                    imageKey, Db.s(g, "image")));
        }
    }
}
