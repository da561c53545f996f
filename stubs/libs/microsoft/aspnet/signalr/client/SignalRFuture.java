// Stand-in for the SignalR Java client's SignalRFuture: the pending result of a start or an invocation.
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Unlike the SignalR client's SignalRFuture, which implements java.util.concurrent.Future and can
 * be cancelled, this stub has no cancellation and no timed get; a future ends only by setResult or
 * triggerError.
 */
public class SignalRFuture<V> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private final List<Action<V>> doneActions = new ArrayList<>();
    private final List<ErrorCallback> errorCallbacks = new ArrayList<>();
    private boolean finished;
    private V result;
    private Throwable error;

    public SignalRFuture<V> done(Action<V> action) {
        boolean run;
        synchronized (this) {
            run = finished && error == null;
            if (!finished) doneActions.add(action);
        }
        if (run) runDone(action, result);
        return this;
    }

    public SignalRFuture<V> onError(ErrorCallback callback) {
        boolean run;
        synchronized (this) {
            run = finished && error != null;
            if (!finished) errorCallbacks.add(callback);
        }
        if (run) callback.onError(error);
        return this;
    }

    public void setResult(V value) {
        List<Action<V>> actions;
        synchronized (this) {
            if (finished) return;
            finished = true;
            result = value;
            actions = new ArrayList<>(doneActions);
        }
        latch.countDown();
        for (Action<V> action : actions) runDone(action, value);
    }

    public void triggerError(Throwable throwable) {
        List<ErrorCallback> callbacks;
        synchronized (this) {
            if (finished) return;
            finished = true;
            error = throwable;
            callbacks = new ArrayList<>(errorCallbacks);
        }
        latch.countDown();
        for (ErrorCallback callback : callbacks) callback.onError(throwable);
    }

    public V get() throws InterruptedException, ExecutionException {
        latch.await();
        if (error != null) throw new ExecutionException(error);
        return result;
    }

    private void runDone(Action<V> action, V value) {
        try {
            action.run(value);
        } catch (Exception e) {
            triggerErrorAfterDone(e);
        }
    }

    private void triggerErrorAfterDone(Exception e) {
        List<ErrorCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(errorCallbacks);
        }
        for (ErrorCallback callback : callbacks) callback.onError(e);
    }
}
