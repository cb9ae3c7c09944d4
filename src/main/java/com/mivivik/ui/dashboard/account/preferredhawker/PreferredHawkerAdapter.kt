/*
 * Binds a list of hawker search results into RecyclerView rows, filling in the name, vehicle name
 * and number, store name, carried product type, rating and a circle-cropped profile picture. Empty
 * vehicle fields fall back to the na string resource, and the optional product and rating lines
 * are hidden when they have no value. Both row buttons act only when the adapter's context is
 * PreferredHawkerActivity. They pass the row's hawkerId and storeId to that activity's
 * adapteroptionClick or markerClick. The list is read at bind time, so getItemCount follows
 * whatever hawkerlistData holds.
 */
package com.mivivik.ui.dashboard.account.preferredhawker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mivivik.R
import com.mivivik.model.hawker.HawkerSearchResponse

class PreferredHawkerAdapter(
    val context: Context,
    val hawkerlistData: ArrayList<HawkerSearchResponse>
) : RecyclerView.Adapter<PreferredHawkerAdapter.ViewHolder>() {

    /**
     * Passing false for attachToRoot lets RecyclerView attach the row to parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.preferred_hawker_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Rows are recycled, so each optional view sets its text or visibility in both branches.
     * Otherwise a view hidden for an earlier hawker would stay hidden for this one.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.hawker_name.text = hawkerlistData[position].name


        // A null or empty vehicle name shows the na string instead of a blank line.
        if (hawkerlistData[position].vehicleName.isNullOrEmpty()){
            holder.vechicle_name.text = context.getString(R.string.na)
        }else{
            holder.vechicle_name.text = hawkerlistData[position].vehicleName
        }

        if (hawkerlistData[position].vehicleNo.isNullOrEmpty()){
            holder.vehicle_number.text = context.getString(R.string.na)
        }else{
            holder.vehicle_number.text = hawkerlistData[position].vehicleNo
        }
        // The view with id txt_orderid receives the store name.
        holder.txt_orderid.text = hawkerlistData[position].storeName

        // For example, productType "Fruits" shows "Carrying Fruits", while null or "" hides the
        // line.
        if (hawkerlistData[position].productType.isNullOrEmpty()) {
            holder.txt_carrying_products.visibility = View.GONE
        } else {
            holder.txt_carrying_products.visibility = View.VISIBLE
            holder.txt_carrying_products.text =
                "Carrying " + hawkerlistData[position].productType
        }
        // A rating of 4.5f shows "4.5". Null or exactly 0.0f hides the rating view.
        if (hawkerlistData[position].rating != null && hawkerlistData[position].rating != 0.0f) {
            holder.hawker_rating.visibility = View.VISIBLE
            holder.hawker_rating.text = hawkerlistData[position].rating.toString()
        } else {
            holder.hawker_rating.visibility = View.GONE
        }
        // The ic_profile_user drawable shows until the picture loads, and the result is cropped to
        // a circle.
        Glide.with(context)
            .load(hawkerlistData[position].profilePicture)
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.ic_profile_user).into(holder.img_hawker_image)


        // The details action repeats the vehicle-name check from above. With a vehicle name it
        // calls adapteroptionClick, and without one it shows the no_cart_assigned_to_hawker toast.
        holder.btn_viewdetails.setOnClickListener {
            // With any other Context the click does nothing.
            if (context is PreferredHawkerActivity) {

                if(!hawkerlistData[position].vehicleName.isNullOrEmpty() ) {

                    (context as PreferredHawkerActivity).adapteroptionClick(
                        hawkerlistData[position].hawkerId!!,
                        hawkerlistData[position].storeId!!
                    )
                }else{
                    (context as PreferredHawkerActivity).showToastShort(context.getString(R.string.no_cart_assigned_to_hawker))
                }
            }
        }


        // The call icon goes through markerClick, passing the row position and true along with the
        // two ids.
        holder.id_callhawker.setOnClickListener {
            if (context is PreferredHawkerActivity) {
                (context as PreferredHawkerActivity).markerClick(
                    hawkerlistData[position].hawkerId!!,
                    hawkerlistData[position].storeId!!,
                    position,
                    true
                )

            }
        }


    }

    override fun getItemCount(): Int {
        return hawkerlistData.size
    }

    /**
     * Each child view is looked up once per holder, so binding does no findViewById. A layout view
     * of a different widget type makes these casts throw.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var id_callhawker = view.findViewById(R.id.id_callhawker) as AppCompatImageView
        var btn_viewdetails = view.findViewById(R.id.btn_viewdetails) as AppCompatButton
        var img_hawker_image = view.findViewById(R.id.img_hawker_image) as AppCompatImageView
        var hawker_name = view.findViewById(R.id.hawker_name) as AppCompatTextView
        var vechicle_name = view.findViewById(R.id.vechicle_name) as AppCompatTextView
        var vehicle_number = view.findViewById(R.id.vehicle_number) as AppCompatTextView
        var txt_orderid = view.findViewById(R.id.txt_orderid) as AppCompatTextView
        var txt_carrying_products = view.findViewById(R.id.txt_carrying_products) as AppCompatTextView
        var hawker_rating = view.findViewById(R.id.hawker_rating) as AppCompatTextView
    }
}
