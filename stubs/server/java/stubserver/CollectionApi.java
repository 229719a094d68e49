// Stand-in for the app's backend, collections, messages and feedback.
// Collections are the rows the shop and goods screens write to table collections (userid, type "shop"/"goods", id)
// and the post collects in table actions (status 3); their collectid is "s"/"g"/"p" + the row's id.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CollectionApi {
    static void register(StubServer s) {
        collections(s, Contants.MY_COLLECTION_ALL, "1234");
        collections(s, Contants.MY_COLLECTION_SHOP, "1");
        collections(s, Contants.MY_COLLECTION_JYG, "3");
        collections(s, Contants.MY_COLLECTION_TIEZI, "2");
        collections(s, Contants.MY_COLLECTION_GOODS, "4");
        s.on(Contants.MY_COLLECTION_DELETE, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                String id = r.param("collectid");
                if (id.isEmpty()) {
                    return Db.status(0);
                }
                String type = id.startsWith("s") ? "shop" : id.startsWith("g") ? "goods" : "";
                Iterator<JsonElement> it = id.startsWith("p") ? Db.table("actions").iterator() : Db.table("collections").iterator();
                while (it.hasNext()) {
                    JsonObject c = it.next().getAsJsonObject();
                    boolean mine = Db.s(c, "userid").equals(Db.s(u, "userid"));
                    if (mine && (type.isEmpty() ? Db.s(c, "status").equals("3") && Db.s(c, "sp_id").equals(id.substring(1))
                            : Db.s(c, "type").equals(type) && Db.s(c, "id").equals(id.substring(1)))) {
                        it.remove();
                        return Db.status(1);
                    }
                }
                return Db.status(0);
            }
        });
        s.on(Contants.MESSAGE_LIST, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                List<JsonObject> all = Db.rows("messages", "userid", Db.s(u, "userid"));
                if (all.isEmpty()) {
                    return Db.status(0);
                }
                sortByTime(all, "date");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject m : Db.page(all, r.param("page"))) {
                    JsonObject from = Db.find("users", "userid", Db.s(m, "fromid"));
                    JsonObject post = Db.find("posts", "id", Db.s(m, "postid"));
                    List<JsonObject> img = new ArrayList<JsonObject>();
                    if (post != null) {
                        for (JsonElement i : post.getAsJsonArray("images")) {
                            img.add(Db.obj("image", i.getAsString()));
                        }
                    }
                    list.add(Db.obj("user", Db.obj("userhead", from == null ? "" : Db.s(from, "userhead"),
                            "username", from == null ? "" : Db.s(from, "username")), "content", Db.s(m, "content"),
                            "date", Db.s(m, "date"), "state", Db.i(m, "state"),
                            "tiezi", Db.obj("content", post == null ? "" : Db.s(post, "content")), "img", img));
                }
                return Db.obj("status", 1, "msg", list);
            }
        });
        s.on(Contants.CLEAR_LIST, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                List<JsonObject> mine = Db.rows("messages", "userid", Db.s(u, "userid"));
                for (JsonObject m : mine) {
                    Db.table("messages").remove(m);
                }
                return Db.status(mine.isEmpty() ? 0 : 1);
            }
        });
        s.on(Contants.LIST_MESSAGE_BACK, new Handler() {
            public Object handle(Req r) {
                List<JsonObject> all = Db.rows("sysmessages", null, null);
                sortByTime(all, "addtime");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject m : Db.page(all, r.param("page"))) {
                    list.add(Db.obj("tid", Db.s(m, "tid"), "content", Db.s(m, "content"), "addtime", Db.s(m, "addtime")));
                }
                return Db.obj("status", 1, "msg", list);
            }
        });
        s.on(Contants.LIST_MESSAGE_BACK_DETAIL, new Handler() {
            public Object handle(Req r) {
                JsonObject m = Db.find("sysmessages", "tid", r.param("tid"));
                if (m == null) {
                    return Db.status(0);
                }
                // 消息的网页：第一次打开时生成，和上传的文件一样放在 upload/ 下
                if (!m.has("page")) {
                    String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + Db.s(m, "content")
                            + "</h3><p>" + Db.s(m, "addtime") + "</p><p>" + Db.s(m, "detail") + "</p></body></html>";
                    try {
                        m.addProperty("page", StubServer.saveUpload("message" + Db.s(m, "tid") + ".html", html.getBytes("UTF-8")));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                return Db.obj("status", 1, "msg", Db.abs(Db.s(m, "page")));
            }
        });
        s.on(Contants.FEEDBACK, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                String content = r.param("content").trim(), mobile = r.param("mobile");
                if (content.isEmpty() || content.length() > 1000 || !mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
                    return Db.status(0);
                }
                Db.table("feedback").add(Db.obj("userid", Db.s(u, "userid"), "mobile", mobile, "content", content,
                        "addtime", Db.now()));
                return Db.status(1);
            }
        });
    }

    /** flags 中的类型：1 店铺，3 聚易购店铺，4 商品，2 帖子；新收藏的在前 */
    private static void collections(StubServer s, String url, final String flags) {
        s.on(url, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                String uid = Db.s(u, "userid");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject c : Db.rows("collections", "userid", uid)) {
                    JsonObject item = Db.s(c, "type").equals("goods") ? goods(c) : shop(c);
                    if (item != null && flags.contains(Db.s(item, "flag"))) {
                        list.add(0, item);
                    }
                }
                if (flags.contains("2")) {
                    List<JsonObject> posts = new ArrayList<JsonObject>();
                    for (JsonObject a : Db.rows("actions", "userid", uid)) {
                        JsonObject p = Db.find("posts", "id", Db.s(a, "sp_id"));
                        JsonObject author = p == null ? null : Db.find("users", "userid", Db.s(p, "userid"));
                        if (Db.s(a, "status").equals("3") && author != null) {
                            posts.add(0, Db.obj("collectid", "p" + Db.s(p, "id"), "flag", "2", "userhead", Db.s(author, "userhead"),
                                    "username", Db.s(author, "username"), "content", Db.s(p, "content"),
                                    "city", Db.s(p, "province") + "," + Db.s(p, "city") + "," + Db.s(p, "county")));
                        }
                    }
                    list.addAll(posts);
                }
                return Db.obj("status", 1, "msg", Db.page(list, r.param("page")));
            }
        });
    }

    private static JsonObject shop(JsonObject c) {
        JsonObject sh = Db.find("shops", "shopid", Db.s(c, "id"));
        return sh == null ? null : Db.obj("collectid", "s" + Db.s(sh, "shopid"), "flag", Db.i(sh, "type") == 1 ? "3" : "1",
                "shopid", Db.s(sh, "shopid"), "shophead", Db.s(sh, "shophead"), "shopname", Db.s(sh, "shopname"),
                "xingshu", ShopApi.fenshu(sh), "pingjun", Db.s(sh, "pingjun"), "city", Db.s(sh, "city"));
    }

    private static JsonObject goods(JsonObject c) {
        JsonObject g = Db.find("goods", "goodsid", Db.s(c, "id"));
        return g == null ? null : Db.obj("collectid", "g" + Db.s(g, "goodsid"), "flag", "4", "goodsid", Db.s(g, "goodsid"),
                "shophead", Db.s(g, "image"), "shopname", Db.s(g, "goodsname"));
    }

    /** 按 "yyyy-MM-dd HH:mm:ss" 字段从新到旧 */
    private static void sortByTime(List<JsonObject> list, final String key) {
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Db.s(b, key).compareTo(Db.s(a, key));
            }
        });
    }
}
