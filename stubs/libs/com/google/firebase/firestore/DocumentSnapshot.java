// Stand-in for Firebase Firestore (not served by any registry): the fields of one document of the
// in-memory store at one moment (no fields when the document does not exist).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return fields != null;
    }

    /** All fields, or null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return fields == null ? null : (Map<String, Object>) FirebaseFirestore.copy(fields);
    }

    /** One field ("a.b" reaches into a nested map), or null. */
    public Object get(String field) {
        return FirebaseFirestore.copy(FirebaseFirestore.field(fields, field));
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{id=" + id + ", data=" + fields + "}";
    }
}
