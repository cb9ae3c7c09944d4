// Stand-in for Firebase Firestore (not served by any registry): the handle that stops a snapshot
// listener of the in-memory store.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
