/*
 * Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore): update writes one
 * field of an existing document back to the JSON file; the Task fails when the document is
 * missing or the file can't be read or written.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class DocumentReference {

    private final String collectionPath;
    private final String id;

    DocumentReference(String collectionPath, String id) {
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public Task<Void> update(String field, Object value) {
        try {
            synchronized (FirebaseFirestore.class) {
                JSONObject root = FirebaseFirestore.read();
                JSONObject collection = root.optJSONObject(collectionPath);
                JSONObject document = collection == null ? null : collection.optJSONObject(id);
                if (document == null) {
                    return Tasks.forException(new IllegalStateException("NOT_FOUND: no document to update: " + collectionPath + "/" + id));
                }
                document.put(field, value instanceof FieldValue ? ((FieldValue) value).applyTo(document.opt(field)) : value);
                FirebaseFirestore.write(root);
            }
            return Tasks.forResult(null);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
