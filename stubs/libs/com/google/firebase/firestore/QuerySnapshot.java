// Stand-in for Firebase Firestore (not served by any registry): the result of a query of the
// in-memory store, with the changes since the previous result given to the same listener.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Unlike the real QuerySnapshot, this one offers no getMetadata() or toObjects(), so results can
 * only be read through the document snapshots.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    private QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = Collections.unmodifiableList(documents);
        this.changes = Collections.unmodifiableList(changes);
    }

    /** Result {@code now}, with changes relative to {@code before} (null: nothing seen, all ADDED). */
    static QuerySnapshot diff(Map<String, Map<String, Object>> before, Map<String, Map<String, Object>> now) {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        List<DocumentChange> changes = new ArrayList<>();
        if (before != null) {
            for (Map.Entry<String, Map<String, Object>> e : before.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    changes.add(new DocumentChange(DocumentChange.Type.REMOVED,
                            new QueryDocumentSnapshot(e.getKey(), e.getValue())));
                }
            }
        }
        for (Map.Entry<String, Map<String, Object>> e : now.entrySet()) {
            QueryDocumentSnapshot doc = new QueryDocumentSnapshot(e.getKey(), e.getValue());
            docs.add(doc);
            Map<String, Object> old = before == null ? null : before.get(e.getKey());
            if (old == null) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
            } else if (!Objects.equals(old, e.getValue())) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc));
            }
        }
        return new QuerySnapshot(docs, changes);
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<DocumentSnapshot>(documents);
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
