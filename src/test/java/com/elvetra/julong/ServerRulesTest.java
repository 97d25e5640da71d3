/*
 * Calls the test server's HTTP API directly with form posts and checks its business rules: order
 * actions by status and owner, credit exchange, registration, the 888 answer of login-only
 * endpoints, and goods list paging and filtering. Each check reduces an answer to "code msg" or to
 * a comma list of ids, so whole outcomes compare as one string. Within a test the calls run in
 * order and change server state, so later assertions depend on earlier ones.
 */
package com.elvetra.julong;

import static org.junit.Assert.assertEquals;

import com.elvetra.julong.utils.MyUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerRulesTest extends AppHarness {
    /**
     * OK and BAD are in msg's "code msg" form; every login and register sends the same MD5
     * password, so a newly registered phone can log in at once.
     */
    private static final String OK = "200 操作成功", BAD = "400 订单状态不允许该操作", PWD = MyUtils.md5("123456");
    private final OkHttpClient client = new OkHttpClient();

    /** Each order action only from its status, and only on the user's own orders. */
    @Test
    public void orderStatusRules() throws IOException {
        // The sequence shows which status allows what: order 1 cancels once, after which the
        // status 6 list holds 1 and 5; order 2 takes a reminder but not a confirm, order 3 the
        // reverse, and a confirmed order joins status 4.
        String t = token("13800000001");
        assertEquals(BAD, msg("order/cancel", t, "o_id", "2"));
        assertEquals(OK, msg("order/cancel", t, "o_id", "1"));
        assertEquals(BAD, msg("order/cancel", t, "o_id", "1"));
        assertEquals("1,5", ids(post("order/list", t, "status", "6"), "o_id"));
        assertEquals(BAD, msg("order/remind", t, "o_id", "3"));
        assertEquals(OK, msg("order/remind", t, "o_id", "2"));
        assertEquals(BAD, msg("order/confirm", t, "o_id", "2"));
        assertEquals(OK, msg("order/confirm", t, "o_id", "3"));
        assertEquals("3,4", ids(post("order/list", t, "status", "4"), "o_id"));
        // Deletes are refused for orders 6 and 2 and allowed for the confirmed order 4 and the
        // cancelled order 1, leaving 2, 3, 5 and 6 under status 0.
        assertEquals(BAD, msg("order/del", t, "o_id", "6"));
        assertEquals(BAD, msg("order/del", t, "o_id", "2"));
        assertEquals(OK, msg("order/del", t, "o_id", "4"));
        assertEquals(OK, msg("order/del", t, "o_id", "1"));
        assertEquals("2,3,5,6", ids(post("order/list", t, "status", "0"), "o_id"));
        // Order 6 is in the first user's list, yet to another user it reads as not existing, the
        // same answer as the unknown order 7.
        assertEquals("400 订单不存在", msg("order/cancel", token("13800000002"), "o_id", "6"));
        assertEquals("400 订单不存在", msg("order/remind", t, "o_id", "7"));
    }

    /** Exchange needs credits*num within the account and the user's own address; it takes the credits off. */
    @Test
    public void exchangeRules() throws IOException {
        // The numbers fix the cost: two of item 101 leave 300 and three more leave 0, so it costs
        // 100 each from 500, which is why six fail and then four fail against 300.
        String t = token("13800000001");
        assertEquals("400 积分不足", exchange(t, "102", "1", "1"));
        assertEquals("400 积分不足", exchange(t, "101", "1", "6"));
        assertEquals(OK, exchange(t, "101", "1", "2"));
        assertEquals("300", credits(t));
        assertEquals("400 积分不足", exchange(t, "101", "1", "4"));
        // Address 2 fails although 100 credits are within 300, so the address is checked even when
        // credits suffice.
        assertEquals("400 请选择收货地址", exchange(t, "101", "2", "1"));
        assertEquals(OK, exchange(t, "101", "1", "3"));
        assertEquals("0", credits(t));
    }

    /** Register needs a known invite code, a new phone and the phone's code, which is used up. */
    @Test
    public void registerRules() throws IOException {
        String phone = "13900000009";
        post("getcode", null, "phone", phone);
        // codeFor reads the code the server issued for the phone.
        String c = server.codeFor(phone);
        // A right code with a wrong invite gives the invite error, and a wrong code with a right
        // invite gives the code error.
        assertEquals("400 邀请码错误", register(phone, c, "IV9999"));
        assertEquals("400 验证码错误", register(phone, c + "1", "IV0001"));
        assertEquals(OK, register(phone, c, "IV0001"));
        // The new user's nickname is 用户 followed by the phone's last four digits.
        assertEquals("用户0009", post("user/info", token(phone)).getAsJsonObject("data").get("nickname").getAsString());
        // Repeating with the same code reports the phone, not the code, while forget with that
        // code fails, so the code is used up and the phone check answers first.
        assertEquals("400 该手机号已注册", register(phone, c, "IV0001"));
        assertEquals("400 验证码错误", msg("forget", null, "phone", phone, "pwd", PWD, "code", c));
        post("getcode", null, "phone", "13800000001");
        assertEquals("400 该手机号已注册", register("13800000001", server.codeFor("13800000001"), "IV0001"));
    }

    /** Login-only endpoints answer 888 without a token or with an unknown one. */
    @Test
    public void loginOnlyAnswer888() throws IOException {
        // Sixteen paths are each tried with no token header and with an unknown token.
        for (String path : new String[]{"user/info", "user/edit", "order/count", "account", "order/list", "order/cancel",
                "order/remind", "order/confirm", "order/del", "order/after", "collect/add", "collect/cancel", "cart/add",
                "address/default", "credits/exchange", "upload"}) {
            assertEquals(path, "888 请先登录", msg(path, null));
            assertEquals(path, "888 请先登录", msg(path, "unknown"));
        }
        // An unknown token is not refused on an endpoint that needs no login.
        assertEquals(OK, msg("goods/detail", "unknown", "g_id", "1"));
    }

    /** Goods list pages by 10 and filters by label, category subtree, name/brand, price range; rank 3 by price. */
    @Test
    public void goodsListPagingAndFilters() throws IOException {
        // Thirteen goods in pages of 10, so page 3 is empty.
        assertEquals("1,2,3,4,5,6,7,8,9,10", goods("page", "1"));
        assertEquals("11,12,13", goods("page", "2"));
        assertEquals("", goods("page", "3"));
        assertEquals("5,6,7", goods("label", "2"));
        assertEquals("1,2,3,4,10,11,12", goods("gc_id", "1"));
        assertEquals("5,6,9", goods("gc_id", "21"));
        // Category 212 lies within 21, and 1 lists goods of its whole subtree.
        assertEquals("6,9", goods("gc_id", "212"));
        // A search of the form low-high filters by price; other text matches name or brand.
        assertEquals("6,8,9,11", goods("search", "0-100"));
        assertEquals("2,6,10", goods("search", "青禾"));
        assertEquals("9,6,8,11,1,10,13,3,12,4", goods("rank", "3"));
        // Ranking is applied before paging, so page 2 continues the price order.
        assertEquals("2,7,5", goods("rank", "3", "page", "2"));
        assertEquals("11,13,12", goods("label", "4", "rank", "3"));
    }

    private JsonObject post(String path, String token, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds key, value pairs; an odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request.Builder r = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/" + path).post(form.build());
        // Leaving the header out for null is what lets tests send no token at all.
        if (token != null) {
            r.header("token", token);
        }
        // try-with-resources closes the response; a body that is not a JSON object makes
        // getAsJsonObject throw.
        try (Response response = client.newCall(r.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private String msg(String path, String token, String... kv) throws IOException {
        JsonObject o = post(path, token, kv);
        return o.get("code").getAsInt() + " " + o.get("msg").getAsString();
    }

    private String token(String phone) throws IOException {
        return post("login", null, "phone", phone, "pwd", PWD).getAsJsonObject("data").get("token").getAsString();
    }

    private String exchange(String t, String gip, String ua, String num) throws IOException {
        return msg("credits/exchange", t, "gip_id", gip, "ua_id", ua, "num", num);
    }

    private String credits(String t) throws IOException {
        return post("account", t).getAsJsonObject("data").get("credits").getAsString();
    }

    private String register(String phone, String code, String invite) throws IOException {
        return msg("register", null, "phone", phone, "pwd", PWD, "code", code, "invite_code", invite);
    }

    private String goods(String... kv) throws IOException {
        return ids(post("goods/list", null, kv), "g_id");
    }

    /**
     * Joins the key of each element of data in order; an empty array gives an empty string.
     */
    private static String ids(JsonObject o, String key) {
        List<String> r = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("data")) {
            r.add(e.getAsJsonObject().get(key).getAsString());
        }
        return String.join(",", r);
    }
}
