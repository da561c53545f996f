// Stand-in for the SignalR Java client's Action: run with the result of a completed future.
package microsoft.aspnet.signalr.client;

public interface Action<E> {
    void run(E obj) throws Exception;
}
