// Stand-in for the SignalR Java client's HubProxy: invokes hub methods and subscribes to the events a hub pushes.
package microsoft.aspnet.signalr.client.hubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {
    private final HubConnection connection;
    private final String hubName;
    private final Map<String, List<Subscription<?>>> subscriptions = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return connection.invoke(hubName, method, args);
    }

    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
        subscriptions.computeIfAbsent(eventName.toLowerCase(Locale.US), k -> new ArrayList<>())
                .add(new Subscription<>(handler, parameter1));
    }

    void dispatch(String eventName, JsonElement arg) {
        List<Subscription<?>> list = subscriptions.get(eventName.toLowerCase(Locale.US));
        if (list == null) return;
        for (Subscription<?> subscription : new ArrayList<>(list)) subscription.run(connection, arg);
    }

    private static class Subscription<E> {
        final SubscriptionHandler1<E> handler;
        final Class<E> type;

        Subscription(SubscriptionHandler1<E> handler, Class<E> type) {
            this.handler = handler;
            this.type = type;
        }

        void run(HubConnection connection, JsonElement arg) {
            E value;
            // For a String parameter, a pushed object or array is passed on as its JSON text,
            // whereas plain Gson deserialization, which the SignalR client applies, rejects that
            // case.
            if (type == String.class && arg != null && !arg.isJsonNull() && !arg.isJsonPrimitive()) value = type.cast(arg.toString());
            else value = connection.gson().fromJson(arg, type);
            handler.run(value);
        }
    }
}
