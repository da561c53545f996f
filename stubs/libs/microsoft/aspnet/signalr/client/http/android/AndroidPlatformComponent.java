// Stand-in for the SignalR Android client's AndroidPlatformComponent: the Android platform layer the app loads.
package microsoft.aspnet.signalr.client.http.android;

import microsoft.aspnet.signalr.client.PlatformComponent;

public class AndroidPlatformComponent implements PlatformComponent {
}
