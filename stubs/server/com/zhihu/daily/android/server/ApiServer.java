/*
 * Unlike a real API server, all of its state lives in this object's memory for its lifetime only:
 * accounts, tokens, posted comments, votes, favourites and uploaded avatars are gone once it is
 * stopped or made anew, and the stories and seeded comments never change after the constructor
 * reads the bundled file. It listens only on the loopback address.
 */
package com.zhihu.daily.android.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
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
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's API server: a JDK HttpServer on a free loopback port, answering the app's
 * requests (DelegateFactory's base URL + "api/2/" + the request path) from its own state: the
 * stories of stories.json beside it, users by the server's own tokens, favourites, comments and
 * votes. Any path under "img/" is a PNG (an uploaded avatar, else a solid colour from the path).
 */
public final class ApiServer {

    /** The system property DelegateFactory reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    private static final int COMMENT_PAGE = 10;
    private static final int HOT_LIKES = 10;
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter DISPLAY_DAY = DateTimeFormatter.ofPattern("M月d日 EEEE", Locale.CHINA);
    private static final Object EMPTY = new Object();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data data;
    private final Map<Long, Story> stories = new HashMap<Long, Story>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private long nextCommentId = 1001;
    private long nextUserId = 1;
    private HttpServer http;

    public ApiServer() {
        final InputStream in = ApiServer.class.getResourceAsStream("stories.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        for (final Day day : data.days) {
            for (final Story story : day.stories) {
                stories.put(story.id, story);
                if (story.comments == null) {
                    continue;
                }
                for (final Comment comment : story.comments) {
                    comment.id = nextCommentId++;
                    comment.storyId = story.id;
                    comment.time = LocalDate.parse(day.date, DAY).atTime(LocalTime.parse(comment.at))
                            .atZone(ZONE).toEpochSecond();
                    comments.add(comment);
                }
            }
        }
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public synchronized ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        http.stop(0);
    }

    /** The server's own URL, e.g. "http://127.0.0.1:43210/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The API's base URL as DelegateFactory takes it (base URL + "api/2/"). */
    public String apiUrl() {
        return baseUrl() + "api/2/";
    }

    /** Points the app at this server: DelegateFactory reads the property when an activity starts. */
    public void pointAppAtMe() {
        System.setProperty(BASE_URL_PROPERTY, apiUrl());
    }

    private synchronized void handle(final HttpExchange exchange) throws IOException {
        final String method = exchange.getRequestMethod();
        final String path = exchange.getRequestURI().getPath();
        final byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/api/2/")) {
                final String auth = exchange.getRequestHeaders().getFirst("Authorization");
                final String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
                final String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                final Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                        ? decode(new String(body, StandardCharsets.UTF_8)) : new HashMap<String, String>();
                final Object result = api(method, path.substring(7), token, tokens.get(token), form, body);
                reply = result == EMPTY ? new byte[0] : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img/") && method.equals("GET")) {
                reply = uploads.containsKey(path) ? uploads.get(path) : png(path);
                type = reply.length > 1 && (reply[0] & 0xff) == 0xff && (reply[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png";
            } else if (path.matches("/story/\\d+") && method.equals("GET")) {
                final Story story = story(path.substring(7));
                reply = ("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + story.title + "</title></head><body><h1>"
                        + story.title + "</h1>" + body(story) + "</body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                throw new Failure(404, "no such path: " + path);
            }
        } catch (final Failure failure) {
            status = failure.status;
            final Map<String, Object> error = new LinkedHashMap<String, Object>();
            error.put("status", failure.status);
            error.put("error_msg", failure.getMessage());
            reply = gson.toJson(error).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private Object api(final String method, final String path, final String token, final Account user,
                       final Map<String, String> form, final byte[] body) {
        final boolean get = method.equals("GET");
        final boolean post = method.equals("POST");
        final boolean delete = method.equals("DELETE");
        Matcher m;
        if (get && path.equals("news/latest")) {
            // The latest news is always the file's first day, whatever today's date is, and that
            // day alone is marked as today and carries top stories, where a real server moves on
            // to each new day's stories.
            return day(data.days.get(0));
        }
        if (get && (m = match("news/before/(.+)", path)) != null) {
            final LocalDate before;
            try {
                before = LocalDate.parse(m.group(1), DAY);
            } catch (final DateTimeParseException e) {
                throw new Failure(400, "bad date: " + m.group(1));
            }
            for (final Day day : data.days) {
                if (LocalDate.parse(day.date, DAY).isBefore(before)) {
                    return day(day);
                }
            }
            final Day none = new Day();
            none.date = before.minusDays(1).format(DAY);
            none.stories = new ArrayList<Story>();
            return day(none);
        }
        if (get && (m = match("news/([^/]+)", path)) != null) {
            final Story story = story(m.group(1));
            final Map<String, Object> news = item(story);
            news.put("body", body(story));
            news.put("image", baseUrl() + "img/news/" + story.id + ".png");
            news.put("image_source", story.imageSource);
            news.put("css", new ArrayList<String>());
            news.put("js", new ArrayList<String>());
            return news;
        }
        if (get && (m = match("news-extra/([^/]+)", path)) != null) {
            final Story story = story(m.group(1));
            final Map<String, Object> info = new LinkedHashMap<String, Object>();
            boolean commented = false;
            int count = 0;
            for (final Comment comment : comments) {
                if (comment.storyId == story.id) {
                    count++;
                    commented |= user != null && comment.owner == user;
                }
            }
            info.put("comments", count);
            info.put("favorite", user != null && user.favorites.contains(story.id));
            info.put("commented", commented);
            return info;
        }
        if (get && (m = match("news/([^/]+)/comments(?:/before/([^/]+))?", path)) != null) {
            final Story story = story(m.group(1));
            final Long before = m.group(2) == null ? null : number(m.group(2));
            final List<Comment> own = new ArrayList<Comment>();
            for (final Comment comment : comments) {
                if (comment.storyId == story.id) {
                    own.add(comment);
                }
            }
            own.sort(Comparator.comparingLong((Comment c) -> c.id).reversed());
            final List<Object> latest = new ArrayList<Object>();
            for (final Comment comment : own) {
                if (latest.size() < COMMENT_PAGE && (before == null || comment.id < before)) {
                    latest.add(comment(comment, user));
                }
            }
            final List<Object> hottest = new ArrayList<Object>();
            if (before == null) {
                own.sort(Comparator.comparingInt((Comment c) -> c.likes).reversed());
                for (final Comment comment : own) {
                    if (comment.likes >= HOT_LIKES && hottest.size() < 5) {
                        hottest.add(comment(comment, user));
                    }
                }
            }
            final Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("hottest", hottest);
            result.put("latest", latest);
            return result;
        }
        if (get && path.matches("start-image/\\d+\\*\\d+")) {
            final Map<String, Object> splash = new LinkedHashMap<String, Object>();
            splash.put("text", data.splashText);
            splash.put("img", baseUrl() + "img/start/" + path.substring(12).replace('*', 'x') + ".png");
            return splash;
        }
        if (get && (m = match("version/android/(.+)", path)) != null) {
            final Map<String, Object> version = new LinkedHashMap<String, Object>();
            final boolean latest = compareVersions(m.group(1), data.latestVersion) >= 0;
            version.put("latest", data.latestVersion);
            version.put("msg", latest ? "已是最新版本" : "新版本 " + data.latestVersion + " 已发布");
            version.put("status", latest ? 0 : 1);
            return version;
        }
        if (post && path.equals("login")) {
            final String key = form.get("source") + ":" + form.get("user");
            if (form.get("source") == null || form.get("user") == null) {
                throw new Failure(400, "source and user are required");
            }
            Account account = accounts.get(key);
            if (account == null) {
                account = new Account(nextUserId++, form.get("source") + "_" + form.get("user"));
                account.avatar = baseUrl() + "img/avatar/u" + account.id + ".png";
                accounts.put(key, account);
            }
            account.bound.put(form.get("source"), form);
            final String newToken = UUID.randomUUID().toString().replace("-", "");
            tokens.put(newToken, account);
            return user(account, newToken);
        }
        // Everything below acts on the bearer token's user.
        if (user == null && (post || delete || path.equals("favorites") || path.equals("account"))) {
            throw new Failure(401, "sign-in required");
        }
        if (post && (m = match("news/([^/]+)/comment", path)) != null) {
            final Story story = story(m.group(1));
            final String content = form.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Failure(400, "comment is empty");
            }
            final Comment comment = new Comment();
            comment.id = nextCommentId++;
            comment.storyId = story.id;
            comment.content = content;
            comment.owner = user;
            comment.time = System.currentTimeMillis() / 1000;
            comments.add(comment);
            return new HashMap<String, Object>();
        }
        if (delete && (m = match("comment/([^/]+)", path)) != null) {
            final Comment comment = comment(m.group(1));
            if (comment.owner != user) {
                throw new Failure(403, "not your comment");
            }
            comments.remove(comment);
            return new HashMap<String, Object>();
        }
        if ((post || delete) && (m = match("vote/comment/([^/]+)", path)) != null) {
            final Comment comment = comment(m.group(1));
            if (post && user.votes.add(comment.id)) {
                comment.likes++;
            } else if (delete && user.votes.remove(comment.id)) {
                comment.likes--;
            }
            final Map<String, Object> like = new LinkedHashMap<String, Object>();
            like.put("count", comment.likes);
            return like;
        }
        if (get && path.equals("favorites")) {
            final List<Object> list = new ArrayList<Object>();
            for (int i = user.favorites.size() - 1; i >= 0; i--) {
                final Story story = stories.get(user.favorites.get(i));
                final Map<String, Object> favorite = new LinkedHashMap<String, Object>();
                favorite.put("news_id", story.id);
                favorite.put("title", story.title);
                favorite.put("thumbnail", baseUrl() + "img/thumb/" + story.id + ".png");
                list.add(favorite);
            }
            final Map<String, Object> favorites = new LinkedHashMap<String, Object>();
            favorites.put("data", list);
            return favorites;
        }
        if ((post || delete) && (m = match("favorite/([^/]+)", path)) != null) {
            final Story story = story(m.group(1));
            user.favorites.remove(Long.valueOf(story.id));
            if (post) {
                user.favorites.add(Long.valueOf(story.id));
            }
            return EMPTY;
        }
        if (get && path.equals("account")) {
            return user(user, token);
        }
        if (post && path.equals("bind")) {
            final String source = form.get("source");
            if (source == null || form.get("user") == null) {
                throw new Failure(400, "source and user are required");
            }
            final Account previous = accounts.put(source + ":" + form.get("user"), user);
            if (previous != null && previous != user) {
                previous.bound.remove(source);
            }
            user.bound.put(source, form);
            return user(user, token);
        }
        if (post && path.equals("unbind")) {
            final Map<String, String> binding = user.bound.remove(form.get("service"));
            if (binding == null) {
                throw new Failure(400, "service not bound: " + form.get("service"));
            }
            accounts.remove(form.get("service") + ":" + binding.get("user"));
            return user(user, token);
        }
        if (post && path.equals("name")) {
            if (form.containsKey("name")) {
                user.name = form.get("name");
            }
            return EMPTY;
        }
        if (post && path.equals("avatar")) {
            final String image = "/img/avatar/u" + user.id + "-" + (uploads.size() + 1) + ".png";
            uploads.put(image, body);
            user.avatar = baseUrl() + image.substring(1);
            return user(user, token);
        }
        if (post && path.equals("logout")) {
            tokens.remove(token);
            return new HashMap<String, Object>();
        }
        throw new Failure(404, "no such request: " + method + " " + path);
    }

    private Map<String, Object> day(final Day day) {
        final Map<String, Object> result = new LinkedHashMap<String, Object>();
        final boolean latest = day == data.days.get(0);
        result.put("date", day.date);
        result.put("display_date", LocalDate.parse(day.date, DAY).format(DISPLAY_DAY));
        result.put("is_today", latest);
        final List<Object> news = new ArrayList<Object>();
        final List<Object> top = new ArrayList<Object>();
        for (final Story story : day.stories) {
            news.add(item(story));
            if (latest && story.top) {
                final Map<String, Object> item = item(story);
                item.put("image", baseUrl() + "img/news/" + story.id + ".png");
                top.add(item);
            }
        }
        result.put("news", news);
        if (latest) {
            result.put("top_stories", top);
        }
        return result;
    }

    private Map<String, Object> item(final Story story) {
        final Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", story.id);
        item.put("title", story.title);
        item.put("url", apiUrl() + "news/" + story.id);
        item.put("thumbnail", baseUrl() + "img/thumb/" + story.id + ".png");
        item.put("share_url", baseUrl() + "story/" + story.id);
        item.put("ga_prefix", story.gaPrefix);
        return item;
    }

    private String body(final Story story) {
        return story.body.replace("{base}", baseUrl());
    }

    private Map<String, Object> comment(final Comment comment, final Account user) {
        final Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("comment_id", comment.id);
        result.put("content", comment.content);
        result.put("author", comment.owner != null ? comment.owner.name : comment.author);
        result.put("avatar", comment.owner != null ? comment.owner.avatar
                : baseUrl() + "img/avatar/" + Integer.toHexString(comment.author.hashCode()) + ".png");
        result.put("likes", comment.likes);
        result.put("own", user != null && comment.owner == user);
        result.put("voted", user != null && user.votes.contains(comment.id));
        result.put("time", comment.time);
        return result;
    }

    private Map<String, Object> user(final Account account, final String token) {
        final Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("name", account.name);
        result.put("avatar", account.avatar);
        result.put("bound_services", new ArrayList<String>(account.bound.keySet()));
        result.put("access_token", token);
        return result;
    }

    private Story story(final String id) {
        final Story story = stories.get(number(id));
        if (story == null) {
            throw new Failure(404, "no such story: " + id);
        }
        return story;
    }

    private Comment comment(final String id) {
        final long commentId = number(id);
        for (final Comment comment : comments) {
            if (comment.id == commentId) {
                return comment;
            }
        }
        throw new Failure(404, "no such comment: " + id);
    }

    private static long number(final String id) {
        try {
            return Long.parseLong(id);
        } catch (final NumberFormatException e) {
            throw new Failure(404, "no such id: " + id);
        }
    }

    private static Matcher match(final String pattern, final String path) {
        final Matcher m = Pattern.compile(pattern).matcher(path);
        return m.matches() ? m : null;
    }

    private static int compareVersions(final String a, final String b) {
        final String[] x = a.split("\\.");
        final String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            final int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(final String[] parts, final int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (final NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> decode(final String query) {
        final Map<String, String> result = new HashMap<String, String>();
        for (final String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                final int eq = pair.indexOf('=');
                result.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    /** A PNG of one colour taken from the path; thumbnails and avatars square, splash upright. */
    static byte[] png(final String path) throws IOException {
        // Every image not uploaded here is one flat colour taken from the path's hash, not a
        // picture: the low seven bits of each of the hash's three low bytes, plus 64, give red,
        // green and blue, so each channel lies between 64 and 191.
        final int width = path.contains("/thumb/") || path.contains("/avatar/") ? 96 : path.contains("/start/") ? 180 : 320;
        final int height = path.contains("/thumb/") || path.contains("/avatar/") ? 96 : path.contains("/start/") ? 320 : 180;
        final int hash = path.hashCode();
        final ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            final byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (64 + (hash & 0x7f));
                row[2 + x * 3] = (byte) (64 + (hash >> 8 & 0x7f));
                row[3 + x * 3] = (byte) (64 + (hash >> 16 & 0x7f));
            }
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
        }
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        final ByteArrayOutputStream header = new ByteArrayOutputStream();
        new DataOutputStream(header).writeInt(width);
        new DataOutputStream(header).writeInt(height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(final DataOutputStream out, final String type, final byte[] content) throws IOException {
        final CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        out.writeInt(content.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(final int status, final String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Data {
        @SerializedName("latest_version") String latestVersion;
        @SerializedName("splash_text") String splashText;
        List<Day> days;
    }

    private static final class Day {
        String date;
        List<Story> stories;
    }

    private static final class Story {
        long id;
        String title;
        String body;
        boolean top;
        @SerializedName("image_source") String imageSource;
        @SerializedName("ga_prefix") String gaPrefix;
        List<Comment> comments;
    }

    private static final class Comment {
        String author;
        String content;
        int likes;
        String at;
        transient long id;
        transient long storyId;
        transient long time;
        transient Account owner;
    }

    private static final class Account {
        final long id;
        String name;
        String avatar;
        final Map<String, Map<String, String>> bound = new LinkedHashMap<String, Map<String, String>>();
        final List<Long> favorites = new ArrayList<Long>();
        final Set<Long> votes = new HashSet<Long>();

        Account(final long id, final String name) {
            this.id = id;
            this.name = name;
        }
    }
}
