/*
 * Stand-in for the account server and the web of zenvovo_domain: /authorize (grant_type password, third and
 * quick, signed with the app key of src/main/assets/funcellconfig.xml), the SDK notices of fetchNotice
 * (/sdk/notice, data.json "notices") with the exit banner image, and the small pages the SDK opens
 * (/service, /member, /terms; texts in data.json "pages", accounts of the password grant in "accounts").
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

final class AccountHandlers {
    static void register(HttpServer server) {
        StandInServer.context(server, "/authorize", AccountHandlers::authorize);
        StandInServer.context(server, "/sdk/notice", AccountHandlers::notice);
        StandInServer.context(server, "/sdk/banner.png", exchange -> StandInServer.send(exchange, 200, "image/png",
                Files.readAllBytes(new File("src/main/res/drawable/dialog_exit_promotion_banner.png").toPath())));
        StandInServer.context(server, "/service", AccountHandlers::page);
        StandInServer.context(server, "/member", AccountHandlers::page);
        StandInServer.context(server, "/terms", AccountHandlers::page);
    }


    static String appKey() throws IOException {
        String config = new String(Files.readAllBytes(new File("src/main/assets/funcellconfig.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<appKey>\\s*(.*?)\\s*</appKey>", Pattern.DOTALL).matcher(config);
        return m.find() ? m.group(1) : "";
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client signs every field but sign, in name order, as name=value joined by "&", then "#" and the app key. */
    private static boolean signed(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.append('#').append(key).toString()).equals(params.get("sign"));
    }

    private static void authorize(HttpExchange exchange) throws Exception {
        Map<String, String> p = StandInServer.params(exchange);
        String key = appKey();
        String grant = p.getOrDefault("grant_type", "");
        String username = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        if (!signed(p, key)) {
            refuse(exchange, "P1002", "서명 오류");
            return;
        }
        if (grant.equals("password")) {
            JSONObject account = null;
            JSONArray accounts = StandInServer.data().getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                if (accounts.getJSONObject(i).getString("username").equals(username)) account = accounts.getJSONObject(i);
            }
            if (account == null) {
                refuse(exchange, "P1004", "계정이 없습니다");
                return;
            }
            if (!account.getString("password").equals(new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8))) {
                refuse(exchange, "A1007", "비밀번호가 틀렸습니다");
                return;
            }
        } else if (grant.equals("third")) {
            if (username.isEmpty() || password.isEmpty()) {
                refuse(exchange, "P1001", "계정 정보가 없습니다");
                return;
            }
            // Google signs in as "google:v3" for everybody: the account is told by its token.
            if (username.equals("google:v3")) username = "google:" + md5(password).substring(0, 16);
        } else if (grant.equals("quick")) {
            if (username.isEmpty()) {
                refuse(exchange, "P1004", "계정이 없습니다");
                return;
            }
            if (!refreshToken(username, key).equals(p.get("refresh_token"))) {
                refuse(exchange, "P1003", "로그인이 만료되었습니다");
                return;
            }
        } else {
            refuse(exchange, "P1001", "grant_type 오류");
            return;
        }
        JSONObject data = new JSONObject()
                .put("username", username)
                .put("access_token", md5("access#" + username + "#" + System.currentTimeMillis() + "#" + key))
                .put("refresh_token", refreshToken(username, key))
                .put("fid", String.valueOf(Long.parseLong(md5(username).substring(0, 8), 16)));
        StandInServer.sendJson(exchange, new JSONObject().put("error_code", "P1111").put("message", "success").put("data", data));
    }

    private static String refreshToken(String username, String key) {
        return md5("refresh#" + username + "#" + key);
    }

    private static void refuse(HttpExchange exchange, String code, String message) throws Exception {
        StandInServer.sendJson(exchange, new JSONObject().put("error_code", code).put("message", message));
    }

    /** The notices of the asked types (type=sdk_pop,sdk_exit); data is the array as text, as the client reads it. */
    private static void notice(HttpExchange exchange) throws Exception {
        String types = "," + StandInServer.params(exchange).getOrDefault("type", "") + ",";
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JSONArray notices = StandInServer.data().getJSONArray("notices");
        JSONArray data = new JSONArray();
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.getJSONObject(i);
            if (!types.contains("," + notice.getString("type") + ",")) continue;
            for (String field : new String[] {"content", "link"}) {
                if (notice.optString(field).startsWith("/")) notice.put(field, host + notice.getString(field));
            }
            data.put(notice);
        }
        StandInServer.sendJson(exchange, new JSONObject().put("error_code", "P1111").put("data", data.toString()));
    }

    /**
     * The pages of zenvovo_domain: /service/index, /member, /member/forgetpassword and
     * /terms/index/page/{terms|privacy}_{app id}. A signed page checks its sign. Its buttons send the
     * SDK's page actions.
     */
    private static void page(HttpExchange exchange) throws Exception {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath();
        JSONObject pages = StandInServer.data().getJSONObject("pages");
        String name;
        String extra = "";
        if (path.startsWith("/service")) {
            name = "service";
            extra = "<p>" + escape(p.get("account")) + " / " + escape(p.get("server")) + " / " + escape(p.get("role")) + "</p>";
        } else if (path.startsWith("/member/forgetpassword")) {
            name = "forgetpassword";
        } else if (path.startsWith("/member")) {
            name = "member";
            extra = "<button onclick=\"hw('change_user')\">계정 변경</button>";
        } else {
            name = path.substring(path.lastIndexOf('/') + 1).replaceAll("_.*", "");
        }
        if (!pages.has(name) || (p.containsKey("sign") && !signed(p, appKey()))) {
            StandInServer.send(exchange, 404, "text/html; charset=utf-8", html("404", "").getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject page = pages.getJSONObject(name);
        String body = "<p>" + escape(page.getString("text")) + "</p>" + extra + "<button onclick=\"hw('close')\">닫기</button>";
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", html(page.getString("title"), body).getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title>"
                + "<script>function hw(action){prompt(action,'{}');}</script></head>"
                + "<body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
