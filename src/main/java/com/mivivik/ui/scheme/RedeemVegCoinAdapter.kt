/*
 * Shows a list of redeemable gifts, each with an image, a title and a coin cost, and lets the user
 * raise or lower a quantity on each row. The quantity is stored on the RedeemValueModel itself.
 * Each row also has one PostRedeemVegCoin, which the step buttons fill with the quantity, total
 * cost and item details. These per-row objects are kept in coinsByPosition and added once to
 * arrayList, which getContactsist hands to callers. Tapping a row's image area opens popUp, which
 * loads the banner on a worker thread and shows the dialog from the main thread.
 */
package com.mivivik.ui.scheme

import android.annotation.SuppressLint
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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.marketing_scheme.PostRedeemVegCoin
import com.mivivik.marketing_scheme.RedeemValueModel
import com.mivivik.marketing_scheme.SchemeAdapteOnClick

import java.net.URL
import java.util.concurrent.Executors

class RedeemVegCoinAdapter(
    val context: Context,
    val userList: ArrayList<RedeemValueModel>,
    val callbackInterface: SchemeAdapteOnClick
) : RecyclerView.Adapter<RedeemVegCoinAdapter.ViewHolder>() {

    var count = 0

    var arrayList = ArrayList<PostRedeemVegCoin>()
    /**
     * Keyed by adapter position, so every bind of the same position gets the same object;
     * arrayList holds these same instances rather than copies.
     */
    private val coinsByPosition = HashMap<Int, PostRedeemVegCoin>()
    var offerProducts: ArrayList<PostRedeemVegCoin>? = ArrayList()


    /**
     * Looks up the row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgGift: AppCompatImageView = itemView.findViewById(R.id.imgGift)
        val txtTitle: AppCompatTextView = itemView.findViewById(R.id.txtTitle)
        val txtMagicCoin: AppCompatTextView = itemView.findViewById(R.id.txtMagicCoin)
        val productQuantity: AppCompatEditText = itemView.findViewById(R.id.productQuantity)
        val increment: AppCompatImageView = itemView.findViewById(R.id.increment)
        val decrement: AppCompatImageView = itemView.findViewById(R.id.decrement)
        val llIV: LinearLayout = itemView.findViewById(R.id.llIV)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.redeemvegcoinadapter, parent, false)
        return ViewHolder(v)


    }

    @SuppressLint("SuspiciousIndentation", "SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // One PostRedeemVegCoin per row position, reused across binds and filled in by this row's
        // click listeners; the listeners write to this object, not to a fresh one per click.
        val coin = coinsByPosition.getOrPut(position) { PostRedeemVegCoin() }


        // Used for the text and image set on this bind; the click listeners read userList again at
        // click time, so they see the model's current quantity.
        val user = userList[position]

        Glide
            .with(context)
            .load(user.imgUrl)
            .into(holder.imgGift)
        // Opens the detail dialog for the model at this position.
        holder.llIV.setOnClickListener {
            popUp(context, userList[position])
        }

        // Raises the model's quantity and copies its fields into this row's coin. totalPrice is
        // coins times quantity: for example, 50 coins at quantity 3 gives 150. If the model's
        // coins is null, coins!! throws.
        holder.increment.setOnClickListener {
                userList[position].quantity = userList[position].quantity + 1
                holder.productQuantity.setText("" + userList[position].quantity)
                if (userList[position].quantity > 0) {
                    coin.quantity = userList[position].quantity
                    coin.imgUrl = userList[position].imgUrl
                    coin._id = "" + userList[position]._id
                    coin.totalPrice = userList[position].coins!! * userList[position].quantity
                    coin.coin = userList[position].coins!!
                    coin.title = userList[position].title?.capitalize()
                }
        }

        holder.decrement.setOnClickListener {
                // Never goes below zero: from 0, 0 - 1 = -1 is clamped to 0.
                userList[position].quantity = maxOf(userList[position].quantity - 1, 0)
                holder.productQuantity.setText("" + userList[position].quantity)
                if (userList[position].quantity > 0) {
                    coin.quantity = userList[position].quantity
                    coin._id = "" + userList[position]._id
                    coin.imgUrl = userList[position].imgUrl
                    coin.totalPrice = userList[position].coins!! * userList[position].quantity
                    coin.coin = userList[position].coins!!
                    coin.title = userList[position].title?.capitalize()
                } else {
                    coin.quantity = userList[position].quantity
                    coin._id = "" + userList[position]._id
                    coin.totalPrice = userList[position].coins!! * userList[position].quantity
                    coin.imgUrl = userList[position].imgUrl
                    coin.coin = userList[position].coins!!
                    coin.title = userList[position].title?.capitalize()
                    holder.productQuantity.setText("0")
                }
        }


        // Shows the cost per unit; the quantity field is set only by the step buttons.
        holder.txtMagicCoin.text = "${user.coins} Coins"
        holder.txtTitle.text = user.title?.capitalize()
        // Each row's entry is added once; binding a row again reuses its existing entry.
        if (arrayList.none { it === coin }) arrayList.add(coin)

    }

    /**
     * Builds a dialog with the gift's coins, title and description, then shows it only after the
     * banner image has loaded.
     */
    @SuppressLint("SetTextI18n")
    fun popUp(context: Context?, giftModel: RedeemValueModel) {
        // A null context gives a null dialog, and dialog!! then throws.
        val dialog = context?.let { Dialog(it) }
        dialog!!.setContentView(R.layout.dialog_for_gift)
        dialog.findViewById<TextView>(R.id.txtHeading).text = "${giftModel.coins} Points"
        dialog.findViewById<TextView>(R.id.txtTitle).text = giftModel.title?.capitalize()
        dialog.findViewById<TextView>(R.id.textdecciption).text = giftModel.description?.capitalize()
        val view: ImageView = dialog.findViewById(R.id.image_banner)
        // A new single-thread executor is created on each call.
        val service = Executors.newSingleThreadExecutor()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        var image: Bitmap? = null
        val handler = Handler(Looper.getMainLooper())
        // The banner is loaded off the main thread; the dialog is shown once it is set
        service.execute {
            try {
                val `in` = URL(giftModel.imgUrl).openStream()
                image = BitmapFactory.decodeStream(`in`)
                // The image view update and dialog.show() are posted to the main looper, because
                // views must be touched on the main thread.
                handler.post {
                    view.setImageBitmap(image)
                    dialog.show()
                }
            }catch (e:Exception) {e.printStackTrace()}

        }


    }

    /**
     * One row per model in userList.
     */
    override fun getItemCount(): Int {
        return userList.size
    }

    /**
     * Returns the live list, not a copy, with one entry per bound row.
     */
    fun getContactsist(): List<PostRedeemVegCoin> {
        // Callers see later additions and any quantity edits made through the rows.
        return arrayList
    }

}
