// Stand-in for GeoFirestore (org.imperiumlabs.geofirestore, not served by any registry): radius
// queries over a collection of the Firestore stand-in, whose documents keep their point in field "l".
package org.imperiumlabs.geofirestore;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.GeoPoint;

public class GeoFirestore {

    final CollectionReference collectionReference;

    public GeoFirestore(CollectionReference collectionReference) {
        this.collectionReference = collectionReference;
    }

    /** Documents whose "l" point lies within radiusKm kilometres of center. */
    public GeoQuery queryAtLocation(GeoPoint center, double radiusKm) {
        return new GeoQuery(this, center, radiusKm);
    }
}
