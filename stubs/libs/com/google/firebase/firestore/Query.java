// Stand-in for Firebase Firestore (not served by any registry): a filtered view of one collection
// of the in-memory store, read once with get() or followed with addSnapshotListener().
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {

    final FirebaseFirestore store;
    final String collection;
    private final List<Filter> filters;

    private interface Filter {
        boolean matches(Map<String, Object> data);
    }

    Query(FirebaseFirestore store, String collection) {
        this(store, collection, Collections.<Filter>emptyList());
    }

    private Query(FirebaseFirestore store, String collection, List<Filter> filters) {
        this.store = store;
        this.collection = collection;
        this.filters = filters;
    }

    private Query with(Filter f) {
        List<Filter> next = new ArrayList<>(filters);
        next.add(f);
        return new Query(store, collection, next);
    }

    /**
     * Values compare with Objects.equals, so a stored Long 1 does not match a Double 1.0, which
     * the real client treats as equal.
     */
    public Query whereEqualTo(String field, Object value) {
        final Object wanted = FirebaseFirestore.encode(value, 0);
        return with(data -> data.containsKey(field.split("\\.")[0])
                && Objects.equals(FirebaseFirestore.field(data, field), wanted));
    }

    /**
     * The real client throws IllegalArgumentException for an empty list or one over its size
     * limit; this stub takes any list, and an empty one matches no document.
     */
    public Query whereIn(String field, List<? extends Object> values) {
        final List<Object> wanted = new ArrayList<>();
        for (Object v : values) {
            wanted.add(FirebaseFirestore.encode(v, 0));
        }
        return with(data -> data.containsKey(field.split("\\.")[0])
                && wanted.contains(FirebaseFirestore.field(data, field)));
    }

    /** The matching documents now, ordered by id. */
    TreeMap<String, Map<String, Object>> matching() {
        TreeMap<String, Map<String, Object>> out = new TreeMap<>();
        for (Map.Entry<String, Map<String, Object>> e : store.readAll(collection).entrySet()) {
            boolean ok = true;
            for (Filter f : filters) {
                if (!f.matches(e.getValue())) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /**
     * Read from memory and already complete, unlike the real get(), which may go to the backend.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(QuerySnapshot.diff(null, matching()));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        QueryWatcher w = new QueryWatcher(listener);
        store.addWatcher(w);
        return () -> store.removeWatcher(w);
    }

    private final class QueryWatcher implements FirebaseFirestore.Watcher {
        private final EventListener<QuerySnapshot> listener;
        /** What this listener has been shown; null until its first snapshot. */
        private TreeMap<String, Map<String, Object>> seen;

        QueryWatcher(EventListener<QuerySnapshot> listener) {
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
            TreeMap<String, Map<String, Object>> now = matching();
            QuerySnapshot snapshot = QuerySnapshot.diff(seen, now);
            boolean first = seen == null;
            seen = now;
            if (first || !snapshot.getDocumentChanges().isEmpty()) {
                listener.onEvent(snapshot, null);
            }
        }
    }
}
