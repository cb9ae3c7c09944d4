// Stand-in for Firebase Firestore (not served by any registry): the error type of the in-memory
// store (only a failed update of a missing document produces one).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
