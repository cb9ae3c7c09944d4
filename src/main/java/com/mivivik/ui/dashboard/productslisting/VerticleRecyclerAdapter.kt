/*
 * Shows subcategories as a vertical list in which one row at a time is highlighted. Each bind
 * styles its row from selectedPosition and has the holder load the image and name. A tap reports
 * the row's _id to the callback with an empty string and the "verticle" tag. It then moves the
 * highlight and rebinds every row. A null list throws once the adapter counts or binds items.
 */
package com.mivivik.ui.dashboard.productslisting

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.model.SubCategoryModel
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface

class VerticleRecyclerAdapter(
    val context: Context,
    val productListResponseData: ArrayList<SubCategoryModel>?,
    val callback: MainCategoryClickInterface
) :
    RecyclerView.Adapter<VerticleRecyclerAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    var selectedPosition = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.verticle_categoryadapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e("inside_homefrag","adapter:- "+productListResponseData?.size)
        // Both branches set the background, tab visibility and text colour, so a recycled holder
        // keeps no styling from an earlier row.
        if(selectedPosition==position)
        {
            holder.image_layout.setBackgroundDrawable(context.getDrawable(R.drawable.rectangular_view_sub_select))
            holder.horizontal_tab.visibility = View.VISIBLE
            holder.txtCatergoryName.setTextColor(context.getColor(R.color.black))
        }
        else
        {
            holder.image_layout.setBackgroundDrawable(context.getDrawable(R.drawable.rectangular_view_sub_unselect))
            holder.horizontal_tab.visibility = View.GONE
            holder.txtCatergoryName.setTextColor(context.getColor(R.color.gray_color))
        }

        val model = productListResponseData!![position]
        holder.bindItems(model)
        // The listener uses the position captured at bind time. A row whose _id is null still
        // becomes selected but sends no callback.
        holder.itemView.setOnClickListener {
            productListResponseData!!.get(position)._id?.let { it1 ->
                callback.onClickAdapter(it1,"","verticle")
            }
            selectedPosition = position
            // A full refresh is needed so that the previously highlighted row is rebound in its
            // unselected style.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return productListResponseData!!.size
    }

    /**
     * Looks up its views once per holder. The casts throw if the layout lacks an id or uses
     * another view type.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val highlightImageView = itemView.findViewById<View>(R.id.highlightImageView) as AppCompatImageView

        val txtCatergoryName = itemView.findViewById<View>(R.id.txtCatergoryName) as AppCompatTextView
        val horizontal_tab = itemView.findViewById<View>(R.id.verticle_tab) as View
        val image_layout = itemView.findViewById<View>(R.id.image_layout) as LinearLayout

        /**
         * Glide shows the loading drawable until the image from categoryModel.image arrives.
         */
        fun bindItems(categoryModel: SubCategoryModel) {
            Glide.with(itemView.context)
                .load(categoryModel.image)
                .placeholder(R.drawable.loading) // Set a default placeholder image while loading

                .into(highlightImageView)
            txtCatergoryName.setText(categoryModel.categoryName)
        }

    }

}
