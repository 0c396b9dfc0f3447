/*
 * Stand-in for the app's API server (https://www.api-server.example/api/<name>), which can't be had.
 * This file is the transport: the JDK's HTTPS server (with the build's self-signed key, tools/stub-tls.sh),
 * GET query strings, url-encoded and multipart POST bodies, the JSON envelope of every answer and the
 * uploaded files served back under /files/, on HTTP as well (the file URLs it hands out are http ones).
 * The state lives in memory (Store); the operator's data comes from stubs/api-server.properties.
 */
package com.lorbevel.chancetalk.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    public static final String HOST = "www.api-server.example";
    public static final String DATA_FILE = "stubs/api-server.properties";
    /** The HTTPS key (tools/stub-tls.sh writes it at build); -Dstub.tls.keystore names another. */
    public static final String KEY_STORE = System.getProperty("stub.tls.keystore", "target/stub-tls/server.p12");

    private final HttpServer http;
    private final HttpsServer https;
    final Store store;
    final String fileUrl;
    private final Map<String, Handler> handlers = new HashMap<>();

    interface Handler {
        Obj handle(Call c);
    }

    /** Listens on 127.0.0.1 ports 443 (API) and 80 (files), the ports the app's URLs name; or on the port given (files) and the next. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("API server stand-in listening on https://127.0.0.1:" + tlsPort(port) + "/api/ (files on http://127.0.0.1:"
                + port + "/files/)");
    }

    /** The HTTPS port beside the HTTP one: 443 beside 80, else the next port. */
    static int tlsPort(int port) {
        return port == 80 ? 443 : port + 1;
    }

    /** Starts a server with a fresh store read from stubs/api-server.properties. */
    public static ApiServer start(int port) throws IOException {
        return start(port, DATA_FILE);
    }

    public static ApiServer start(int port, String dataFile) throws IOException {
        return new ApiServer(port, dataFile);
    }

    private ApiServer(int port, String dataFile) throws IOException {
        fileUrl = "http://" + HOST + (port == 80 ? "" : ":" + port) + "/files/";
        store = new Store(dataFile);
        new AccountApi(store).register(handlers);
        new TalkApi(store).register(handlers);
        new PointApi(store).register(handlers);
        new ChatApi(store).register(handlers);
        new AlbumApi(store).register(handlers);
        http = HttpServer.create(new InetSocketAddress(address(), port), 0);
        http.createContext("/files/", this::serve);
        https = HttpsServer.create(new InetSocketAddress(address(), tlsPort(port)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::serve);
        http.start();
        https.start();
    }

    private static SSLContext tls() throws IOException {
        try (FileInputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "changeit".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The loopback address the hosts setting gives the app's host name, else 127.0.0.1. */
    private static InetAddress address() {
        try {
            InetAddress address = InetAddress.getByName(HOST);
            if (address.isLoopbackAddress()) return address;
        } catch (java.net.UnknownHostException e) {
            // no hosts setting: the plain loopback address
        }
        return InetAddress.getLoopbackAddress();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring(7));
                }
                String type = URLConnection.guessContentTypeFromName(path);
                if (file == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, type == null ? "application/octet-stream" : type, file);
                return;
            }
            Handler handler = path.startsWith("/api/") ? handlers.get(path.substring(5)) : null;
            if (handler == null) {
                reply(ex, 404, "text/plain", "no such API".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call c = new Call(this, ex);
            Obj out = new Obj().with("result", "ok");
            synchronized (store) {
                try {
                    store.arrive(c, path.substring(5));
                    Obj res = handler.handle(c);
                    if (res != null) out.putAll(res);
                } catch (ApiError e) {
                    out = new Obj().with("result", "error").with("result_code", e.code)
                            .with("result_text", e.getMessage().replace("%", "%25").replace("+", "%2B"));
                }
            }
            out.put("timestamp", Store.now());
            reply(ex, 200, "application/json; charset=utf-8", json(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** An answer with result "error"; the message is shown to the user, the code is result_code. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(String message) {
            this(0, message);
        }

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A JSON object under construction. */
    static class Obj extends LinkedHashMap<String, Object> {
        Obj with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    static class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** One request: its parameters, uploads and the calling device (token) and user. */
    static class Call {
        final ApiServer server;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        String token;
        Store.User user;

        Call(ApiServer server, HttpExchange ex) throws IOException {
            this.server = server;
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (type.startsWith("multipart/") && m.find()) parseMultipart(body, m.group(1), params, files);
                else parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            token = str("token");
        }

        String str(String key) {
            return params.getOrDefault(key, "");
        }

        int num(String key) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double dbl(String key) {
            try {
                return Double.parseDouble(str(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The signed-up user of the calling device; guests get an error. */
        Store.User me() {
            if (user == null) throw new ApiError("로그인 후 이용해 주세요.");
            return user;
        }

        /** Keeps an uploaded file and answers the URL it is served under. */
        String save(Upload upload) {
            String name = upload.name;
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 ? name.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "";
            String file = server.store.next("file") + ext.toLowerCase();
            server.store.files.put(file, upload.data);
            return server.fileUrl + file;
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        if (pos < 0) return;
        pos += delimiter.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int head = indexOf(body, headEnd, pos);
            int end = head < 0 ? -1 : indexOf(body, delimiter, head + 4);
            if (end < 0) return;
            String headers = new String(body, pos, head - pos, StandardCharsets.UTF_8);
            String name = headerAttr(headers, "name");
            String fileName = headerAttr(headers, "filename");
            byte[] data = Arrays.copyOfRange(body, head + 4, end);
            if (name != null && fileName != null) files.put(name, new Upload(fileName, data));
            else if (name != null) params.put(name, new String(data, StandardCharsets.UTF_8));
            pos = end + delimiter.length;
        }
    }

    private static String headerAttr(String headers, String attr) {
        Matcher m = Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, item);
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            sb.append('"');
            for (char ch : value.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            sb.append('"');
        }
    }
}
