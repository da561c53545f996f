// Stand-in for the SignalR Java client's Platform (microsoft.aspnet.signalr.client): the app loads its platform
// component here before connecting; the stand-in's HTTP layer is plain java.net and needs nothing from it.
package microsoft.aspnet.signalr.client;

public class Platform {
    public static void loadPlatformComponent(PlatformComponent platformComponent) {
    }
}
