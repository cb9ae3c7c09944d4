/*
 * Mutable holder of contact, vehicle, store and online-status fields plus a Firestore GeoPoint;
 * every property is nullable and starts as null until assigned.
 */
package com.mivivik.model.firestoremodel

import com.google.firebase.firestore.GeoPoint

class FireStoreHawkerModel {
    var mobileNo: String? = null
    var l: GeoPoint? = null
    var profilePicture: String? = null
    var offlineReason: String? = null
    var name: String? = null
    var g: String? = null
    var online: Boolean? = null
    var storeId: String? = null
    var vehicleName: String? = null
    var vehicleNo: String? = null
    var productType: String? = null
}
