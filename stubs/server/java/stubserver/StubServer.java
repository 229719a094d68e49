// Stand-in for the app's backend server (and the version-check host reached through the JVM proxy setting):
// an in-process HTTP server on the host/port of Contants.URL_PRE. Endpoints are registered by the area classes
// (AccountApi, HomeApi, ...) under the same Contants constants the app calls; uploads and the seeded placeholder
// images are served under URL_PRE + "upload/". It is also the SMS gateway: codes are logged and kept for tests.
package stubserver;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StubServer {
    private static StubServer running;
    private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final String uploadPath = path(Contants.URL_PRE + "upload/");
    private HttpServer http;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stubserver] listening at " + Contants.URL_PRE);
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (running != null) {
            return;
        }
        try {
            Db.load();
            URI base = URI.create(Contants.URL_PRE);
            final StubServer s = new StubServer();
            AccountApi.register(s);
            HomeApi.register(s);
            ShopApi.register(s);
            OrderApi.register(s);
            CommunityApi.register(s);
            WalletApi.register(s);
            MiscApi.register(s);
            ShellApi.register(s);
            SearchApi.register(s);
            ReviewApi.register(s);
            AddressApi.register(s);
            ProgramApi.register(s);
            CollectionApi.register(s);
            s.http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort() < 0 ? 80 : base.getPort()), 0);
            s.http.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) {
                    s.serve(ex);
                }
            });
            s.http.start();
            running = s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** 重新载入种子数据，丢弃上传的文件 */
    public static synchronized void reset() {
        try {
            Db.load();
            uploads.clear();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 注册一个接口：url 是 Contants 里的常量（或版本检查的地址） */
    public void on(String url, Handler h) {
        routes.put(path(url), h);
    }

    private static String path(String url) {
        return URI.create(url.replaceAll("[?].*", "")).getPath();
    }

    /** 保存上传的文件，返回它的相对路径 */
    static String saveUpload(String fileName, byte[] data) {
        String name = "upload/u" + (uploads.size() + 1) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, data);
        return name;
    }

    /** 生成一个 digits 位的短信验证码：打印出来并记下 */
    public static String newCode(String mobile, int digits) {
        String code = "";
        Random random = new Random();
        while (code.length() < digits) {
            code += random.nextInt(10);
        }
        Db.table("codes").add(Db.obj("mobile", mobile, "code", code, "time", System.currentTimeMillis()));
        System.out.println("[stubserver] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** 最近发给该手机号、还没过期的验证码（测试读取），没有时为 null */
    public static synchronized String lastCode(String mobile) {
        JsonObject c = codeRow(mobile);
        return c == null ? null : Db.s(c, "code");
    }

    /** 验证码正确且未过期 */
    public static boolean checkCode(String mobile, String code) {
        JsonObject c = codeRow(mobile);
        return c != null && Db.s(c, "code").equals(code);
    }

    /** 该手机号最近一条 10 分钟内的验证码记录，没有时为 null */
    static JsonObject codeRow(String mobile) {
        List<JsonObject> list = Db.rows("codes", "mobile", mobile);
        JsonObject c = list.isEmpty() ? null : list.get(list.size() - 1);
        return c != null && System.currentTimeMillis() - c.get("time").getAsLong() < 10 * 60 * 1000 ? c : null;
    }

    private void serve(HttpExchange ex) {
        try {
            int code = 200;
            byte[] body;
            String type = "application/json; charset=utf-8";
            String p = ex.getRequestURI().getPath();
            synchronized (StubServer.class) {
                Handler h = routes.get(p);
                if (h != null) {
                    Req r = new Req(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                            ex.getRequestBody());
                    body = Db.GSON.toJson(h.handle(r)).getBytes("UTF-8");
                } else if (p.startsWith(uploadPath)) {
                    String name = "upload/" + p.substring(uploadPath.length());
                    body = uploads.containsKey(name) ? uploads.get(name) : read("/stubserver/" + name);
                    type = URLConnection.guessContentTypeFromName(name);
                } else {
                    body = null;
                }
            }
            if (body == null) {
                code = 404;
                body = "not found".getBytes("UTF-8");
                type = "text/plain";
            }
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] read(String resource) throws Exception {
        InputStream in = StubServer.class.getResourceAsStream(resource);
        return in == null ? null : readAll(in);
    }

    static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
