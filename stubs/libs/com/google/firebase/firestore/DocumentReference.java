// Stand-in for Firebase Firestore (not served by any registry): one document of the in-memory
// store; writes apply at once and return an already-complete Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Writes here apply to memory at once and hand back a Task that is already complete, and get()
 * always succeeds from memory, whereas the real client completes a write Task only once the
 * backend has accepted the write, and its get() may go to the backend and fail.
 */
public class DocumentReference {

    private final FirebaseFirestore store;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore store, String collection, String id) {
        this.store = store;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> fieldsOf(Object data) {
        Object encoded = FirebaseFirestore.encode(data, 0);
        if (!(encoded instanceof Map)) {
            throw new IllegalArgumentException("Document data must be a map or a model object, not " + data);
        }
        return (Map<String, Object>) encoded;
    }

    /** Replaces the whole document. */
    public Task<Void> set(Object data) {
        store.write(collection, id, fieldsOf(data));
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge(), only the given fields are written; the others are kept. */
    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> fields = fieldsOf(data);
        if (options != null && options.merge) {
            synchronized (store) {
                store.write(collection, id, FirebaseFirestore.merge(store.read(collection, id), fields));
            }
        } else {
            store.write(collection, id, fields);
        }
        return Tasks.forResult(null);
    }

    /** Changes the given fields (dots reach into nested maps); fails if the document is missing. */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> data) {
        synchronized (store) {
            Map<String, Object> old = store.read(collection, id);
            if (old == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "NOT_FOUND: No document to update: " + collection + "/" + id));
            }
            Map<String, Object> out = (Map<String, Object>) copyForUpdate(old);
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String[] parts = e.getKey().split("\\.");
                Map<String, Object> target = out;
                for (int i = 0; i < parts.length - 1; i++) {
                    Object next = target.get(parts[i]);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        target.put(parts[i], next);
                    }
                    target = (Map<String, Object>) next;
                }
                target.put(parts[parts.length - 1], FirebaseFirestore.encode(e.getValue(), 0));
            }
            store.write(collection, id, out);
        }
        return Tasks.forResult(null);
    }

    private static Object copyForUpdate(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), copyForUpdate(e.getValue()));
            }
            return out;
        }
        return value;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, store.read(collection, id)));
    }

    public Task<Void> delete() {
        store.write(collection, id, null);
        return Tasks.forResult(null);
    }

    /** Told once with the current state, then after every change of this document. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        DocumentWatcher w = new DocumentWatcher(listener);
        store.addWatcher(w);
        return () -> store.removeWatcher(w);
    }

    private final class DocumentWatcher implements FirebaseFirestore.Watcher {
        private final EventListener<DocumentSnapshot> listener;
        private boolean told;
        private Map<String, Object> seen;

        DocumentWatcher(EventListener<DocumentSnapshot> listener) {
            this.listener = listener;
        }

        @Override
        public String collection() {
            return collection;
        }

        @Override
        public void refresh() {
            if (!store.isWatching(this)) {
                return;
            }
            Map<String, Object> now = store.read(collection, id);
            if (told && Objects.equals(seen, now)) {
                return;
            }
            told = true;
            seen = now;
            listener.onEvent(new DocumentSnapshot(id, now), null);
        }
    }
}
