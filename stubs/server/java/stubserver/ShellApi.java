// Stand-in for the app's backend, main shell, settings, chat, version update and phone change.
package stubserver;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

public class ShellApi {
    static void register(StubServer s) {
        // 应用内容页（category 10 = 关于我们）：返回该页面的完整地址
        s.on(Contants.ABOUT_US, new Handler() {
            public Object handle(Req r) {
                String page = Db.s(Db.object("pages"), r.param("category"));
                return page.isEmpty() ? Db.status(0) : Db.obj("status", 1, "msg", Db.abs(page));
            }
        });
        // 修改绑定的手机号：不能用别人已绑定的号码
        s.on(Contants.EDIT_PHONE, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(9);
                }
                String mobile = r.param("mobile");
                JsonObject owner = Db.find("users", "mobile", mobile);
                if (!mobile.matches("1\\d{10}") || owner != null && owner != u) {
                    return Db.status(0);
                }
                u.addProperty("mobile", mobile);
                return Db.status(1);
            }
        });
    }
}
