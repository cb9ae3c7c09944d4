/*
 * Displays a list of Scheme_Model entries, each showing an order value, points on delivery and
 * points on cart order. onCreateViewHolder inflates scheme_adapter for each row, and
 * onBindViewHolder passes the model at that position to bindItems.
 */
package com.mivivik.ui.scheme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.mivivik.R
import com.mivivik.marketing_scheme.Scheme_Model

class SchemeAdapter(val userList: ArrayList<Scheme_Model>) : RecyclerView.Adapter<SchemeAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up the three text views on every call instead of caching them, then copies the
         * model's strings into them.
         */
        fun bindItems(user: Scheme_Model) {

            val txtPointsOnDelivery: AppCompatTextView = itemView.findViewById(R.id.txtPointsOnDelivery)
            val txtOrderValue: AppCompatTextView = itemView.findViewById(R.id.txtOrderValue)
            val txtPointsOnCartOrder: AppCompatTextView = itemView.findViewById(R.id.txtPointsOnCartOrder)




            txtOrderValue.text = user.orderValue
            txtPointsOnDelivery.text = user.pointsOnDelivery
            txtPointsOnCartOrder.text = user.pointsOnCartOrder

        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.scheme_adapter, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(userList[position])

    }
    override fun getItemCount(): Int {

        // One row per entry in userList.
        return userList.size
    }
}
