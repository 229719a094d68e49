// Stand-in for the app's backend, other endpoints: splash picture, app content pages, messages, reports,
// and the version-check host (VersionParams.AppUpdateAddress, reached through the JVM proxy setting).
package stubserver;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;
import com.solvefen.version.lib.version.VersionParams;

public class MiscApi {
    static void register(StubServer s) {
        s.on(Contants.GET_PAGE, new Handler() {
            public Object handle(Req r) {
                String image = Db.s(Db.object("config").getAsJsonObject("splash"), r.param("type"));
                return image.isEmpty() ? Db.status(0) : Db.obj("status", 1, "image", image);
            }
        });
        // 版本检查：比较客户端的版本号和最新版本
        s.on(VersionParams.AppUpdateAddress, new Handler() {
            public Object handle(Req r) {
                JsonObject v = Db.object("config").getAsJsonObject("version");
                if (!Db.s(v, "appId").equals(r.param("appId"))) {
                    return Db.obj("key", 0, "message", "应用不存在");
                }
                if (Db.i(v, "newversion") <= Db.d(r.param("version"))) {
                    return Db.obj("key", 0, "message", "已是最新版本");
                }
                return Db.obj("key", 1, "message", "发现新版本", "result", Db.obj("newversion", Db.i(v, "newversion"),
                        "isforceupgrade", v.get("isforceupgrade").getAsBoolean(), "desc", Db.s(v, "desc"),
                        "url", Db.abs("upload/" + Db.s(v, "apk")) + "?id=" + Db.s(v, "newversion")));
            }
        });
    }
}
