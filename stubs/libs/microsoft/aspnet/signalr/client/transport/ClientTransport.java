// Stand-in for the SignalR Java client's ClientTransport: the way a connection receives the hub's pushes.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.hubs.HubConnection;

public interface ClientTransport {
    /** Opens the push stream of the connection and reads it until it ends. */
    void receive(HubConnection connection) throws Exception;
}
