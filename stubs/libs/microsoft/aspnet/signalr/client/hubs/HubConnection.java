// Stand-in for the SignalR Java client's HubConnection: connects to a hub over HTTP. Pushes arrive on the transport's
// event stream; each invocation is a POST <hub url>/invoke?id=<connection id> with {"H", "M", "A", "I"}, answered by
// {"I", "R"} or {"I", "E": error}; stop() posts <hub url>/abort?id=<connection id>. The log texts "Connected" and
// "Disconnected" mark the moments the connection is up and is gone.
package microsoft.aspnet.signalr.client.hubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

public class HubConnection {
    private final String url;
    private final String queryString;
    private final Logger logger;
    private final Gson gson = new Gson();
    private final Map<String, HubProxy> proxies = new ConcurrentHashMap<>();
    private final AtomicInteger invocationId = new AtomicInteger();
    private final CountDownLatch connectedLatch = new CountDownLatch(1);
    private final ExecutorService invoker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "hub-invoke");
        t.setDaemon(true);
        return t;
    });
    private Credentials credentials;
    private ErrorCallback errorCallback;
    private SignalRFuture<Void> startFuture;
    private volatile String connectionId;
    private volatile HttpURLConnection stream;
    private volatile boolean stopped;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        this.url = useDefaultUrl ? base + "/signalr" : base;
        this.queryString = queryString == null ? "" : queryString;
        this.logger = logger;
    }

    public Logger getLogger() {
        return logger;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public void error(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    public HubProxy createHubProxy(String hubName) {
        return proxies.computeIfAbsent(hubName.toLowerCase(), name -> new HubProxy(this, hubName));
    }

    public SignalRFuture<Void> start() {
        // The SignalR client's start() picks a transport automatically, falling back between
        // WebSockets, server-sent events and long polling; this stub always uses server-sent
        // events.
        return start(new ServerSentEventsTransport(logger));
    }

    public synchronized SignalRFuture<Void> start(final ClientTransport transport) {
        if (startFuture != null) return startFuture;
        startFuture = new SignalRFuture<>();
        Thread thread = new Thread(() -> {
            log("HubConnection - Connecting to " + url, LogLevel.Information);
            Throwable failure = null;
            try {
                // Unlike the SignalR client, which sends a negotiate request before connecting,
                // this stub goes straight to the transport's connect request.
                transport.receive(this);
            } catch (Throwable t) {
                failure = t;
            }
            // This stub never reconnects when the push stream ends or fails, unlike the SignalR
            // client; after a successful start the start future is already finished, so a later
            // drop shows only in the log and, for a failure, in the error callback.
            if (!stopped) {
                stopped = true;
                if (failure != null) {
                    log("HubConnection - Error: " + failure.getMessage(), LogLevel.Critical);
                    ErrorCallback callback = errorCallback;
                    if (callback != null) callback.onError(failure);
                }
                startFuture.triggerError(failure != null ? failure : new IOException("Connection closed"));
                log("HubConnection - Disconnected", LogLevel.Information);
            }
            invoker.shutdown();
        }, "hub-receive");
        thread.setDaemon(true);
        thread.start();
        return startFuture;
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        final String id = connectionId;
        final HttpURLConnection http = stream;
        Thread thread = new Thread(() -> {
            try {
                if (id != null) post("abort?id=" + id, "");
            } catch (IOException e) {
                log("HubConnection - abort failed: " + e.getMessage(), LogLevel.Verbose);
            }
            if (http != null) http.disconnect();
        }, "hub-stop");
        thread.setDaemon(true);
        thread.start();
        if (startFuture != null) startFuture.triggerError(new IOException("Connection stopped"));
        log("HubConnection - Disconnected", LogLevel.Information);
    }

    public void disconnect() {
        stop();
    }

    // ---- used by the proxy and the transport ----

    public String getQueryString() {
        return queryString;
    }

    public HttpURLConnection openRequest(String path, String method) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url + "/" + path).openConnection();
        http.setRequestMethod(method);
        http.setConnectTimeout(10000);
        Request request = new Request();
        if (credentials != null) credentials.prepareRequest(request);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getValue() != null) http.setRequestProperty(header.getKey(), header.getValue());
        }
        return http;
    }

    public void setStream(HttpURLConnection http) {
        stream = http;
        if (stopped) http.disconnect(); // stopped while it was connecting
    }

    public void onConnected(String id) {
        if (stopped) return;
        connectionId = id;
        log("HubConnection - Connected, connection id " + id, LogLevel.Information);
        connectedLatch.countDown();
        startFuture.setResult(null);
    }

    public void onMessage(String data) {
        if (stopped) return;
        try {
            JsonObject message = JsonParser.parseString(data).getAsJsonObject();
            HubProxy proxy = proxies.get(message.get("H").getAsString().toLowerCase());
            if (proxy == null) return;
            JsonArray args = message.getAsJsonArray("A");
            // Only the first pushed argument reaches the subscribers, because this stub has
            // one-argument handlers alone, where the SignalR client also has handlers for more
            // arguments.
            proxy.dispatch(message.get("M").getAsString(), args.size() > 0 ? args.get(0) : null);
        } catch (RuntimeException e) {
            log("HubConnection - message not handled: " + e, LogLevel.Critical);
        }
    }

    Gson gson() {
        return gson;
    }

    SignalRFuture<Void> invoke(String hubName, String method, Object[] args) {
        final SignalRFuture<Void> future = new SignalRFuture<>();
        final JsonObject body = new JsonObject();
        body.addProperty("H", hubName);
        body.addProperty("M", method);
        JsonArray array = new JsonArray();
        for (Object arg : args) array.add(gson.toJsonTree(arg));
        body.add("A", array);
        body.addProperty("I", String.valueOf(invocationId.incrementAndGet()));
        try {
            invoker.execute(() -> {
                try {
                    if (!connectedLatch.await(30, TimeUnit.SECONDS) || stopped) {
                        future.triggerError(new IOException("The connection was not established"));
                        return;
                    }
                    JsonObject answer = JsonParser.parseString(post("invoke?id=" + connectionId, body.toString())).getAsJsonObject();
                    JsonElement error = answer.get("E");
                    if (error != null && !error.isJsonNull()) future.triggerError(new Exception(error.getAsString()));
                    else future.setResult(null);
                } catch (Exception e) {
                    future.triggerError(e);
                }
            });
        } catch (RuntimeException e) {
            future.triggerError(e);
        }
        return future;
    }

    private String post(String path, String body) throws IOException {
        HttpURLConnection http = openRequest(path, "POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = http.getResponseCode();
        if (code != 200) throw new IOException("Invalid status code: " + code);
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void log(String message, LogLevel level) {
        if (logger != null) logger.log(message, level);
    }
}
