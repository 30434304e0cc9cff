/*
 * Stand-in for Cloud Firestore, which no registry serves: a small working replacement of the
 * members the app calls. The documents of each collection live in the JSON file named by the
 * system property "firestore.file", shaped {"collection": {"documentId": {"field": value}}}.
 * With no file named, or none there yet, every collection is empty. Queries read the file on
 * each get; updates write it back.
 */
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    private static File file() {
        String path = System.getProperty("firestore.file", "");
        return path.isEmpty() ? null : new File(path);
    }

    static synchronized JSONObject read() throws IOException, JSONException {
        File file = file();
        if (file == null || !file.exists()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    static synchronized void write(JSONObject root) throws IOException, JSONException {
        File file = file();
        if (file == null) {
            throw new IOException("No Firestore file is named by the system property firestore.file");
        }
        Files.write(file.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
    }
}
