// Stand-in for the app's backend (server stand-in): the data it holds in memory, loaded from
// stubserver/seed.json on the class path, and the JSON helpers the endpoint classes share.
// Tables are JSON arrays of objects under their name (users, shops, goods, posts, ...); ids are strings.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.lansavik.jyg_userside.utils.Contants;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Db {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** 每页条数 */
    public static final int PAGE_SIZE = 10;
    private static JsonObject data;

    static synchronized void load() throws Exception {
        data = read("seed");
        // 各业务区自己的种子数据：同名的表接在后面
        for (String area : AREAS) {
            JsonObject more = read("seed-" + area);
            if (more == null) {
                continue;
            }
            for (java.util.Map.Entry<String, JsonElement> e : more.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    table(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    private static final String[] AREAS = {"shell", "search", "shop", "order", "review", "address", "community",
            "program", "collection", "wallet"};

    private static JsonObject read(String name) throws Exception {
        java.io.InputStream stream = Db.class.getResourceAsStream("/stubserver/" + name + ".json");
        if (stream == null) {
            return null;
        }
        InputStreamReader in = new InputStreamReader(stream, "UTF-8");
        try {
            return new JsonParser().parse(in).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /** 整个数据（测试可直接查看） */
    public static JsonObject data() {
        return data;
    }

    /** 名为 name 的表，没有时新建 */
    public static JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** 顶层的对象（config、jyg 等） */
    public static JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** 表中 key 等于 value 的行；key 为 null 时返回全部 */
    public static List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : table(table)) {
            if (key == null || s(e.getAsJsonObject(), key).equals(value)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    public static JsonObject find(String table, String key, String value) {
        List<JsonObject> list = rows(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 字段的字符串值，没有时为 "" */
    public static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int i(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    public static double d(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 新行的 id（各表共用一个序号，所以帖子和评价的 id 不会重复） */
    public static String nextId() {
        int id = data.get("seq").getAsInt() + 1;
        data.addProperty("seq", id);
        return id + "";
    }

    /** obj("status", 1, "msg", list) */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }

    public static JsonObject status(int status) {
        return obj("status", status);
    }

    /** 第 page 页（从 1 开始，每页 PAGE_SIZE 条） */
    public static <T> List<T> page(List<T> list, String page) {
        int from = (Math.max(1, (int) d(page)) - 1) * PAGE_SIZE;
        return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size())));
    }

    /** 按数值字段排序，desc 为从大到小 */
    public static void sortBy(List<JsonObject> list, final String key, final boolean desc) {
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(d(s(a, key)), d(s(b, key)));
                return desc ? -c : c;
            }
        });
    }

    /** 相对路径变成完整地址 */
    public static String abs(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : Contants.URL_PRE + path;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" 到现在的秒数 */
    public static long ago(String time) throws Exception {
        return (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 1000;
    }

    /** 两个经纬度之间的距离（千米） */
    public static double km(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }
}
