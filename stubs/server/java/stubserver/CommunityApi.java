// Stand-in for the app's backend, community area: posts (feed, personal page, publishing, paid extras),
// comments, likes/dislikes/bookmarks, notifications, and paying post orders (wallet with the pay password,
// or the WeChat/Alipay order info for their SDKs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CommunityApi {
    /** 社区的五个分类（帖子列表的 status 参数） */
    static final String[] CATEGORIES = {"社区动态", "二手商品", "求职招聘", "房屋租售", "便民维修"};

    static void register(StubServer s) {
        s.on(Contants.COMMENT_LIST, new Handler() {
            public Object handle(Req r) throws Exception {
                JsonObject u = r.user();
                return u == null ? Db.status(5) : list(Db.rows("posts", "category", r.param("status")), u, r);
            }
        });
        s.on(Contants.PERSONAL_PAGE, new Handler() {
            public Object handle(Req r) throws Exception {
                JsonObject u = r.user();
                return u == null ? Db.status(5) : list(Db.rows("posts", "userid", r.param("othid")), u, r);
            }
        });
        s.on(Contants.PACTION, new Handler() {
            public Object handle(Req r) {
                JsonObject post = Db.find("posts", "id", r.param("sp_id"));
                // sp_id 是帖子的 id 时是帖子的顶/踩/收藏，否则是评价的点赞（评价的 id 不在 posts 表里）
                return post != null ? postAction(r, post) : ReviewApi.paction(r);
            }
        });
        s.on(Contants.ADD_COMMENT, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                JsonObject post = Db.find("posts", "id", r.param("sp_id"));
                if (u == null) {
                    return Db.status(5);
                }
                if (post == null || r.param("content").trim().isEmpty()) {
                    return Db.status(0);
                }
                String id = Db.nextId();
                Db.table("comments").add(Db.obj("commentid", id, "postid", Db.s(post, "id"), "userid", Db.s(u, "userid"),
                        "content", r.param("content"), "addtime", Db.now()));
                notice(post, u, 0, r.param("content"));
                return Db.obj("status", 1, "msg", Db.obj("name", Db.s(u, "username"), "content", r.param("content"),
                        "uid", Db.s(u, "userid"), "commentid", id));
            }
        });
        s.on(Contants.DELETE_COMMENT, new Handler() {
            public Object handle(Req r) {
                JsonObject c = Db.find("comments", "commentid", r.param("id"));
                return Db.status(c != null && Db.table("comments").remove(c) ? 1 : 0);
            }
        });
        s.on(Contants.DELETE_POST, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                JsonObject post = Db.find("posts", "id", r.param("id"));
                if (u == null || post == null || !Db.s(post, "userid").equals(Db.s(u, "userid"))) {
                    return Db.status(0);
                }
                Db.table("posts").remove(post);
                removeAll("comments", "postid", r.param("id"));
                removeAll("actions", "sp_id", r.param("id"));
                removeAll("messages", "postid", r.param("id"));
                return Db.status(1);
            }
        });
        s.on(Contants.POST, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                int mode = (int) Db.d(r.param("mode"));
                String category = CATEGORIES[0];
                for (String c : CATEGORIES) {
                    category = c.equals(r.param("address")) ? c : category;
                }
                JsonArray images = new JsonArray();
                for (int i = 1; i <= 9; i++) {
                    if (r.file("myFile" + i) != null) {
                        images.add(r.file("myFile" + i));
                    }
                }
                String id = Db.nextId();
                JsonObject post = Db.obj("id", id, "userid", Db.s(u, "userid"), "category", category,
                        "content", r.param("content"), "images", images, "addtime", Db.now(), "address", r.param("address"),
                        "province", r.param("province"), "city", r.param("city"), "county", r.param("county"),
                        "top_until", "", "is_share", 0, "hidden", mode == 0 ? 0 : 1);
                if (mode == 0) {
                    Db.table("posts").add(post);
                    return Db.status(1);
                }
                // 置顶/有偿分享：付款后帖子才发布
                JsonObject reply = order(u, post, mode == 11 ? "" : r.param("topid"),
                        mode == 10 ? "" : r.param("money"), mode == 10 ? "" : r.param("num"));
                if (Db.i(reply, "status") == 1) {
                    Db.table("posts").add(post);
                }
                return reply;
            }
        });
        s.on(Contants.POSTTOP, new Handler() {
            public Object handle(Req r) throws Exception {
                if (r.user() == null) {
                    return Db.status(5);
                }
                JsonObject post = Db.find("posts", "id", r.param("tid"));
                long remain = post == null || top(post) == 0 ? 0 : -Db.ago(Db.s(post, "top_until"));
                JsonArray prices = new JsonArray();
                for (JsonObject t : Db.rows("toplist", null, null)) {
                    prices.add(Db.obj("topid", Db.i(t, "topid"), "time", Db.s(t, "time"), "price", Db.d(Db.s(t, "price"))));
                }
                JsonObject rules = Db.object("postrules");
                return Db.obj("status", 1, "data", Db.obj("remain_time", remain, "price_list", prices),
                        "rule", Db.s(rules, "rule"), "share_rule", Db.s(rules, "share_rule"));
            }
        });
        s.on(Contants.POSTTOPORDER, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                return u == null ? Db.status(5) : order(u, mine(u, r.param("tid")), r.param("topid"), "", "");
            }
        });
        s.on(Contants.POSTSHAREORDER, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                return u == null ? Db.status(5) : order(u, mine(u, r.param("tid")), "", r.param("money"), r.param("num"));
            }
        });
        s.on(Contants.POSTSHARE, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(1001);
                }
                JsonObject post = mine(u, r.param("tid"));
                if (post == null) {
                    return Db.status(0);
                }
                JsonObject data = null;
                if (Db.i(post, "total_num") > 0) {
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    for (JsonObject p : Db.rows("redpackets", "tid", Db.s(post, "id"))) {
                        list.add(0, claim(p));
                    }
                    data = Db.obj("total_money", Db.i(post, "total_money"), "total_num", Db.i(post, "total_num"),
                            "received", list.size(), "received_list", list);
                }
                return Db.obj("status", 1, "data", data, "share_rule", Db.s(Db.object("postrules"), "share_rule"));
            }
        });
        s.on(Contants.REDRECENT, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                List<JsonObject> got = Db.rows("redpackets", "tid", r.param("tid"));
                for (JsonObject p : got) {
                    if (Db.s(p, "userid").equals(Db.s(u, "userid"))) {
                        return Db.status(4);
                    }
                }
                if (got.isEmpty()) {
                    return Db.status(0);
                }
                JsonObject data = claim(got.get(got.size() - 1));
                data.addProperty("hasShare", shared(u, r.param("tid")) ? 1 : 0);
                return Db.obj("status", 1, "data", data);
            }
        });
        s.on(Contants.SHAREREDPACKET, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                JsonObject post = Db.find("posts", "id", r.param("tid"));
                if (post == null) {
                    return Db.status(0);
                }
                String uid = Db.s(u, "userid");
                if (!shared(u, r.param("tid"))) {
                    Db.table("postshares").add(Db.obj("tid", r.param("tid"), "userid", uid));
                }
                for (JsonObject p : Db.rows("redpackets", "tid", r.param("tid"))) {
                    if (Db.s(p, "userid").equals(uid)) {
                        return Db.status(4);
                    }
                }
                int num = Db.i(post, "pool_num");
                double pool = Db.d(Db.s(post, "pool_money"));
                if (num <= 0 || pool < 0.01) {
                    return Db.status(6);
                }
                // 最后一个拿走剩下的，其余在 0.01 到 2 倍平均数之间随机
                double money = num == 1 ? pool : Math.max(0.01, Math.min(pool - 0.01 * (num - 1),
                        Math.floor(new Random().nextDouble() * 2 * pool / num * 100) / 100));
                String m = String.format("%.2f", money);
                post.addProperty("pool_num", num - 1);
                post.addProperty("pool_money", String.format("%.2f", pool - Db.d(m)));
                Db.table("redpackets").add(Db.obj("tid", r.param("tid"), "userid", uid, "money", m,
                        "time", System.currentTimeMillis() / 1000));
                credit(u, Db.d(m), "分享帖子红包");
                return Db.obj("status", 1, "data", Db.obj("money", m));
            }
        });
        s.on(Contants.VERIFYPASSWORD, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                return Db.status(u == null ? 0 : Db.s(u, "paypwd").isEmpty() ? 3 : 1);
            }
        });
        s.on(Contants.WALLETPAY, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(1001);
                }
                if (Db.s(u, "paypwd").isEmpty()) {
                    return Db.status(10);
                }
                if (!Db.s(u, "paypwd").equals(r.param("code"))) {
                    return Db.status(11);
                }
                JsonObject o = Db.find("postorders", "orderid", r.param("orderid"));
                double amount = o == null ? 0 : Db.d(Db.s(o, "amount"));
                if (o == null || Db.i(o, "paid") == 1 || !Db.s(o, "userid").equals(Db.s(u, "userid"))
                        || Db.d(Db.s(u, "wallet")) < amount) {
                    return Db.status(0);
                }
                credit(u, -amount, "帖子推广");
                paid(o);
                return Db.status(1);
            }
        });
        s.on(Contants.ALIPAY_INDEX, new Handler() {
            public Object handle(Req r) throws Exception {
                JsonObject o = unpaid(r);
                if (o == null) {
                    return OrderApi.ALI_PAY.handle(r);
                }
                // Alipay's app payment takes a signed order string, with the trade fields inside
                // biz_content and a sign parameter; this stub returns an unsigned string that puts
                // out_trade_no, total_amount and subject at the top level instead.
                return Db.obj("status", 1, "msg", "app_id=" + Contants.WX_APPID + "&out_trade_no=" + Db.s(o, "orderid")
                        + "&total_amount=" + Db.s(o, "amount") + "&subject=post");
            }
        });
        s.on(Contants.WECHATPAY_INDEX, new Handler() {
            public Object handle(Req r) throws Exception {
                JsonObject o = unpaid(r);
                if (o == null) {
                    return OrderApi.WECHAT_PAY.handle(r);
                }
                // In WeChat Pay's app flow, prepayid is issued by WeChat's unified-order API and
                // sign is computed over these fields, but this stub builds prepayid from the order
                // id and returns fixed partnerid and sign values.
                return Db.obj("status", 1, "msg", Db.obj("appid", Contants.WX_APPID, "partnerid", "stub",
                        "prepayid", "wx" + Db.s(o, "orderid"), "noncestr", Db.nextId(),
                        "timestamp", System.currentTimeMillis() / 1000 + "", "package", "Sign=WXPay", "sign", "stub"));
            }
        });
    }

    /** 一页帖子（置顶中的在前，其余从新到旧），未付款的不列出 */
    static Object list(List<JsonObject> posts, JsonObject u, Req r) throws Exception {
        for (int k = posts.size() - 1; k >= 0; k--) {
            if (Db.i(posts.get(k), "hidden") == 1) {
                posts.remove(k);
            }
        }
        Collections.sort(posts, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = top(b) - top(a);
                return c != 0 ? c : Db.s(b, "addtime").compareTo(Db.s(a, "addtime"));
            }
        });
        List<JsonObject> mag = new ArrayList<JsonObject>();
        for (JsonObject p : Db.page(posts, r.param("page"))) {
            mag.add(item(p, Db.s(u, "userid")));
        }
        return mag.isEmpty() ? Db.status(0) : Db.obj("status", 1, "mag", mag);
    }

    /** 帖子的顶(1)/踩(2)/收藏(3) */
    static Object postAction(Req r, JsonObject post) {
        JsonObject u = r.user();
        if (u == null) {
            return Db.status(5);
        }
        String uid = Db.s(u, "userid");
        String st = r.param("status");
        if (Db.s(post, "userid").equals(uid)) {
            return Db.status(4);
        }
        JsonObject mine = null;
        for (JsonObject a : Db.rows("actions", "sp_id", Db.s(post, "id"))) {
            if (Db.s(a, "userid").equals(uid) && (st.equals("3") ? Db.s(a, "status").equals("3") : !Db.s(a, "status").equals("3"))) {
                mine = a;
            }
        }
        if (st.equals("3") && mine != null) {
            return Db.status(Db.table("actions").remove(mine) ? 2 : 3);
        }
        if (mine != null || !(st.equals("1") || st.equals("2") || st.equals("3"))) {
            return Db.status(7);
        }
        Db.table("actions").add(Db.obj("userid", uid, "sp_id", Db.s(post, "id"), "status", st));
        if (st.equals("1")) {
            notice(post, u, 1, "赞了你的帖子");
        }
        return Db.status(1);
    }

    /** 给帖主的通知（评论 state 0、点赞 state 1），自己的帖子不通知 */
    static void notice(JsonObject post, JsonObject from, int state, String content) {
        if (!Db.s(post, "userid").equals(Db.s(from, "userid"))) {
            Db.table("messages").add(Db.obj("id", Db.nextId(), "userid", Db.s(post, "userid"), "fromid", Db.s(from, "userid"),
                    "postid", Db.s(post, "id"), "state", state, "content", content, "date", Db.now()));
        }
    }

    /** 当前用户自己的帖子，不是时为 null */
    static JsonObject mine(JsonObject u, String tid) {
        JsonObject post = Db.find("posts", "id", tid);
        return post != null && Db.s(post, "userid").equals(Db.s(u, "userid")) ? post : null;
    }

    /** 建一笔待付款的帖子订单（置顶 topid 和/或 红包 money、num），回复 PostVo */
    static JsonObject order(JsonObject u, JsonObject post, String topid, String money, String num) {
        JsonObject top = topid.isEmpty() ? null : Db.find("toplist", "topid", topid);
        double m = Db.d(money);
        int n = (int) Db.d(num);
        if (post == null || (!topid.isEmpty() && top == null) || (!money.isEmpty() && (m < 1 || n < 1 || m / n < 0.01))) {
            return Db.status(0);
        }
        String orderid = Db.nextId();
        double amount = (top == null ? 0 : Db.d(Db.s(top, "price"))) + (money.isEmpty() ? 0 : m);
        Db.table("postorders").add(Db.obj("orderid", orderid, "userid", Db.s(u, "userid"), "tid", Db.s(post, "id"),
                "topid", topid, "money", money.isEmpty() ? 0 : m, "num", money.isEmpty() ? 0 : n,
                "amount", String.format("%.2f", amount), "paid", 0));
        return Db.obj("status", 1, "orderid", orderid, "wallet", Db.d(Db.s(u, "wallet")));
    }

    /** 订单付款后：发布帖子、延长置顶、充入红包池 */
    static void paid(JsonObject o) {
        o.addProperty("paid", 1);
        JsonObject post = Db.find("posts", "id", Db.s(o, "tid"));
        if (post == null) {
            return;
        }
        post.addProperty("hidden", 0);
        JsonObject top = Db.find("toplist", "topid", Db.s(o, "topid"));
        if (top != null) {
            long from = Math.max(System.currentTimeMillis(), top(post) == 1 ? parse(Db.s(post, "top_until")) : 0);
            post.addProperty("top_until", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(from + Db.i(top, "hours") * 3600000L)));
        }
        if (Db.i(o, "num") > 0) {
            post.addProperty("is_share", 1);
            post.addProperty("total_money", Db.d(Db.s(post, "total_money")) + Db.d(Db.s(o, "money")));
            post.addProperty("total_num", Db.i(post, "total_num") + Db.i(o, "num"));
            post.addProperty("pool_money", String.format("%.2f", Db.d(Db.s(post, "pool_money")) + Db.d(Db.s(o, "money"))));
            post.addProperty("pool_num", Db.i(post, "pool_num") + Db.i(o, "num"));
        }
    }

    /** 当前用户的未付款帖子订单（第三方支付下单用），没有时为 null */
    static JsonObject unpaid(Req r) {
        JsonObject u = r.user();
        JsonObject o = Db.find("postorders", "orderid", r.param("orderid"));
        return u != null && o != null && Db.i(o, "paid") == 0 && Db.s(o, "userid").equals(Db.s(u, "userid")) ? o : null;
    }

    /** 钱包加减（money 为负是支出），并记一笔账单 */
    static void credit(JsonObject u, double money, String title) {
        u.addProperty("wallet", String.format("%.2f", Db.d(Db.s(u, "wallet")) + money));
        WalletApi.addBill(u, String.format("%.2f", Math.abs(money)), title, money < 0 ? 1 : 2, u);
    }

    /** 领红包的记录 {username, money, time} */
    static JsonObject claim(JsonObject p) {
        return Db.obj("username", Db.s(Db.find("users", "userid", Db.s(p, "userid")), "username"),
                "money", Db.s(p, "money"), "time", p.get("time").getAsLong());
    }

    static boolean shared(JsonObject u, String tid) {
        for (JsonObject sh : Db.rows("postshares", "tid", tid)) {
            if (Db.s(sh, "userid").equals(Db.s(u, "userid"))) {
                return true;
            }
        }
        return false;
    }

    static void removeAll(String table, String key, String value) {
        for (JsonElement e : Db.rows(table, key, value)) {
            Db.table(table).remove(e);
        }
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 帖子是否在置顶期内 */
    static int top(JsonObject p) {
        return Db.s(p, "top_until").compareTo(Db.now()) > 0 ? 1 : 0;
    }

    /** 帖子列表的一行（CommentBean.MagBean），带上 uid 这个用户的顶/踩/收藏状态 */
    static JsonObject item(JsonObject p, String uid) throws Exception {
        String id = Db.s(p, "id");
        JsonObject author = Db.find("users", "userid", Db.s(p, "userid"));
        int[] count = new int[4];
        int[] mine = new int[4];
        for (JsonObject a : Db.rows("actions", "sp_id", id)) {
            int st = Db.i(a, "status");
            if (st >= 1 && st <= 3) {
                count[st]++;
                mine[st] |= Db.s(a, "userid").equals(uid) ? 1 : 0;
            }
        }
        List<JsonObject> msg = new ArrayList<JsonObject>();
        for (JsonObject c : Db.rows("comments", "postid", id)) {
            JsonObject cu = Db.find("users", "userid", Db.s(c, "userid"));
            msg.add(Db.obj("username", Db.s(cu, "username"), "content", Db.s(c, "content"), "userid", Db.s(c, "userid"),
                    "commentid", Db.s(c, "commentid")));
        }
        JsonArray images = p.getAsJsonArray("images");
        String pic = images.size() > 0 ? images.get(0).getAsString() : Db.s(author, "userhead");
        String addtime = Db.s(p, "addtime");
        return Db.obj("id", id, "othid", Db.s(p, "userid"), "user_name", Db.s(author, "username"),
                "user_image", Db.s(author, "userhead"), "sp_content", Db.s(p, "content"), "image", images,
                "time", Db.ago(addtime) + "", "date", addtime.substring(0, 10),
                "zan", count[1] + "", "cai", count[2] + "", "cang", count[3] + "",
                "zan_state", mine[1], "cai_state", mine[2], "cang_state", mine[3],
                "is_top", top(p), "is_share", Db.i(p, "is_share"), "msg", msg,
                "share", Db.obj("pic", pic, "url", Db.abs("share/post?tid=" + id), "title", Db.s(p, "category"),
                        "content", Db.s(p, "content")));
    }
}
