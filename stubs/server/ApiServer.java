/*
 * Stand-in for the app's API server, which can't be had: a small in-memory replacement for local
 * runs and tests. It serves every endpoint of app.client.api.ApiService (form-encoded POST in, JSON
 * out) with the keys the app's response models read. Offers and quiz questions come from the data
 * files offers.json and quiz.json beside it, loaded from the class path as /server/*.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class ApiServer {

    public static final String PACKAGE_NAME = "com.renlalin.apps";
    public static final String CURRENCY = "$";
    /** Minimum redeem, in the userAmount unit (1 = 100 coins). */
    public static final int THRESHOLD = 1;
    public static final int INVITE_AMOUNT = 1;
    public static final int QUIZ_COINS_PER_RIGHT = 5;
    public static final long QUIZ_WAIT_MILLIS = 30 * 60 * 1000L;
    /** Coins for a task when the app sends taskCoin 0. */
    public static final Map<String, Integer> TASK_COINS = new LinkedHashMap<>();

    static {
        TASK_COINS.put("Video Rewards", 20);
        TASK_COINS.put("Scratch Rewards", 10);
        TASK_COINS.put("Spin Rewards", 10);
        TASK_COINS.put("Die Roll Rewards", 6);
        TASK_COINS.put("Captcha Rewards", 5);
    }

    private static final String[] PROFILE_FIELDS = {
            "userName", "userEmail", "mobileNumber", "gender", "location", "occupation", "birthDate"
    };
    private static final String IMG = "http://127.0.0.1/img/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonArray offers;
    private final JsonArray categories;
    private final Map<Integer, User> users = new HashMap<>();
    /** Quiz token -> "userId:categoryId" it was issued for. */
    private final Map<String, String> quizTickets = new HashMap<>();
    private int nextUserId = 1;
    private int nextTransId = 1;

    private static class User {
        int id;
        String token;
        String socialId;
        String socialEmail;
        String socialImgurl;
        String referralCode;
        int coins;
        int videoCount;
        long quizWaitUntil;
        final Map<String, String> profile = new LinkedHashMap<>();
        final List<Map<String, Object>> transactions = new ArrayList<>();
    }

    /** An answer with HTTP 200 and the given status and message in the body. */
    private static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private ApiServer(int port) throws IOException {
        offers = load("offers.json").getAsJsonArray("offers");
        categories = load("quiz.json").getAsJsonArray("categories");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the API server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ApiServer server = start(Integer.getInteger("api.port", 8080));
        // The server's own thread keeps the JVM running.
        System.out.println("API server listening on http://127.0.0.1:" + server.port() + "/");
    }

    private JsonObject load(String name) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/server/" + name);
        if (in == null) {
            throw new IOException("Missing class-path resource /server/" + name);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object body;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> form = parseForm(readBody(exchange));
            body = dispatch(path, form);
            if (body == null) {
                code = 404;
                body = error(404, "Unknown path: /" + path);
            }
        } catch (ApiError e) {
            body = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            body = error(500, String.valueOf(e));
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(String path, Map<String, String> form) {
        switch (path) {
            case "userRegistration":
                return register(form);
            case "gpofferList":
                return offerList(user(form));
            case "gpofferDetails":
                return offerDetails(user(form), form);
            case "gpofferClicked":
                return offerClicked(user(form), form);
            case "addCoinsOfTask":
                return addTaskCoins(user(form), form);
            case "quizCategory":
                return quizCategory(user(form));
            case "quizStart":
                return quizStart(user(form), form);
            case "quizSubmit":
                return quizSubmit(user(form), form);
            case "redeemData":
                return redeemData(user(form));
            case "redeemSubmit":
                return redeemSubmit(user(form), form);
            case "gpuserTransactions":
                return transactions(user(form));
            case "userAppOpen":
                return appOpen(user(form));
            case "userinviteData":
                return inviteData(user(form));
            case "userProfile":
                return profile(user(form), form);
            default:
                return null;
        }
    }

    private Map<String, Object> register(Map<String, String> form) {
        String socialId = form.getOrDefault("socialId", "");
        String socialEmail = form.getOrDefault("socialEmail", "");
        User user = null;
        for (User u : users.values()) {
            if ((!socialId.isEmpty() && socialId.equals(u.socialId))
                    || (!socialEmail.isEmpty() && socialEmail.equalsIgnoreCase(u.socialEmail))) {
                user = u;
                break;
            }
        }
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.socialId = socialId;
            user.socialEmail = socialEmail;
            user.socialImgurl = form.getOrDefault("socialImgurl", "");
            user.token = newToken();
            user.referralCode = String.format("RL%d%04X", user.id, random.nextInt(0x10000));
            for (String field : PROFILE_FIELDS) {
                user.profile.put(field, "");
            }
            user.profile.put("userName", form.getOrDefault("socialName", ""));
            user.profile.put("userEmail", socialEmail);
            users.put(user.id, user);
        }
        Map<String, Object> r = ok();
        r.put("userId", user.id);
        r.put("securityToken", user.token);
        return r;
    }

    private Map<String, Object> offerList(User user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : offers) {
            list.add(copy(e.getAsJsonObject(), "offerId", "offerAmount", "offerName", "payoutType",
                    "offerType", "imageUrl", "description", "detailSteps"));
        }
        Map<String, Object> r = ok();
        r.put("inviteImg", IMG + "invite.png");
        r.put("offers", list);
        return r;
    }

    private Map<String, Object> offerDetails(User user, Map<String, String> form) {
        Map<String, Object> r = ok();
        r.put("offer_details", copy(findOffer(form), "offerId", "offerAmount", "offerName", "payoutType",
                "offerType", "imageUrl", "description", "detailSteps", "descriptionLoc", "payoutSteps"));
        return r;
    }

    private Map<String, Object> offerClicked(User user, Map<String, String> form) {
        JsonObject offer = findOffer(form);
        Map<String, Object> r = ok();
        r.put("actionType", offer.get("actionType").getAsString());
        r.put("actionUrl", offer.get("actionUrl").getAsString());
        return r;
    }

    private Map<String, Object> addTaskCoins(User user, Map<String, String> form) {
        String taskName = form.getOrDefault("taskName", "");
        int coins = parseInt(form.get("taskCoin"), 0);
        if (coins <= 0) {
            Integer configured = TASK_COINS.get(taskName);
            if (configured == null) {
                throw new ApiError(404, "Unknown task: " + taskName);
            }
            coins = configured;
        }
        if ("Video Rewards".equals(taskName)) {
            user.videoCount++;
        }
        addTransaction(user, coins, taskName);
        Map<String, Object> r = ok();
        r.put("showMsg", "You earned " + coins + " coins");
        r.put("videoCount", user.videoCount);
        r.put("userAmount", amount(user.coins));
        r.put("taskCoin", String.valueOf(coins));
        return r;
    }

    private Map<String, Object> quizCategory(User user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : categories) {
            list.add(copy(e.getAsJsonObject(), "id", "catName", "subText"));
        }
        long left = user.quizWaitUntil - System.currentTimeMillis();
        Map<String, Object> r = ok();
        r.put("quizAllowed", left <= 0);
        r.put("waitTime", left <= 0 ? 0 : Math.max(1, (int) (left / 60000)));
        r.put("categories", list);
        return r;
    }

    private Map<String, Object> quizStart(User user, Map<String, String> form) {
        String categoryId = form.getOrDefault("categoryId", "");
        JsonObject category = findCategory(categoryId);
        String token = newToken();
        quizTickets.put(token, user.id + ":" + categoryId);
        Map<String, Object> r = ok();
        r.put("quizToken", token);
        r.put("questsions", category.getAsJsonArray("questions"));
        return r;
    }

    private Map<String, Object> quizSubmit(User user, Map<String, String> form) {
        String categoryId = form.getOrDefault("categoryId", "");
        JsonObject category = findCategory(categoryId);
        String ticket = quizTickets.remove(form.getOrDefault("quizToken", ""));
        if (!(user.id + ":" + categoryId).equals(ticket)) {
            throw new ApiError(400, "Invalid quiz token");
        }
        int right = Math.max(0, parseInt(form.get("rightAnswer"), 0));
        int coins = right * QUIZ_COINS_PER_RIGHT;
        if (coins > 0) {
            addTransaction(user, coins, "Quiz: " + category.get("catName").getAsString());
        }
        user.quizWaitUntil = System.currentTimeMillis() + QUIZ_WAIT_MILLIS;
        Map<String, Object> r = ok();
        r.put("message", "You earned " + coins + " coins");
        return r;
    }

    private Map<String, Object> redeemData(User user) {
        Map<String, Object> r = ok();
        r.put("transText", "<p>Redeem your balance. Requests are handled within 7 days.</p>");
        r.put("miniText", "Minimum withdraw amount is " + CURRENCY + THRESHOLD);
        r.put("threshold", THRESHOLD);
        r.put("userAmount", amount(user.coins));
        r.put("payoutValues", Arrays.asList("Select Amount", "1", "5", "10"));
        return r;
    }

    private Map<String, Object> redeemSubmit(User user, Map<String, String> form) {
        int payAmount = parseInt(form.get("payAmount"), -1);
        if (payAmount < THRESHOLD) {
            throw new ApiError(400, "Minimum withdraw amount is " + CURRENCY + THRESHOLD);
        }
        if (payAmount * 100 > user.coins) {
            throw new ApiError(400, "You don't have sufficient amount to withdraw.");
        }
        addTransaction(user, -payAmount * 100, "Redeem " + form.getOrDefault("redeemType", ""));
        Map<String, Object> r = ok();
        r.put("showText", "Your request for " + CURRENCY + payAmount + " has been received.");
        r.put("userAmount", amount(user.coins));
        r.put("paycoinLimit", THRESHOLD * 100);
        r.put("userCoin", user.coins);
        r.put("currency", CURRENCY);
        return r;
    }

    private Map<String, Object> transactions(User user) {
        List<Map<String, Object>> list = new ArrayList<>(user.transactions);
        Collections.reverse(list);
        Map<String, Object> r = ok();
        r.put("transactions", list);
        return r;
    }

    private Map<String, Object> appOpen(User user) {
        Map<String, Object> r = ok();
        r.put("packAge", PACKAGE_NAME);
        r.put("videoCount", user.videoCount);
        r.put("userCoin", String.valueOf(user.coins));
        r.put("userAmount", amount(user.coins));
        r.put("currency", CURRENCY);
        r.put("inviteAmount", INVITE_AMOUNT);
        r.put("forceUpdate", false);
        return r;
    }

    private Map<String, Object> inviteData(User user) {
        String url = "http://127.0.0.1/invite?ref=" + user.referralCode;
        Map<String, Object> r = ok();
        r.put("referralCode", user.referralCode);
        r.put("inviteTextUrl", url);
        r.put("inviteFbUrl", url + "&via=fb");
        r.put("inviteImgurl", IMG + "invite.png");
        r.put("inviteText", Arrays.asList(
                "Invite your friends and earn " + CURRENCY + INVITE_AMOUNT + " for each one who joins.",
                "Your friend enters code " + user.referralCode + " when signing up."));
        return r;
    }

    private Map<String, Object> profile(User user, Map<String, String> form) {
        if ("post".equals(form.get("actionType"))) {
            for (String field : PROFILE_FIELDS) {
                user.profile.put(field, form.getOrDefault(field, ""));
            }
        }
        Map<String, Object> r = ok();
        r.put("socialImgurl", user.socialImgurl);
        r.putAll(user.profile);
        return r;
    }

    private User user(Map<String, String> form) {
        User user = users.get(parseInt(form.get("userId"), -1));
        String token = form.get("securityToken");
        if (user == null || token == null || !token.equals(user.token)) {
            throw new ApiError(401, "Invalid or expired session, please sign in again");
        }
        return user;
    }

    private JsonObject findOffer(Map<String, String> form) {
        String offerId = form.getOrDefault("offerId", "");
        for (JsonElement e : offers) {
            if (e.getAsJsonObject().get("offerId").getAsString().equals(offerId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "Unknown offer: " + offerId);
    }

    private JsonObject findCategory(String categoryId) {
        for (JsonElement e : categories) {
            if (e.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "Unknown quiz category: " + categoryId);
    }

    /** Changes the balance by coins (negative for a debit) and records the transaction. */
    private void addTransaction(User user, int coins, String name) {
        user.coins += coins;
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", nextTransId++);
        t.put("amount", amount(Math.abs(coins)));
        t.put("transType", coins >= 0 ? "credit" : "debit");
        t.put("transName", name);
        t.put("transDate", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        t.put("transTime", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        t.put("imageUrl", IMG + (coins >= 0 ? "credit.png" : "debit.png"));
        user.transactions.add(t);
    }

    private static Map<String, Object> ok() {
        return error(200, "Success");
    }

    private static Map<String, Object> error(int status, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("message", message);
        return r;
    }

    /** The app's own rule: amount = coins / 100.0, so 250 coins is "2.5". */
    private static String amount(int coins) {
        return String.valueOf(coins / 100.0);
    }

    private static JsonObject copy(JsonObject source, String... keys) {
        JsonObject target = new JsonObject();
        for (String key : keys) {
            if (source.has(key)) {
                target.add(key, source.get(key));
            }
        }
        return target;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private String newToken() {
        return String.format("%032x", new BigInteger(128, random));
    }

    private static String readBody(HttpExchange exchange) {
        try (Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
