/*
 * Google Maps info-window adapter that shows a marker's title; because getInfoWindow returns null,
 * the map keeps its default frame and uses getInfoContents for the inner view.
 */
package com.mivivik.model.hawker

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.mivivik.R

class PopupAdapter(
    private val inflater: LayoutInflater) : GoogleMap.InfoWindowAdapter {
    private var titleInfo: TextView? = null
    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View {
        // A fresh view is inflated with no parent on every call, so titleInfo only refers to the
        // most recent one.
        val contentView: View = inflater.inflate(R.layout.info_window_layout, null)
        titleInfo = contentView.findViewById(R.id.titleInfo)
        titleInfo!!.text = marker.title
        return contentView
    }
}
