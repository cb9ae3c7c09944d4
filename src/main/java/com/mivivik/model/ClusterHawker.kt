/*
 * A map clustering item whose position is built once from lat and lng. It gives no title or
 * snippet and a z-index of 0.
 */
package com.mivivik.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class ClusterHawker constructor(val lat: Double,val lng:  Double,var name: String = "", var url: String = ""): ClusterItem {
    private val mPosition: LatLng

    fun getmPosition(): LatLng {
        return mPosition
    }

    override fun getPosition() = getmPosition()


    override fun getTitle(): String? {
        return null
    }

    override fun getSnippet(): String? {
        return null
    }

    override fun getZIndex(): Float? {
        return 0f;
    }

    /**
     * lat and lng are vals, so this position, computed once, stays in step with them.
     */
    init {
        mPosition = LatLng(lat, lng)
    }
}
