// Stand-in for the recharge portal server (ApiInfo.BASE_URL), which can't be reached from here:
// a small working replacement listening on the address the portal.url property names. It answers the
// paths the app calls from the users, operators, circles, plans, offers and customer records in
// portal.json beside it, and keeps each user's balance in memory. Compiled for the tests only.
package recharge.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class RechargePortal {

    private static final String SERVICES = "/web-services/mobile-url-go-new/";
    private static HttpServer server;

    private final JSONObject data;
    private final Map<String, BigDecimal> balances = new HashMap<>();

    private RechargePortal(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            balances.put(user.getString("username"), new BigDecimal(user.getString("balance")));
        }
    }

    /** Starts the portal once; a second start, or one in another class loader, finds it running. */
    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        RechargePortal portal = new RechargePortal(new JSONObject(
                Files.readString(Path.of("stubs/portal/recharge/portal/portal.json"))));
        URI uri = URI.create(System.getProperty("portal.url"));
        try {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", portal::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = params(exchange);
            String path = exchange.getRequestURI().getPath();
            Object reply = path.startsWith(SERVICES) ? service(path.substring(SERVICES.length()), p) : login(path, p);
            byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private Object service(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "offers/check-offer-plan": {
                JSONObject operator = find("operators", "id", p.get("type"), p.get("operator"));
                return operator == null ? offer(0, "Invalid Operator") : offer(1, operator.optJSONObject("plans"));
            }
            case "offers/check-offer-view": {
                JSONObject operator = find("operators", "id", p.get("type"), p.get("operator"));
                String number = p.getOrDefault("number", "");
                if (operator == null) {
                    return offer(0, "Invalid Operator");
                }
                if (!number.matches(operator.getString("category").equals("DTH") ? "\\d{8,12}" : "[6-9]\\d{9}")) {
                    return offer(0, "Invalid Number");
                }
                return offer(1, operator.getJSONArray("offers"));
            }
            case "offers/check-offer-info": {
                JSONArray customers = data.getJSONArray("customers");
                for (int i = 0; i < customers.length(); i++) {
                    JSONObject customer = customers.getJSONObject(i);
                    if (customer.getString("operator").equals(p.get("operator"))
                            && customer.getString("number").equals(p.get("number"))) {
                        return offer(1, customer.getJSONObject("records"));
                    }
                }
                return offer(0, "No record found for this number");
            }
        }
        if (!p.containsKey("username")) {
            return null;
        }
        JSONObject user = find("users", "username", null, p.get("username"));
        if (user == null) {
            return server(new JSONObject().put("RESPONSESTATUS", "0").put("message", "Invalid User")
                    .put("MESSAGE", "Invalid User").put("Balance", "0.00"));
        }
        String username = user.getString("username");
        switch (name) {
            case "profile":
                return server(ok().put("message", "Success").put("data", new JSONArray().put(new JSONObject()
                        .put("UName", user.getString("name")).put("UMobile", user.getString("mobile"))
                        .put("UType", user.getString("type")).put("UBalStock", balances.get(username).toPlainString())
                        .put("UUsername", username).put("UDMRStock", user.getString("dmr_balance")))));
            case "offers/circle-list":
                return server(ok().put("data", data.getJSONArray("circles")));
            case "load-opr": {
                JSONArray list = new JSONArray();
                JSONArray operators = data.getJSONArray("operators");
                for (int i = 0; i < operators.length(); i++) {
                    JSONObject operator = operators.getJSONObject(i);
                    if (operator.getString("category").equals(p.get("category"))) {
                        list.put(new JSONObject().put("std_op_id", operator.getString("id"))
                                .put("std_op_name", operator.getString("name")));
                    }
                }
                return server(ok().put("data", list));
            }
            case "check-operator":
                return checkOperator(p.getOrDefault("mobile", ""));
            case "do-recharge":
                // one at a time, under the class's lock, which a test may hold to keep the portal from answering
                synchronized (RechargePortal.class) {
                    return recharge(user, p);
                }
        }
        return null;
    }

    private JSONObject checkOperator(String mobile) throws JSONException {
        JSONArray operators = data.getJSONArray("operators");
        for (int i = 0; mobile.length() == 10 && i < operators.length(); i++) {
            JSONObject operator = operators.getJSONObject(i);
            String circleId = operator.getJSONObject("series").optString(mobile.substring(0, 4), null);
            if (circleId != null) {
                return server(ok().put("OPR_NAME", operator.getString("name")).put("OPR_ID", operator.getString("id"))
                        .put("CIRCLE", find("circles", "ID", null, circleId).getString("NAME")));
            }
        }
        return server(new JSONObject().put("RESPONSESTATUS", "0").put("message", "Operator not found"));
    }

    private JSONObject recharge(JSONObject user, Map<String, String> p) throws JSONException {
        String username = user.getString("username");
        BigDecimal balance = balances.get(username);
        JSONObject operator = find("operators", "id", null, p.get("operator"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        String refusal = !user.getString("mpin").equals(p.get("mpin")) ? "Invalid MPIN"
                : operator == null ? "Invalid Operator"
                : amount.signum() <= 0 ? "Invalid Amount"
                : amount.compareTo(balance) > 0 ? "Insufficient Balance" : null;
        if (refusal != null) {
            return server(new JSONObject().put("RESPONSESTATUS", "0").put("MESSAGE", refusal)
                    .put("Balance", balance.toPlainString()));
        }
        balance = balance.subtract(amount);
        balances.put(username, balance);
        return server(ok().put("MESSAGE", operator.getBoolean("queued") ? "Recharge Submitted" : "Recharge Success")
                .put("Balance", balance.toPlainString()));
    }

    private Object login(String path, Map<String, String> p) throws JSONException {
        if (!path.equals("/android/login.aspx") && !path.equals("/api/v1/login/")) {
            return null;
        }
        JSONObject user = find("users", "username", null, p.get("username"));
        boolean match = user != null && user.getString("password").equals(p.get("password"));
        return new JSONObject().put("status", match ? "1" : "0")
                .put("message", match ? "Login Success" : "Invalid Username or Password");
    }

    /** The entry of the named list whose key holds value, and whose category is category when one is given. */
    private JSONObject find(String list, String key, String category, String value) throws JSONException {
        JSONArray entries = data.getJSONArray(list);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.getString(key).equals(value) && (category == null || entry.getString("category").equals(category))) {
                return entry;
            }
        }
        return null;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("RESPONSESTATUS", "1");
    }

    private static JSONObject server(JSONObject inner) throws JSONException {
        return new JSONObject().put("server", new JSONArray().put(inner));
    }

    private static JSONObject offer(int status, Object records) throws JSONException {
        return new JSONObject().put("status", status)
                .put("records", records instanceof String ? new JSONObject().put("msg", records) : records);
    }

    /** The query's parameters, and the body's: a form, or a JSON object as Retrofit's Gson converter sends. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (String key : (Iterable<String>) json::keys) {
                params.put(key, json.getString(key));
            }
            body = "";
        }
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
