/*
 * Stand-in for the app's coach server: the HTTP API under /v2 that app.api.ApiClient, the sync
 * tasks and the registration page call (the real service cannot be reached from here). It answers
 * on this machine only (127.0.0.1) and keeps what it is sent in memory: the e-mail list contacts,
 * the signed-in users with their tokens, each user's days, meals and meal photos, and the coach's
 * chat messages, which it is given for a day (a data file at its start, or a test). The coach
 * subscription is a paid service: every user's role is "user", and nothing here makes a member.
 *
 * Start (README): mvn -q exec:exec@coach-server [-Dcoach.port=8080] [-Dcoach.chats=chats.json]
 * where chats.json maps a day to that day's messages, in the form the app reads them:
 * {"2026-12-14": [{"sender": {"_id": "coach-1", "full_name": "Coach"}, "message": "Hi", "type": "coach"}]}
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.BufferedSource;
import okio.Okio;

public final class CoachServer {
    static final long ACCESS_TOKEN_LIFETIME = 60 * 60 * 1000L;
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");
    static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");

    /** A signed-in user of the coach service and what the app sent for them. */
    public static final class User {
        public final String id = UUID.randomUUID().toString();
        public final String email;
        public final String refreshToken = UUID.randomUUID().toString();
        public String accessToken;
        /** "user" unless a test makes the user a paying "member" or "pro". */
        public String role = "user";
        /** The service flags of the subscription (data_transfer, water_tracker, ...). */
        public final JsonObject flags = new JsonObject();
        /** Day ("yyyy-MM-dd") to its note, water and goal review. */
        public final Map<String, JsonObject> days = new ConcurrentHashMap<>();
        /** Meal id to the meal, with its images, as the app reads it back. */
        public final Map<String, JsonObject> meals = new ConcurrentHashMap<>();

        User(String email) {
            this.email = email;
        }
    }

    final HttpServer http;
    /** The e-mail list contacts: e-mail to its listIds and attributes. */
    public final Map<String, JsonObject> contacts = new ConcurrentHashMap<>();
    final Map<String, User> byRefreshToken = new HashMap<>();
    final Map<String, User> byAccessToken = new HashMap<>();
    final Map<String, Long> accessTokenExpiry = new HashMap<>();
    /** Day to the coach's chat messages of that day. */
    final Map<String, JsonArray> chats = new HashMap<>();
    /** Image id to the bytes of the photo that came with it. */
    final Map<String, byte[]> photos = new HashMap<>();

    public CoachServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, message(String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        CoachServer server = new CoachServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1 && !args[1].isEmpty()) {
            JsonObject days = JsonParser.parseString(Files.readString(Paths.get(args[1]))).getAsJsonObject();
            for (String day : days.keySet()) {
                for (JsonElement message : days.getAsJsonArray(day)) {
                    server.addChatMessage(day, message.getAsJsonObject());
                }
            }
        }
        System.out.println("Coach server stand-in on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    public void stop() {
        http.stop(0);
    }

    /** The coach's sign-in, which the app leaves to the service: a user with new tokens. */
    public synchronized User signIn(String email) {
        User user = new User(email);
        byRefreshToken.put(user.refreshToken, user);
        issueAccessToken(user);
        return user;
    }

    /** A chat message of the coach for the day; it gets an id and a time when it has none. */
    public synchronized void addChatMessage(String day, JsonObject message) {
        if (!message.has("_id")) {
            message.addProperty("_id", UUID.randomUUID().toString());
        }
        if (!message.has("createdAt")) {
            message.addProperty("createdAt", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        }
        chats.computeIfAbsent(day, d -> new JsonArray()).add(message);
    }

    void issueAccessToken(User user) {
        user.accessToken = UUID.randomUUID().toString();
        byAccessToken.put(user.accessToken, user);
        accessTokenExpiry.put(user.accessToken, System.currentTimeMillis() + ACCESS_TOKEN_LIFETIME);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        if (method.equals("GET") && path.startsWith("/photos/")) {
            byte[] photo = photos.get(path.substring("/photos/".length()));
            sendBytes(exchange, photo == null ? 404 : 200, photo == null ? new byte[0] : photo, "image/jpeg");
            return;
        }
        if (!path.startsWith("/v2/")) {
            send(exchange, 404, message("not found"));
            return;
        }
        String route = method + " " + path.substring(3);
        if (route.equals("POST /verify/email") || route.equals("POST /brevo/create-contact")) {
            String apiKey = exchange.getRequestHeaders().getFirst("x-api-key");
            JsonObject body = jsonBody(exchange);
            String email = body.has("email") ? body.get("email").getAsString() : "";
            if (apiKey == null || apiKey.isEmpty()) {
                send(exchange, 403, message("missing x-api-key"));
            } else if (!EMAIL.matcher(email).matches()) {
                send(exchange, 400, message("invalid e-mail address"));
            } else if (route.equals("POST /verify/email")) {
                send(exchange, 200, "ok");
            } else {
                JsonObject contact = contacts.computeIfAbsent(email, e -> new JsonObject());
                JsonArray lists = contact.has("listIds") ? contact.getAsJsonArray("listIds") : new JsonArray();
                if (body.has("listIds")) {
                    for (JsonElement list : body.getAsJsonArray("listIds")) {
                        if (!lists.contains(list)) {
                            lists.add(list);
                        }
                    }
                }
                contact.add("listIds", lists);
                if (body.has("attributes")) {
                    contact.add("attributes", body.get("attributes"));
                }
                send(exchange, 201, "{}");
            }
            return;
        }
        if (route.equals("POST /identity/token")) {
            JsonObject body = jsonBody(exchange);
            User user = body.has("refreshToken") ? byRefreshToken.get(body.get("refreshToken").getAsString()) : null;
            if (user == null) {
                send(exchange, 401, message("unknown refresh token"));
                return;
            }
            issueAccessToken(user);
            JsonObject answer = new JsonObject();
            answer.addProperty("AccessToken", user.accessToken);
            send(exchange, 200, answer.toString());
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        User user = byAccessToken.get(token);
        if (user == null || accessTokenExpiry.get(token) < System.currentTimeMillis()) {
            send(exchange, 401, message("unknown or expired access token"));
            return;
        }
        if (route.equals("GET /user/subscription/status")) {
            JsonObject roles = new JsonObject();
            roles.addProperty("current", user.role);
            JsonObject answer = new JsonObject();
            answer.add("roles", roles);
            answer.add("flags", user.flags);
            send(exchange, 200, answer.toString());
        } else if (route.equals("POST /meals")) {
            send(exchange, 201, addMeal(user, exchange).toString());
        } else if (route.equals("DELETE /meals")) {
            JsonObject meal = user.meals.remove(jsonBody(exchange).get("meal_id").getAsString());
            if (meal != null) {
                meal.getAsJsonArray("images").forEach(image -> photos.remove(image.getAsJsonObject().get("_id").getAsString()));
            }
            send(exchange, meal != null ? 200 : 404, message(meal != null ? "deleted" : "no such meal"));
        } else if (route.equals("PATCH /meals/imageNote")) {
            JsonObject body = jsonBody(exchange);
            JsonObject image = findImage(user, body.get("image_id").getAsString());
            if (image == null) {
                send(exchange, 400, message("no such image"));
                return;
            }
            image.add("image_note", body.get("image_note"));
            image.add("takenAt", body.get("takenAt"));
            send(exchange, 200, image.toString());
        } else if (route.equals("PATCH /dailydata/")) {
            JsonObject body = jsonBody(exchange);
            JsonObject day = user.days.computeIfAbsent(body.get("day").getAsString(), d -> new JsonObject());
            for (String key : new String[] {"daily_note", "water", "goal_review"}) {
                if (body.has(key)) {
                    day.add(key, body.get(key));
                }
            }
            send(exchange, 200, day.toString());
        } else if (route.equals("GET /dailydata/")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            send(exchange, 200, days(user, query.get("start"), query.get("end")).toString());
        } else if (route.startsWith("GET /image/getImage/")) {
            String imagePath = route.substring("GET /image/getImage/".length());
            for (JsonObject meal : user.meals.values()) {
                for (JsonElement element : meal.getAsJsonArray("images")) {
                    JsonObject image = element.getAsJsonObject();
                    if (image.has("savedAt") && imagePath.equals(image.get("s3route").getAsString() + image.get("original").getAsString())) {
                        JsonObject answer = new JsonObject();
                        answer.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                                + "/photos/" + image.get("_id").getAsString());
                        send(exchange, 200, answer.toString());
                        return;
                    }
                }
            }
            send(exchange, 404, message("no such image"));
        } else {
            send(exchange, 404, message("not found"));
        }
    }

    /**
     * A meal from the multipart form: its fields, and the photo in the part "files" when one came.
     * Every meal gets one image, which holds the photo's note and time; only a sent photo is saved.
     */
    JsonObject addMeal(User user, HttpExchange exchange) throws IOException {
        String boundary = MediaType.get(exchange.getRequestHeaders().getFirst("Content-Type")).parameter("boundary");
        Map<String, String> fields = new HashMap<>();
        byte[] photo = null;
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                Matcher name = PART_NAME.matcher(part.headers().get("Content-Disposition"));
                name.find();
                BufferedSource body = part.body();
                if (name.group(1).equals("files")) {
                    photo = body.readByteArray();
                } else {
                    fields.put(name.group(1), body.readUtf8());
                }
            }
        }
        String mealId = UUID.randomUUID().toString();
        JsonObject image = new JsonObject();
        image.addProperty("_id", UUID.randomUUID().toString());
        image.addProperty("image_note", fields.get("image_note"));
        image.addProperty("takenAt", fields.get("takenAt"));
        if (photo != null) {
            photos.put(image.get("_id").getAsString(), photo);
            image.addProperty("savedAt", Instant.now().toString());
            image.addProperty("s3route", "meals/" + user.id + "/" + mealId + "/");
            image.addProperty("original", image.get("_id").getAsString() + ".jpg");
        }
        JsonArray images = new JsonArray();
        images.add(image);
        JsonObject meal = new JsonObject();
        meal.addProperty("_id", mealId);
        meal.addProperty("day", fields.get("day"));
        meal.addProperty("type", Integer.parseInt(fields.get("type")));
        meal.addProperty("reminder_id", fields.get("reminder_id"));
        meal.addProperty("meal_note", fields.get("meal_note"));
        meal.addProperty("createdAt", Instant.now().toString());
        meal.add("images", images);
        user.meals.put(mealId, meal);

        JsonArray imageIds = new JsonArray();
        imageIds.add(image.get("_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("meal_id", mealId);
        answer.add("image_ids", imageIds);
        return answer;
    }

    JsonObject findImage(User user, String imageId) {
        for (JsonObject meal : user.meals.values()) {
            for (JsonElement image : meal.getAsJsonArray("images")) {
                if (image.getAsJsonObject().get("_id").getAsString().equals(imageId)) {
                    return image.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The days from start to end (ISO dates, both included) that hold a note, water, a goal
     * review, a meal or a chat message, each with its meals and chat messages.
     */
    JsonArray days(User user, String start, String end) {
        TreeMap<String, JsonObject> answer = new TreeMap<>();
        List<String> dates = new ArrayList<>(user.days.keySet());
        for (JsonObject meal : user.meals.values()) {
            dates.add(meal.get("day").getAsString());
        }
        dates.addAll(chats.keySet());
        for (String date : dates) {
            if (date.compareTo(start) < 0 || date.compareTo(end) > 0 || answer.containsKey(date)) {
                continue;
            }
            JsonObject day = new JsonObject();
            day.addProperty("_id", user.id + "/" + date);
            day.addProperty("day", date);
            day.addProperty("user_id", user.id);
            day.addProperty("water", 0);
            for (Map.Entry<String, JsonElement> field : user.days.getOrDefault(date, new JsonObject()).entrySet()) {
                day.add(field.getKey(), field.getValue());
            }
            JsonArray meals = new JsonArray();
            for (JsonObject meal : user.meals.values()) {
                if (meal.get("day").getAsString().equals(date)) {
                    meals.add(meal);
                }
            }
            day.add("meals", meals);
            day.add("chat_messages", chats.getOrDefault(date, new JsonArray()));
            answer.put(date, day);
        }
        JsonArray array = new JsonArray();
        answer.values().forEach(array::add);
        return array;
    }

    static JsonObject jsonBody(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static Map<String, String> query(String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return values;
    }

    static String message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message.toString();
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        sendBytes(exchange, status, body.getBytes(StandardCharsets.UTF_8), body.startsWith("{") || body.startsWith("[") ? "application/json" : "text/plain");
    }

    static void sendBytes(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
