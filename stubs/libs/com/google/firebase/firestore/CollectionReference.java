// Stand-in for Firebase Firestore (not served by any registry): a collection of the in-memory
// store; document() hands out references, add() stores a new document under a generated id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore store, String name) {
        super(store, name);
    }

    /**
     * Unlike the library, empty or slashed ids are accepted.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(store, collection, documentPath);
    }

    public DocumentReference document() {
        return new DocumentReference(store, collection, store.newId());
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document();
        ref.set(data);
        return Tasks.forResult(ref);
    }
}
