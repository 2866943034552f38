/*
 * STAND-IN for the Dropbox API servers (api.dropboxapi.com, content.dropboxapi.com), which cannot
 * be reached here: a small JDK HTTP server on loopback, backed by a folder, that answers the calls
 * DropboxRemoteStorage makes, in Dropbox's API v2 JSON (routes, Dropbox-API-Arg /
 * Dropbox-API-Result headers, 409 error bodies, 401 invalid_access_token):
 * files/list_folder(+continue), files/delete_v2, files/download, files/upload,
 * files/upload_session/start|append_v2|finish, users/get_space_usage, users/get_current_account,
 * auth/token/revoke. Tokens are accepted once registered with addToken (the login stand-in's job);
 * the quota is a setting of the server.
 * Point the app at it with -Dsecureapp.dropbox_host=<host()>.
 */
package com.cysavio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * Each authorized request goes through handle, which takes its argument from the Dropbox-API-Arg
 * header or the JSON body, picks the route and serves it from the folder. Upload sessions stay in
 * memory until finish writes them. Unlike Dropbox, the quota is only reported by get_space_usage
 * and never refuses an upload.
 */
public final class DropboxServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Path root;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, ByteArrayOutputStream> sessions = new ConcurrentHashMap<>();
    private volatile long quota = 2L * 1024 * 1024 * 1024;

    private DropboxServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    /** Serves the account stored in the folder; port 0 takes a free port. */
    public static DropboxServer start(Path folder, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        DropboxServer dropbox = new DropboxServer(http, folder);
        http.createContext("/2/", dropbox::handle);
        http.start();
        return dropbox;
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void addToken(String token) {
        tokens.add(token);
    }

    public void setQuota(long bytes) {
        quota = bytes;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
                error(exchange, 401, "invalid_access_token/", tag("invalid_access_token"));
                return;
            }
            String route = exchange.getRequestURI().getPath().substring("/2/".length());
            String argHeader = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonObject arg = argument(argHeader != null ? argHeader : new String(body, StandardCharsets.UTF_8));
            switch (route) {
                // The continue route ignores the cursor and lists the whole folder again, and
                // has_more is always false, so no paging happens. Dropbox returns only the changes
                // made after the cursor.
                case "files/list_folder", "files/list_folder/continue" -> listFolder(exchange, arg);
                case "files/delete_v2" -> delete(exchange, arg);
                case "files/download" -> download(exchange, arg);
                // An upload always replaces an existing file, whatever the mode argument says,
                // while Dropbox's default add mode reports a conflict instead.
                case "files/upload" -> json(exchange, metadata(write(arg.get("path").getAsString(), body)));
                case "files/upload_session/start" -> startSession(exchange, body);
                case "files/upload_session/append_v2" -> append(exchange, arg.getAsJsonObject("cursor"), body, null);
                case "files/upload_session/finish" -> append(exchange, arg.getAsJsonObject("cursor"), body,
                        arg.getAsJsonObject("commit").get("path").getAsString());
                case "users/get_space_usage" -> json(exchange, spaceUsage());
                case "users/get_current_account" -> json(exchange, account(auth));
                case "auth/token/revoke" -> {
                    tokens.remove(auth.replaceFirst("^Bearer ", ""));
                    json(exchange, null);
                }
                default -> error(exchange, 400, "unknown route", tag("other"));
            }
        } catch (RuntimeException e) {
            error(exchange, 500, e.toString(), tag("other"));
        } finally {
            exchange.close();
        }
    }

    /** Routes without an argument send an empty body or "null". */
    private JsonObject argument(String json) {
        JsonElement parsed = json.isBlank() ? null : JsonParser.parseString(json);
        return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    private Path file(String path) {
        // Paths are lowercased on disk, so name, path_lower and path_display all come back
        // lowercase, where Dropbox keeps the original case in name and path_display.
        return root.resolve(path.replaceFirst("^/", "").toLowerCase());
    }

    private Path write(String path, byte[] content) throws IOException {
        Path file = file(path);
        Files.createDirectories(file.getParent());
        Path temp = Files.createTempFile(file.getParent(), "upload", ".tmp");
        Files.write(temp, content);
        return Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
    }

    private void listFolder(HttpExchange exchange, JsonObject arg) throws IOException {
        String path = arg.has("path") ? arg.get("path").getAsString() : "/files";
        Path folder = file(path);
        if (!Files.isDirectory(folder)) {
            error(exchange, 409, "path/not_found/", tagged("path", tag("not_found")));
            return;
        }
        List<JsonObject> entries = new ArrayList<>();
        try (Stream<Path> files = Files.list(folder)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!f.getFileName().toString().endsWith(".tmp")) {
                    entries.add(metadata(f));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("entries", gson.toJsonTree(entries));
        result.addProperty("cursor", UUID.randomUUID().toString());
        result.addProperty("has_more", false);
        json(exchange, result);
    }

    private void delete(HttpExchange exchange, JsonObject arg) throws IOException {
        Path file = file(arg.get("path").getAsString());
        if (!Files.exists(file)) {
            error(exchange, 409, "path_lookup/not_found/", tagged("path_lookup", tag("not_found")));
            return;
        }
        JsonObject result = new JsonObject();
        result.add("metadata", metadata(file));
        Files.delete(file);
        json(exchange, result);
    }

    private void download(HttpExchange exchange, JsonObject arg) throws IOException {
        Path file = file(arg.get("path").getAsString());
        if (!Files.exists(file)) {
            error(exchange, 409, "path/not_found/", tagged("path", tag("not_found")));
            return;
        }
        exchange.getResponseHeaders().set("Dropbox-API-Result", gson.toJson(metadata(file)));
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody(); InputStream in = Files.newInputStream(file)) {
            in.transferTo(out);
        }
    }

    private void startSession(HttpExchange exchange, byte[] body) throws IOException {
        String id = UUID.randomUUID().toString();
        ByteArrayOutputStream session = new ByteArrayOutputStream();
        session.write(body);
        sessions.put(id, session);
        JsonObject result = new JsonObject();
        result.addProperty("session_id", id);
        json(exchange, result);
    }

    private void append(HttpExchange exchange, JsonObject cursor, byte[] body, String commitPath) throws IOException {
        ByteArrayOutputStream session = sessions.get(cursor.get("session_id").getAsString());
        if (session == null) {
            error(exchange, 409, "not_found/", tag("not_found"));
            return;
        }
        long offset = cursor.get("offset").getAsLong();
        if (offset != session.size()) {
            JsonObject incorrect = tag("incorrect_offset");
            incorrect.addProperty("correct_offset", session.size());
            error(exchange, 409, "incorrect_offset/", commitPath == null ? incorrect : tagged("lookup_failed", incorrect));
            return;
        }
        session.write(body);
        if (commitPath == null) {
            json(exchange, null);
        } else {
            sessions.remove(cursor.get("session_id").getAsString());
            json(exchange, metadata(write(commitPath, session.toByteArray())));
        }
    }

    private long used() throws IOException {
        if (!Files.exists(root)) {
            return 0;
        }
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
        }
    }

    private JsonObject spaceUsage() throws IOException {
        JsonObject allocation = tag("individual");
        allocation.addProperty("allocated", quota);
        JsonObject result = new JsonObject();
        result.addProperty("used", used());
        result.add("allocation", allocation);
        return result;
    }

    private JsonObject account(String auth) {
        String id = ("dbid:" + Integer.toHexString(auth.hashCode()) + "0".repeat(40)).substring(0, 40);
        JsonObject name = new JsonObject();
        for (String field : new String[] {"given_name", "surname", "familiar_name", "display_name", "abbreviated_name"}) {
            name.addProperty(field, "Stand-in");
        }
        JsonObject rootInfo = tag("user");
        rootInfo.addProperty("root_namespace_id", "1");
        rootInfo.addProperty("home_namespace_id", "1");
        // Account details are fixed, apart from the id, which is derived from the Authorization
        // header.
        JsonObject account = new JsonObject();
        account.addProperty("account_id", id);
        account.add("name", name);
        account.addProperty("email", "standin@dropbox.test");
        account.addProperty("email_verified", true);
        account.addProperty("disabled", false);
        account.addProperty("locale", "en");
        account.addProperty("referral_link", "https://127.0.0.1/referral");
        account.addProperty("is_paired", false);
        account.add("account_type", tag("basic"));
        account.add("root_info", rootInfo);
        return account;
    }

    private JsonObject metadata(Path file) throws IOException {
        String time = Instant.ofEpochMilli(Files.getLastModifiedTime(file).toMillis())
                .truncatedTo(ChronoUnit.SECONDS).toString();
        String path = "/" + root.relativize(file).toString().replace('\\', '/');
        // Every entry is tagged file, folders included, unlike Dropbox, which tags folders as
        // folder.
        JsonObject meta = tag("file");
        meta.addProperty("name", file.getFileName().toString());
        meta.addProperty("id", "id:" + Integer.toHexString(path.hashCode()));
        meta.addProperty("client_modified", time);
        meta.addProperty("server_modified", time);
        meta.addProperty("rev", String.format("%016x", Files.getLastModifiedTime(file).toMillis()));
        meta.addProperty("size", Files.size(file));
        meta.addProperty("path_lower", path);
        meta.addProperty("path_display", path);
        return meta;
    }

    private static JsonObject tag(String tag) {
        JsonObject object = new JsonObject();
        object.addProperty(".tag", tag);
        return object;
    }

    private static JsonObject tagged(String tag, JsonObject value) {
        JsonObject object = tag(tag);
        object.add(tag, value);
        return object;
    }

    private void json(HttpExchange exchange, JsonObject result) throws IOException {
        byte[] body = (result == null ? "null" : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void error(HttpExchange exchange, int status, String summary, JsonObject error) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("error_summary", summary);
        result.add("error", error);
        byte[] body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
