// Stand-in for the SignalR Java client's Credentials: prepares every request of a connection (the app adds its cookie).
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.Request;

public interface Credentials {
    void prepareRequest(Request request);
}
