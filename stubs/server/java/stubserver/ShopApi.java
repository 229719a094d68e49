// Stand-in for the app's backend, shop area: shop lists rows, shop details, menus, goods, coupons, favourites.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShopApi {
    /** 已付款的订单状态（计入销量） */
    private static final String PAID = ",3,4,5,8,9,";

    static void register(StubServer s) {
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
