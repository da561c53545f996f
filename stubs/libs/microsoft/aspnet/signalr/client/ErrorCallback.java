// Stand-in for the SignalR Java client's ErrorCallback: told of a failed invocation or connection.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
