/*
 * Binds autocomplete predictions to two-line rows and passes a tapped row's prediction to onPick.
 * The list is stored by reference and not copied, so its owner must call a notify method after
 * changing it.
 */
package com.mivivik.ui.dashboard.address.searchplace

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.googleplaces.PredictionsItem

/**
 * The place search's rows: the place's name (the description up to its first comma) over the
 * rest of the description.
 */
class SearchAreaAdapter(
    private val predictions: List<PredictionsItem>,
    private val onPick: (PredictionsItem) -> Unit
) : RecyclerView.Adapter<SearchAreaAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txt_areaname: AppCompatTextView = view.findViewById(R.id.txt_areaname)
        val txt_areadesc: AppCompatTextView = view.findViewById(R.id.txt_areadesc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_area_adapter, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null description binds as empty text, which gives an empty name and an empty second
        // line.
        val description = predictions[position].description.orEmpty()
        // Example: "Andheri, Mumbai, India" gives the name "Andheri" and the second line "Mumbai,
        // India". Without a comma the whole text is the name, and the explicit "" fallback in
        // substringAfter leaves the second line empty.
        holder.txt_areaname.text = description.substringBefore(",")
        holder.txt_areadesc.text = description.substringAfter(",", "").trim()
        // The position captured at bind time indexes the list when the row is tapped, not when it
        // was bound.
        holder.itemView.setOnClickListener { onPick(predictions[position]) }
    }

    override fun getItemCount() = predictions.size
}
