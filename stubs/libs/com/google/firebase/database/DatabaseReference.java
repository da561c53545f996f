// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseReference): a path
// in the in-memory FirebaseDatabase stand-in.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    private static final AtomicLong lastPushKey = new AtomicLong();
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    // A new child whose key is unique and grows with time, so pushed children keep their order.
    public DatabaseReference push() {
        long key = lastPushKey.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000));
        return new DatabaseReference(database, path + "/" + String.format("%020d", key));
    }

    public Task<Void> setValue(Object value) {
        if (value == null) database.values.remove(path);
        else database.values.put(path, value);
        return new Task<>(null);
    }
}
