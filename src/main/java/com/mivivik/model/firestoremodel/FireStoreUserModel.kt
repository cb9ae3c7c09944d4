package com.mivivik.model.firestoremodel

/**
 * A user's request document, added to the Firestore "requests" collection by
 * AddressRepo.saveUserFirebaseData. Like FireStoreHawkerModel, Firestore maps it through its
 * no-argument constructor and mutable properties.
 *
 * No properties yet: no code builds an instance or sets a field, so nothing shows which ones it
 * needs. Firestore refuses to serialize a class without properties, so add the document's fields
 * here (as `var x: Type? = null`) before anything calls saveUserFirebaseData.
 */
class FireStoreUserModel
