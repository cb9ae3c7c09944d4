// Stand-in for GeoFirestore (org.imperiumlabs.geofirestore, not served by any registry): follows a
// collection of the Firestore stand-in and reports documents entering, moving in, changing in and
// leaving a circle (haversine distance on the "l" point).
package org.imperiumlabs.geofirestore;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.imperiumlabs.geofirestore.listeners.GeoQueryDataEventListener;

import java.util.HashMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GeoQuery {

    private static final double EARTH_RADIUS_KM = 6371.0;

    private final GeoFirestore geoFirestore;
    private final GeoPoint center;
    private final double radiusKm;
    private final List<ListenerRegistration> registrations = new ArrayList<>();

    GeoQuery(GeoFirestore geoFirestore, GeoPoint center, double radiusKm) {
        this.geoFirestore = geoFirestore;
        this.center = center;
        this.radiusKm = radiusKm;
    }

    public void addGeoQueryDataEventListener(final GeoQueryDataEventListener listener) {
        final Map<String, GeoPoint> inside = new HashMap<>();
        final Map<String, Map<String, Object>> insideData = new HashMap<>();
        final boolean[] ready = {false};
        // This stub listens to every document of the collection and keeps only those in the
        // circle, with no geohash range queries on field "g"; GeoFirestore instead queries by
        // geohash ranges and then filters the results by distance.
        registrations.add(geoFirestore.collectionReference.addSnapshotListener((snapshot, error) -> {
            if (error != null) {
                listener.onGeoQueryError(error);
                return;
            }
            handle(snapshot, listener, inside, insideData);
            if (!ready[0]) {
                ready[0] = true;
                listener.onGeoQueryReady();
            }
        }));
    }

    public void removeAllListeners() {
        for (ListenerRegistration registration : registrations) {
            registration.remove();
        }
        registrations.clear();
    }

    private void handle(QuerySnapshot snapshot, GeoQueryDataEventListener listener,
                        Map<String, GeoPoint> inside, Map<String, Map<String, Object>> insideData) {
        Set<String> present = new HashSet<>();
        for (QueryDocumentSnapshot doc : snapshot) {
            present.add(doc.getId());
            GeoPoint point = pointOf(doc);
            boolean in = point != null && distanceKm(center, point) <= radiusKm;
            GeoPoint before = inside.get(doc.getId());
            Map<String, Object> data = doc.getData();
            if (in && before == null) {
                inside.put(doc.getId(), point);
                insideData.put(doc.getId(), data);
                listener.onDocumentEntered(doc, point);
            } else if (in) {
                boolean moved = !point.equals(before);
                boolean changed = !Objects.equals(insideData.get(doc.getId()), data);
                inside.put(doc.getId(), point);
                insideData.put(doc.getId(), data);
                if (moved) {
                    listener.onDocumentMoved(doc, point);
                }
                if (moved || changed) {
                    listener.onDocumentChanged(doc, point);
                }
            } else if (before != null) {
                inside.remove(doc.getId());
                insideData.remove(doc.getId());
                listener.onDocumentExited(doc);
            }
        }
        for (String id : new HashSet<>(inside.keySet())) {
            if (!present.contains(id)) {
                DocumentSnapshot gone = null;
                for (com.google.firebase.firestore.DocumentChange c : snapshot.getDocumentChanges()) {
                    if (c.getDocument().getId().equals(id)) {
                        gone = c.getDocument();
                    }
                }
                inside.remove(id);
                insideData.remove(id);
                if (gone != null) {
                    listener.onDocumentExited(gone);
                }
            }
        }
    }

    /** The stored point: a GeoPoint, or a [latitude, longitude] list, in field "l". */
    private static GeoPoint pointOf(DocumentSnapshot doc) {
        Object l = doc.get("l");
        if (l instanceof GeoPoint) {
            return (GeoPoint) l;
        }
        if (l instanceof List && ((List<?>) l).size() == 2
                && ((List<?>) l).get(0) instanceof Number && ((List<?>) l).get(1) instanceof Number) {
            return new GeoPoint(((Number) ((List<?>) l).get(0)).doubleValue(),
                    ((Number) ((List<?>) l).get(1)).doubleValue());
        }
        return null;
    }

    private static double distanceKm(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
