// Stand-in for the VK API server (api.vk.com, which this machine cannot reach). It answers the
// methods the VK module calls from vk_api.json beside this file and keeps their state (joins,
// sent requests). start() points the unchanged VK SDK at it: an HTTPS server on 127.0.0.1 with
// the certificate in api.vk.com.p12, a tunnel that answers CONNECT, a ProxySelector that sends
// only api.vk.com to the tunnel, and a default SSL socket factory that trusts that certificate.
package vkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class VkApiServer {
    public static final String HOST = "api.vk.com";
    private static HttpsServer https;
    private static ServerSocket tunnel;
    private static JSONObject state;

    /**
     * Starts the server once and (re)loads its data, so each run begins from vk_api.json.
     */
    public static synchronized void start() throws Exception {
        try (InputStream in = VkApiServer.class.getResourceAsStream("vk_api.json")) {
            state = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (https != null) {
            return;
        }
        char[] password = "vkstub".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = VkApiServer.class.getResourceAsStream("api.vk.com.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/method/", VkApiServer::handle);
        https.start();

        tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(VkApiServer::acceptTunnels, "vk-api-tunnel");
        acceptor.setDaemon(true);
        acceptor.start();

        final ProxySelector system = ProxySelector.getDefault();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, tunnel.getLocalSocketAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (HOST.equalsIgnoreCase(uri.getHost())) {
                    return Collections.singletonList(proxy);
                }
                return system != null ? system.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    private static void acceptTunnels() {
        while (true) {
            try {
                final Socket client = tunnel.accept();
                new Thread(() -> connect(client), "vk-api-connect").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers one CONNECT, then copies bytes both ways between the client and the HTTPS server.
     */
    private static void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) {
                    client.close();
                    return;
                }
                head.append((char) c);
            }
            final Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> pipe(client, server), "vk-api-up");
            up.setDaemon(true);
            up.start();
            pipe(server, client);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String method = exchange.getRequestURI().getPath().substring("/method/".length());
        JSONObject answer;
        try {
            answer = call(method, params);
        } catch (JSONException e) {
            answer = error(1, "Unknown error occurred: " + e.getMessage(), params);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject error(int code, String message, Map<String, String> params) throws IOException {
        try {
            JSONArray requestParams = new JSONArray();
            for (Map.Entry<String, String> p : params.entrySet()) {
                requestParams.put(new JSONObject().put("key", p.getKey()).put("value", p.getValue()));
            }
            return new JSONObject().put("error", new JSONObject().put("error_code", code)
                    .put("error_msg", message).put("request_params", requestParams));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A group's id, from its id or its screen name.
     */
    private static String gid(String idOrName) throws JSONException {
        JSONObject groups = state.getJSONObject("groups");
        for (java.util.Iterator<String> it = groups.keys(); it.hasNext(); ) {
            String gid = it.next();
            if (gid.equals(idOrName) || groups.getJSONObject(gid).optString("screen_name").equals(idOrName)) {
                return gid;
            }
        }
        return idOrName;
    }

    private static JSONObject group(String idOrName, String userId) throws JSONException {
        String gid = gid(idOrName);
        JSONObject group = state.getJSONObject("groups").optJSONObject(gid);
        if (group == null) {
            return null;
        }
        JSONArray members = state.getJSONObject("members").optJSONArray(gid);
        return new JSONObject(group.toString())
                .put("members_count", members == null ? 0 : members.length())
                .put("is_member", contains(members, userId) ? 1 : 0);
    }

    static synchronized JSONObject call(String method, Map<String, String> params) throws JSONException, IOException {
        String me = state.getJSONObject("tokens").optString(String.valueOf(params.get("access_token")), null);
        if (me == null) {
            return error(5, "User authorization failed: invalid access_token", params);
        }
        JSONObject users = state.getJSONObject("users");
        JSONObject members = state.getJSONObject("members");
        JSONArray response = new JSONArray();
        switch (method) {
            case "apps.get": {
                JSONObject app = state.getJSONObject("apps").optJSONObject(String.valueOf(params.get("app_id")));
                return app == null ? error(100, "One of the parameters specified was missing or invalid: app_id", params)
                        : new JSONObject().put("response", app);
            }
            case "groups.getById":
                for (String gid : String.valueOf(params.get("group_ids")).split(",")) {
                    JSONObject group = group(gid, me);
                    if (group != null) {
                        response.put(group);
                    }
                }
                return response.length() == 0 ? error(100, "One of the parameters specified was missing or invalid: group_ids", params)
                        : new JSONObject().put("response", response);
            // groups.get in VK gives bare group ids unless extended=1 is passed, and without
            // user_id it lists the token owner's groups. This stub ignores extended and always
            // gives full group objects. A request without user_id matches no group here, so the
            // list comes back empty.
            case "groups.get": {
                String uid = String.valueOf(params.get("user_id"));
                for (java.util.Iterator<String> it = members.keys(); it.hasNext(); ) {
                    String gid = it.next();
                    if (contains(members.getJSONArray(gid), uid)) {
                        response.put(group(gid, me));
                    }
                }
                return new JSONObject().put("response", new JSONObject().put("count", response.length()).put("items", response));
            }
            case "groups.isMember": {
                JSONArray groupMembers = members.optJSONArray(gid(String.valueOf(params.get("group_id"))));
                if (groupMembers == null) {
                    return error(100, "One of the parameters specified was missing or invalid: group_id", params);
                }
                // Only user_ids is read here. VK also takes a single user_id and, for that form,
                // answers a plain 1 or 0 instead of this array of user_id and member pairs.
                for (String uid : String.valueOf(params.get("user_ids")).split(",")) {
                    response.put(new JSONObject().put("user_id", Long.parseLong(uid)).put("member", contains(groupMembers, uid) ? 1 : 0));
                }
                return new JSONObject().put("response", response);
            }
            case "groups.join": {
                JSONArray groupMembers = members.optJSONArray(gid(String.valueOf(params.get("group_id"))));
                if (groupMembers == null) {
                    return error(100, "One of the parameters specified was missing or invalid: group_id", params);
                }
                if (!contains(groupMembers, me)) {
                    groupMembers.put(me);
                }
                return new JSONObject().put("response", 1);
            }
            // friends.get in VK gives bare user ids unless fields is passed, and lists the friends
            // of user_id when one is given. This stub ignores both arguments and always gives full
            // user objects for the token owner's friends.
            case "friends.get":
            case "friends.getAppUsers": {
                JSONArray friends = state.getJSONObject("friends").optJSONArray(me);
                boolean appUsers = method.equals("friends.getAppUsers");
                for (int i = 0; friends != null && i < friends.length(); i++) {
                    String uid = friends.getString(i);
                    if (!appUsers) {
                        response.put(users.getJSONObject(uid));
                    } else if (contains(state.getJSONArray("app_users"), uid)) {
                        response.put(Long.parseLong(uid));
                    }
                }
                return new JSONObject().put("response", appUsers ? response
                        : new JSONObject().put("count", response.length()).put("items", response));
            }
            case "users.get":
                for (String uid : String.valueOf(params.get("user_ids")).split(",")) {
                    if (users.has(uid)) {
                        response.put(users.getJSONObject(uid));
                    }
                }
                return new JSONObject().put("response", response);
            case "apps.sendRequest": {
                String to = String.valueOf(params.get("user_id"));
                if (!users.has(to)) {
                    return error(100, "One of the parameters specified was missing or invalid: user_id", params);
                }
                JSONArray requests = state.optJSONArray("requests");
                if (requests == null) {
                    state.put("requests", requests = new JSONArray());
                }
                int id = requests.length() + 1;
                requests.put(new JSONObject().put("id", id).put("from", me).put("to", to)
                        .put("type", params.get("type")).put("name", params.get("name"))
                        .put("text", params.get("text")).put("key", params.get("key")));
                return new JSONObject().put("response", id);
            }
            default:
                return error(3, "Unknown method passed", params);
        }
    }

    /**
     * The requests sent so far, as the VK server records them.
     */
    public static synchronized JSONArray sentRequests() {
        JSONArray requests = state.optJSONArray("requests");
        return requests == null ? new JSONArray() : requests;
    }
}
