// Stand-in for Firebase Firestore (not served by any registry): an in-memory store of collections
// and documents shared by the whole process. Writes apply at once; snapshot listeners are told on
// the main looper (as the real client does), each with the changes since what it last saw.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** collection name -> (document id -> stored fields). Stored maps are never changed in place. */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Watcher> watchers = new CopyOnWriteArrayList<>();
    private final Random random = new Random();

    /** Something that re-reads one collection after it changed (a snapshot listener). */
    interface Watcher {
        String collection();

        void refresh();
    }

    private FirebaseFirestore() {
    }

    /**
     * Works without an initialised FirebaseApp, unlike the library, which throws then.
     */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Any path is accepted; the library rejects empty paths and even segment counts.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Test-only: forget every document and every listener. */
    public static void clearForTest() {
        synchronized (INSTANCE) {
            INSTANCE.collections.clear();
        }
        INSTANCE.watchers.clear();
    }

    // ---- store internals, used by the other classes of this package ----

    String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(20);
        synchronized (random) {
            for (int i = 0; i < 20; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
        }
        return sb.toString();
    }

    synchronized Map<String, Object> read(String collection, String id) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        return docs == null ? null : docs.get(id);
    }

    /** A copy of the collection at this moment, ordered by document id. */
    synchronized TreeMap<String, Map<String, Object>> readAll(String collection) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        return docs == null ? new TreeMap<>() : new TreeMap<>(docs);
    }

    /** Stores (or, with null fields, deletes) one document and tells the listeners of its collection. */
    void write(String collection, String id, Map<String, Object> fields) {
        synchronized (this) {
            TreeMap<String, Map<String, Object>> docs = collections.get(collection);
            if (docs == null) {
                docs = new TreeMap<>();
                collections.put(collection, docs);
            }
            if (fields == null) {
                docs.remove(id);
            } else {
                docs.put(id, fields);
            }
        }
        for (Watcher w : watchers) {
            if (w.collection().equals(collection)) {
                post(w::refresh);
            }
        }
    }

    void addWatcher(Watcher w) {
        watchers.add(w);
        post(w::refresh);
    }

    void removeWatcher(Watcher w) {
        watchers.remove(w);
    }

    boolean isWatching(Watcher w) {
        return watchers.contains(w);
    }

    private static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        // With no main looper, listeners run at once inside write(), unlike the library's
        // asynchronous delivery.
        if (main == null) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }

    // ---- value conversion ----

    /** Converts a value given to set()/add()/update() into what the store keeps. */
    static Object encode(Object value, int depth) {
        // The limit is 100 here; the library's mapper allows 500.
        if (depth > 100) {
            throw new IllegalArgumentException("Exceeded maximum depth of 100 (is the object cyclic?)");
        }
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof GeoPoint || value instanceof java.util.Date
                || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // The library rejects Character values and arrays; here they become a string and a list.
        if (value instanceof CharSequence || value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), encode(e.getValue(), depth + 1));
            }
            return out;
        }
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) value) {
                out.add(encode(o, depth + 1));
            }
            return out;
        }
        if (value instanceof Object[]) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Object[]) value) {
                out.add(encode(o, depth + 1));
            }
            return out;
        }
        return encodeBean(value, depth);
    }

    /** A plain model object becomes a map of its properties (public getters and public fields). */
    private static Map<String, Object> encodeBean(Object bean, int depth) {
        Map<String, Object> out = new LinkedHashMap<>();
        // The @Exclude and @PropertyName annotations are not read here, unlike the library's
        // mapper.
        for (Method m : bean.getClass().getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                    || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) {
                continue;
            }
            String n = m.getName();
            String prop;
            if (n.startsWith("get") && n.length() > 3) {
                prop = n.substring(3);
            } else if (n.startsWith("is") && n.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                prop = n.substring(2);
            } else {
                continue;
            }
            prop = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
            try {
                out.put(prop, encode(m.invoke(bean), depth + 1));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not read property " + prop + " of " + bean.getClass(), e);
            }
        }
        for (Field f : bean.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || out.containsKey(f.getName())) {
                continue;
            }
            try {
                out.put(f.getName(), encode(f.get(bean), depth + 1));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Could not read field " + f.getName(), e);
            }
        }
        return out;
    }

    /** Deep copy of stored maps and lists, so callers never hold the store's own objects. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) {
                out.add(copy(o));
            }
            return out;
        }
        return value;
    }

    /** SetOptions.merge(): nested maps are merged, every other given field replaces the stored one. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> incoming) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (base != null) {
            out.putAll(base);
        }
        for (Map.Entry<String, Object> e : incoming.entrySet()) {
            Object old = out.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                out.put(e.getKey(), merge((Map<String, Object>) old, (Map<String, Object>) e.getValue()));
            } else {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /** Reads a field, following dots into nested maps ("a.b"). */
    static Object field(Map<String, Object> data, String path) {
        if (data == null) {
            return null;
        }
        // A literal key containing dots matches here; the library reads "a.b" only as a nested
        // path.
        if (data.containsKey(path)) {
            return data.get(path);
        }
        Object cur = data;
        for (String part : path.split("\\.")) {
            if (!(cur instanceof Map)) {
                return null;
            }
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }
}
