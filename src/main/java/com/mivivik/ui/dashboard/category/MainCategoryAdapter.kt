/*
 * Shows up to six categories from the caller's list in a RecyclerView, inflating each row from the
 * layout resource passed in. getItemCount caps the row count, so only the first six list entries
 * are ever bound. Each bind loads the category image, sets its name and attaches a click listener
 * that reports the category's id and store id to the callback with the tag "horizontal".
 */
package com.mivivik.ui.dashboard.category

import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.ui.splash.CategoryModel

import java.util.ArrayList

class MainCategoryAdapter(
    private val context: Context,
    private val list: ArrayList<CategoryModel>,
    private val callback: MainCategoryClickInterface,
    private val layout: Int
) :
    RecyclerView.Adapter<MainCategoryAdapter.ViewHolder>() {




    // Maximum number of categories shown
    private val limit = 6
    private var mLastClickTime: Long = 0
    private var mProgressDialog: ProgressDialog? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainCategoryAdapter.ViewHolder {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row gets its layout params.
        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: MainCategoryAdapter.ViewHolder, position: Int) {
        Log.e("inside_homefrag", "adapter:- " + list.size)
        holder.bindItems(list[position], callback)
    }

    /**
     * With 10 categories this returns 6, so positions 0 to 5 are bound; with 4 it returns 4.
     */
    override fun getItemCount(): Int {
        return if (list.size <= limit) {
            list.size
        } else {
            limit
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bindItems(categoryModel: CategoryModel, callback: MainCategoryClickInterface) {


            val imageView = itemView.findViewById<ImageView>(R.id.highlightImageView)
            val txtCatergoryName = itemView.findViewById<AppCompatTextView>(R.id.txtCatergoryName)
            val layout = itemView.findViewById<RelativeLayout>(R.id.main_cat_layout)
            // The listener is replaced on every bind, so a recycled row reports the category it
            // currently shows.
            layout.setOnClickListener {
                try {
                    Log.d("inside_homeactivity", "onclicj adapter click:- ")
                    // The callback fires only when both _id and storeId are non-null; otherwise
                    // the tap does nothing.
                    categoryModel._id?.let { it1 -> categoryModel.storeId?.let { it2 -> callback.onClickAdapter(it1, it2,"horizontal") } }
                }catch (e: Exception){
                    Log.d("inside_homeactivity", "onclicj exception:- "+e.localizedMessage)
                    e.printStackTrace()
                }

            }


            // The loading drawable shows until Glide finishes, and it also replaces the old image
            // when a row is recycled.
            Glide.with(itemView.context).load(categoryModel.image).placeholder(R.drawable.loading).into(imageView)
           txtCatergoryName.text = categoryModel.categoryName

        }
    }

}
