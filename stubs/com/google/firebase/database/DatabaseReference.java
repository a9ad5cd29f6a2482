package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Firebase Realtime Database's reference to a path (see FirebaseDatabase). */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    /** pathString may hold several keys split by '/'. */
    public DatabaseReference child(String pathString) {
        String childPath = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(database, childPath);
    }

    public Task<Void> setValue(Object value) {
        database.set(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
