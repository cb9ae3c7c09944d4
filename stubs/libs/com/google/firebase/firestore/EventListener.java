// Stand-in for Firebase Firestore (not served by any registry): the callback of a snapshot
// listener; the in-memory store never reports an error, so error is always null.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
