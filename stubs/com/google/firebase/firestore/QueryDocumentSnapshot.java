/*
 * Stand-in for Cloud Firestore's QueryDocumentSnapshot (see FirebaseFirestore): toObject builds
 * the class through its no-argument constructor and fills the public fields named like the
 * document's fields; other fields of the document are left out.
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

public class QueryDocumentSnapshot {

    final JSONObject data;

    QueryDocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    public <T> T toObject(Class<T> valueType) {
        try {
            T object = valueType.getConstructor().newInstance();
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                Field field;
                try {
                    // Only public fields are matched in this stub, unlike Firestore, which also
                    // fills properties through setters.
                    field = valueType.getField(name);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                Object value = data.get(name);
                Class<?> type = field.getType();
                if (value == JSONObject.NULL) {
                    value = null;
                } else if (type == int.class || type == Integer.class) {
                    value = ((Number) value).intValue();
                } else if (type == long.class || type == Long.class) {
                    value = ((Number) value).longValue();
                } else if (type == String.class) {
                    // Any value becomes its text in this stub, whereas Firestore fails when a
                    // String field gets a non-string value.
                    value = value.toString();
                }
                if (value != null || !type.isPrimitive()) {
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new RuntimeException("Could not deserialize object to " + valueType.getName(), e);
        }
    }
}
