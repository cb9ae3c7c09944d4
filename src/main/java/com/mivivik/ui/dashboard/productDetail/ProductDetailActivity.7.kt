package com.mivivik.ui.dashboard.productDetail

import android.graphics.Paint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.productList.ProductResDataItems

class ProductDetailActivity : BaseActivity(), View.OnClickListener,
    ProductDetailQtyItemCallback, AddAddressDialog.AddAddressDialogInterface {

    private lateinit var iv_cart_detail: AppCompatImageView
    private lateinit var tv_details_offer_price: AppCompatTextView
    private lateinit var tv_price: AppCompatTextView

    private var productDetailData: ProductResDataItems = ProductResDataItems()
    private var offerQuantity = 0f

    private var qtySselectedPrice = 0f
    override fun getResourceId(): Int {
        return R.layout.activity_product_detail
    }

    /**
     * Recomputes the line price for the pack at position and repaints both price labels. Every
     * branch uses the same formula: a "Gm" pack is priced per 1000 of packSize, anything else per
     * unit. Example: packSize "250", unit "Gm", price 80 gives 0.25 * 80 = 20.00.
     */
    override fun onAdapterClick(position: Int, packSize: String?, unit: String?) {
        //This used for whenever user click on size category then update price
        productDetailData.selectedQuantityPosition = position
        // The showPrice checks do not change the result here: all three branches compute the same
        // qtySselectedPrice, set the same text and fire the same update.
        if (productDetailData.showPrice != null)
            if (productDetailData.showPrice == 0.00f) {
                // The "Gm" match is exact and case-sensitive; "gm" or "g" falls to the per-unit
                // branch and multiplies by the full packSize.
                if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                    // packSize!! and price!! throw if either is null, and toFloat() throws on a
                    // non-numeric packSize. A position past the end of packagingSize throws from
                    // get().
                    qtySselectedPrice =
                        (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                }
                // String.format without a Locale uses the device default, so the decimal separator
                // can be a comma on some locales.
                tv_price.text =
                    getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                //update price
                onItemsUpdatedAdapter("addItem")
                // Raised after each price change; this method may set it several times in one
                // click.
                DataManager.getInstance().productListApiHit = true

            } else {
                if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                    qtySselectedPrice =
                        (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                }
                tv_price.text =
                    getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                //update price
                onItemsUpdatedAdapter("addItem")
                DataManager.getInstance().productListApiHit = true
            }
        else {
            if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                qtySselectedPrice =
                    (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
            } else {
                qtySselectedPrice =
                    productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
            }
            tv_price.text =
                getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
            //update price
            onItemsUpdatedAdapter("addItem")
            DataManager.getInstance().productListApiHit = true
        }
        //update price
        if (productDetailData.offerDiscount == 0.00f) {
            if (productDetailData.showPrice != null) {
                if (productDetailData.showPrice == 0.00f) {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        qtySselectedPrice =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    //update price
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true

                } else {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        qtySselectedPrice =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    //update price
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true
                }
            } else {
                if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                    qtySselectedPrice =
                        (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                }
                tv_price.text =
                    getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                //update price
                onItemsUpdatedAdapter("addItem")
                DataManager.getInstance().productListApiHit = true
            }
        }
        //show offer price
        if (!(productDetailData.offerDiscount == 0.00f)) {
            if (productDetailData.showOfferPrice != null) {
                if (productDetailData.showPrice != null) {
                    if (productDetailData.showPrice == 0.00f) {
                        if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                            qtySselectedPrice =
                                (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                        }
                        tv_price.text =
                            getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        //update price
                        onItemsUpdatedAdapter("addItem")
                        DataManager.getInstance().productListApiHit = true

                    } else {
                        if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                            qtySselectedPrice =
                                (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                        }
                        tv_price.text =
                            getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        //update price
                        onItemsUpdatedAdapter("addItem")
                        DataManager.getInstance().productListApiHit = true
                    }
                } else {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        qtySselectedPrice =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    //update price
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true
                }
                // Both sides of this check compute the offer total the same way from offerPrice;
                // showOfferPrice itself is not used in the amount. Example: packSize "500", unit
                // "Gm", offerPrice 60 gives 0.5 * 60 = 30.00.
                if (productDetailData.showOfferPrice != 0.00f) {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        // offerPrice!! throws if the discount is set but offerPrice is null.
                        val offerPriceTotal =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerPriceTotal)
                        // The strike-through flag is only ever added, never cleared, so once a
                        // discounted pack is chosen tv_price stays struck even when the offer
                        // label is hidden later.
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        val offerPriceTotal =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerPriceTotal)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true
                } else {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        val offerPriceTotal =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerPriceTotal)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        val offerPriceTotal =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerPriceTotal)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true
                }
            } else {
                // With no showOfferPrice the offer total is kept in the offerQuantity field rather
                // than a local, so it stays available after this call.
                if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                    offerQuantity =
                        (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.offerPrice!!
                } else {
                    offerQuantity =
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.offerPrice!!
                }
                tv_details_offer_price.visibility = View.VISIBLE
                tv_details_offer_price.text =
                    getString(R.string.Rs) + String.format("%.2f", offerQuantity)
                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                onItemsUpdatedAdapter("addItem")
                DataManager.getInstance().productListApiHit = true
            }
        } else {
            // A zero discount hides the offer label.
            tv_details_offer_price.visibility = View.GONE
        }
    }

    /**
     * Switches the toolbar cart icon between the filled and empty drawable depending on whether
     * the cart table has any rows. cartItemNo is not read.
     */
    fun showHideCartIcon(cartItemNo: Int?){
        //This used for which product is added inside cart (check cart screen product size)
        try {
            // Reads the cart database on the calling thread.
            val size =
                DataManager.getInstance().database.cartDao().getAllCartItems()
            val flag: Boolean = size.isNotEmpty()
            if (flag) {
                iv_cart_detail.setImageResource(R.drawable.ic_cart)
            } else {
                iv_cart_detail.setImageResource(R.drawable.cart)
            }
        } catch (e: Exception) {

        }
    }


}
