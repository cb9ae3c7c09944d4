/*
 * Holds one lazily created wrapper around the default FirebaseFirestore instance, which the
 * repository uses as the root for every collection and document path.
 */
package com.mivivik.firestore

import com.google.firebase.firestore.FirebaseFirestore

class FirebaseFireStoreManager {

    /**
     * JvmName renames the generated getter to ref(), since the default getRef() would clash with
     * the explicit getRef below; instance is renamed for the same reason.
     */
    @get:JvmName("ref")
    val ref = FirebaseFirestore.getInstance()

    fun getRef() = ref

    companion object {

        private var mInstance: FirebaseFireStoreManager? = null

        fun getInstance() = instance

        @get:JvmName("instance")
        val instance: FirebaseFireStoreManager
            get() {
                if (null == mInstance) {
                    synchronized(FirebaseFireStoreManager::class.java) {
                        if (null == mInstance) {
                            mInstance =
                                FirebaseFireStoreManager()
                        }
                    }
                }
                return mInstance as FirebaseFireStoreManager
            }
    }
}
