// Stand-in for the app's backend (server stand-in): one request's parameters (query string, form-urlencoded or
// multipart body), its uploaded files and the caller's login.
package stubserver;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, String> files = new HashMap<String, String>();

    Req(String query, String contentType, InputStream body) throws Exception {
        form(query);
        byte[] b = StubServer.readAll(body);
        String type = contentType == null ? "" : contentType;
        if (type.startsWith("multipart/")) {
            multipart(b, attr(type, "boundary"));
        } else {
            form(new String(b, UTF8));
        }
    }

    /** 参数值，没有时为 "" */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** 上传文件保存后的相对路径（upload/...），没有时为 null */
    public String file(String name) {
        return files.get(name);
    }

    /** userid 与 token 相符时返回该用户，否则 null */
    public JsonObject user() {
        JsonObject u = Db.find("users", "userid", param("userid"));
        return u != null && !param("token").isEmpty() && param("token").equals(Db.s(u, "token")) ? u : null;
    }

    private void form(String s) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void multipart(byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= b.length && b[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(UTF8), start);
            if (next < 0 || headEnd < 0) {
                return;
            }
            String head = new String(b, start, headEnd - start, UTF8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String fileName = attr(head, "filename");
            if (fileName == null) {
                params.put(attr(head, "name"), new String(data, UTF8));
            } else {
                files.put(attr(head, "name"), StubServer.saveUpload(fileName, data));
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"?([^\";]*)\"?").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        for (int i = from; i <= b.length - p.length; i++) {
            int j = 0;
            while (j < p.length && b[i + j] == p[j]) {
                j++;
            }
            if (j == p.length) {
                return i;
            }
        }
        return -1;
    }
}
