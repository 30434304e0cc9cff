/*
 * Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore): a query over the
 * whole collection, and the way to one of its documents.
 */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(String collectionPath) {
        super(collectionPath, null, null, null, null, -1);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(collectionPath, documentPath);
    }
}
