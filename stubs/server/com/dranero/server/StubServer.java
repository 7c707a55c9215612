package com.dranero.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App 后端的替身：localhost 上的一个小 HTTP 服务（JDK 的 com.sun.net.httpserver）。
 * <p>
 * API 路径（ApiService 里的 @GET/@POST）登记在 {@link #api} 的表里，每条带一个鉴权级别；
 * 请求参数按 HttpDataLoad 的格式解开（token + 加密的 value，或不加密的明文字段），
 * 回答是 HttpResult 的 JSON：{"resultCode":0,"msg":"…","obj":…}。
 * 普通网页/图片（新闻正文页、占位图、上传的头像）登记在 {@link #page} 的前缀表里。
 * 未登记的路径回 HTTP 404。
 * <p>
 * 测试里：{@code StubServer server = StubServer.start(18080); … server.store() …; server.stop();}
 * App 的 BaseConstants.BaseUrl 默认就是 http://127.0.0.1:18080/。
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18080;

    /** 鉴权级别 */
    public enum Auth {
        /** 不需要 token（带了有效 token 时仍会认出用户） */
        NONE,
        /** 需要有效 token（游客也可），否则 10086 */
        TOKEN,
        /** 需要已登录用户，游客得到 10010 */
        LOGIN
    }

    /** 一个 API 路径的处理：返回值作为 HttpResult.obj */
    public interface Api {
        Object handle(ApiCall call) throws Exception;
    }

    /** 一个网页/文件路径的处理 */
    public interface Page {
        Reply serve(String path, Map<String, String> query, String baseUrl) throws Exception;
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** multipart 里的一个文件 */
    public static class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static class Route {
        final Auth auth;
        final Api api;

        Route(Auth auth, Api api) {
            this.auth = auth;
            this.api = api;
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    /** 测试用：某路径下一次调用要回的业务错误 */
    private final Map<String, ApiError> failures = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Route> apis = new HashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    private final List<Map<String, Object>> calls = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final Store store;
    private HttpServer http;
    private ExecutorService executor;

    public StubServer(Store store) {
        this.store = store;
        StartApis.register(this);
        FeedApis.register(this);
        UserApis.register(this);
        CommunityApis.register(this);
        ImApis.register(this);
        HomeApis.register(this);
        VideoApis.register(this);
        MineApis.register(this);
        WalletApis.register(this);
        TaskApis.register(this);
        AdApis.register(this);
        BookApis.register(this);
        DrinkApis.register(this);
        XpandSdkApis.register(this);
        GameApis.register(this);
        Pages.register(this);
        H5Pages.register(this);
    }

    /** 用 stubs/server/seed.json（相对工作目录，即 Maven 下的项目根）启动 */
    public static StubServer start(int port) throws IOException {
        return start(port, Store.DEFAULT_SEED);
    }

    public static StubServer start(int port, String seedPath) throws IOException {
        return start(port, Store.load(seedPath));
    }

    public static StubServer start(int port, Store store) throws IOException {
        StubServer server = new StubServer(store);
        server.listen(port);
        return server;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * 收到的 API 请求记录（按到达顺序）：path、params（解密后）、userId、resultCode。
     * 返回副本。
     */
    public List<Map<String, Object>> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** 某路径被调用的次数 */
    public int callCount(String path) {
        int n = 0;
        for (Map<String, Object> c : calls()) {
            if (path.equals(c.get("path"))) {
                n++;
            }
        }
        return n;
    }

    /** 测试用：让某路径的下一次调用以业务错误码作答（App 处理服务端错误码的分支），之后照常 */
    public void failNext(String path, int code, String msg) {
        failures.put(path, new ApiError(code, msg));
    }

    /** 登记一个 API 路径 */
    public void api(String path, Auth auth, Api api) {
        apis.put(path, new Route(auth, api));
    }

    /** 登记一个网页/文件路径前缀 */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    // ------------------------------------------------------------------ 请求处理

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (XpandSdkApis.POSTS.contains(path)) {
                send(ex, XpandSdkApis.serve(store, path, readAll(ex.getRequestBody()), baseUrl));
                return;
            }
            Route route = apis.get(path);
            if (route == null) {
                for (Map.Entry<String, Page> e : pages.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        Reply reply;
                        synchronized (store) {
                            reply = e.getValue().serve(path, query, baseUrl);
                        }
                        send(ex, reply);
                        return;
                    }
                }
                send(ex, Reply.notFound());
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>(query);
            Map<String, Part> files = new LinkedHashMap<>();
            readBody(ex, fields, files);
            send(ex, new Reply(200, "application/json; charset=utf-8", mapper.writeValueAsBytes(answer(path, route, fields, files, baseUrl))));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private Map<String, Object> answer(String path, Route route, Map<String, String> fields, Map<String, Part> files, String baseUrl) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("path", path);
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            String token = fields.get("token");
            Map<String, String> params;
            if (fields.containsKey("value")) {
                try {
                    params = WireCodec.split(WireCodec.decrypt(fields.get("value"), token));
                } catch (Exception e) {
                    throw new ApiError(ApiError.BAD_PARAM, "参数解析失败");
                }
            } else {
                params = fields;
            }
            if (token == null || token.isEmpty()) {
                token = params.get("token");
            }
            log.put("params", params);
            ApiError forced = failures.remove(path);
            if (forced != null) {
                throw forced;
            }
            Object obj;
            synchronized (store) {
                Map<String, Object> user = store.userByToken(token);
                log.put("userId", user == null ? null : user.get("userId"));
                if (route.auth != Auth.NONE && user == null) {
                    throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
                }
                if (route.auth == Auth.LOGIN && Store.isTourist(user)) {
                    throw new ApiError(ApiError.NEED_LOGIN, "请先登录");
                }
                obj = route.api.handle(new ApiCall(path, params, token, user, baseUrl, files, store));
            }
            result.put("resultCode", 0);
            result.put("msg", "success");
            result.put("obj", obj);
        } catch (ApiError e) {
            result.put("resultCode", e.code);
            result.put("msg", e.getMessage());
            result.put("obj", null);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("resultCode", 500);
            result.put("msg", "服务器错误：" + e);
            result.put("obj", null);
        }
        log.put("resultCode", result.get("resultCode"));
        calls.add(log);
        return result;
    }

    private void readBody(HttpExchange ex, Map<String, String> fields, Map<String, Part> files) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type, fields, files);
        } else {
            fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
    }

    static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Part> files) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            String partType = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (filename != null) {
                files.put(name, new Part(name, filename, partType, data));
            } else if (name != null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        String marker = " " + key + "=\"";
        int i = head.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = head.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int s = i + marker.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }
}
