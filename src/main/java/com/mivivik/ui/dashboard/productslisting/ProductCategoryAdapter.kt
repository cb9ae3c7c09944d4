/*
 * Shows a list of CategoryModel entries using whatever row layout the caller supplies, with each
 * image loaded through Glide. A tap on a row disables that row and reports its _id and storeId to
 * MainCategoryClickInterface with the tag "horizontal". The row is enabled again the next time it
 * is bound.
 */
package com.mivivik.ui.dashboard.productslisting

import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.splash.CategoryModel

import java.util.ArrayList

/**
 * Recycler View data binding is written here
 */
class ProductCategoryAdapter(private val context: Context,
                             private val list: ArrayList<CategoryModel>,
                             private val callback: MainCategoryClickInterface,
                             private val layout: Int) :
        RecyclerView.Adapter<ProductCategoryAdapter.ViewHolder>() {

    private val limit = 6
    private var mProgressDialog: ProgressDialog? = null
    private var mLastClickTime: Long = 0


    /**
     * Inflates the layout id passed to the constructor, so the same adapter works with different
     * row designs as long as those designs contain the two view ids used in bindItems.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e("inside_homefrag","adapter:- "+list.size)

            holder.bindItems(list[position])
        // The click handler disables the row, so every bind re-enables it. Without this step, a
        // recycled view would stay unclickable.
        holder.itemView.isEnabled=true
            //Callback to the click listener
            holder.itemView.setOnClickListener {
                try {
                    // Disabling the row blocks repeated taps until it is rebound.
                    holder.itemView.isEnabled=false
                    // The callback fires only when both _id and storeId are non-null; if either is
                    // null, nothing is reported and the row stays disabled.
                    list[position]._id?.let { it1 ->
                        list[position].storeId?.let { it2 ->
                            callback.onClickAdapter(it1,
                                    it2,"horizontal")
                        }
                    }
                } catch (ex: Exception) {

                }

        }


    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up both views on every bind. Glide shows the loading drawable until
         * categoryModel.image finishes loading.
         */
        fun bindItems(categoryModel: CategoryModel) {
            val imageView = itemView.findViewById<ImageView>(R.id.highlightImageView)
            val categoryName = itemView.findViewById<AppCompatTextView>(R.id.txtCatergoryName)
            Glide.with(itemView.context)
                    .load(categoryModel.image)
                    .placeholder(R.drawable.loading)
                    .into(imageView)
            categoryName.text = categoryModel.categoryName
        }
    }
}
