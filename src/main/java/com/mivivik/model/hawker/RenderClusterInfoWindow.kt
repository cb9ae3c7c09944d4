/*
 * Custom marker renderer for a clustered map of ClusterHawker items. Single items get a van icon
 * chosen from the category held in DataManager, while groups of two or more are drawn as a single
 * marker. That group marker's image comes from an IconGenerator built on an inflated count layout.
 * The init block sets up the generator and its one shared count view, and every cluster render
 * reuses them by writing the size into the view and then turning it into a bitmap.
 */
package com.mivivik.model.hawker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.ClusterHawker

class RenderClusterInfoWindow(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<ClusterHawker>
) : DefaultClusterRenderer<ClusterHawker>(context, map, clusterManager) {
    var context: Context
    private val clusterIconGenerator: IconGenerator
    private val clusterItemView: View
    private val tvClusterCount: TextView
    override fun onBeforeClusterItemRendered(item: ClusterHawker, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        // Fruit vans get the orange icon, all others the green one
        if (DataManager.getInstance().selectedCategory.equals("fruit")) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_van_orange_top))
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_van_green_top))
        }
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<ClusterHawker>,
        markerOptions: MarkerOptions
    ) {
        super.onBeforeClusterRendered(cluster, markerOptions)
        // The shared TextView is overwritten and then captured straight away by makeIcon, so each
        // bitmap shows its own cluster's size; a cluster of 5 items, for example, gets a marker
        // reading "5".
        tvClusterCount.text = cluster.size.toString()
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(clusterIconGenerator.makeIcon()))
    }

    override fun getClusterText(bucket: Int): String {
        return bucket.toString()
    }

    override fun shouldRenderAsCluster(cluster: Cluster<ClusterHawker>): Boolean {
        // A group of exactly 1 item is drawn with the single van icon, and 2 or more use the count
        // marker.
        return cluster.size > 1
    }

    init {
        this.context = context
        clusterIconGenerator = IconGenerator(this.context)
        clusterItemView =
            LayoutInflater.from(this.context).inflate(R.layout.view_cluster_marker, null, false)
        tvClusterCount = clusterItemView.findViewById(R.id.tv_count)
        clusterIconGenerator.setContentView(clusterItemView)
        // A null background leaves only the inflated layout visible, without the generator's
        // default bubble behind it.
        clusterIconGenerator.setBackground(null)
    }
}
