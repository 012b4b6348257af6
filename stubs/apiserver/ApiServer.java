// Replaces the app's REST API server (the back end behind DataStrategy.ApiService), which can't be
// had: a small working server on the JDK's HttpServer, bound to 127.0.0.1 only, holding its state
// in memory for any number of users (Store) and answering every endpoint the app calls, as the
// app's code reads the answers. Tests start one in-process on a free port; the README starts one
// on its own:  mvn -q compile exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.arguments=<port>
// (default 8000).
//
// Conventions:
// - Tokens: POST /auth/token/ (email or username + password), /users/facebook_login/ and
//   /users/google_login/ (multipart token "facebook:<t>" / "google:<t>", as the Firebase auth
//   replacement issues, plus the client id and secret of api.Config) answer
//   {"access_token", "refresh_token", ...}. Every other endpoint but register, new_password,
//   update_required and the files needs "Authorization: Bearer <access_token>": missing, unknown or
//   expired gives 401. POST /users/refresh/ {"refresh_token"} gives a new pair (the used refresh
//   token is spent); a bad one gives 401.
// - firebase_id is the user id as a string; GET /users/firebase_token/ answers "custom:<id>".
// - Uploads are kept in memory and served at <url>media/<n>/<name>. A video gets a generated
//   poster as its thumbnail and its length from the MP4 header.
// - Lists come in pages of 20: {"count", "next" (URL, null on the last page), "previous", "results"}.
// - Dates: ISO 8601 in UTC ("2024-01-31T10:20:30Z"); chat messages carry epoch seconds.
// - Chats: chats/{id}/messages/{key} = {date, sender, type text|image|video, content, thumbnail}
//   and chats/{id}/writing/{firebaseId} = false for each member, in the Firebase database
//   replacement of this process. Nothing is pushed: tests play the pushes.
//
// Seeding and inspection for tests (all synchronized with the request handling):
//   int createUser(String email, String password, String username)
//   void setProfile(int userId, String gender, String birthDate, String description, String... sexuality)
//   void setLocation(int userId, double latitude, double longitude)
//   String addImage(int userId, byte[] data, String fileName)          -> the image URL
//   String setVideo(int userId, byte[] data, String fileName)          -> the video URL
//   void setAttribute(int userId, String identifier, Object value)     (List of option ids or a number; null drops it)
//   void setSearch(int userId, String gender, List<String> sexuality, int fromAge, int toAge, int radiusKm)
//   void setSearchAttribute(int userId, String identifier, Object... values)   (option ids, or min and max)
//   void setShowTo(int userId, String gender, String... sexuality)
//   void setCredits(int userId, int knocks, int views, int invites)
//   void setAnnouncing(int userId, boolean announcing)
//   String[] issueTokens(int userId)                                   -> {access, refresh}
//   void expireAccessTokens(int userId) / void revokeRefreshTokens(int userId)
//   int sendKnock(int fromId, int toId) / int sendView(int fromId, int toId) / int sendInvite(int fromId, int toId, String comment)
//   String getStatus(int knockViewOrInviteId)                          -> "pending", "accepted", "rejected"
//   int openChat(int initiatorId, int otherId) / void sendMessage(int chatId, int senderId, String text)
//   Integer getChatBetween(int userA, int userB) / boolean isChatCancelled(int chatId)
//   boolean isChatUnread(int chatId, int userId) / List<String> getMessageKeys(int chatId)
//   String getUserJson(int userId)  (the user's own view, as GET /users/me/ gives it)
//   Integer findUserId(String emailOrUsername) / boolean userExists(int userId)
//   String getDeviceId(int userId) / List<Report> getReports() / List<String> getPasswordResetEmails()
//   void setRequiredVersion(int version)   (the update check answers "true" for an older version)
//   void setMaxPendingKnocks(int max) / void setClientCredentials(String clientId, String clientSecret)
//   void setFailing(String path, int status)  (that path answers the status, or 0: the connection
//                                              drops unanswered; a null path ends it)
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.Store.Chat;
import apiserver.Store.Fail;
import apiserver.Store.Media;
import apiserver.Store.Notice;
import apiserver.Store.User;

import static apiserver.Store.detail;
import static apiserver.Store.fieldError;

public class ApiServer {

    /** A report of a user (POST /users/{id}/report/). */
    public static final class Report {
        public final int reporterId, reportedId;
        public final String type, reason;

        Report(int reporterId, int reportedId, String type, String reason) {
            this.reporterId = reporterId;
            this.reportedId = reportedId;
            this.type = type;
            this.reason = reason;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String REQUIRED = "Este campo es requerido.";

    private final Object lock = new Object();
    private String failingPath;
    private int failingStatus;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer() {
        route("POST", "/auth/register/", false, this::register);
        route("POST", "/auth/token/", false, this::token);
        route("POST", "/users/refresh/", false, this::token);
        route("POST", "/users/(facebook|google)_login/", false, this::socialLogin);
        route("POST", "/users/new_password/", false, this::newPassword);
        route("POST", "/configs/update_required/", false, this::updateRequired);
        route("GET", "/media/(\\d+)/[^/]*", false, this::file);
        route("GET", "/users/me/", true, r -> json(200, store.userJson(r.me, r.me)));
        route("GET", "/users/firebase_token/", true, r -> json(200, "custom:" + r.me.id));
        route("GET", "/users/stats/", true, this::stats);
        route("GET", "/users/attributes/", true, r -> json(200, Store.catalogJson()));
        route("GET", "/users/", true, r -> page(r, usersJson(store.feed(r.me, !"false".equals(r.query.get("refresh"))), r.me)));
        route("GET", "/users/(\\d+)/", true, r -> json(200, store.userJson(store.user(r.id(1)), r.me)));
        route("PATCH", "/users/(\\d+)/", true, this::editUser);
        route("DELETE", "/users/(\\d+)/", true, this::deleteUser);
        route("POST", "/users/(\\d+)/report/", true, this::report);
        route("POST", "/users/(\\d+)/(knock|view)/", true, this::knockOrView);
        route("POST", "/users/(\\d+)/reject/", true, r -> {
            store.user(r.id(1));
            r.me.rejected.add(r.id(1));
            return json(200, Map.of("detail", "Usuario rechazado."));
        });
        route("GET", "/invites/users/", true, r -> page(r, usersJson(store.announcing(r.me), r.me)));
        route("GET", "/invites/users/available/", true, r -> json(200, !store.announcing(r.me).isEmpty()));
        route("POST", "/invites/stop/", true, r -> {
            r.me.announcePlan = false;
            return json(200, store.userJson(r.me, r.me));
        });
        route("POST", "/invites/", true, this::createInvite);
        route("GET", "/(knocks|views|invites)/plans/", true, r -> json(200, Store.plansJson(
                r.group(1).equals("invites") && "2".equals(r.query.get("type")) ? "announce" : r.group(1))));
        route("POST", "/(knocks|views|invites)/buy/", true, this::buy);
        route("GET", "/(knocks|views|invites)/", true, this::notices);
        route("POST", "/(knocks|views|invites)/(\\d+)/(accept|reject)/", true, r -> {
            Notice notice = notice(r);
            if (notice.to != r.me.id) throw detail(404, "No encontrado.");
            store.answer(notice, r.group(3).equals("accept"));
            return json(200, store.noticeJson(notice, r.me));
        });
        route("DELETE", "/(knocks|views|invites)/(\\d+)/", true, r -> {
            notice(r).hiddenFor.add(r.me.id);
            return new Resp(204, null, null);
        });
        route("GET", "/chats/", true, this::chats);
        route("POST", "/chats/(\\d+)/(exit|hide)/", true, r -> {
            Chat chat = chat(r);
            if (r.group(2).equals("exit")) chat.cancelled = true;
            else chat.hiddenFor.add(r.me.id);
            return json(200, store.chatJson(chat, r.me));
        });
        route("POST", "/chats/(\\d+)/send_(message|image|video)/", true, this::sendToChat);
        route("POST", "/chats/(\\d+)/delete_video/", true, this::deleteVideo);
    }

    // ---- lifecycle

    /** Starts serving on 127.0.0.1; port 0 takes a free port. */
    public void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "apiserver");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        synchronized (lock) {
            store.baseUrl = getUrl();
        }
    }

    /** "http://127.0.0.1:PORT/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void shutdown() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer apiServer = new ApiServer();
        apiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("API server listening on " + apiServer.getUrl());
    }

    // ---- requests

    private interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, Pattern pattern, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private static final class Resp {
        final int status;
        final String contentType;
        final byte[] body;

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static Resp json(int status, Object body) {
        return new Resp(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** One request: its path groups, query, body (JSON or multipart) and the signed-in user. */
    private static final class Req {
        final String method, path, contentType, header;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        Matcher match;
        User me;
        private Map<String, Multipart.Part> parts;
        private JsonObject json;

        Req(HttpExchange exchange, byte[] body) {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            path = exchange.getRequestURI().getRawPath();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            header = exchange.getRequestHeaders().getFirst("Authorization");
            this.body = body;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                            keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
                }
            }
        }

        String group(int i) {
            return match.group(i);
        }

        int id(int i) {
            return Integer.parseInt(match.group(i));
        }

        Map<String, Multipart.Part> parts() {
            if (parts == null) parts = Multipart.parse(contentType, body);
            return parts;
        }

        JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                if (contentType != null && contentType.contains("json") && body.length > 0) {
                    try {
                        json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw detail(400, "JSON mal formado.");
                    }
                }
            }
            return json;
        }

        boolean has(String name) {
            return parts().containsKey(name) || json().has(name);
        }

        /** A field from a multipart part (JSON parts parsed) or from the JSON body; null when absent. */
        JsonElement value(String name) {
            Multipart.Part part = parts().get(name);
            if (part == null) return json().get(name);
            if (part.contentType != null && part.contentType.contains("json")) {
                try {
                    return new JsonParser().parse(part.text());
                } catch (RuntimeException e) {
                    throw fieldError(name, "JSON mal formado.");
                }
            }
            return new JsonPrimitive(part.text());
        }

        String text(String name) {
            JsonElement value = value(name);
            if (value == null || value.isJsonNull()) return null;
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        int integer(String name) {
            try {
                return value(name).getAsInt();
            } catch (RuntimeException e) {
                throw fieldError(name, "Se requiere un número entero válido.");
            }
        }

        boolean bool(String name) {
            JsonElement value = value(name);
            return value != null && !value.isJsonNull() && value.getAsBoolean();
        }

        Multipart.Part file(String name) {
            Multipart.Part part = parts().get(name);
            return part != null && part.fileName != null && part.data.length > 0 ? part : null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Req request = new Req(exchange, exchange.getRequestBody().readAllBytes());
            Resp response;
            synchronized (lock) {
                try {
                    if (request.path.equals(failingPath)) {
                        if (failingStatus == 0) return;
                        throw new Fail(failingStatus, Map.of("detail", "Error del servidor"));
                    }
                    response = dispatch(request);
                } catch (Fail fail) {
                    response = fail.body instanceof String
                            ? new Resp(fail.status, "text/plain; charset=utf-8", ((String) fail.body).getBytes(StandardCharsets.UTF_8))
                            : json(fail.status, fail.body);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = json(500, Map.of("detail", "Error del servidor: " + e));
                }
            }
            if (response.status == 401) exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"api\"");
            if (response.body == null) {
                exchange.sendResponseHeaders(response.status, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", response.contentType);
                exchange.sendResponseHeaders(response.status, response.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Resp dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(r.path);
            if (!matcher.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.match = matcher;
            if (route.auth) r.me = authenticate(r);
            return route.handler.handle(r);
        }
        throw pathKnown ? detail(405, "Método \"" + r.method + "\" no permitido.") : detail(404, "No encontrado.");
    }

    private User authenticate(Req r) {
        String header = r.header;
        if (header == null || !header.startsWith("Bearer ")) {
            throw detail(401, "Las credenciales de autenticación no se proveyeron.");
        }
        Store.Token token = store.tokens.get(header.substring("Bearer ".length()).trim());
        if (token == null || token.refresh || !token.valid || !store.users.containsKey(token.userId)) {
            throw detail(401, "El token no es válido o ha caducado.");
        }
        return store.users.get(token.userId);
    }

    /** One page of 20 of the items, with the URLs of the pages around it. */
    private Resp page(Req r, List<?> items) {
        int page;
        try {
            page = r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 1;
        } catch (NumberFormatException e) {
            throw detail(404, "Página inválida.");
        }
        int from = (page - 1) * Store.PAGE_SIZE;
        if (page < 1 || (page > 1 && from >= items.size())) throw detail(404, "Página inválida.");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("count", items.size());
        body.put("next", from + Store.PAGE_SIZE < items.size() ? pageUrl(r, page + 1) : null);
        body.put("previous", page > 1 ? pageUrl(r, page - 1) : null);
        body.put("results", items.subList(from, Math.min(items.size(), from + Store.PAGE_SIZE)));
        return json(200, body);
    }

    private String pageUrl(Req r, int page) {
        Map<String, String> query = new LinkedHashMap<>(r.query);
        query.put("page", String.valueOf(page));
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            pairs.add(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return store.baseUrl + r.path.substring(1) + "?" + String.join("&", pairs);
    }

    private List<Object> usersJson(List<User> users, User viewer) {
        List<Object> json = new ArrayList<>();
        for (User user : users) json.add(store.userJson(user, viewer));
        return json;
    }

    // ---- accounts and tokens

    private Resp register(Req r) {
        String email = r.text("email"), username = r.text("username"), birthDate = r.text("birth_date");
        String password = r.text("password"), confirm = r.text("password_confirm");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        String[][] required = {{"email", email}, {"username", username}, {"birth_date", birthDate}, {"password", password}, {"password_confirm", confirm}};
        for (String[] field : required) {
            if (field[1] == null || field[1].trim().isEmpty()) errors.put(field[0], List.of(REQUIRED));
        }
        if (!errors.containsKey("email")) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", List.of("Introduzca una dirección de correo electrónico válida."));
            else if (store.userByLogin(email) != null) errors.put("email", List.of("Ya existe un usuario con este email."));
        }
        if (!errors.containsKey("username") && store.userByLogin(username) != null) {
            errors.put("username", List.of("Ya existe un usuario con este nombre de usuario."));
        }
        if (!errors.containsKey("password") && password.length() < 6) {
            errors.put("password", List.of("La contraseña debe tener al menos 6 caracteres."));
        }
        if (!errors.containsKey("password") && !errors.containsKey("password_confirm") && !password.equals(confirm)) {
            errors.put("password_confirm", List.of("Las contraseñas no coinciden."));
        }
        if (!errors.containsKey("birth_date") && Store.birthDateProblem(birthDate) != null) {
            errors.put("birth_date", List.of(Store.birthDateProblem(birthDate)));
        }
        if (!errors.isEmpty()) throw new Fail(400, errors);
        User user = store.createUser(email.trim(), password, username.trim(), birthDate.trim());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", user.id);
        body.put("username", user.username);
        body.put("email", user.email);
        body.put("birth_date", user.birthDate);
        return json(201, body);
    }

    /** POST /auth/token/ (password grant) and POST /users/refresh/ (refresh_token grant). */
    private Resp token(Req r) {
        User user;
        String refresh = r.text("refresh_token");
        if (r.path.equals("/users/refresh/") || "refresh_token".equals(r.text("grant_type"))) {
            Store.Token token = refresh == null ? null : store.tokens.get(refresh);
            if (token == null || !token.refresh || !token.valid || !store.users.containsKey(token.userId)) {
                throw new Fail(401, Map.of("error", "invalid_grant", "error_description", "El token de refresco no es válido."));
            }
            token.valid = false;
            user = store.users.get(token.userId);
        } else {
            user = store.userByLogin(r.text("email") != null ? r.text("email") : r.text("username"));
            if (user == null || user.password == null || !user.password.equals(r.text("password"))) {
                throw new Fail(400, Map.of("error", "invalid_grant", "error_description", "Credenciales no válidas."));
            }
        }
        return tokenJson(user);
    }

    private Resp tokenJson(User user) {
        String[] pair = store.issueTokens(user);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", pair[0]);
        body.put("refresh_token", pair[1]);
        body.put("token_type", "Bearer");
        body.put("expires_in", 36000);
        body.put("scope", "read write");
        return json(200, body);
    }

    /** Finds or creates the user of a Facebook or Google id token ("facebook:<t>" / "google:<t>"). */
    private Resp socialLogin(Req r) {
        String provider = r.group(1);
        if (!store.clientId.equals(r.text("client_id")) || !store.clientSecret.equals(r.text("client_secret"))) {
            throw new Fail(400, Map.of("error", "invalid_client"));
        }
        String token = r.text("token");
        if (token == null || !token.startsWith(provider + ":") || token.length() == provider.length() + 1) {
            throw new Fail(400, Map.of("error", "invalid_grant", "error_description", "El token de " + provider + " no es válido."));
        }
        String providerToken = token.substring(provider.length() + 1);
        for (User user : store.users.values()) {
            if (provider.equals(user.provider) && providerToken.equals(user.providerToken)) return tokenJson(user);
        }
        User user = store.createUser(null, null, null, null);
        user.provider = provider;
        user.providerToken = providerToken;
        return tokenJson(user);
    }

    private Resp newPassword(Req r) {
        String email = r.text("email");
        if (email == null || email.trim().isEmpty()) throw fieldError("email", REQUIRED);
        User user = store.userByLogin(email.trim());
        if (user == null || user.email == null) throw detail(404, "No existe ningún usuario con este email.");
        store.passwordResets.add(user.email);
        return json(200, Map.of("detail", "Te hemos enviado un email para restablecer la contraseña."));
    }

    private Resp updateRequired(Req r) {
        if (!r.has("version")) throw fieldError("version", REQUIRED);
        return json(200, r.integer("version") < store.requiredVersion);
    }

    private Resp file(Req r) {
        Store.StoredFile file = store.files.get(r.id(1));
        if (file == null) throw detail(404, "No encontrado.");
        return new Resp(200, file.contentType, file.data);
    }

    // ---- profile

    private static final Map<String, BiConsumer<User, String>> TEXT_FIELDS = Map.of(
            "first_name", (u, v) -> u.firstName = v, "last_name", (u, v) -> u.lastName = v,
            "description", (u, v) -> u.description = v, "device_id", (u, v) -> u.deviceId = v, "platform", (u, v) -> u.platform = v);
    private static final Map<String, BiConsumer<User, String>> CHOICE_FIELDS = Map.of(
            "gender", (u, v) -> u.gender = v, "search_gender", (u, v) -> u.searchGender = v, "show_to_gender", (u, v) -> u.showToGender = v);
    private static final Map<String, BiConsumer<User, Integer>> NUMBER_FIELDS = Map.of(
            "search_from_age", (u, v) -> u.searchFromAge = v, "search_to_age", (u, v) -> u.searchToAge = v, "search_radius", (u, v) -> u.searchRadius = v);
    private static final Map<String, BiConsumer<User, Boolean>> SWITCH_FIELDS = Map.of(
            "notifications_knocks", (u, v) -> u.notificationsKnocks = v, "notifications_invites", (u, v) -> u.notificationsInvites = v,
            "notifications_views", (u, v) -> u.notificationsViews = v, "notifications_chats", (u, v) -> u.notificationsChats = v);

    /** PATCH /users/{id}/: every field the app's edits send, checked first, then all applied. */
    private Resp editUser(Req r) {
        User me = r.me;
        if (r.id(1) != me.id) throw detail(403, "No tienes permiso para realizar esta acción.");
        List<Runnable> changes = new ArrayList<>();
        if (r.has("username")) {
            String username = r.text("username") == null ? "" : r.text("username").trim();
            User owner = store.userByLogin(username);
            if (username.isEmpty()) throw fieldError("username", "Este campo no puede estar en blanco.");
            if (owner != null && owner != me) throw fieldError("username", "Ya existe un usuario con este nombre de usuario.");
            changes.add(() -> me.username = username);
        }
        if (r.has("birth_date")) {
            String birthDate = r.text("birth_date");
            if (Store.birthDateProblem(birthDate) != null) throw fieldError("birth_date", Store.birthDateProblem(birthDate));
            changes.add(() -> me.birthDate = birthDate.trim());
        }
        TEXT_FIELDS.forEach((field, setter) -> {
            if (r.has(field)) {
                String value = r.text(field);
                changes.add(() -> setter.accept(me, value));
            }
        });
        CHOICE_FIELDS.forEach((field, setter) -> {
            if (r.has(field)) {
                String value = Store.checkChoice(field, r.text(field), field.equals("gender") ? Store.GENDERS
                        : field.equals("show_to_gender") ? Store.SHOW_TO_GENDERS : Store.SEARCH_GENDERS);
                changes.add(() -> setter.accept(me, value));
            }
        });
        // The joined form of show_to_sexuality (a lone "," for none) wins over the list form.
        String showTo = r.has("joined_show_to_sexuality") ? "joined_show_to_sexuality" : "show_to_sexuality";
        Map<String, BiConsumer<User, List<String>>> sexualityFields = Map.of("sexuality", (u, v) -> u.sexuality = v,
                "search_sexuality", (u, v) -> u.searchSexuality = v, showTo, (u, v) -> u.showToSexuality = v);
        sexualityFields.forEach((field, setter) -> {
            if (r.has(field)) {
                List<String> chosen = Store.checkChoices(field, r.value(field), Store.SEXUALITIES);
                changes.add(() -> setter.accept(me, chosen));
            }
        });
        NUMBER_FIELDS.forEach((field, setter) -> {
            if (r.has(field)) {
                int value = r.value(field).isJsonNull() ? 0 : r.integer(field);
                if (value < 0 || (!field.equals("search_radius") && value != 0 && (value < 18 || value > 100))) {
                    throw fieldError(field, "Valor fuera de rango.");
                }
                changes.add(() -> setter.accept(me, value));
            }
        });
        SWITCH_FIELDS.forEach((field, setter) -> {
            if (r.has(field)) {
                boolean on = r.bool(field);
                changes.add(() -> setter.accept(me, on));
            }
        });
        if (r.has("location")) {
            JsonElement location = r.value("location");
            try {
                double latitude = location.getAsJsonObject().get("latitude").getAsDouble();
                double longitude = location.getAsJsonObject().get("longitude").getAsDouble();
                if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) throw new IllegalArgumentException();
                changes.add(() -> {
                    me.latitude = latitude;
                    me.longitude = longitude;
                });
            } catch (RuntimeException e) {
                throw fieldError("location", "Ubicación no válida.");
            }
        }
        if (r.has("attributes")) {
            Map<String, Object> attributes = new LinkedHashMap<>();
            JsonElement value = r.value("attributes");
            if (value != null && value.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                    Object checked = Store.checkAttribute(entry.getKey(), entry.getValue());
                    if (checked != null) attributes.put(entry.getKey(), checked);
                }
            }
            changes.add(() -> me.attributes = attributes);
        }
        if (r.has("search_attributes")) {
            Map<String, List<Object>> filters = new LinkedHashMap<>();
            JsonElement value = r.value("search_attributes");
            if (value != null && value.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                    List<Object> checked = Store.checkSearchAttribute(entry.getKey(), entry.getValue());
                    if (checked != null) filters.put(entry.getKey(), checked);
                }
            }
            changes.add(() -> me.searchAttributes = filters);
        }
        // Edited images: the profile's images become exactly the image_0..image_5 files sent.
        if (r.bool("edited_images")) {
            List<Multipart.Part> images = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                if (r.file("image_" + i) != null) images.add(r.file("image_" + i));
            }
            changes.add(() -> {
                me.images.forEach(store::dropMedia);
                me.images = new ArrayList<>();
                for (Multipart.Part image : images) me.images.add(store.storeMedia(image.data, image.fileName, image.contentType, false));
            });
        }
        if (r.bool("edited_video")) {
            Multipart.Part video = r.file("video");
            changes.add(() -> {
                store.dropMedia(me.video);
                me.video = video == null ? null : store.storeMedia(video.data, video.fileName, video.contentType, true);
            });
        }
        changes.forEach(Runnable::run);
        return json(200, store.userJson(me, me));
    }

    private Resp deleteUser(Req r) {
        if (r.id(1) != r.me.id) throw detail(403, "No tienes permiso para realizar esta acción.");
        store.deleteUser(r.me);
        return new Resp(204, null, null);
    }

    private Resp report(Req r) {
        User reported = store.user(r.id(1));
        String type = r.text("type");
        if (type == null || type.trim().isEmpty()) throw fieldError("type", REQUIRED);
        store.reports.add(new Report(r.me.id, reported.id, type, r.text("reason")));
        return json(200, Map.of("detail", "Denuncia recibida."));
    }

    private Resp stats(Req r) {
        int unreadChats = 0;
        for (Chat chat : store.chats.values()) {
            if (visible(chat, r.me) && chat.unread.contains(r.me.id)) unreadChats++;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("views", store.pendingReceived("views", r.me.id));
        body.put("knocks", store.pendingReceived("knocks", r.me.id));
        body.put("invites", store.pendingReceived("invites", r.me.id));
        body.put("chats", unreadChats);
        return json(200, body);
    }

    // ---- knocks, views, invites

    /** POST /users/{id}/knock/ and /view/: the 400 answers are the plain sentences the app compares. */
    private Resp knockOrView(Req r) {
        User target = store.user(r.id(1));
        boolean knock = r.group(2).equals("knock");
        String kind = knock ? "knocks" : "views";
        if (target == r.me) throw new Fail(400, knock ? "No puedes hacerte un TocToc a ti mismo" : "No puedes solicitar ver tu propio perfil");
        if (store.latestNotice(kind, r.me.id, target.id) != null) {
            throw new Fail(400, knock ? "Ya has hecho un TocToc a este usuario" : "Ya has solicitado ver este perfil");
        }
        if (knock && store.pendingReceived("knocks", target.id) >= store.maxPendingKnocks) {
            throw new Fail(400, "¡Este usuario está muy solicitado, prueba en otro momento!");
        }
        if ((knock ? r.me.knocksLeft : r.me.viewsLeft) <= 0) throw new Fail(400, knock ? "No te quedan TocTocs" : "No te quedan Vistas");
        if (knock) r.me.knocksLeft--;
        else r.me.viewsLeft--;
        return json(200, store.noticeJson(store.createNotice(kind, r.me, target, null), r.me));
    }

    private Resp createInvite(Req r) {
        if (!r.has("invited")) throw fieldError("invited", REQUIRED);
        User invited = store.user(r.integer("invited"));
        if (invited == r.me) throw new Fail(400, "No puedes invitarte a ti mismo");
        if (!invited.announcePlan) throw new Fail(400, "Este usuario no se está anunciando");
        Notice last = store.latestNotice("invites", r.me.id, invited.id);
        if (last != null && last.status.equals("pending")) throw new Fail(400, "Ya has invitado a este usuario");
        if (r.me.invitesLeft <= 0) throw new Fail(400, "No te quedan Invitaciones");
        r.me.invitesLeft--;
        return json(201, store.noticeJson(store.createNotice("invites", r.me, invited, r.text("comment")), r.me));
    }

    /** GET /knocks/, /views/, /invites/: those sent and received, newest first. */
    private Resp notices(Req r) {
        List<Object> items = new ArrayList<>();
        List<Notice> all = new ArrayList<>(store.notices.values());
        all.sort(Comparator.comparingInt((Notice n) -> n.id).reversed());
        for (Notice notice : all) {
            if (notice.kind.equals(r.group(1)) && (notice.from == r.me.id || notice.to == r.me.id) && !notice.hiddenFor.contains(r.me.id)) {
                items.add(store.noticeJson(notice, r.me));
            }
        }
        return page(r, items);
    }

    private Notice notice(Req r) {
        Notice notice = store.notices.get(r.id(2));
        if (notice == null || !notice.kind.equals(r.group(1)) || (notice.from != r.me.id && notice.to != r.me.id)) {
            throw detail(404, "No encontrado.");
        }
        return notice;
    }

    /**
     * POST /{knocks|views|invites}/buy/ with the store's purchase data (receipt) and signature.
     * An "invites" buy with no receipt starts announcing the profile, which is free.
     */
    private Resp buy(Req r) {
        String kind = r.group(1), receipt = r.text("receipt"), signature = r.text("signature");
        if (kind.equals("invites") && (receipt == null || receipt.isEmpty())) {
            r.me.announcePlan = true;
            return json(200, store.userJson(r.me, r.me));
        }
        JsonObject purchase;
        try {
            purchase = new JsonParser().parse(receipt).getAsJsonObject();
        } catch (RuntimeException e) {
            throw detail(400, "Compra no válida.");
        }
        String productId = purchase.has("productId") ? purchase.get("productId").getAsString() : null;
        String purchaseToken = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString()
                : purchase.has("orderId") ? purchase.get("orderId").getAsString() : receipt;
        Store.Plan plan = null;
        for (Store.Plan candidate : Store.PLANS) {
            boolean ofKind = candidate.kind.equals(kind) || (kind.equals("invites") && candidate.kind.equals("announce"));
            if (ofKind && candidate.sku().equals(productId)) plan = candidate;
        }
        if (plan == null || signature == null || signature.isEmpty()) throw detail(400, "Compra no válida.");
        if (!store.purchases.add(purchaseToken)) throw detail(400, "Esta compra ya se ha registrado.");
        switch (plan.kind) {
            case "knocks": r.me.knocksLeft += plan.quantity; break;
            case "views": r.me.viewsLeft += plan.quantity; break;
            case "invites": r.me.invitesLeft += plan.quantity; break;
            default: r.me.announcePlan = true;
        }
        return json(200, store.userJson(r.me, r.me));
    }

    // ---- chats

    private static boolean visible(Chat chat, User user) {
        return !chat.cancelled && chat.members.contains(user.id) && !chat.hiddenFor.contains(user.id);
    }

    /** GET /chats/?type=knock|invite: my open chats, the latest first. */
    private Resp chats(Req r) {
        String type = r.query.get("type");
        List<Chat> mine = new ArrayList<>();
        for (Chat chat : store.chats.values()) {
            if (visible(chat, r.me) && (type == null || type.isEmpty() || chat.type.equals(type))) mine.add(chat);
        }
        mine.sort(Comparator.comparing((Chat c) -> c.lastUpdated).reversed());
        List<Object> items = new ArrayList<>();
        for (Chat chat : mine) items.add(store.chatJson(chat, r.me));
        return page(r, items);
    }

    private Chat chat(Req r) {
        Chat chat = store.chats.get(r.id(1));
        if (chat == null || !chat.members.contains(r.me.id)) throw detail(404, "No encontrado.");
        return chat;
    }

    private Resp sendToChat(Req r) {
        Chat chat = chat(r);
        String type = r.group(2).equals("message") ? "text" : r.group(2);
        if (chat.cancelled) throw detail(400, "Este chat ha sido cancelado.");
        if (type.equals("text")) {
            String text = r.text("message");
            if (text == null || text.trim().isEmpty()) throw fieldError("message", "Este campo no puede estar en blanco.");
            store.postMessage(chat, r.me.id, "text", text, null);
        } else {
            Multipart.Part part = r.file(type);
            if (part == null) throw fieldError(type, "No se ha enviado ningún archivo.");
            Media media = store.storeMedia(part.data, part.fileName, part.contentType, type.equals("video"));
            store.postMessage(chat, r.me.id, type, null, media);
        }
        return json(200, store.chatJson(chat, r.me));
    }

    /** A received video is seen once: its viewer deletes it afterwards. */
    private Resp deleteVideo(Req r) {
        Chat chat = chat(r);
        Store.Message message = chat.messages.get(r.text("id"));
        if (message == null) throw detail(404, "No encontrado.");
        if (!message.type.equals("video") || message.sender == r.me.id) throw detail(400, "Solo se puede borrar un vídeo recibido.");
        store.deleteMessage(chat, message);
        return json(200, Map.of("detail", "Vídeo borrado."));
    }

    // ---- seeding and inspection for tests (see the header)

    public int createUser(String email, String password, String username) {
        synchronized (lock) {
            return store.createUser(email, password, username, null).id;
        }
    }

    public void setProfile(int userId, String gender, String birthDate, String description, String... sexuality) {
        synchronized (lock) {
            User user = store.user(userId);
            if (birthDate != null && Store.birthDateProblem(birthDate) != null) throw new IllegalArgumentException(Store.birthDateProblem(birthDate));
            user.gender = Store.checkChoice("gender", gender, Store.GENDERS);
            user.birthDate = birthDate;
            user.description = description;
            user.sexuality = Store.checkChoices("sexuality", GSON.toJsonTree(sexuality), Store.SEXUALITIES);
        }
    }

    public void setLocation(int userId, double latitude, double longitude) {
        synchronized (lock) {
            User user = store.user(userId);
            user.latitude = latitude;
            user.longitude = longitude;
        }
    }

    public String addImage(int userId, byte[] data, String fileName) {
        synchronized (lock) {
            Media media = store.storeMedia(data, fileName, null, false);
            store.user(userId).images.add(media);
            return media.file;
        }
    }

    public String setVideo(int userId, byte[] data, String fileName) {
        synchronized (lock) {
            User user = store.user(userId);
            store.dropMedia(user.video);
            user.video = store.storeMedia(data, fileName, null, true);
            return user.video.file;
        }
    }

    public void setAttribute(int userId, String identifier, Object value) {
        synchronized (lock) {
            Object checked = Store.checkAttribute(identifier, GSON.toJsonTree(value));
            if (checked == null) store.user(userId).attributes.remove(identifier);
            else store.user(userId).attributes.put(identifier, checked);
        }
    }

    public void setSearch(int userId, String gender, List<String> sexuality, int fromAge, int toAge, int radiusKm) {
        synchronized (lock) {
            User user = store.user(userId);
            user.searchGender = Store.checkChoice("search_gender", gender, Store.SEARCH_GENDERS);
            user.searchSexuality = Store.checkChoices("search_sexuality", GSON.toJsonTree(sexuality), Store.SEXUALITIES);
            user.searchFromAge = fromAge;
            user.searchToAge = toAge;
            user.searchRadius = radiusKm;
        }
    }

    public void setSearchAttribute(int userId, String identifier, Object... values) {
        synchronized (lock) {
            List<Object> checked = Store.checkSearchAttribute(identifier, GSON.toJsonTree(Arrays.asList(values)));
            if (checked == null) store.user(userId).searchAttributes.remove(identifier);
            else store.user(userId).searchAttributes.put(identifier, checked);
        }
    }

    public void setShowTo(int userId, String gender, String... sexuality) {
        synchronized (lock) {
            User user = store.user(userId);
            user.showToGender = Store.checkChoice("show_to_gender", gender, Store.SHOW_TO_GENDERS);
            user.showToSexuality = Store.checkChoices("show_to_sexuality", GSON.toJsonTree(sexuality), Store.SEXUALITIES);
        }
    }

    public void setCredits(int userId, int knocks, int views, int invites) {
        synchronized (lock) {
            User user = store.user(userId);
            user.knocksLeft = knocks;
            user.viewsLeft = views;
            user.invitesLeft = invites;
        }
    }

    public void setAnnouncing(int userId, boolean announcing) {
        synchronized (lock) {
            store.user(userId).announcePlan = announcing;
        }
    }

    public String[] issueTokens(int userId) {
        synchronized (lock) {
            return store.issueTokens(store.user(userId));
        }
    }

    /** The user's access tokens become stale (401); their refresh tokens still work. */
    public void expireAccessTokens(int userId) {
        synchronized (lock) {
            store.invalidateTokens(userId, false);
        }
    }

    /** The user's refresh tokens are refused from now on (401). */
    public void revokeRefreshTokens(int userId) {
        synchronized (lock) {
            store.invalidateTokens(userId, true);
        }
    }

    public int sendKnock(int fromId, int toId) {
        return seedNotice("knocks", fromId, toId, null);
    }

    public int sendView(int fromId, int toId) {
        return seedNotice("views", fromId, toId, null);
    }

    public int sendInvite(int fromId, int toId, String comment) {
        return seedNotice("invites", fromId, toId, comment);
    }

    private int seedNotice(String kind, int fromId, int toId, String comment) {
        synchronized (lock) {
            return store.createNotice(kind, store.user(fromId), store.user(toId), comment).id;
        }
    }

    public String getStatus(int noticeId) {
        synchronized (lock) {
            Notice notice = store.notices.get(noticeId);
            return notice == null ? null : notice.status;
        }
    }

    public int openChat(int initiatorId, int otherId) {
        synchronized (lock) {
            store.user(initiatorId);
            store.user(otherId);
            return store.openChat("knock", initiatorId, otherId).id;
        }
    }

    public void sendMessage(int chatId, int senderId, String text) {
        synchronized (lock) {
            store.postMessage(store.chats.get(chatId), senderId, "text", text, null);
        }
    }

    public Integer getChatBetween(int userA, int userB) {
        synchronized (lock) {
            Chat chat = store.activeChat(userA, userB);
            return chat == null ? null : chat.id;
        }
    }

    public boolean isChatCancelled(int chatId) {
        synchronized (lock) {
            return store.chats.get(chatId).cancelled;
        }
    }

    public boolean isChatUnread(int chatId, int userId) {
        synchronized (lock) {
            return store.chats.get(chatId).unread.contains(userId);
        }
    }

    public List<String> getMessageKeys(int chatId) {
        synchronized (lock) {
            return new ArrayList<>(store.chats.get(chatId).messages.keySet());
        }
    }

    public String getUserJson(int userId) {
        synchronized (lock) {
            User user = store.user(userId);
            return GSON.toJson(store.userJson(user, user));
        }
    }

    public Integer findUserId(String emailOrUsername) {
        synchronized (lock) {
            User user = store.userByLogin(emailOrUsername);
            return user == null ? null : user.id;
        }
    }

    public boolean userExists(int userId) {
        synchronized (lock) {
            return store.users.containsKey(userId);
        }
    }

    public String getDeviceId(int userId) {
        synchronized (lock) {
            return store.user(userId).deviceId;
        }
    }

    public List<Report> getReports() {
        synchronized (lock) {
            return new ArrayList<>(store.reports);
        }
    }

    public List<String> getPasswordResetEmails() {
        synchronized (lock) {
            return new ArrayList<>(store.passwordResets);
        }
    }

    public void setRequiredVersion(int version) {
        synchronized (lock) {
            store.requiredVersion = version;
        }
    }

    public void setMaxPendingKnocks(int max) {
        synchronized (lock) {
            store.maxPendingKnocks = max;
        }
    }

    public void setFailing(String path, int status) {
        synchronized (lock) {
            failingPath = path;
            failingStatus = status;
        }
    }

    public void setClientCredentials(String clientId, String clientSecret) {
        synchronized (lock) {
            store.clientId = clientId;
            store.clientSecret = clientSecret;
        }
    }
}
