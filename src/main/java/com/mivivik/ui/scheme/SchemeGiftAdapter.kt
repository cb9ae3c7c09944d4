/*
 * Shows gift entries in a RecyclerView. Each row shows its coin points, capitalized name and
 * description, and a Glide-loaded image. Tapping a row's layout opens a dialog with the same text.
 * Its banner image is downloaded on a background thread and handed back to the main thread, which
 * sets the bitmap and only then shows the dialog. The adapter reads the list it was given and
 * keeps no other state.
 */
package com.mivivik.ui.scheme

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.marketing_scheme.GiftModel

import java.io.InputStream
import java.util.concurrent.Executors

class SchemeGiftAdapter(val context: Context, val userList: ArrayList<GiftModel>) :
    RecyclerView.Adapter<SchemeGiftAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.giftschemeadapter, parent, false)
        return ViewHolder(v)
    }

    /**
     * Each bind fills the row and sets a new click listener, so a recycled holder opens the dialog
     * for the item it was last bound to.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(userList[position])
        holder.ivReleativelayout.setOnClickListener {
            popUp(context, userList[position])
        }
    }

    fun popUp(context: Context?, giftModel: GiftModel) {
        val customDialog = context?.let { Dialog(it) }
        customDialog?.setContentView(R.layout.dialog_for_gift)
        var dialogHeading: TextView? = customDialog?.findViewById(R.id.txtHeading)
        // The heading is the coin value followed by " Points"; for example, coin 50 gives "50
        // Points", matching the row's heading.
        val totalPoint = "${giftModel.coin}" + " Points"
        dialogHeading!!.text = totalPoint

        var dialogTitle: TextView? = customDialog?.findViewById(R.id.txtTitle)
        dialogTitle!!.text = giftModel.name.capitalize()

        var dialogDecription: TextView? = customDialog?.findViewById(R.id.textdecciption)
        dialogDecription!!.text = giftModel.description.capitalize()

        var banner_image: ImageView = customDialog?.findViewById<ImageView>(R.id.image_banner) as ImageView
        // Each popUp call makes its own single-thread executor to run the download off the main
        // thread.
        var executor = Executors.newSingleThreadExecutor()

        customDialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT))
        // Views may only be changed on the main thread, so the decoded bitmap is posted through a
        // handler tied to the main looper.
        var handler = Handler(Looper.getMainLooper())
        var image: Bitmap? = null
        executor.execute(Runnable {
            // --- Background processing happens here ---
            val imgUrl = giftModel.imgUrl
            val inputStream: InputStream?
            try {
                // Download Image from URL
                inputStream = java.net.URL(imgUrl).openStream()
                // Decode Bitmap
                image = BitmapFactory.decodeStream(inputStream)

                // The dialog is shown only from here, after decoding. If opening the URL throws,
                // control goes to the catch below and no dialog appears.
                handler.post {
                    banner_image.setImageBitmap(image)
                    customDialog.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivReleativelayout: RelativeLayout = itemView.findViewById(R.id.rrlayout)
        /**
         * Looks up the row's views on every bind and fills them from the model, while Glide loads
         * the image into the row asynchronously.
         */
        fun bindItems(user: GiftModel) {
            val profileImage = itemView.findViewById<ImageView>(R.id.imgGift)
            val txtHeading = itemView.findViewById<AppCompatTextView>(R.id.txtHeading)
            val txtTitle = itemView.findViewById<AppCompatTextView>(R.id.txtTitle)
            val textdecciption = itemView.findViewById<AppCompatTextView>(R.id.textdecciption)

            txtHeading.text = "${user.coin}" + " Points"
            txtTitle.text = user.name.capitalize()
            textdecciption.text = user.description.capitalize()

            Glide.with(itemView.context).load(user.imgUrl).into(profileImage)
        }
    }
}
