/*
 * REPLACEMENT for the app's remote settings host (ConfigSource.getConfigUrl(), a placeholder
 * address): a small JDK HTTP server on loopback that answers every GET with one JSON file.
 * Point the app at it with -Dsecureapp.config_url=<url()>.
 * Run alone: java com.cysavio.stubs.RemoteSettingsServer <file.json> [port]
 */
package com.cysavio.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class RemoteSettingsServer {
    public static final String CONFIG_PATH = "/app/json/android/securecard/v1/config.json";

    private final HttpServer server;

    private RemoteSettingsServer(HttpServer server) {
        this.server = server;
    }

    /** Serves the file as it is on disk at each request; port 0 takes a free port. */
    public static RemoteSettingsServer start(Path jsonFile, int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(jsonFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new RemoteSettingsServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONFIG_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RemoteSettingsServer server = start(Paths.get(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.url());
    }
}
