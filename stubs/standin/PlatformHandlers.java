/*
 * Stand-in for the platform server (the SDK's dataCenter, /platform): SDK orders, the pay list,
 * notices by type and server, the server list, the log (BI) and the pay callback, which checks the
 * md5 sign made with the app key (AccountHandlers.appKey). Answers are
 * {"code":0,"msg":"ok","data":...} or a non-zero code with msg; data comes from the "platform" key
 * of data.json.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHandlers {
    private static final AtomicInteger orders = new AtomicInteger();
    /** Each log line taken (its event and data), in order. */
    public static final List<Map<String, String>> logs = new java.util.concurrent.CopyOnWriteArrayList<>();

    static void register(HttpServer server) {
        StandInServer.context(server, "/platform/order", PlatformHandlers::order);
        StandInServer.context(server, "/platform/paylist", PlatformHandlers::payList);
        StandInServer.context(server, "/platform/notice", PlatformHandlers::notices);
        StandInServer.context(server, "/platform/serverlist", PlatformHandlers::servers);
        StandInServer.context(server, "/platform/log", PlatformHandlers::log);
        StandInServer.context(server, "/platform/pay/callback", PlatformHandlers::payCallback);
    }


    private static JSONObject platform() throws JSONException {
        return StandInServer.data().getJSONObject("platform");
    }

    private static void answer(HttpExchange exchange, int code, String msg, Object data) throws Exception {
        StandInServer.sendJson(exchange, new JSONObject().put("code", code).put("msg", msg).put("data", data));
    }

    private static List<String> list(String commaSeparated) {
        return Arrays.asList(commaSeparated == null ? new String[0] : commaSeparated.split(","));
    }

    /** An SDK order id for a pay item of the list bought at a positive amount. */
    private static void order(HttpExchange exchange) throws Exception {
        Map<String, String> params = StandInServer.params(exchange);
        String itemId = params.get("item_id");
        boolean known = false;
        JSONArray items = platform().getJSONArray("payItems");
        for (int i = 0; i < items.length(); i++) {
            known |= items.getJSONObject(i).getString("item").equals(itemId);
        }
        double amount;
        try {
            amount = Double.parseDouble(params.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (!known) {
            answer(exchange, 1, "unknown item " + itemId, null);
        } else if (amount <= 0) {
            answer(exchange, 2, "bad amount", null);
        } else {
            answer(exchange, 0, "ok", "ZV" + System.currentTimeMillis() + String.format("%04d", orders.incrementAndGet()));
        }
    }

    /** The pay items whose item id or type is among the comma-separated items; all when none is given. */
    private static void payList(HttpExchange exchange) throws Exception {
        String items = StandInServer.params(exchange).get("items");
        List<String> wanted = list(items);
        JSONArray all = platform().getJSONArray("payItems");
        JSONArray chosen = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (items == null || items.isEmpty() || wanted.contains(item.getString("item")) || wanted.contains(item.getString("type"))) {
                chosen.put(item);
            }
        }
        answer(exchange, 0, "ok", chosen);
    }

    /** The notices of the comma-separated types that are for every server or for server_id. */
    private static void notices(HttpExchange exchange) throws Exception {
        Map<String, String> params = StandInServer.params(exchange);
        List<String> types = list(params.get("type"));
        String serverId = params.get("server_id");
        JSONArray all = platform().getJSONArray("notices");
        JSONArray chosen = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject notice = all.getJSONObject(i);
            String server = notice.optString("server");
            if (types.contains(notice.getString("type")) && (server.isEmpty() || server.equals(serverId))) {
                chosen.put(notice);
            }
        }
        answer(exchange, 0, "ok", chosen);
    }

    /** The servers; white-listed ones only for the right white_key. */
    private static void servers(HttpExchange exchange) throws Exception {
        String whiteKey = StandInServer.params(exchange).get("white_key");
        JSONObject platform = platform();
        boolean white = platform.getString("whiteKey").equals(whiteKey);
        JSONArray all = platform.getJSONArray("servers");
        JSONArray chosen = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject server = all.getJSONObject(i);
            if (white || !server.optBoolean("white")) {
                chosen.put(server);
            }
        }
        answer(exchange, 0, "ok", chosen);
    }

    /** Takes one log line (event, data); answers how many have been taken. */
    private static void log(HttpExchange exchange) throws Exception {
        Map<String, String> params = StandInServer.params(exchange);
        String event = params.get("event");
        if (event == null || event.isEmpty()) {
            answer(exchange, 1, "no event", null);
        } else {
            logs.add(params);
            answer(exchange, 0, "ok", logs.size());
        }
    }

    /**
     * The purchase report: the sign is the md5 of the other fields sorted by name as
     * name=value&...#appKey. A good sign answers success.
     */
    private static void payCallback(HttpExchange exchange) throws Exception {
        Map<String, String> params = new TreeMap<>(StandInServer.params(exchange));
        String sign = params.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append('#').append(AccountHandlers.appKey());
        if (AccountHandlers.md5(text.toString()).equals(sign)) {
            answer(exchange, 0, "success", null);
        } else {
            answer(exchange, 1, "sign mismatch", null);
        }
    }
}
