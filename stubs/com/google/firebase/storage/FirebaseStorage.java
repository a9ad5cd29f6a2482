package com.google.firebase.storage;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Storage over a folder of this machine: the system property
 * "firebase.storage", by default stubs/storage. Both gs://<bucket>/<path> and
 * https://firebasestorage.googleapis.com/v0/b/<bucket>/o/<encoded path> name <folder>/<path>.
 */
public class FirebaseStorage {
    private static final Pattern URL = Pattern.compile(
            "gs://[^/]+/(.+)|https://firebasestorage\\.googleapis\\.com/v0/b/[^/]+/o/([^?]+)(\\?.*)?");

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        Matcher matcher = URL.matcher(fullUrl);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not a Firebase Storage URL: " + fullUrl);
        }
        String path = matcher.group(1) != null ? matcher.group(1)
                : URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8);
        return new StorageReference(new File(System.getProperty("firebase.storage", "stubs/storage"), path));
    }
}
