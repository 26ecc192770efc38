/*
 * Stand-in for the app's API server (ZzyApiService.BASE_URL), which cannot be had here. It serves
 * every endpoint ZzyApiService declares, at the same paths, methods and parameter names, and
 * answers in BasicResponse's JSON (status_code, message, data). Every answer is computed from
 * seed.json beside this file and from the calls made so far; state lives in memory for the life
 * of the process. Failures of a request are HTTP 200 with a status_code of 400 or more and a
 * message; a user endpoint without a valid token is HTTP 401. SMS is an outside service: a code
 * that is "sent" is printed to this server's log.
 *
 * Start: mvn -q exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.classpathScope=test
 *        (port from -Dapiserver.port, 8080 by default; it listens on 127.0.0.1 only)
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ApiServer {

    private static final long DAY = 86400L;
    private static final Comparator<Comment> NEWEST_FIRST =
            Comparator.comparingLong((Comment c) -> -c.createTime).thenComparingInt(c -> -c.id);
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final long now = System.currentTimeMillis() / 1000;

    private final JsonObject seed;
    private final Map<Integer, Book> books = new LinkedHashMap<>();
    private final Map<Integer, String> cateNames = new HashMap<>();
    private final Map<Integer, String> cateColors = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> searchCounts = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<String[]> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int versionCode;
    private String versionDesc;
    private int nextId = 1000;

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        load();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.getInteger("apiserver.port", 8080));
        server.start();
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * Publishes a new app version, as a release on the real server would.
     */
    public synchronized void publishVersion(int versionCode, String desc) {
        this.versionCode = versionCode;
        this.versionDesc = desc;
    }

    /* ============================== model ============================== */

    private static class Book {
        int id;
        int cate;
        String name;
        String author;
        String desc;
        String color;
        String wordCnt;
        int isFree;
        int isFinished;
        int clickCnt;
        int favCnt;
        int readCnt;
        long updateTime;
        long createTime;
        List<String> tags = new ArrayList<>();
        List<String[]> chapters = new ArrayList<>(); // id, title, body
    }

    private static class User {
        String mobile;
        String password;
        String nickname;
        String avatar = "";
        final Set<String> openids = new HashSet<>();
        final LinkedList<Integer> shelf = new LinkedList<>();
        final Map<Integer, Integer> groupOf = new HashMap<>();
        final Map<Integer, String> groups = new LinkedHashMap<>();
        final Map<Integer, String[]> records = new HashMap<>(); // chapter_id, page, extend_chapter
    }

    private static class Comment {
        int id;
        int bookId;
        String mobile;
        String content;
        int star;
        int praise;
        long createTime;
        final Set<String> likers = new HashSet<>();
    }

    private void load() {
        for (JsonElement top : seed.getAsJsonArray("categories")) {
            for (JsonElement child : top.getAsJsonObject().getAsJsonArray("child")) {
                JsonObject c = child.getAsJsonObject();
                cateNames.put(c.get("id").getAsInt(), c.get("name").getAsString());
                cateColors.put(c.get("id").getAsInt(), c.get("color").getAsString());
            }
        }
        for (JsonElement element : seed.getAsJsonArray("books")) {
            JsonObject o = element.getAsJsonObject();
            Book b = new Book();
            b.id = o.get("id").getAsInt();
            b.cate = o.get("cate").getAsInt();
            b.name = o.get("name").getAsString();
            b.author = o.get("author").getAsString();
            b.desc = o.get("desc").getAsString();
            b.color = o.get("color").getAsString();
            b.wordCnt = o.get("word_cnt").getAsString();
            b.isFree = o.get("is_free").getAsInt();
            b.isFinished = o.get("is_finished").getAsInt();
            b.clickCnt = o.get("click_cnt").getAsInt();
            b.favCnt = o.get("fav_cnt").getAsInt();
            b.readCnt = o.get("read_cnt").getAsInt();
            b.updateTime = now - o.get("updated_days_ago").getAsLong() * DAY;
            b.createTime = now - o.get("created_days_ago").getAsLong() * DAY;
            o.getAsJsonArray("tags").forEach(t -> b.tags.add(t.getAsString()));
            int n = 1;
            for (JsonElement c : o.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                b.chapters.add(new String[]{String.valueOf(b.id * 1000 + n++), chapter.get("title").getAsString(), chapter.get("body").getAsString()});
            }
            books.put(b.id, b);
        }
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject o = element.getAsJsonObject();
            newUser(o.get("mobile").getAsString(), o.get("password").getAsString(), o.get("nickname").getAsString());
        }
        for (JsonElement element : seed.getAsJsonArray("comments")) {
            JsonObject o = element.getAsJsonObject();
            Comment c = new Comment();
            c.id = nextId++;
            c.bookId = o.get("book_id").getAsInt();
            c.mobile = o.get("mobile").getAsString();
            c.content = o.get("content").getAsString();
            c.star = o.get("star").getAsInt();
            c.createTime = now - o.get("days_ago").getAsLong() * DAY;
            comments.add(c);
        }
        JsonObject version = seed.getAsJsonObject("version");
        versionCode = version.get("version_code").getAsInt();
        versionDesc = version.get("desc").getAsString();
    }

    private User newUser(String mobile, String password, String nickname) {
        User user = new User();
        user.mobile = mobile;
        user.password = password;
        user.nickname = nickname;
        users.put(mobile, user);
        return user;
    }

    /* ============================== HTTP ============================== */

    private interface Handler {
        Object handle(Request request) throws Fail;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile("/" + path);
            this.auth = auth;
            this.handler = handler;
        }
    }

    /**
     * A successful answer whose status_code says what was done: 201 created, 202 changed, 204 no
     * content.
     */
    private static class Done {
        final int status;
        final String message;

        Done(int status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    /**
     * A failed request: HTTP 200 with this status_code and message, or HTTP 401 for a bad token.
     */
    private static class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private class Request {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String base;
        User user;

        Request(HttpExchange exchange, Matcher path, byte[] body) {
            this.exchange = exchange;
            this.path = path;
            this.base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/json") && body.length > 0) {
                Map<String, String> json = gson.fromJson(new String(body, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
                params.putAll(json);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && authorization.startsWith("Bearer ")) {
                String mobile = tokens.get(authorization.substring(7));
                user = mobile == null ? null : users.get(mobile);
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length + 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                int next = indexOf(body, delimiter, headerStart);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    files.put(name.group(1), Arrays.copyOfRange(body, headerEnd + 4, next - 2));
                }
                start = next;
            }
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        int pathInt(int group) {
            return Integer.parseInt(path.group(group));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // The path as sent: like a web server, an escaped slash (%2F) does not part segments.
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                if (!serveFile(exchange, path)) {
                    serveApi(exchange, path, body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", ("{\"status_code\":500,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveApi(HttpExchange exchange, String path, byte[] body) throws IOException {
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                Request request = new Request(exchange, matcher, body);
                JsonObject answer = new JsonObject();
                int http = 200;
                try {
                    if (route.auth && request.user == null) {
                        http = 401;
                        throw new Fail(401, "登录信息已过期，请重新登录");
                    }
                    Object data = route.handler.handle(request);
                    if (data instanceof Done) {
                        answer.addProperty("status_code", ((Done) data).status);
                        data = ((Done) data).message;
                    } else {
                        answer.addProperty("status_code", 200);
                    }
                    answer.addProperty("message", data instanceof String ? (String) data : "success");
                    answer.add("data", data instanceof String ? null : gson.toJsonTree(data));
                } catch (Fail fail) {
                    answer.addProperty("status_code", fail.status);
                    answer.addProperty("message", fail.getMessage());
                }
                System.out.println(exchange.getRequestMethod() + " " + path + " -> " + answer.get("status_code"));
                send(exchange, http, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "application/json", "{\"status_code\":404,\"message\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Covers, banner and category pictures are plain images in the seed's colours; uploads and the
     * app package are served as stored.
     */
    private boolean serveFile(HttpExchange exchange, String path) throws IOException {
        Matcher m;
        if ((m = Pattern.compile("/covers/(\\d+)\\.png").matcher(path)).matches() && books.containsKey(Integer.parseInt(m.group(1)))) {
            send(exchange, 200, "image/png", png(books.get(Integer.parseInt(m.group(1))).color, 120, 160));
        } else if ((m = Pattern.compile("/images/banner/(\\d+)\\.png").matcher(path)).matches()) {
            JsonArray banners = seed.getAsJsonArray("banners");
            int index = Integer.parseInt(m.group(1));
            send(exchange, 200, "image/png", png(banners.get(index % banners.size()).getAsJsonObject().get("color").getAsString(), 720, 300));
        } else if ((m = Pattern.compile("/images/cate/(\\d+)\\.png").matcher(path)).matches()) {
            send(exchange, 200, "image/png", png(cateColors.getOrDefault(Integer.parseInt(m.group(1)), "#888888"), 80, 80));
        } else if ((m = Pattern.compile("/uploads/(.+)").matcher(path)).matches() && uploads.containsKey(m.group(1))) {
            send(exchange, 200, "image/*", uploads.get(m.group(1)));
        } else if (path.equals("/app/" + seed.getAsJsonObject("version").get("file").getAsString())) {
            send(exchange, 200, "application/vnd.android.package-archive",
                    ("MyReader package, version " + versionCode).getBytes(StandardCharsets.UTF_8));
        } else {
            return false;
        }
        return true;
    }

    private static byte[] png(String color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /* ============================== JSON shapes ============================== */

    private Map<String, Object> bookBrief(Book b, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("name", b.name);
        m.put("author", b.author);
        m.put("cover", base + "covers/" + b.id + ".png");
        m.put("desc", b.desc);
        m.put("word_cnt", b.wordCnt);
        m.put("chapter_cnt", b.chapters.size());
        m.put("is_finished", b.isFinished);
        return m;
    }

    private Map<String, Object> bookFull(Book b, Request r) {
        Map<String, Object> m = bookBrief(b, r.base);
        m.put("id", String.valueOf(b.id));
        m.put("is_free", b.isFree);
        m.put("read_cnt", b.readCnt);
        m.put("click_cnt", b.clickCnt);
        m.put("fav_cnt", b.favCnt);
        m.put("fav_count", b.favCnt);
        m.put("comments", comments.stream().filter(c -> c.bookId == b.id).count());
        m.put("create_time", String.valueOf(b.createTime));
        m.put("update_time", String.valueOf(b.updateTime));
        m.put("is_bookshelf", r.user != null && r.user.shelf.contains(b.id) ? 1 : 0);
        m.put("cates", single("name", cateNames.get(b.cate)));
        m.put("tags", b.tags.stream().map(t -> single("name", t).get(0)).collect(Collectors.toList()));
        return m;
    }

    private static List<Map<String, Object>> single(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(m);
        return list;
    }

    private Map<String, Object> commentJson(Comment c, Request r, boolean praiseAsText) {
        User author = users.get(c.mobile);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("nickname", author.nickname);
        m.put("headimg", author.avatar);
        m.put("content", c.content);
        m.put("star", c.star);
        m.put("praise", praiseAsText ? String.valueOf(c.praise) : c.praise);
        m.put("create_time", String.valueOf(c.createTime));
        m.put("support", r.user != null && c.likers.contains(r.user.mobile));
        return m;
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(page - 1, 0) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private Book book(int id) throws Fail {
        Book b = books.get(id);
        if (b == null) {
            throw new Fail(404, "书籍不存在");
        }
        return b;
    }

    private List<Integer> ids(String joined) {
        List<Integer> ids = new ArrayList<>();
        for (String id : joined.split("[,\\s\\[\\]]+")) {
            if (id.matches("\\d+")) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    private Map<String, Object> login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.mobile);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("push_alias", "user_" + user.mobile);
        return m;
    }

    private void checkMobile(String mobile) throws Fail {
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(422, "手机号不合法");
        }
    }

    private void checkCode(String mobile, String code) throws Fail {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new Fail(422, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private void checkNewPassword(String password, String confirmation) throws Fail {
        if (password.length() < 6) {
            throw new Fail(422, "密码至少6位");
        }
        if (!password.equals(confirmation)) {
            throw new Fail(422, "两次输入的密码不一致");
        }
    }

    /* ============================== endpoints ============================== */

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    private void routes() {
        // ---------------- selected ----------------
        route("GET", "novels/choice", false, r -> {
            List<Object> sections = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray("choices")) {
                JsonObject choice = element.getAsJsonObject();
                Map<String, Object> section = new LinkedHashMap<>();
                section.put("id", choice.get("id").getAsInt());
                section.put("name", choice.get("name").getAsString());
                List<Object> novels = new ArrayList<>();
                for (JsonElement id : choice.getAsJsonArray("books")) {
                    if (novels.size() < 4) {
                        Map<String, Object> novel = bookBrief(books.get(id.getAsInt()), r.base);
                        novel.put("type", 2);
                        novels.add(novel);
                    }
                }
                section.put("novels", novels);
                sections.add(section);
            }
            return sections;
        });
        route("GET", "novels/choice/(\\d+)", false, r -> {
            for (JsonElement element : seed.getAsJsonArray("choices")) {
                JsonObject choice = element.getAsJsonObject();
                if (choice.get("id").getAsInt() == r.pathInt(1)) {
                    List<Object> all = new ArrayList<>();
                    choice.getAsJsonArray("books").forEach(id -> all.add(bookBrief(books.get(id.getAsInt()), r.base)));
                    return page(all, r.intParam("page", 1), r.intParam("limit", 10));
                }
            }
            throw new Fail(404, "栏目不存在");
        });
        route("GET", "banners", false, r -> {
            List<Object> banners = new ArrayList<>();
            JsonArray all = seed.getAsJsonArray("banners");
            for (int i = 0; i < all.size(); i++) {
                JsonObject banner = all.get(i).getAsJsonObject();
                if (banner.get("type").getAsString().equals(r.param("type"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("pic", r.base + "images/banner/" + i + ".png");
                    m.put("book_id", banner.get("book_id").getAsInt());
                    banners.add(m);
                }
            }
            return banners;
        });

        // ---------------- books ----------------
        route("GET", "novels/cates", false, r -> {
            List<Object> tops = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray("categories")) {
                JsonObject top = element.getAsJsonObject();
                List<Object> children = new ArrayList<>();
                for (JsonElement c : top.getAsJsonArray("child")) {
                    int id = c.getAsJsonObject().get("id").getAsInt();
                    Map<String, Object> child = new LinkedHashMap<>();
                    child.put("id", id);
                    child.put("name", cateNames.get(id));
                    child.put("pic", r.base + "images/cate/" + id + ".png");
                    child.put("books_cnt", books.values().stream().filter(b -> b.cate == id).count());
                    child.put("type", 1);
                    children.add(child);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", top.get("name").getAsString());
                m.put("child", children);
                tops.add(m);
            }
            return tops;
        });
        route("GET", "novels", false, r -> {
            List<Integer> cates = ids(r.param("cates"));
            int isFree = r.intParam("is_free", -1);
            int status = r.intParam("status", -1);
            int time = r.intParam("time", -1);
            List<Integer> word = new ArrayList<>();
            for (String w : r.param("word").split(",")) {
                word.add(w.matches("-?\\d+") ? Integer.parseInt(w) : -1);
            }
            Comparator<Book> order;
            switch (r.intParam("order", 0)) {
                case 1:
                    order = Comparator.comparingInt(b -> -b.chapters.size());
                    break;
                case 2:
                    order = Comparator.comparingLong(b -> -Long.parseLong(b.wordCnt));
                    break;
                case 3:
                    order = Comparator.comparingInt(b -> -b.favCnt);
                    break;
                case 4:
                    order = Comparator.comparingInt(b -> -b.readCnt);
                    break;
                default:
                    order = Comparator.comparingLong(b -> -b.updateTime);
                    break;
            }
            List<Object> found = books.values().stream()
                    .filter(b -> cates.isEmpty() || cates.contains(b.cate))
                    .filter(b -> isFree < 0 || b.isFree == isFree)
                    .filter(b -> status < 0 || b.isFinished == status)
                    .filter(b -> time < 0 || now - b.updateTime <= time * DAY)
                    .filter(b -> word.size() < 2 || (Long.parseLong(b.wordCnt) >= word.get(0) * 10000L
                            && (word.get(1) < 0 || Long.parseLong(b.wordCnt) < word.get(1) * 10000L)))
                    .sorted(order.thenComparingInt(b -> b.id))
                    .map(b -> bookBrief(b, r.base)).collect(Collectors.toList());
            return page(found, r.intParam("page", 1), r.intParam("limit", 20));
        });
        route("GET", "novels/search", false, r -> {
            String kw = r.param("kw");
            if (kw.isEmpty()) {
                throw new Fail(422, "请输入关键词");
            }
            searchCounts.merge(kw, 1, Integer::sum);
            List<Object> found = books.values().stream()
                    .filter(b -> b.name.contains(kw) || b.author.contains(kw) || b.desc.contains(kw) || b.tags.contains(kw))
                    .map(b -> bookBrief(b, r.base)).collect(Collectors.toList());
            return page(found, r.intParam("page", 1), r.intParam("limit", 10));
        });
        route("GET", "search/hot", false, r -> {
            List<String> words = new ArrayList<>();
            seed.getAsJsonArray("hot").forEach(w -> words.add(w.getAsString()));
            searchCounts.keySet().stream().filter(w -> !words.contains(w)).forEach(words::add);
            words.sort(Comparator.comparingInt(w -> -searchCounts.getOrDefault(w, 0)));
            List<Object> hot = new ArrayList<>();
            for (String w : words.subList(0, Math.min(10, words.size()))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("keyword", w);
                m.put("type", 2);
                hot.add(m);
            }
            return hot;
        });
        route("GET", "novels/detail/(\\d+)", false, r -> {
            Book b = book(r.pathInt(1));
            b.clickCnt++;
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("detail", bookFull(b, r));
            String[] latest = b.chapters.get(b.chapters.size() - 1);
            Map<String, Object> chapter = new LinkedHashMap<>();
            chapter.put("id", latest[0]);
            chapter.put("title", latest[1]);
            detail.put("chapters", new ArrayList<>(Arrays.asList(chapter)));
            detail.put("comments", comments.stream().filter(c -> c.bookId == b.id)
                    .sorted(NEWEST_FIRST).limit(5)
                    .map(c -> commentJson(c, r, false)).collect(Collectors.toList()));
            String top = cateTop(b.cate);
            detail.put("likes", books.values().stream().filter(o -> o != b && cateTop(o.cate).equals(top)).limit(4)
                    .map(o -> bookFull(o, r)).collect(Collectors.toList()));
            detail.put("recommends", books.values().stream().filter(o -> o != b && !cateTop(o.cate).equals(top))
                    .sorted(Comparator.comparingInt(o -> -o.clickCnt)).limit(4)
                    .map(o -> bookFull(o, r)).collect(Collectors.toList()));
            return detail;
        });
        route("GET", "novels/(\\d+)/chapters", false, r -> {
            Book b = book(r.pathInt(1));
            List<Object> list = new ArrayList<>();
            if (r.params.containsKey("last_id")) {
                boolean after = r.param("last_id").isEmpty();
                for (String[] c : b.chapters) {
                    if (after) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("id", c[0]);
                        m.put("novel_id", String.valueOf(b.id));
                        m.put("title", c[1]);
                        list.add(m);
                    }
                    after |= c[0].equals(r.param("last_id"));
                }
                return list;
            }
            for (String[] c : b.chapters) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c[0]);
                m.put("title", c[1]);
                list.add(m);
            }
            if (r.intParam("sort", 0) == 1) {
                java.util.Collections.reverse(list);
            }
            return page(list, r.intParam("page", 1), r.intParam("limit", list.size() + 1));
        });
        route("GET", "novels/(\\d+)/chapters/(\\d+)", false, r -> {
            Book b = book(r.pathInt(1));
            for (String[] c : b.chapters) {
                if (c[0].equals(r.path.group(2))) {
                    b.readCnt++;
                    return chapterText(b, c);
                }
            }
            throw new Fail(404, "章节不存在");
        });
        route("GET", "novels/download", false, r -> {
            Book b = book(r.intParam("novel_id", -1));
            List<Integer> wanted = ids(r.param("ids"));
            return b.chapters.stream().filter(c -> "1".equals(r.param("is_all")) || wanted.contains(Integer.parseInt(c[0])))
                    .map(c -> chapterText(b, c)).collect(Collectors.toList());
        });
        route("GET", "novels/(\\d+)", false, r -> bookFull(book(r.pathInt(1)), r));

        // ---------------- bookshelf ----------------
        route("GET", "bookshelves", true, r -> {
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<Integer, String> group : r.user.groups.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", group.getKey());
                m.put("name", group.getValue());
                m.put("favs", r.user.shelf.stream().filter(id -> group.getKey().equals(r.user.groupOf.get(id)))
                        .map(id -> shelfBook(books.get(id), r.base)).collect(Collectors.toList()));
                groups.add(m);
            }
            Map<String, Object> shelf = new LinkedHashMap<>();
            shelf.put("groups", groups);
            shelf.put("bookshelves", r.user.shelf.stream().filter(id -> !r.user.groupOf.containsKey(id))
                    .map(id -> shelfBook(books.get(id), r.base)).collect(Collectors.toList()));
            return shelf;
        });
        route("POST", "bookshelves/add", true, r -> {
            Book b = book(r.intParam("id", -1));
            if (!r.user.shelf.contains(b.id)) {
                r.user.shelf.addFirst(b.id);
                b.favCnt++;
            }
            return new Done(201, "已加入书架");
        });
        route("DELETE", "bookshelves/novels", true, r -> {
            for (Integer id : ids(r.param("ids"))) {
                r.user.shelf.remove(id);
                r.user.groupOf.remove(id);
            }
            return "已移出书架";
        });
        route("PUT", "bookshelves/top", true, r -> {
            Integer id = r.intParam("id", -1);
            if (!r.user.shelf.remove(id)) {
                throw new Fail(422, "书架中没有这本书");
            }
            r.user.shelf.addFirst(id);
            return new Done(202, "已置顶");
        });
        route("POST", "bookshelves/group", true, r -> {
            String name = r.param("name");
            if (name.isEmpty()) {
                throw new Fail(422, "请输入分组名称");
            }
            int id = nextId++;
            r.user.groups.put(id, name);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(id));
            m.put("name", name);
            return m;
        });
        route("DELETE", "bookshelves/group/(\\d+)", true, r -> {
            Integer group = group(r);
            r.user.groups.remove(group);
            r.user.groupOf.values().removeIf(group::equals);
            return "分组已删除";
        });
        route("PUT", "bookshelves/group/(\\d+)", true, r -> {
            if (r.param("name").isEmpty()) {
                throw new Fail(422, "请输入分组名称");
            }
            r.user.groups.put(group(r), r.param("name"));
            return new Done(202, "分组已重命名");
        });
        route("PUT", "bookshelves/(\\d+)/novels", true, r -> {
            Integer group = group(r);
            for (Integer id : ids(r.param("ids"))) {
                book(id);
                if (!r.user.shelf.contains(id)) {
                    r.user.shelf.addFirst(id);
                }
                r.user.groupOf.put(id, group);
            }
            return new Done(202, "已移入分组");
        });
        route("DELETE", "bookshelves/(\\d+)/novels", true, r -> {
            Integer group = group(r);
            for (Integer id : ids(r.param("ids"))) {
                r.user.groupOf.remove(id, group);
            }
            return "已移出分组";
        });
        route("GET", "bookshelves/(\\d+)", true, r -> {
            Integer group = group(r);
            List<Object> list = new ArrayList<>();
            for (Integer id : r.user.shelf) {
                if (group.equals(r.user.groupOf.get(id))) {
                    Book b = books.get(id);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("novel_id", b.id);
                    m.put("name", b.name);
                    m.put("cover", r.base + "covers/" + b.id + ".png");
                    list.add(m);
                }
            }
            return list.isEmpty() ? new Done(204, "分组中还没有书") : list;
        });

        // ---------------- reading records ----------------
        route("POST", "users/histories", true, r -> {
            book(r.intParam("extend_id", -1));
            r.user.records.put(r.intParam("extend_id", -1),
                    new String[]{r.param("chapter_id"), r.param("page"), r.param("extend_chapter")});
            return new Done(201, "阅读记录已保存");
        });
        route("GET", "users/histories/(\\d+)", true, r -> {
            String[] record = r.user.records.get(r.pathInt(1));
            if (record == null) {
                return null;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chapter_id", record[0]);
            m.put("page", record[1].matches("\\d+") ? Integer.parseInt(record[1]) : 0);
            m.put("extend_chapter", record[2]);
            return m;
        });

        // ---------------- comments ----------------
        route("POST", "comments", true, r -> {
            Book b = book(r.intParam("extend_id", -1));
            int star = r.intParam("star", 0);
            if (r.param("content").isEmpty()) {
                throw new Fail(422, "请输入评论内容");
            }
            if (star < 1 || star > 5) {
                throw new Fail(422, "请添加星级");
            }
            Comment c = new Comment();
            c.id = nextId++;
            c.bookId = b.id;
            c.mobile = r.user.mobile;
            c.content = r.param("content");
            c.star = star;
            c.createTime = System.currentTimeMillis() / 1000;
            comments.add(c);
            return new Done(201, "评论成功");
        });
        route("GET", "comments/(\\d+)/?", false, r -> page(comments.stream().filter(c -> c.bookId == r.pathInt(1))
                .sorted(NEWEST_FIRST)
                .map(c -> commentJson(c, r, true)).collect(Collectors.toList()), r.intParam("page", 1), 10));
        route("PUT", "comments/(\\d+)/praise", true, r -> {
            for (Comment c : comments) {
                if (c.id == r.pathInt(1)) {
                    if (!c.likers.add(r.user.mobile)) {
                        throw new Fail(422, "已经点过赞了");
                    }
                    c.praise++;
                    return new Done(202, "点赞成功");
                }
            }
            throw new Fail(404, "评论不存在");
        });

        // ---------------- users ----------------
        route("POST", "send", false, r -> {
            checkMobile(r.param("mobile"));
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(r.param("mobile"), code);
            System.out.println("[sms] code for " + r.param("mobile") + " (type " + r.param("type") + "): " + code);
            return "验证码已发送";
        });
        route("POST", "users/register", false, r -> {
            String mobile = r.param("mobile");
            checkMobile(mobile);
            if (users.containsKey(mobile)) {
                throw new Fail(422, "该手机号已注册");
            }
            checkNewPassword(r.param("password"), r.param("password_confirmation"));
            checkCode(mobile, r.param("code"));
            User user = newUser(mobile, r.param("password"), "书友" + mobile.substring(7));
            return login(user);
        });
        route("POST", "users/login", false, r -> {
            User user = users.get(r.param("mobile"));
            if (user == null || !user.password.equals(r.param("password"))) {
                throw new Fail(422, "手机号或密码错误");
            }
            return login(user);
        });
        route("POST", "users/login/sms", false, r -> {
            String mobile = r.param("mobile");
            checkMobile(mobile);
            checkCode(mobile, r.param("code"));
            User user = users.get(mobile);
            if (user == null) {
                user = newUser(mobile, "", "书友" + mobile.substring(7));
            }
            return login(user);
        });
        route("PUT", "users/password/reset", true, r -> {
            if (!r.user.password.equals(r.param("old_password"))) {
                throw new Fail(422, "原密码错误");
            }
            checkNewPassword(r.param("password"), r.param("password_confirmation"));
            r.user.password = r.param("password");
            return "密码已修改";
        });
        route("POST", "users/password/forget", false, r -> {
            User user = users.get(r.param("mobile"));
            if (user == null) {
                throw new Fail(422, "该手机号未注册");
            }
            checkNewPassword(r.param("password"), r.param("password_confirmation"));
            checkCode(user.mobile, r.param("code"));
            user.password = r.param("password");
            return "密码已重置";
        });
        route("POST", "users/oauth/login", false, r -> {
            String key = r.param("type") + ":" + r.param("openid");
            for (User user : users.values()) {
                if (user.openids.contains(key)) {
                    return login(user);
                }
            }
            throw new Fail(404, "该账号未绑定手机号");
        });
        route("POST", "users/oauth/bind", false, r -> {
            String mobile = r.param("mobile");
            checkMobile(mobile);
            if (r.param("openid").isEmpty()) {
                throw new Fail(422, "缺少第三方账号");
            }
            User user = users.get(mobile);
            if (user == null) {
                checkNewPassword(r.param("password"), r.param("password"));
            } else if (!user.password.equals(r.param("password"))) {
                throw new Fail(422, "密码错误");
            }
            checkCode(mobile, r.param("code"));
            if (user == null) {
                user = newUser(mobile, r.param("password"), r.param("nickname").isEmpty() ? "书友" + mobile.substring(7) : r.param("nickname"));
                user.avatar = r.param("avatar");
            }
            user.openids.add(r.param("type") + ":" + r.param("openid"));
            return login(user);
        });
        route("GET", "users/profile", true, r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickname", r.user.nickname);
            m.put("avatar", r.user.avatar);
            m.put("mobile", r.user.mobile);
            return m;
        });
        route("PUT", "users/profile/edit", true, r -> {
            if (r.param("nickname").isEmpty()) {
                throw new Fail(422, "请输入昵称");
            }
            r.user.nickname = r.param("nickname");
            return "昵称已修改";
        });
        route("POST", "users/logout", true, r -> {
            tokens.values().removeIf(r.user.mobile::equals);
            return "已退出登录";
        });
        route("POST", "users/feedback", true, r -> {
            if (r.param("content").isEmpty()) {
                throw new Fail(422, "请输入反馈内容");
            }
            feedbacks.add(new String[]{r.user.mobile, r.param("content"), r.param("pics")});
            return new Done(201, "您的反馈意见已提交");
        });
        route("POST", "users/feedback/pics", true, r -> {
            List<Object> urls = new ArrayList<>();
            for (String url : store(r)) {
                urls.add(single("url", url).get(0));
            }
            return urls;
        });
        route("POST", "users/avatar", true, r -> {
            List<String> urls = store(r);
            r.user.avatar = urls.get(0);
            return single("avatar", r.user.avatar).get(0);
        });

        // ---------------- misc ----------------
        route("GET", "helps", false, r -> seed.get("helps"));
        route("GET", "about", false, r -> single("content", seed.get("about").getAsString()).get(0));
        route("GET", "version", false, r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version_code", versionCode);
            m.put("desc", versionDesc);
            m.put("app_path", r.base + "app/" + seed.getAsJsonObject("version").get("file").getAsString());
            return m;
        });
    }

    private String cateTop(int cate) {
        for (JsonElement top : seed.getAsJsonArray("categories")) {
            for (JsonElement child : top.getAsJsonObject().getAsJsonArray("child")) {
                if (child.getAsJsonObject().get("id").getAsInt() == cate) {
                    return top.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "";
    }

    private Map<String, Object> shelfBook(Book b, String base) {
        Map<String, Object> m = bookBrief(b, base);
        m.put("extend_id", b.id);
        return m;
    }

    private Map<String, Object> chapterText(Book b, String[] c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c[0]);
        m.put("novel_id", String.valueOf(b.id));
        m.put("title", c[1]);
        m.put("body", c[2]);
        return m;
    }

    private Integer group(Request r) throws Fail {
        Integer group = r.pathInt(1);
        if (!r.user.groups.containsKey(group)) {
            throw new Fail(404, "分组不存在");
        }
        return group;
    }

    private List<String> store(Request r) throws Fail {
        if (r.files.isEmpty()) {
            throw new Fail(422, "请选择图片");
        }
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            String name = (nextId++) + "_" + file.getKey().replaceAll("[^\\w.]", "_");
            uploads.put(name, file.getValue());
            urls.add(r.base + "uploads/" + name);
        }
        return urls;
    }
}
