/*
 * STAND-IN for the Google Drive API server (www.googleapis.com), which cannot be reached here: a
 * small JDK HTTP server on loopback, backed by a folder (one file per Drive file, named as on
 * Drive), that answers the Drive v3 calls GoogleDriveRemoteStorage makes through the real Drive
 * client, in Drive's JSON: files list (q: name = / name contains / trashed = false, paging),
 * files get (metadata, alt=media with Range), files create/update (uploadType=media, multipart and
 * resumable, PATCH also as X-HTTP-Method-Override), files delete, about (user, storageQuota);
 * errors as {"error":{"code","message","errors"}} with 401 for an unknown token and 404 for an
 * unknown file. Tokens are accepted once registered with addToken (the sign-in stand-in's job);
 * the quota is a setting of the server.
 * Point the app at it with -Dsecureapp.drive_url=<url()>.
 */
package com.cysavio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

/**
 * Each authorized request goes through handle, which picks list, media, upload, resume or about by
 * path and method, and these read and write the folder directly. Resumable uploads keep their
 * bytes in memory until the last chunk arrives. Unlike Drive, an id is the URL-safe Base64 of the
 * file's name, so writing a name that already exists replaces that file rather than adding a
 * second one beside it.
 */
public final class DriveServer {
    private static final Pattern TERM = Pattern.compile("(name|trashed)\\s*(=|contains)\\s*'?([^']*?)'?$");
    /**
     * A page always holds up to 100 files and the pageSize parameter is ignored, whereas Drive
     * honors it.
     */
    private static final int PAGE_SIZE = 100;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Path root;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Resumable upload sessions: the file's name and the bytes received so far. */
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private volatile long quota = 15L * 1024 * 1024 * 1024;

    private static final class Upload {
        final String name;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Upload(String name) {
            this.name = name;
        }
    }

    private DriveServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    /** Serves the Drive stored in the folder; port 0 takes a free port. */
    public static DriveServer start(Path folder, int port) throws IOException {
        Files.createDirectories(folder);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        DriveServer drive = new DriveServer(http, folder);
        http.createContext("/", drive::handle);
        http.start();
        return drive;
    }

    /** The root URL the Drive client takes (Drive.Builder.setRootUrl). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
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
            String token = auth == null ? null : auth.replaceFirst("^Bearer ", "");
            if (token == null || !tokens.contains(token)) {
                error(exchange, 401, "authError", "Invalid Credentials");
                return;
            }
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            String method = override != null ? override : exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                // The Drive client gzips the bodies it sends, as Google's servers accept.
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            if (path.startsWith("/upload/session/")) {
                resume(exchange, path.substring("/upload/session/".length()), body);
            } else if (path.equals("/drive/v3/about")) {
                json(exchange, 200, about(token));
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                json(exchange, 200, list(query));
            } else if (path.equals("/upload/drive/v3/files") || path.startsWith("/upload/drive/v3/files/")) {
                String id = path.equals("/upload/drive/v3/files") ? null : path.substring("/upload/drive/v3/files/".length());
                upload(exchange, id, query.getOrDefault("uploadType", "media"), body);
            } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                String name = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("name").getAsString();
                // Creating a file under a name that is already present empties that file, where
                // Drive would add a separate new file.
                json(exchange, 200, metadata(write(name, new byte[0])));
            } else if (path.startsWith("/drive/v3/files/")) {
                Path file = file(path.substring("/drive/v3/files/".length()));
                if (file == null || !Files.exists(file)) {
                    error(exchange, 404, "notFound", "File not found: " + path.substring("/drive/v3/files/".length()) + ".");
                } else if (method.equals("DELETE")) {
                    Files.delete(file);
                    exchange.sendResponseHeaders(204, -1);
                } else if ("media".equals(query.get("alt"))) {
                    media(exchange, file);
                } else {
                    json(exchange, 200, metadata(file));
                }
            } else {
                error(exchange, 404, "notFound", "Not Found");
            }
        } catch (RuntimeException e) {
            error(exchange, 500, "backendError", e.toString());
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Drive ids here are the names, encoded, so that the folder alone holds the state. */
    private static String id(String name) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(name.getBytes(StandardCharsets.UTF_8));
    }

    private Path file(String id) {
        try {
            String name = new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8);
            return name.contains("/") ? null : root.resolve(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Path write(String name, byte[] content) throws IOException {
        Path temp = Files.createTempFile(root, "upload", ".tmp");
        Files.write(temp, content);
        return Files.move(temp, root.resolve(name), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The files the query matches, by name; terms joined by "and". */
    private JsonObject list(Map<String, String> query) throws IOException {
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.list(root)) {
            files.map(f -> f.getFileName().toString()).filter(n -> !n.endsWith(".tmp")).sorted().forEach(names::add);
        }
        String q = query.getOrDefault("q", "");
        for (String term : q.isBlank() ? new String[0] : q.split("\\s+and\\s+")) {
            Matcher m = TERM.matcher(term.trim());
            if (!m.matches()) {
                // Terms other than name and trashed throw, and handle turns that into a 500
                // backendError, whereas Drive answers a bad query with a 400.
                throw new IllegalArgumentException("Invalid Value: " + term);
            }
            String value = m.group(3);
            if (m.group(1).equals("name")) {
                names.removeIf(n -> m.group(2).equals("=") ? !n.equals(value) : !n.contains(value));
            } else if (value.equals("true")) {
                names.clear();
            }
        }
        int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        JsonArray page = new JsonArray();
        for (String name : names.subList(Math.min(start, names.size()), Math.min(start + PAGE_SIZE, names.size()))) {
            page.add(metadata(root.resolve(name)));
        }
        JsonObject result = new JsonObject();
        result.addProperty("kind", "drive#fileList");
        if (start + PAGE_SIZE < names.size()) {
            result.addProperty("nextPageToken", String.valueOf(start + PAGE_SIZE));
        }
        result.add("files", page);
        return result;
    }

    private void media(HttpExchange exchange, Path file) throws IOException {
        byte[] content = Files.readAllBytes(file);
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = content.length - 1;
        if (range != null && content.length > 0) {
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            if (m.matches()) {
                from = Integer.parseInt(m.group(1));
                to = m.group(2).isEmpty() ? to : (int) Math.min(to, Long.parseLong(m.group(2)));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(range != null && content.length > 0 ? 206 : 200, to - from + 1 == 0 ? -1 : to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content, from, to - from + 1);
        }
    }

    /**
     * media: the body is the content; multipart: a JSON part with the metadata, then the content;
     * resumable: the metadata now, the content to the session address that the Location header
     * gives.
     */
    private void upload(HttpExchange exchange, String id, String type, byte[] body) throws IOException {
        Path existing = id == null ? null : file(id);
        if (id != null && (existing == null || !Files.exists(existing))) {
            error(exchange, 404, "notFound", "File not found: " + id + ".");
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String name = existing != null ? existing.getFileName().toString() : null;
        byte[] content = body;
        if (type.equals("multipart")) {
            String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String[] parts = new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary));
            String meta = parts[1].substring(parts[1].indexOf("\r\n\r\n") + 4).trim();
            JsonObject metadata = meta.isEmpty() ? new JsonObject() : JsonParser.parseString(meta).getAsJsonObject();
            name = metadata.has("name") ? metadata.get("name").getAsString() : name;
            String media = parts[2].substring(parts[2].indexOf("\r\n\r\n") + 4);
            content = media.substring(0, media.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
        } else if (type.equals("resumable")) {
            String meta = new String(body, StandardCharsets.UTF_8).trim();
            if (!meta.isEmpty() && JsonParser.parseString(meta).getAsJsonObject().has("name")) {
                name = JsonParser.parseString(meta).getAsJsonObject().get("name").getAsString();
            }
            String session = UUID.randomUUID().toString();
            uploads.put(session, new Upload(name != null ? name : "Untitled"));
            exchange.getResponseHeaders().set("Location", url() + "upload/session/" + session);
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        if (!fits(content.length, existing)) {
            error(exchange, 403, "storageQuotaExceeded", "The user's Drive storage quota has been exceeded.");
            return;
        }
        json(exchange, 200, metadata(write(name != null ? name : "Untitled", content)));
    }

    /** A chunk of a resumable upload: 308 with the received range until the last one arrives. */
    private void resume(HttpExchange exchange, String session, byte[] chunk) throws IOException {
        Upload upload = uploads.get(session);
        if (upload == null) {
            error(exchange, 404, "notFound", "Upload session not found.");
            return;
        }
        upload.bytes.write(chunk);
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        String total = range == null ? "*" : range.substring(range.lastIndexOf('/') + 1);
        if (total.equals("*") || upload.bytes.size() < Long.parseLong(total)) {
            if (upload.bytes.size() > 0) {
                exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.bytes.size() - 1));
            }
            exchange.sendResponseHeaders(308, -1);
            return;
        }
        uploads.remove(session);
        Path existing = root.resolve(upload.name);
        if (!fits(upload.bytes.size(), Files.exists(existing) ? existing : null)) {
            error(exchange, 403, "storageQuotaExceeded", "The user's Drive storage quota has been exceeded.");
            return;
        }
        json(exchange, 200, metadata(write(upload.name, upload.bytes.toByteArray())));
    }

    private boolean fits(long size, Path replaced) throws IOException {
        return used() - (replaced != null ? Files.size(replaced) : 0) + size <= quota;
    }

    private long used() throws IOException {
        try (Stream<Path> files = Files.list(root)) {
            return files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
        }
    }

    private JsonObject about(String token) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("kind", "drive#user");
        user.addProperty("displayName", "Stand-in");
        user.addProperty("emailAddress", token.contains("@") ? token : "standin@gmail.test");
        user.addProperty("me", true);
        JsonObject storage = new JsonObject();
        storage.addProperty("limit", String.valueOf(quota));
        storage.addProperty("usage", String.valueOf(used()));
        storage.addProperty("usageInDrive", String.valueOf(used()));
        JsonObject about = new JsonObject();
        about.addProperty("kind", "drive#about");
        about.add("user", user);
        about.add("storageQuota", storage);
        return about;
    }

    /**
     * Metadata is always this fixed set, whatever the fields parameter asks for, and mimeType is
     * always application/octet-stream. Drive keeps the uploaded type and returns only the
     * requested fields.
     */
    private JsonObject metadata(Path file) throws IOException {
        String name = file.getFileName().toString();
        JsonObject meta = new JsonObject();
        meta.addProperty("kind", "drive#file");
        meta.addProperty("id", id(name));
        meta.addProperty("name", name);
        meta.addProperty("mimeType", "application/octet-stream");
        meta.addProperty("size", String.valueOf(Files.size(file)));
        meta.addProperty("modifiedTime", Files.getLastModifiedTime(file).toInstant().toString());
        return meta;
    }

    private void json(HttpExchange exchange, int status, JsonObject result) throws IOException {
        byte[] body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void error(HttpExchange exchange, int status, String reason, String message) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "global");
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.add("errors", errors);
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject result = new JsonObject();
        result.add("error", error);
        json(exchange, status, result);
    }
}
