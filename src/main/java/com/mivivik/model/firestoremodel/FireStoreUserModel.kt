package com.mivivik.model.firestoremodel

/**
 * A user's request for a hawker's visit, added to the Firestore "requests" collection by
 * AddressRepo.saveUserFirebaseData (AddressActivity, once the user picks the address). Like
 * FireStoreHawkerModel, Firestore maps it through its no-argument constructor and mutable
 * properties. The hawker's side later adds orderId and hawkerId and moves status on (accept,
 * autoReject, cancelByHawker, completed), which BaseActivity's listeners follow.
 */
class FireStoreUserModel {
    var userId: String? = null
    var name: String? = null
    var mobileNo: String? = null
    /** "requestNow" or "schedule". */
    var requestType: String? = null
    /** The category chosen on the hawkers screen, e.g. "vegetable". */
    var productType: String? = null
    /** Schedule start in milliseconds; 0 for a request now. */
    var scheduleTime: Long? = null
    var address: String? = null
    /**
     * An Int, unlike the string pincodes elsewhere, so a leading zero would be lost.
     */
    var pincode: Int? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var status: String? = null
    /**
     * Both timestamps stay null until set; Firestore stores a null field as null.
     */
    var createdAt: Long? = null
}
