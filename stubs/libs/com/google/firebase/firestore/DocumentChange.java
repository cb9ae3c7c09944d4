// Stand-in for Firebase Firestore (not served by any registry): one document that was added to,
// changed in or removed from a query result of the in-memory store.
package com.google.firebase.firestore;

public class DocumentChange {

    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    /** The document after the change (for REMOVED: as it was last seen). */
    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
