package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

/** Stand-in for Firebase Storage's reference to one file (see FirebaseStorage). */
public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public Task<StorageMetadata> getMetadata() {
        return file.isFile() ? Tasks.forResult(new StorageMetadata(file.getName())) : Tasks.forException(notFound());
    }

    public Task<Void> delete() {
        return file.isFile() && file.delete() ? Tasks.forResult(null) : Tasks.forException(notFound());
    }

    /**
     * Firebase fails with a StorageException, not a plain Exception.
     */
    private Exception notFound() {
        return new Exception("Object does not exist at location " + file.getName() + ".");
    }
}
