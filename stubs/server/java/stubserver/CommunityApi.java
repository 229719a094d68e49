// Stand-in for the app's backend, community area: posts (feed, personal page, publishing, paid extras),
// comments, likes/dislikes/bookmarks, notifications.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommunityApi {
    static void register(StubServer s) {
        s.on(Contants.COMMENT_LIST, new Handler() {
            public Object handle(Req r) throws Exception {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(5);
                }
                // 置顶中的帖子在前，其余从新到旧
                List<JsonObject> posts = Db.rows("posts", "category", r.param("status"));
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
        });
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
