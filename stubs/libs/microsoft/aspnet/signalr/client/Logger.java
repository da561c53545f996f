// Stand-in for the SignalR Java client's Logger: receives the connection's log messages.
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message, LogLevel level);
}
