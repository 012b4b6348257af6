// Part of the replacement of the app's REST API server (see ApiServer), which can't be had: the
// server's in-memory state (users, tokens, knocks, views, invites, chats, uploaded files), the
// attribute catalog and the plans, the rules (feed filters, attribute checks) and the JSON shapes
// that the app's entities read. Chat messages and typing flags go into the Firebase database
// replacement of this process. Callers hold ApiServer's lock.
package apiserver;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Store {

    static final int PAGE_SIZE = 20;
    static final List<String> GENDERS = Arrays.asList("M", "F");
    static final List<String> SEARCH_GENDERS = Arrays.asList("M", "F", "B");
    /** N: the user is shown to no one. show_to_gender can't be emptied. */
    static final List<String> SHOW_TO_GENDERS = Arrays.asList("M", "F", "B", "N");
    static final List<String> SEXUALITIES = Arrays.asList("heterosexual", "homosexual", "bisexual",
            "transexual", "pansexual", "nobinary", "asexual");

    /** A rule broken by a request: the HTTP answer to give. */
    static final class Fail extends RuntimeException {
        final int status;
        final Object body;

        Fail(int status, Object body) {
            super(String.valueOf(body), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static Fail fieldError(String field, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put(field, List.of(message));
        return new Fail(400, body);
    }

    static Fail detail(int status, String message) {
        return new Fail(status, Map.of("detail", message));
    }

    // ---- records

    static final class User {
        final int id;
        String email, password, username, birthDate, firstName, lastName, gender, description;
        List<String> sexuality = new ArrayList<>();
        Map<String, Object> attributes = new LinkedHashMap<>();
        List<Media> images = new ArrayList<>();
        Media video;
        Double latitude, longitude;
        String searchGender;
        List<String> searchSexuality = new ArrayList<>();
        int searchFromAge, searchToAge, searchRadius = 100;
        Map<String, List<Object>> searchAttributes = new LinkedHashMap<>();
        String showToGender;
        List<String> showToSexuality = new ArrayList<>();
        boolean notificationsKnocks = true, notificationsInvites = true, notificationsViews = true, notificationsChats = true;
        boolean announcePlan;
        int knocksLeft = 5, viewsLeft = 3, invitesLeft;
        String deviceId, platform;
        /** "facebook" or "google" with the provider's token, for the social sign-ins. */
        String provider, providerToken;
        final Set<Integer> rejected = new HashSet<>();

        User(int id) {
            this.id = id;
        }

        boolean hasMedia() {
            return !images.isEmpty() || video != null;
        }
    }

    static final class Media {
        final int fileId;
        final Integer thumbnailId;
        final String file, thumbnail;
        final float duration;

        Media(int fileId, Integer thumbnailId, String file, String thumbnail, float duration) {
            this.fileId = fileId;
            this.thumbnailId = thumbnailId;
            this.file = file;
            this.thumbnail = thumbnail;
            this.duration = duration;
        }
    }

    static final class Token {
        final String value;
        final int userId;
        final boolean refresh;
        boolean valid = true;

        Token(String value, int userId, boolean refresh) {
            this.value = value;
            this.userId = userId;
            this.refresh = refresh;
        }
    }

    /** A knock, a view request or an invite ("knocks", "views", "invites"). */
    static final class Notice {
        final String kind;
        final int id, from, to;
        final String comment;
        final Instant created = Instant.now();
        String status = "pending";
        final Set<Integer> hiddenFor = new HashSet<>();

        Notice(String kind, int id, int from, int to, String comment) {
            this.kind = kind;
            this.id = id;
            this.from = from;
            this.to = to;
            this.comment = comment;
        }
    }

    static final class Chat {
        final int id;
        final String type;
        final List<Integer> members;
        boolean cancelled;
        final Set<Integer> hiddenFor = new HashSet<>();
        final Set<Integer> unread = new HashSet<>();
        String lastMessage = "";
        Instant lastUpdated = Instant.now();
        final Map<String, Message> messages = new LinkedHashMap<>();

        Chat(int id, String type, List<Integer> members) {
            this.id = id;
            this.type = type;
            this.members = members;
        }
    }

    static final class Message {
        final String key, type;
        final int sender;
        final Media media;

        Message(String key, int sender, String type, Media media) {
            this.key = key;
            this.sender = sender;
            this.type = type;
            this.media = media;
        }
    }

    static final class StoredFile {
        final byte[] data;
        final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    /** One attribute of the catalog (GET /users/attributes/). */
    static final class AttrDef {
        final String identifier, name, type, notes;
        final Integer maxSelection, min, max;
        final Map<String, String> options = new LinkedHashMap<>();

        AttrDef(String identifier, String name, String type, Integer maxSelection, Integer min, Integer max, String notes, String... options) {
            this.identifier = identifier;
            this.name = name;
            this.type = type;
            this.maxSelection = maxSelection;
            this.min = min;
            this.max = max;
            this.notes = notes;
            for (String option : options) {
                String[] idText = option.split(":", 2);
                this.options.put(idText[0], idText[1]);
            }
        }
    }

    /** A plan; its store product id is kind + "_plan_" + its number in its list. */
    static final class Plan {
        final int id, number, quantity;
        final String kind, name, price;

        Plan(int id, String kind, int number, String name, int quantity, String price) {
            this.id = id;
            this.kind = kind;
            this.number = number;
            this.name = name;
            this.quantity = quantity;
            this.price = price;
        }

        String sku() {
            return kind + "_plan_" + number;
        }
    }

    static final List<AttrDef> CATALOG = List.of(
            new AttrDef("favourite-sport", "Deporte favorito", "selection", 3, null, null, null,
                    "running:Running", "cycling:Ciclismo", "swimming:Natación", "football:Fútbol", "tennis:Tenis",
                    "padel:Pádel", "yoga:Yoga", "gym:Gimnasio", "climbing:Escalada", "hiking:Senderismo"),
            new AttrDef("level", "Nivel deportivo", "selection", 1, null, null, null,
                    "beginner:Principiante", "intermediate:Intermedio", "advanced:Avanzado", "pro:Profesional"),
            new AttrDef("height", "Altura", "integer", null, 140, 220, "cm"),
            new AttrDef("weekly-hours", "Horas de deporte a la semana", "float", null, 1, 40, "h"),
            new AttrDef("looking-for", "Busco", "selection", 2, null, null, null,
                    "friendship:Amistad", "partner:Pareja", "training:Compañero de entreno"));

    static final List<Plan> PLANS = List.of(
            new Plan(1, "knocks", 1, "5 TocToc", 5, "0,99 €"),
            new Plan(2, "knocks", 2, "15 TocToc", 15, "1,99 €"),
            new Plan(3, "knocks", 3, "40 TocToc", 40, "3,99 €"),
            new Plan(4, "views", 1, "3 Vistas", 3, "0,99 €"),
            new Plan(5, "views", 2, "10 Vistas", 10, "2,49 €"),
            new Plan(6, "views", 3, "25 Vistas", 25, "4,99 €"),
            new Plan(7, "invites", 1, "10 Invitaciones", 10, "2,99 €"),
            new Plan(8, "invites", 2, "30 Invitaciones", 30, "6,99 €"),
            new Plan(9, "announce", 1, "Anúnciate 7 días", 7, "1,99 €"),
            new Plan(10, "announce", 2, "Anúnciate 30 días", 30, "4,99 €"));

    static AttrDef attrDef(String identifier) {
        for (AttrDef def : CATALOG) {
            if (def.identifier.equals(identifier)) return def;
        }
        return null;
    }

    // ---- state

    String baseUrl = "http://127.0.0.1/";
    int requiredVersion = 0;
    int maxPendingKnocks = 10;
    String clientId = "friloves-android", clientSecret = "friloves-android-secret";
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<Integer, Notice> notices = new LinkedHashMap<>();
    final Map<Integer, Chat> chats = new LinkedHashMap<>();
    final Map<Integer, StoredFile> files = new HashMap<>();
    final List<ApiServer.Report> reports = new ArrayList<>();
    final List<String> passwordResets = new ArrayList<>();
    final Set<String> purchases = new HashSet<>();
    private int nextUserId = 1, nextNoticeId = 1, nextChatId = 1, nextFileId = 1, messageSeq;

    User createUser(String email, String password, String username, String birthDate) {
        User user = new User(nextUserId++);
        user.email = email;
        user.password = password;
        user.username = username != null ? username : "nousername" + user.id;
        user.birthDate = birthDate;
        users.put(user.id, user);
        return user;
    }

    User user(int id) {
        User user = users.get(id);
        if (user == null) throw detail(404, "No encontrado.");
        return user;
    }

    User userByLogin(String emailOrUsername) {
        for (User user : users.values()) {
            if (emailOrUsername != null && (emailOrUsername.equalsIgnoreCase(user.email) || emailOrUsername.equals(user.username))) {
                return user;
            }
        }
        return null;
    }

    void deleteUser(User user) {
        users.remove(user.id);
        tokens.values().removeIf(t -> t.userId == user.id);
        notices.values().removeIf(n -> n.from == user.id || n.to == user.id);
        for (Chat chat : chats.values()) {
            if (chat.members.contains(user.id)) chat.cancelled = true;
        }
        for (Media media : allMedia(user)) dropMedia(media);
    }

    /** A new access and refresh token pair: {access, refresh}. */
    String[] issueTokens(User user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, new Token(access, user.id, false));
        tokens.put(refresh, new Token(refresh, user.id, true));
        return new String[]{access, refresh};
    }

    void invalidateTokens(int userId, boolean refresh) {
        for (Token token : tokens.values()) {
            if (token.userId == userId && token.refresh == refresh) token.valid = false;
        }
    }

    // ---- files

    int storeFile(byte[] data, String contentType) {
        int id = nextFileId++;
        files.put(id, new StoredFile(data, contentType));
        return id;
    }

    /** Stores an upload and gives its Media: the image as its own thumbnail, a video with a poster. */
    Media storeMedia(byte[] data, String fileName, String partType, boolean video) {
        String type = contentType(data, fileName, partType, video);
        int fileId = storeFile(data, type);
        String url = fileUrl(fileId, fileName != null && !fileName.isEmpty() ? fileName : (video ? "video.mp4" : "image.jpg"));
        if (!video) return new Media(fileId, null, url, url, 0);
        int posterId = storeFile(videoPoster(), "image/png");
        return new Media(fileId, posterId, url, fileUrl(posterId, "thumbnail.png"), mp4Duration(data));
    }

    String fileUrl(int fileId, String fileName) {
        return baseUrl + "media/" + fileId + "/" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    void dropMedia(Media media) {
        if (media == null) return;
        files.remove(media.fileId);
        if (media.thumbnailId != null) files.remove(media.thumbnailId);
    }

    List<Media> allMedia(User user) {
        List<Media> media = new ArrayList<>(user.images);
        if (user.video != null) media.add(user.video);
        return media;
    }

    private static String contentType(byte[] data, String fileName, String partType, boolean video) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') return "image/png";
        if (data.length > 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8) return "image/jpeg";
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".3gp")) return "video/3gpp";
        if (partType != null && !partType.contains("*") && !partType.startsWith("multipart/")) return partType;
        return video ? "video/mp4" : "application/octet-stream";
    }

    /** The length in seconds that an MP4's movie header (mvhd) gives, or 0 without one. */
    static float mp4Duration(byte[] data) {
        byte[] mvhd = "mvhd".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 4; i + 36 <= data.length; i++) {
            if (data[i] == mvhd[0] && data[i + 1] == mvhd[1] && data[i + 2] == mvhd[2] && data[i + 3] == mvhd[3]) {
                int version = data[i + 4];
                int at = i + 8 + (version == 1 ? 16 : 8);
                long timescale = readUnsigned(data, at, 4);
                long duration = readUnsigned(data, at + 4, version == 1 ? 8 : 4);
                return timescale > 0 ? (float) duration / timescale : 0;
            }
        }
        return 0;
    }

    private static long readUnsigned(byte[] data, int at, int length) {
        long value = 0;
        for (int i = 0; i < length && at + i < data.length; i++) value = (value << 8) | (data[at + i] & 0xff);
        return value;
    }

    /** The poster shown for a video: a dark frame with a play triangle. */
    private static byte[] videoPoster() {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x30, 0x30, 0x38));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillPolygon(new int[]{135, 135, 195}, new int[]{85, 155, 120}, 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- dates, ages, distances

    static String iso(Instant instant) {
        return instant.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    /** {year, month, day} of a "yyyy-M-d" date, or null when it is not a real date. */
    static int[] parseDate(String text) {
        Matcher m = DATE.matcher(text == null ? "" : text.trim());
        if (!m.matches()) return null;
        int[] date = {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
        try {
            LocalDate.of(date[0], date[1], date[2]);
        } catch (RuntimeException e) {
            return null;
        }
        return date;
    }

    static Integer age(String birthDate) {
        int[] date = parseDate(birthDate);
        if (date == null) return null;
        LocalDate today = LocalDate.now();
        int age = today.getYear() - date[0];
        if (today.getMonthValue() < date[1] || (today.getMonthValue() == date[1] && today.getDayOfMonth() < date[2])) age--;
        return age;
    }

    /** What is wrong with a birth date (its format), or null. */
    static String birthDateProblem(String birthDate) {
        return parseDate(birthDate) == null ? "Fecha con formato erróneo. Use uno de los siguientes formatos: YYYY-MM-DD." : null;
    }

    /** Kilometres between the two users, or null when one has no location. */
    static Double distance(User a, User b) {
        if (a.latitude == null || b.latitude == null) return null;
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---- attributes

    /** The value to keep for a profile attribute (a list of option ids or a number), null to drop it. */
    static Object checkAttribute(String identifier, JsonElement value) {
        AttrDef def = attrDef(identifier);
        if (def == null) throw fieldError("attributes", "Atributo desconocido: " + identifier + ".");
        if (value == null || value.isJsonNull() || (value.isJsonArray() && value.getAsJsonArray().size() == 0)) return null;
        if (def.type.equals("selection")) {
            List<String> chosen = optionIds(def, value);
            if (chosen.size() > def.maxSelection) {
                throw fieldError("attributes", def.name + ": elige como máximo " + def.maxSelection + ".");
            }
            return chosen;
        }
        JsonElement number = value.isJsonArray() && value.getAsJsonArray().size() == 1 ? value.getAsJsonArray().get(0) : value;
        return checkNumber(def, number);
    }

    /** The values to keep for a search attribute: option ids, or [min, max] for a number. */
    static List<Object> checkSearchAttribute(String identifier, JsonElement value) {
        AttrDef def = attrDef(identifier);
        if (def == null) throw fieldError("search_attributes", "Atributo desconocido: " + identifier + ".");
        if (value == null || value.isJsonNull() || (value.isJsonArray() && value.getAsJsonArray().size() == 0)) return null;
        if (def.type.equals("selection")) return new ArrayList<>(optionIds(def, value));
        if (!value.isJsonArray() || value.getAsJsonArray().size() != 2) {
            throw fieldError("search_attributes", def.name + ": se espera un rango [mínimo, máximo].");
        }
        Number low = checkNumber(def, value.getAsJsonArray().get(0));
        Number high = checkNumber(def, value.getAsJsonArray().get(1));
        if (low.doubleValue() > high.doubleValue()) throw fieldError("search_attributes", def.name + ": el mínimo supera al máximo.");
        return new ArrayList<>(List.of(low, high));
    }

    private static List<String> optionIds(AttrDef def, JsonElement value) {
        JsonArray array = value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
        if (!value.isJsonArray()) array.add(value);
        List<String> ids = new ArrayList<>();
        for (JsonElement element : array) {
            String id = element.isJsonPrimitive() ? element.getAsString() : null;
            if (id == null || !def.options.containsKey(id)) {
                throw fieldError("attributes", def.name + ": opción no válida " + element + ".");
            }
            if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    private static Number checkNumber(AttrDef def, JsonElement value) {
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            throw fieldError("attributes", def.name + ": se espera un número.");
        }
        double number = value.getAsDouble();
        if (number < def.min || number > def.max) {
            throw fieldError("attributes", def.name + ": debe estar entre " + def.min + " y " + def.max + ".");
        }
        return def.type.equals("integer") ? (Number) (long) Math.round(number) : (Number) number;
    }

    static List<String> checkChoices(String field, JsonElement value, List<String> allowed) {
        List<String> chosen = new ArrayList<>();
        if (value == null || value.isJsonNull()) return chosen;
        JsonArray array = value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
        if (!value.isJsonArray()) {
            for (String part : value.getAsString().split(",")) {
                if (!part.trim().isEmpty()) array.add(new JsonPrimitive(part.trim()));
            }
        }
        for (JsonElement element : array) {
            String choice = element.getAsString();
            if (!allowed.contains(choice)) throw fieldError(field, "\"" + choice + "\" no es una elección válida.");
            if (!chosen.contains(choice)) chosen.add(choice);
        }
        return chosen;
    }

    /** A choice of allowed; empty clears it (null), but for show_to_gender, which can't be emptied. */
    static String checkChoice(String field, String value, List<String> allowed) {
        if ((value == null || value.isEmpty()) && allowed != SHOW_TO_GENDERS) return null;
        if (!allowed.contains(value)) throw fieldError(field, "\"" + value + "\" no es una elección válida.");
        return value;
    }

    /** The texts of the user's favourite sports, shown under the name. */
    static String sports(User user) {
        Object chosen = user.attributes.get("favourite-sport");
        if (!(chosen instanceof List)) return null;
        List<String> texts = new ArrayList<>();
        for (Object id : (List<?>) chosen) texts.add(attrDef("favourite-sport").options.get(String.valueOf(id)));
        return String.join(", ", texts);
    }

    // ---- the feed

    /** The users the viewer's feed shows, nearest first, through the viewer's search filters. */
    List<User> feed(User viewer, boolean includeHidden) {
        List<User> shown = new ArrayList<>();
        for (User other : users.values()) {
            if (other.id != viewer.id && other.hasMedia() && !viewer.rejected.contains(other.id)
                    && (includeHidden || latestNotice("knocks", viewer.id, other.id) == null)
                    && matchesSearch(viewer, other) && matchesShowTo(other, viewer)) {
                shown.add(other);
            }
        }
        shown.sort(Comparator.comparing((User u) -> {
            Double d = distance(viewer, u);
            return d == null ? Double.MAX_VALUE : d;
        }).thenComparingInt(u -> u.id));
        return shown;
    }

    /** The users announcing themselves that an inviter can invite. */
    List<User> announcing(User viewer) {
        List<User> shown = new ArrayList<>();
        for (User user : feed(viewer, true)) {
            if (user.announcePlan) shown.add(user);
        }
        return shown;
    }

    private boolean matchesSearch(User viewer, User other) {
        if (viewer.searchGender != null && GENDERS.contains(viewer.searchGender) && !viewer.searchGender.equals(other.gender)) return false;
        if (!viewer.searchSexuality.isEmpty() && !intersects(viewer.searchSexuality, other.sexuality)) return false;
        if (viewer.searchFromAge > 0 || viewer.searchToAge > 0) {
            Integer age = age(other.birthDate);
            if (age == null || (viewer.searchFromAge > 0 && age < viewer.searchFromAge) || (viewer.searchToAge > 0 && age > viewer.searchToAge)) {
                return false;
            }
        }
        Double km = distance(viewer, other);
        if (viewer.searchRadius > 0 && km != null && km > viewer.searchRadius) return false;
        for (Map.Entry<String, List<Object>> filter : viewer.searchAttributes.entrySet()) {
            AttrDef def = attrDef(filter.getKey());
            Object value = other.attributes.get(filter.getKey());
            if (def == null || value == null) return false;
            if (def.type.equals("selection")) {
                if (!intersects(filter.getValue(), (List<?>) value)) return false;
            } else {
                double number = ((Number) value).doubleValue();
                if (number < ((Number) filter.getValue().get(0)).doubleValue() || number > ((Number) filter.getValue().get(1)).doubleValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the shown user's "show me to" settings let the viewer see them. */
    private static boolean matchesShowTo(User shown, User viewer) {
        if ("N".equals(shown.showToGender)) return false;
        if (shown.showToGender != null && GENDERS.contains(shown.showToGender) && !shown.showToGender.equals(viewer.gender)) return false;
        return shown.showToSexuality.isEmpty() || intersects(shown.showToSexuality, viewer.sexuality);
    }

    private static boolean intersects(List<?> a, List<?> b) {
        for (Object item : a) {
            if (b.contains(item)) return true;
        }
        return false;
    }

    // ---- knocks, views, invites

    Notice latestNotice(String kind, int from, int to) {
        Notice latest = null;
        for (Notice notice : notices.values()) {
            if (notice.kind.equals(kind) && notice.from == from && notice.to == to) latest = notice;
        }
        return latest;
    }

    /** The latest knock between the two users, whoever knocked. */
    Notice knockBetween(int a, int b) {
        Notice ab = latestNotice("knocks", a, b), ba = latestNotice("knocks", b, a);
        if (ab == null) return ba;
        return ba == null || ab.id > ba.id ? ab : ba;
    }

    Notice createNotice(String kind, User from, User to, String comment) {
        Notice notice = new Notice(kind, nextNoticeId++, from.id, to.id, comment);
        notices.put(notice.id, notice);
        return notice;
    }

    int pendingReceived(String kind, int userId) {
        int count = 0;
        for (Notice notice : notices.values()) {
            if (notice.kind.equals(kind) && notice.to == userId && notice.status.equals("pending") && !notice.hiddenFor.contains(userId)) count++;
        }
        return count;
    }

    /** Accepts or rejects a pending notice; an accepted knock or invite opens a chat. */
    void answer(Notice notice, boolean accept) {
        if (!notice.status.equals("pending")) throw detail(400, "Esta solicitud ya ha sido respondida.");
        notice.status = accept ? "accepted" : "rejected";
        if (accept && !notice.kind.equals("views")) {
            openChat(notice.kind.equals("knocks") ? "knock" : "invite", notice.from, notice.to);
        }
    }

    // ---- chats

    Chat activeChat(int a, int b) {
        for (Chat chat : chats.values()) {
            if (!chat.cancelled && chat.members.contains(a) && chat.members.contains(b)) return chat;
        }
        return null;
    }

    /** Opens a chat (or gives the open one) between the initiator and the other user. */
    Chat openChat(String type, int initiator, int other) {
        Chat chat = activeChat(initiator, other);
        if (chat != null) return chat;
        chat = new Chat(nextChatId++, type, List.of(initiator, other));
        chat.unread.add(initiator);
        chats.put(chat.id, chat);
        for (int member : chat.members) {
            chatRef(chat).child("writing").child(String.valueOf(member)).setValue(false);
        }
        return chat;
    }

    private static com.google.firebase.database.DatabaseReference chatRef(Chat chat) {
        return FirebaseDatabase.getInstance().getReference("chats").child(String.valueOf(chat.id));
    }

    /** Writes a message into the chat's messages in the Firebase database. */
    Message postMessage(Chat chat, int sender, String type, String content, Media media) {
        long now = System.currentTimeMillis();
        String key = String.format(Locale.ROOT, "m%013d%06d", now, messageSeq++ % 1000000);
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("date", now / 1000L);
        value.put("sender", String.valueOf(sender));
        value.put("type", type);
        value.put("content", media != null ? media.file : content);
        if (media != null) value.put("thumbnail", media.thumbnail);
        chatRef(chat).child("messages").child(key).setValue(value);
        Message message = new Message(key, sender, type, media);
        chat.messages.put(key, message);
        chat.lastMessage = type.equals("text") ? content : type.equals("image") ? "Imagen" : "Vídeo";
        chat.lastUpdated = Instant.ofEpochMilli(now);
        chat.unread.clear();
        chat.hiddenFor.clear();
        for (int member : chat.members) {
            if (member != sender) chat.unread.add(member);
        }
        return message;
    }

    void deleteMessage(Chat chat, Message message) {
        chatRef(chat).child("messages").child(message.key).setValue(null);
        chat.messages.remove(message.key);
        dropMedia(message.media);
    }

    // ---- JSON the app reads

    static Map<String, Object> mediaJson(Media media) {
        if (media == null) return null;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("file", media.file);
        json.put("thumbnail", media.thumbnail);
        json.put("duration", media.duration);
        return json;
    }

    /** A user as the viewer sees them: the viewer's own record holds the private settings too. */
    Map<String, Object> userJson(User user, User viewer) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("username", user.username);
        json.put("firebase_id", String.valueOf(user.id));
        json.put("first_name", user.firstName);
        json.put("last_name", user.lastName);
        json.put("gender", user.gender);
        json.put("birth_date", user.birthDate);
        json.put("description", user.description);
        json.put("sexuality", user.sexuality);
        List<Object> images = new ArrayList<>();
        for (Media image : user.images) images.add(mediaJson(image));
        json.put("images", images);
        json.put("video", mediaJson(user.video));
        json.put("location", user.latitude == null ? null : Map.of("latitude", user.latitude, "longitude", user.longitude));
        json.put("attributes", user.attributes);
        json.put("sports", sports(user));
        json.put("announce_plan", user.announcePlan);
        json.put("invite_plan", user.invitesLeft > 0);
        if (user == viewer) {
            json.put("email", user.email);
            json.put("search_gender", user.searchGender);
            json.put("search_sexuality", user.searchSexuality);
            json.put("search_from_age", user.searchFromAge);
            json.put("search_to_age", user.searchToAge);
            json.put("search_radius", user.searchRadius);
            json.put("search_attributes", user.searchAttributes);
            json.put("show_to_gender", user.showToGender);
            json.put("show_to_sexuality", user.showToSexuality);
            json.put("notifications_knocks", user.notificationsKnocks);
            json.put("notifications_invites", user.notificationsInvites);
            json.put("notifications_views", user.notificationsViews);
            json.put("notifications_chats", user.notificationsChats);
            json.put("device_id", user.deviceId);
            json.put("platform", user.platform);
            json.put("knocks_left", user.knocksLeft);
            json.put("views_left", user.viewsLeft);
            json.put("invites_left", user.invitesLeft);
        } else if (viewer != null) {
            Double km = distance(viewer, user);
            json.put("distance", km == null ? null : Math.round(km * 10) / 10.0);
            Notice knock = knockBetween(viewer.id, user.id);
            Notice view = latestNotice("views", viewer.id, user.id);
            Chat chat = activeChat(viewer.id, user.id);
            json.put("knock", knock == null ? null : knock.status);
            json.put("view", view == null ? null : view.status);
            json.put("chat", chat == null ? -1 : chat.id);
        }
        return json;
    }

    Map<String, Object> noticeJson(Notice notice, User viewer) {
        String[] roles = notice.kind.equals("knocks") ? new String[]{"knocker", "knocked"}
                : notice.kind.equals("views") ? new String[]{"viewer", "viewed"} : new String[]{"inviter", "invited"};
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", notice.id);
        json.put(roles[0], userJson(users.get(notice.from), viewer));
        json.put(roles[1], userJson(users.get(notice.to), viewer));
        if (notice.kind.equals("invites")) json.put("comment", notice.comment);
        json.put("status", notice.status);
        json.put("created_at", iso(notice.created));
        return json;
    }

    Map<String, Object> chatJson(Chat chat, User viewer) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", chat.id);
        json.put("type", chat.type);
        List<Object> members = new ArrayList<>();
        for (int member : chat.members) {
            if (users.containsKey(member)) members.add(userJson(users.get(member), viewer));
        }
        json.put("users", members);
        json.put("last_message", chat.lastMessage);
        json.put("last_updated", iso(chat.lastUpdated));
        json.put("not_read", chat.unread.contains(viewer.id));
        return json;
    }

    static List<Object> catalogJson() {
        List<Object> catalog = new ArrayList<>();
        for (int i = 0; i < CATALOG.size(); i++) {
            AttrDef def = CATALOG.get(i);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", i + 1);
            json.put("identifier", def.identifier);
            json.put("name", def.name);
            json.put("type", def.type);
            json.put("max_selection", def.maxSelection);
            json.put("picker_min", def.min);
            json.put("picker_max", def.max);
            json.put("notes", def.notes);
            List<Object> options = new ArrayList<>();
            for (Map.Entry<String, String> option : def.options.entrySet()) {
                options.add(Map.of("identifier", option.getKey(), "text", option.getValue()));
            }
            json.put("options", def.options.isEmpty() ? null : options);
            catalog.add(json);
        }
        return catalog;
    }

    static List<Object> plansJson(String kind) {
        List<Object> plans = new ArrayList<>();
        for (Plan plan : PLANS) {
            if (plan.kind.equals(kind)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", plan.id);
                json.put("name", plan.name);
                json.put("quantity", plan.quantity);
                json.put("price", plan.price);
                json.put("sku", plan.sku());
                plans.add(json);
            }
        }
        return plans;
    }
}
