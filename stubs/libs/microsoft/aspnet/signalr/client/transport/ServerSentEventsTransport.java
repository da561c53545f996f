// Stand-in for the SignalR Java client's ServerSentEventsTransport: reads the hub's pushes from a text/event-stream
// (GET <hub url>/connect?<query>). The first event, "init", carries the connection id; every other event's data is
// one push {"H": hub, "M": event name, "A": [arguments]}.
package microsoft.aspnet.signalr.client.transport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.hubs.HubConnection;

public class ServerSentEventsTransport implements ClientTransport {
    private final Logger logger;

    public ServerSentEventsTransport(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void receive(HubConnection connection) throws Exception {
        HttpURLConnection http = connection.openRequest("connect?" + connection.getQueryString(), "GET");
        http.setReadTimeout(0);
        int code = http.getResponseCode();
        if (code != 200) {
            http.disconnect();
            throw new IOException("Invalid status code: " + code);
        }
        connection.setStream(http);
        logger.log("ServerSentEventsTransport - stream open", LogLevel.Verbose);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8))) {
            String event = "";
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        if (event.equals("init")) connection.onConnected(data.toString());
                        else connection.onMessage(data.toString());
                    }
                    event = "";
                    data.setLength(0);
                } else if (line.startsWith("event:")) {
                    event = line.substring(6).trim();
                } else if (line.startsWith("data:")) {
                    if (data.length() > 0) data.append('\n');
                    // Each data field is trimmed on both sides, while the server-sent events
                    // standard removes only one space after the colon, so leading and trailing
                    // whitespace in a payload is lost here.
                    data.append(line.substring(5).trim());
                }
            }
        }
    }
}
