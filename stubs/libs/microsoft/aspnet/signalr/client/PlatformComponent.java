// Stand-in for the SignalR Java client's PlatformComponent: the platform layer the app loads before connecting.
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
}
