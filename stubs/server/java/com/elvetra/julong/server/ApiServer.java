/* Backend replacement for the app's JSON API (the real server can't be had here): a JDK HttpServer on
   127.0.0.1 with its state in memory, loaded fresh from the seed (System property julong.seed, default
   stubs/server/seed.json) on each start; serves uploads/<name> from the seed's uploads folder and from a
   temp folder of its own for uploaded files. */
package com.elvetra.julong.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app's backend: every answer is {"code","msg","data"} computed from the request and the state.
 * Requests are handled one at a time on the server's dispatcher thread, so the current request's
 * params live in fields.
 */
public class ApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject db;
    private final Path uploads, tmp;
    /**
     * Server start time in seconds. Activity start_at and end_at are offsets from it, so an offset
     * of -3600 in the seed means one hour before this server started.
     */
    private final long t0 = System.currentTimeMillis() / 1000;
    private final Random rnd = new SecureRandom();
    /** phone -> code still usable; phone -> last code made; token -> user_id */
    private final Map<String, String> codes = new ConcurrentHashMap<>(), made = new ConcurrentHashMap<>(), tokens = new HashMap<>();
    /**
     * user_id to the g_ids that user collected. It lives in memory only; goods detail reads it for
     * has_collect.
     */
    private final Map<String, Set<String>> collects = new HashMap<>();
    /** gc_id -> gc_id of its parent category */
    private final Map<String, String> parents = new HashMap<>();
    /**
     * Both arrays only grow. A cart's c_id is the array size plus one, so ids run 1, 2, 3 from
     * each start.
     */
    private final JsonArray carts = new JsonArray(), afters = new JsonArray();

    /**
     * read() replaces all three at the start of every request, so no param or token carries over
     * to the next request.
     */
    private Map<String, String> p;
    private JsonObject json;
    private String token;

    /** A refused request, answered with this code and message and null data. */
    private static class Fail extends RuntimeException {
        /**
         * handle puts this code in the JSON. Only 404 also becomes the HTTP status; 400 and 888
         * travel as HTTP 200.
         */
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ApiServer(int port) throws IOException {
        // A relative default path resolves against the working directory.
        Path seed = Paths.get(System.getProperty("julong.seed", "stubs/server/seed.json"));
        db = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        uploads = seed.resolveSibling("uploads");
        tmp = Files.createTempDirectory("julong-uploads");
        // Each second-level gc_id maps to its top category and each third-level one to its second.
        // Top categories get no entry, so goodsList's climb up the tree ends with null.
        for (JsonObject c : list("cats")) {
            for (JsonElement s : c.getAsJsonArray("seconds")) {
                parents.put(s(s.getAsJsonObject(), "gc_id"), s(c, "gc_id"));
                for (JsonElement t : s.getAsJsonObject().getAsJsonArray("thirds")) {
                    parents.put(s(t.getAsJsonObject(), "gc_id"), s(s.getAsJsonObject(), "gc_id"));
                }
            }
        }
        // These counters run across all goods, so gpt_id, gpn_id and gp_id are unique over the
        // whole seed, not per goods.
        int gpt = 0, gpn = 0, gp = 0;
        for (JsonObject g : list("goods")) {
            // Spec groups get gpt/gpn ids; a price row for every combination: {key, sku name, price}
            JsonArray params = new JsonArray(), prices = new JsonArray();
            // Rows start as one empty combination at the base price, and each spec group
            // multiplies them by its items. Example with base 1000 and groups colour
            // [red,0],[blue,200] then size [S,0],[L,100]: first 1-1 red 1000 and 1-2 blue 1200,
            // then 1-1_2-3 red S 1000, 1-2_2-3 blue S 1200, 1-1_2-4 red L 1100, 1-2_2-4 blue L
            // 1300. Goods without specs keep the single row.
            List<String[]> rows = List.<String[]>of(new String[]{"", "", s(g, "price")});
            for (JsonElement e : g.getAsJsonArray("specs")) {
                JsonArray items = new JsonArray();
                List<String[]> next = new ArrayList<>();
                String gptId = "" + ++gpt;
                for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                    // Each item is an array of name and price delta. The delta is added in the
                    // same fen unit as the goods price.
                    String gpnId = "" + ++gpn, name = i.getAsJsonArray().get(0).getAsString();
                    items.add(obj("gpn_id", gpnId, "name", name));
                    for (String[] r : rows) {
                        next.add(new String[]{(r[0].isEmpty() ? "" : r[0] + "_") + gptId + "-" + gpnId, (r[1] + " " + name).trim(),
                                "" + (Long.parseLong(r[2]) + i.getAsJsonArray().get(1).getAsLong())});
                    }
                }
                rows = next;
                params.add(obj("gpt_id", gptId, "name", s(e.getAsJsonObject(), "name"), "items", items));
            }
            for (String[] r : rows) {
                // hash_key is the md5 of the combination key such as "1-1_2-3".
                prices.add(obj("gp_id", "" + ++gp, "hash_key", md5(r[0]), "price", Integer.parseInt(r[2]), "sku_name", r[1]));
            }
            g.add("params", params);
            g.add("prices", prices);
        }
        // Binds to loopback only; a backlog of 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context for "/" takes every path; handle and api dispatch by path.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with a fresh state from the seed; port 0 = an ephemeral one. */
    public static ApiServer start(int port) {
        // IOException from reading the seed, making the temp folder or binding the port is
        // rethrown unchecked, so callers need no throws clause.
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        // The port actually bound, which is the useful value when 0 was asked for.
        return http.getAddress().getPort();
    }

    public void stop() {
        // Stops at once without waiting for open exchanges. It then deletes the uploaded files and
        // their folder; the folder is flat because upload names never contain a separator.
        http.stop(0);
        File[] files = tmp.toFile().listFiles();
        for (File f : files == null ? new File[0] : files) f.delete();
        tmp.toFile().delete();
    }

    /** The last code getcode made for this phone, or null. */
    public String codeFor(String phone) {
        // made keeps a code after register or forget has used it up in codes, so a test can still
        // read it. It changes only on the next getcode for that phone.
        return made.get(phone);
    }

    public static void main(String[] args) {
        // The default port is 8800; the shutdown hook removes the temp upload folder when the
        // process exits.
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("http://127.0.0.1:" + s.port() + "/");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200, code = 200;
        // Leading slashes are dropped, so "/api/login" and "//api/login" both dispatch as
        // "api/login".
        String msg = "操作成功", path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Object data = null;
        try {
            // Files skip the JSON envelope. A missing file's Fail 404 is still caught below and
            // answered as JSON with HTTP 404.
            if (path.startsWith("uploads/")) {
                file(ex, path.substring(8));
                return;
            }
            read(ex);
            data = api(path);
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
            status = code == 404 ? 404 : 200;
        } catch (Exception e) {
            System.err.println(path + ": " + e);
            code = 400;
            msg = "参数错误";
        }
        // A null data becomes JsonNull, which the null-serializing Gson writes as "data":null.
        JsonObject o = obj("code", code, "msg", msg, "data", GSON.toJsonTree(data));
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The declared length must equal the byte count written below.
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void file(HttpExchange ex, String name) throws IOException {
        // A name with any character besides letters, digits, underscore, dot or hyphen (e.g.
        // "a/b.png") gets 404 without a disk lookup. The temp folder is checked before the seed's
        // uploads folder.
        Path f = name.matches("[\\w.-]+") ? tmp.resolve(name) : null;
        if (f != null && !Files.isRegularFile(f)) f = uploads.resolve(name);
        if (f == null || !Files.isRegularFile(f)) throw new Fail(404, "文件不存在");
        // The content type comes only from the ".png" suffix.
        send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f));
    }

    /** Reads the query and the body (form, multipart or JSON) into p (and json). */
    private void read(HttpExchange ex) throws IOException {
        p = new HashMap<>();
        json = null;
        token = ex.getRequestHeaders().getFirst("token");
        // String.valueOf turns a missing header into "null", so the contains checks below need no
        // null check, and such a body is read as a form.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        // The query is read first, so a body param with the same name overwrites it.
        form(ex.getRequestURI().getRawQuery());
        if (type.contains("multipart/")) {
            // ISO-8859-1 maps each byte to one char and back, so file bytes survive the string
            // splitting unchanged. Text fields are re-decoded as UTF-8 below.
            String all = new String(body, ISO_8859_1);
            // The boundary is taken from the content type, with or without quotes. The preamble
            // and the closing "--" piece carry no name header and are skipped by the find below.
            for (String part : all.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
                int h = part.indexOf("\r\n\r\n");
                // The required ";" or space before name keeps "filename=" from matching as the
                // field name.
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!n.find()) continue;
                // The value runs from after the blank line to the part's end, minus the CRLF that
                // precedes the next boundary. Math.max keeps the end from falling before the
                // start.
                String value = part.substring(h + 4, Math.max(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)));
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                boolean isFile = f.find();
                // File parts also store the client's file name under "<field>.filename";
                // api/upload reads "file" and "file.filename".
                if (isFile) p.put(n.group(1) + ".filename", f.group(1));
                p.put(n.group(1), isFile ? value : new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        } else if (type.contains("json")) {
            // The JSON body must be an object. Only primitive members go into p as strings; arrays
            // such as g_ids and pics are read from json directly.
            json = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
            json.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            });
        } else {
            form(new String(body, UTF_8));
        }
    }

    /**
     * Pairs without "=" or with an empty key are dropped, so "a=1&b" keeps only a. A repeated key
     * keeps its last value, and URLDecoder turns "+" into a space.
     */
    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private Object api(String path) throws IOException {
        switch (path) {
            case "api/banner":
                // s() gives "" for a missing field, so an empty or absent bp_id matches banners
                // whose bp_id is missing or empty.
                return pick(where("banners", "bp_id", a("bp_id")), "pic", "title");
            case "api/live":
                return page(list("lives"));
            case "api/login": {
                JsonObject u = one("users", "phone", a("phone"));
                // An unknown phone and a wrong pwd give the same message. pwd is compared exactly
                // as sent; the test harness sends the md5 of the password.
                if (u == null || !a("pwd").equals(s(u, "pwd"))) throw fail("账号或密码错误");
                return login(u);
            }
            case "api/getcode": {
                // The code is zero-padded to six digits, so 42 becomes "000042". A new getcode
                // replaces the phone's previous code.
                String phone = phone(), c = String.format("%06d", rnd.nextInt(1_000_000));
                codes.put(phone, c);
                made.put(phone, c);
                System.out.println("code for " + phone + ": " + c);
                return null;
            }
            case "api/register": {
                // Checks run in order: phone format, pwd, already registered, invite code, then
                // verification code. A known phone is therefore refused before its code is looked
                // at, and the code is used up only when everything else passed.
                String phone = phone(), pwd = pwd();
                if (one("users", "phone", phone) != null) throw fail("该手机号已注册");
                if (one("users", "invite_code", a("invite_code")) == null) throw fail("邀请码错误");
                code(phone);
                // The id is the user count plus one. The nickname uses the last four digits, so
                // 13900000009 gives "用户0009", and user 12 gets invite code "IV0012".
                int id = db.getAsJsonArray("users").size() + 1;
                JsonObject u = obj("user_id", "" + id, "phone", phone, "pwd", pwd, "nickname", "用户" + phone.substring(7),
                        "avatar", "a0.png", "type", 1, "sex", 0, "birthday", "0", "invite_code", String.format("IV%04d", id),
                        "credits", "0", "card_balance", "0", "balance", "0");
                db.getAsJsonArray("users").add(u);
                return login(u);
            }
            case "api/forget": {
                String phone = phone(), pwd = pwd();
                // The phone must be registered before the code is checked. The new pwd replaces
                // the old one in memory only.
                JsonObject u = must(one("users", "phone", phone), "该手机号未注册");
                code(phone);
                u.addProperty("pwd", pwd);
                return null;
            }
            case "api/user/info": {
                // pick copies only the listed fields, so pwd is left out, and has_birthday is set
                // on the copy rather than the stored user. A birthday of "0", the register
                // default, gives 0.
                JsonObject u = pick(me(), "user_id", "nickname", "avatar", "type", "sex", "birthday");
                u.addProperty("has_birthday", "0".equals(s(u, "birthday")) ? 0 : 1);
                return u;
            }
            case "api/user/edit": {
                JsonObject u = me();
                // A nickname is required on every edit; the other fields are optional. Sex is
                // taken only as 1 or 2, and birthday only as a non-zero integer without leading
                // zeros; other values are skipped silently.
                if (a("nickname").isEmpty()) throw fail("昵称不能为空");
                u.addProperty("nickname", a("nickname"));
                if (!a("avatar").isEmpty()) u.addProperty("avatar", a("avatar"));
                if (a("sex").matches("[12]")) u.addProperty("sex", Integer.parseInt(a("sex")));
                if (a("birthday").matches("-?[1-9]\\d*")) u.addProperty("birthday", a("birthday"));
                return null;
            }
            case "api/order/count": {
                // The array is indexed by order status, but only statuses 1 to 4 are reported.
                int[] n = new int[7];
                for (JsonObject o : where("orders", "user_id", s(me(), "user_id"))) n[o.get("status").getAsInt()]++;
                return obj("order_pay", n[1], "order_send", n[2], "order_confirm", n[3], "order_evaluate", n[4]);
            }
            case "api/account":
                return pick(me(), "credits", "card_balance", "balance");
            case "api/conf": {
                // The conf value may be any JSON value and is returned unchanged.
                JsonElement v = db.getAsJsonObject("conf").get(a("key"));
                if (v == null) throw fail("配置不存在");
                return obj("key", a("key"), "value", v);
            }
            case "api/agreement": {
                JsonElement v = db.getAsJsonObject("agreements").get(a("id"));
                if (v == null) throw fail("协议不存在");
                return v;
            }
            case "api/goods/index": {
                JsonArray r = new JsonArray();
                // One block per label in seed order, each holding at most the first four goods
                // with that label.
                for (Map.Entry<String, JsonElement> l : db.getAsJsonObject("labels").entrySet()) {
                    List<JsonObject> g = where("goods", "label", l.getKey());
                    r.add(obj("id", l.getKey(), "name", l.getValue(), "goods",
                            pick(g.subList(0, Math.min(4, g.size())), "g_id", "goods_name", "price", "pic")));
                }
                return r;
            }
            case "api/goods/list":
                return page(pick(goodsList(), "g_id", "goods_name", "price", "pic", "sales"));
            case "api/goods/detail": {
                JsonObject g = goods(), r = pick(g, "g_id", "goods_name", "price", "goods_no", "money_to_credits");
                // Works without login; has_collect is 1 only for a known token whose user
                // collected this g_id.
                String uid = tokens.get(token);
                r.addProperty("has_collect", uid != null && collects.getOrDefault(uid, Set.of()).contains(s(g, "g_id")) ? 1 : 0);
                JsonArray banner = new JsonArray(), detail = new JsonArray();
                // The goods' own pic comes first, then the shared goods_banner pictures. Every
                // goods gets the same detail pictures.
                banner.add(obj("pic_name", s(g, "goods_name"), "pic", s(g, "pic")));
                for (JsonElement e : db.getAsJsonArray("goods_banner")) banner.add(obj("pic_name", s(g, "goods_name"), "pic", e));
                for (JsonElement e : db.getAsJsonArray("goods_detail")) detail.add(obj("pic", e));
                r.add("pic_banner", banner);
                r.add("pic_detail", detail);
                return r;
            }
            case "api/goods/param":
                // Both lists were built in the constructor.
                return goods().get("params");
            case "api/goods/price":
                return goods().get("prices");
            case "api/goods/evaluate": {
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject e : where("evaluations", "g_id", s(goods(), "g_id"))) {
                    // A missing author gives "" for avatar and nickname through s(null).
                    JsonObject u = one("users", "user_id", s(e, "user_id")), o = pick(e, "star", "create_at", "content");
                    o.addProperty("avatar", s(u, "avatar"));
                    o.addProperty("nickname", s(u, "nickname"));
                    r.add(o);
                }
                return page(r);
            }
            case "api/goods/brand":
                return db.get("brands");
            case "api/goods/price_label":
                return db.get("price_labels");
            case "api/goods/cat":
                return db.get("cats");
            case "api/goods/activity": {
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject x : list("activities")) {
                    // A single activity whose goods is missing refuses the whole list.
                    JsonObject g = must(one("goods", "g_id", s(x, "g_id")), "商品不存在");
                    r.add(obj("ga_id", s(x, "ga_id"), "g_id", s(g, "g_id"), "goods_name", s(g, "goods_name"), "pic", s(g, "pic"),
                            "price", s(x, "price"), "start_at", "" + (t0 + n(x, "start")), "end_at", "" + (t0 + n(x, "end"))));
                }
                return page(r);
            }
            case "api/collect/add": {
                // Needs login and an existing g_id; the set makes a repeated add change nothing.
                String uid = s(me(), "user_id"), gid = s(goods(), "g_id");
                collects.computeIfAbsent(uid, k -> new HashSet<>()).add(gid);
                return null;
            }
            case "api/collect/cancel": {
                // A user with no set gets a throwaway one, so removals change nothing. Ids not in
                // the set are ignored.
                Set<String> c = collects.getOrDefault(s(me(), "user_id"), new HashSet<>());
                if (json == null || !json.has("g_ids")) throw fail("请选择商品");
                for (JsonElement e : json.getAsJsonArray("g_ids")) c.remove(e.getAsString());
                return null;
            }
            case "api/cart/add": {
                // The gp_id must match a price row of any goods. A missing num reads as 0 and is
                // refused. The same gp_id added twice makes two cart entries.
                String uid = s(me(), "user_id"), cid = "" + (carts.size() + 1);
                boolean known = false;
                for (JsonObject g : list("goods")) {
                    for (JsonElement r : g.getAsJsonArray("prices")) known |= s(r.getAsJsonObject(), "gp_id").equals(a("gp_id"));
                }
                if (!known) throw fail("请选择规格");
                if (i("num", 0) < 1) throw fail("数量错误");
                carts.add(obj("c_id", cid, "user_id", uid, "gp_id", a("gp_id"), "num", i("num", 0)));
                return obj("c_id", cid);
            }
            case "api/order/list": {
                List<JsonObject> r = where("orders", "user_id", s(me(), "user_id"));
                String st = a("status");
                // An empty status or "0" lists all orders; any other value is compared as a string
                // with the order's status.
                if (!st.isEmpty() && !"0".equals(st)) r.removeIf(o -> !st.equals(s(o, "status")));
                return page(pick(r, "o_id", "order_no", "status", "goods"));
            }
            // The order steps are: cancel only from 1 to 6, remind only checks status 2, confirm
            // from 3 to 4, and delete only in status 4 or 6.
            case "api/order/cancel":
                order(1).addProperty("status", 6);
                return null;
            case "api/order/remind":
                order(2);
                return null;
            case "api/order/confirm":
                order(3).addProperty("status", 4);
                return null;
            case "api/order/del":
                db.getAsJsonArray("orders").remove(order(4, 6));
                return null;
            case "api/order/after": {
                // Allowed in any status. og_id must be a line of that order, and pics default to
                // an empty array when the body has none.
                JsonObject o = order();
                boolean line = false;
                for (JsonElement g : o.getAsJsonArray("goods")) line |= s(g.getAsJsonObject(), "og_id").equals(a("og_id"));
                if (!line) throw fail("订单商品不存在");
                if (a("reason").isEmpty()) throw fail("请填写售后原因");
                JsonElement pics = json != null && json.has("pics") ? json.get("pics") : new JsonArray();
                afters.add(obj("o_id", a("o_id"), "og_id", a("og_id"), "reason", a("reason"), "pics", pics));
                return null;
            }
            case "api/article":
                return page(pick(where("articles", "type", a("type")), "a_id", "title", "pic", "create_at"));
            case "api/article/detail":
                return pick(must(one("articles", "a_id", a("a_id")), "文章不存在"), "title", "create_at", "content", "file_path");
            case "api/credits/goods":
                return page(pick(list("credit_goods"), "gi_id", "goods_name", "pic", "credits"));
            case "api/credits/detail":
                return must(one("credit_goods", "gi_id", a("gi_id")), "商品不存在");
            case "api/address/default": {
                List<JsonObject> l = where("addresses", "user_id", s(me(), "user_id"));
                // Default addresses sort first (false before true). The sort is stable, so without
                // a default the first address in seed order is used.
                l.sort(Comparator.comparing(x -> !"1".equals(s(x, "is_default"))));
                if (l.isEmpty()) throw fail("请先添加收货地址");
                return pick(l.get(0), "ua_id", "name", "phone", "address");
            }
            case "api/credits/exchange": {
                // The credit goods is looked up by gip_id, and the address must belong to the
                // caller. Example: credits 500 times num 3 costs 1500; a balance of 2000 becomes
                // "500".
                JsonObject u = me(), g = must(one("credit_goods", "gip_id", a("gip_id")), "商品不存在");
                JsonObject address = one("addresses", "ua_id", a("ua_id"));
                if (address == null || !s(address, "user_id").equals(s(u, "user_id"))) throw fail("请选择收货地址");
                long num = i("num", 0), cost = n(g, "credits") * num, have = n(u, "credits");
                if (num < 1) throw fail("数量错误");
                if (cost > have) throw fail("积分不足");
                u.addProperty("credits", "" + (have - cost));
                return null;
            }
            case "api/upload": {
                // Needs login and a part named file with a file name. "photo.JPG" gives ".jpg" and
                // "scan" gives ".png". Writing with ISO-8859-1 restores the original bytes, and
                // the file is then served at uploads/<save_name>.
                me();
                if (!p.containsKey("file.filename")) throw fail("请选择文件");
                Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(p.get("file.filename"));
                String name = UUID.randomUUID().toString().replace("-", "") + (m.find() ? m.group().toLowerCase() : ".png");
                Files.write(tmp.resolve(name), p.get("file").getBytes(ISO_8859_1));
                return obj("save_name", name);
            }
            default:
                // HTTP 404 as well as code 404.
                throw new Fail(404, "接口不存在");
        }
    }

    /** Goods matching label, gc_id (any level) and search (name, brand, or a "min-max" yuan range), ranked. */
    private List<JsonObject> goodsList() {
        // An empty search matches every goods, since contains("") is true. "100-200" also keeps
        // goods priced 10000 to 20000 fen inclusive, besides names containing that text.
        String q = a("search"), label = a("label"), gc = a("gc_id");
        Matcher range = Pattern.compile("(\\d+)-(\\d+)").matcher(q);
        boolean isRange = range.matches();
        List<JsonObject> r = list("goods");
        r.removeIf(g -> {
            // A goods without a brand gives one(...) null, and s returns "".
            boolean hit = s(g, "goods_name").contains(q) || s(one("brands", "gb_id", s(g, "gb_id")), "name").contains(q)
                    || isRange && n(g, "price") >= Long.parseLong(range.group(1)) * 100 && n(g, "price") <= Long.parseLong(range.group(2)) * 100;
            boolean inCat = gc.isEmpty();
            // This climbs the category tree through parents. A goods in third-level 30 under 20
            // under top 10 matches gc_id 10 on the third step.
            for (String c = s(g, "gc_id"); c != null && !inCat; c = parents.get(c)) inCat = c.equals(gc);
            return !hit || !inCat || !label.isEmpty() && !label.equals(s(g, "label"));
        });
        // Rank 2 sorts by sales descending and 3 by price ascending; anything else keeps seed
        // order.
        if ("2".equals(a("rank"))) r.sort(Comparator.comparingLong(g -> -n(g, "sales")));
        if ("3".equals(a("rank"))) r.sort(Comparator.comparingLong(g -> n(g, "price")));
        return r;
    }

    /** The logged-in user's order o_id, whose status must be one of ok (any when none given). */
    private JsonObject order(int... ok) {
        // The login check comes first, so a logged-out caller gets 888. Another user's order looks
        // missing.
        String uid = s(me(), "user_id");
        JsonObject o = one("orders", "o_id", a("o_id"));
        if (o == null || !s(o, "user_id").equals(uid)) throw fail("订单不存在");
        for (int s : ok) if (o.get("status").getAsInt() == s) return o;
        if (ok.length > 0) throw fail("订单状态不允许该操作");
        return o;
    }

    private JsonObject me() {
        // Tokens are never removed, so each login adds a token and earlier ones stay valid.
        String uid = token == null ? null : tokens.get(token);
        if (uid == null) throw new Fail(888, "请先登录");
        return one("users", "user_id", uid);
    }

    private JsonObject login(JsonObject u) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, s(u, "user_id"));
        return obj("token", t);
    }

    private String phone() {
        // Looser than the app's own check: any 1 followed by ten digits.
        if (!a("phone").matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return a("phone");
    }

    private String pwd() {
        if (a("pwd").isEmpty()) throw fail("请输入密码");
        return a("pwd");
    }

    /** Checks the phone's code and uses it up. */
    private void code(String phone) {
        // A used code is removed, so it works only once; a wrong attempt leaves it usable.
        if (a("code").isEmpty() || !a("code").equals(codes.get(phone))) throw fail("验证码错误");
        codes.remove(phone);
    }

    private JsonObject goods() {
        return must(one("goods", "g_id", a("g_id")), "商品不存在");
    }

    private List<JsonObject> page(List<JsonObject> l) {
        // Pages are 1-based, and values below 1 become 1. Page 3 with limit 10 over 25 items takes
        // items 20 to 24, and past the end gives an empty list. The copy detaches the result from
        // the source list.
        int limit = Math.max(1, i("limit", 10)), from = (Math.max(1, i("page", 1)) - 1) * limit;
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + limit, l.size())));
    }

    private String a(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private int i(String k, int def) {
        // Non-numeric text throws NumberFormatException, which handle answers with 400.
        return a(k).isEmpty() ? def : Integer.parseInt(a(k));
    }

    private List<JsonObject> list(String k) {
        List<JsonObject> r = new ArrayList<>();
        // The list holds the seed objects themselves, so changes made to them, as in register,
        // edit and exchange, change the state.
        for (JsonElement e : db.getAsJsonArray(k)) r.add(e.getAsJsonObject());
        return r;
    }

    private List<JsonObject> where(String k, String field, String v) {
        List<JsonObject> r = list(k);
        // Values are compared as strings, so a stored number 1 matches "1".
        r.removeIf(o -> !s(o, field).equals(v));
        return r;
    }

    private JsonObject one(String k, String field, String v) {
        List<JsonObject> r = where(k, field, v);
        // The first match in seed order, or null.
        return r.isEmpty() ? null : r.get(0);
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // A null object, a missing key or JSON null all give "".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long n(JsonObject o, String k) {
        // "" throws NumberFormatException, answered with 400.
        return Long.parseLong(s(o, k));
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        // Shares the member elements but builds a new object, so properties added to the result
        // leave the source alone.
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k));
        return r;
    }

    private static List<JsonObject> pick(List<JsonObject> l, String... keys) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) r.add(pick(o, keys));
        return r;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Takes key and value pairs. JsonElements go in as they are and anything else through
            // Gson, so 3 becomes a number and null becomes JsonNull.
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject must(JsonObject o, String msg) {
        if (o == null) throw fail(msg);
        return o;
    }

    private static Fail fail(String msg) {
        // Every refusal made here uses code 400.
        return new Fail(400, msg);
    }

    private static String md5(String s) {
        try {
            // %032x restores the leading zeros that BigInteger drops, so a digest starting with
            // byte 0x0a still begins with "0a".
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
