/*
 * Stand-in for Cloud Firestore's FieldValue (see FirebaseFirestore): an increment that update
 * adds to the field's stored number (a missing field counts as 0).
 */
package com.google.firebase.firestore;

public class FieldValue {

    private final long delta;

    private FieldValue(long delta) {
        this.delta = delta;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    Object applyTo(Object current) {
        return current instanceof Number ? ((Number) current).longValue() + delta : delta;
    }
}
