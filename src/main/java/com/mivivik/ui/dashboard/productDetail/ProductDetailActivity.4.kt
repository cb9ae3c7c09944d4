package com.mivivik.ui.dashboard.productDetail

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.clevertap.android.sdk.CleverTapAPI
import com.pixelcan.inkpageindicator.InkPageIndicator
import com.mivivik.R
import com.mivivik.adapters.ImagesPagerAdapter
import com.mivivik.adapters.PacketSizeAdapter
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.utils.AppUtils

/**
 * Product detail screen. It shows one product's text, images, packet sizes and per-size prices,
 * and swaps the add button for a quantity counter once the item is in the cart.
 */
class ProductDetailActivity : BaseActivity(), View.OnClickListener, ProductDetailQtyItemCallback,
    AddAddressDialog.AddAddressDialogInterface {

    private lateinit var rv_packet_size: RecyclerView

    private lateinit var vp_images: ViewPager
    private lateinit var ip_indicator: InkPageIndicator
    private lateinit var add_item: AppCompatTextView
    private lateinit var ll_count_add_detail: LinearLayout

    private lateinit var productQuantity: AppCompatTextView
    private var isInsert = false

    /**
     * This field holds the regular price of the selected packet size as last drawn, with the
     * per-1000 rule applied for "Gm".
     */
    private var qtySselectedPrice = 0f
    private lateinit var tv_price: AppCompatTextView
    private lateinit var tv_details_offer_price: AppCompatTextView
    private lateinit var tv_product_name: AppCompatTextView
    /**
     * This field is written only when an offer amount is computed for a non-"Gm" unit in the
     * not-in-cart path.
     */
    private var offerQuantity = 0f
    private lateinit var tv_about: TextView
    private lateinit var tv_view_how_to_use: TextView
    private lateinit var tv_benefit: TextView

    /**
     * productDetailData holds the product's prices and packet sizes. productData holds the cart
     * state passed in for this product. setDataOnui copies cart fields from productData into
     * productDetailData.
     */
    private var productDetailData = ProductResDataItems()
    private var productData = ProductResDataItems()

    /**
     * This value is true until the first packet-size adapter is built, and false afterwards.
     */
    private var isFirst = true

    /**
     * Fills the screen from data. productDetailData supplies prices and packet sizes, and
     * productData supplies the cart state. Before any price is computed, packagingSize,
     * selectedQuantityPosition, price and each packSize must be non-null, because the !! operators
     * throw otherwise. The price rule used throughout is: for the unit "Gm", packSize is divided
     * by 1000 and multiplied by price, so price is per 1000 Gm. For example, 500 Gm at price 80
     * gives 0.5 × 80 = 40.00. Any other unit multiplies packSize directly, so 2 Kg at 80 gives
     * 160.00.
     */
    private fun setDataOnui(data: ProductResDataItems?) {
        tv_product_name.text = AppUtils.textCapatalizeWords(data?.productName)
        tv_about.text = data?.description
        tv_benefit.text = data?.benefit
        tv_view_how_to_use.text = data?.howToUse

        setUI()

        // The indicator is hidden only for exactly one image. A null or empty image list leaves it
        // visible.
        if (data?.images?.size == 1) {
            ip_indicator.visibility = View.GONE
        } else {
            ip_indicator.visibility = View.VISIBLE
        }

        if (productDetailData.showPrice != null)
        {
            if (productDetailData.showPrice == 0.0f)
            {
                // The index here comes from productData.selectedQuantityPosition, not
                // productDetailData, so the first price shown is for the packet size the caller
                // had selected.
                if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                {
                    qtySselectedPrice =
                        (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                }
                // String.format without a locale uses the device default, so the decimal separator
                // can differ between devices.
                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
            } else {

                if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                {
                    qtySselectedPrice = (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                }
                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
            }
        } else {
            if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
            {
                qtySselectedPrice = (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
            } else {
                qtySselectedPrice = productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
            }
            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
        }


        // With no discount, tv_price is computed again from the same inputs as the block above.
        // The result for this step is the same whatever showPrice holds.
        if (productDetailData.offerDiscount == 0.0f)
        {
            if (productDetailData.showPrice != null) {
                if (productDetailData.showPrice == 0.0f) {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        qtySselectedPrice =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                } else {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        qtySselectedPrice =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                }
            } else {
                if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                {
                    qtySselectedPrice =
                        (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                }
                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
            }
        }

        // The offer price is only computed here when showOfferPrice is non-null. A discounted
        // product with a null showOfferPrice is handled after the packet-size adapter is set.
        if (productDetailData.offerDiscount != 0.0f)
        {
            if (productDetailData.showOfferPrice != null) {
                if (productDetailData.showPrice != null) {
                    if (productDetailData.showPrice == 0.0f) {
                        if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                        {
                            qtySselectedPrice =
                                (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                        }
                        tv_price.text =
                            getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    } else {
                        if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                        {
                            qtySselectedPrice =
                                (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                        }
                        tv_price.text =
                            getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    }
                } else {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        qtySselectedPrice =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                }
                // Both outcomes of this check compute the offer amount from offerPrice, not
                // showOfferPrice. The check therefore decides nothing about the number shown.
                if (productDetailData.showOfferPrice != 0.0f) {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        val offerAmount =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerAmount)
                        // The strike-through flag is OR-ed onto the existing flags, so the regular
                        // price reads as crossed out next to the offer price.
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        val offerAmount =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerAmount)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                } else {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        val offerAmount =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerAmount)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        val offerAmount =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerAmount)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }
            }
        } else {
            // offerDiscount is non-zero or zero across these two checks, so with no discount the
            // offer price view is always hidden.
            tv_details_offer_price.visibility = View.GONE
        }
        // The indicator must be bound after the pager has its adapter, since it reads the page
        // count from the pager.
        vp_images.adapter = ImagesPagerAdapter(this@ProductDetailActivity, data?.images)
        ip_indicator.setViewPager(vp_images)
        // productData.cartItemNo must be non-null, or this line throws. The cart count from
        // productData always wins over the one in productDetailData.
        if (productData.cartItemNo!! != productDetailData.cartItemNo) {
            productDetailData.cartItemNo = productData.cartItemNo
        }
        // Packet size and price type are joined into one string and compared ignoring case, for
        // example "500" + "Gm". A null field joins as "null", so two null fields still count as
        // equal.
        if (!(productData.cartPacketSize.toString().plus(productData.cartPriceType.toString()))
                .equals(productDetailData.cartPacketSize.toString().plus(productDetailData.cartPriceType.toString()), true)
        ) {
            productDetailData.cartPacketSize = productData.cartPacketSize
            productDetailData.cartPriceType = productData.cartPriceType
        }

        // isInsert records that the item has a known cart count of zero.
        if (productDetailData.cartItemNo != null && productDetailData.cartItemNo == 0) {
            isInsert = true
        }
        // productDetailData.cartItemNo must be non-null here. It has just been copied from
        // productData.
        if (productDetailData.cartItemNo!! > 0) {
            add_item.visibility = View.GONE
            ll_count_add_detail.visibility = View.VISIBLE
        } else {
            add_item.visibility = View.VISIBLE
            ll_count_add_detail.visibility = View.GONE
        }

        val size: Int
        // cartPacketSize must be non-null, and it is evaluated first. An item counts as in the
        // cart if it has either a stored packet size or a positive count.
        if (productDetailData.cartPacketSize!! > 0 || productDetailData.cartItemNo!! > 0) {
            // Already in the cart: select the packet size stored with the cart item
            productDetailData.cartItemNo = productDetailData.cartItemNo!!
            productQuantity.text =
                productDetailData.cartItemNo!!.toString()
            size = productDetailData.packagingSize!!.size

            for (i in 0 until size) {


                // The stored size and type are matched against each entry's packSize plus unit,
                // ignoring case, so "500" + "gm" matches an entry of 500 and "Gm". The loop does
                // not stop at a match, so the last matching entry is selected. If nothing matches,
                // the previous selectedQuantityPosition is kept.
                if (productDetailData.cartPacketSize.toString().plus(productDetailData.cartPriceType.toString())
                        .equals(
                            productDetailData.packagingSize!![i].packSize
                                .plus(productDetailData.packagingSize!![i].unit), true
                        )
                ) {
                    productDetailData.selectedQuantityPosition = i
                }
            }
        } else {
            // Not in the cart: select the packet size matching the shown price type,
            // falling back to the last packet size
            size = productDetailData.packagingSize!!.size
            for (i in 0 until size) {
                val packSize = productDetailData.packagingSize!![i].packSize.toString()
                // showPriceType is reduced to its number so it can be compared with packSize. For
                // example, "500 Gm" becomes "500". Only the first unit found by contains is
                // stripped, and only with a leading space. "500Gm" therefore stays unchanged and
                // matches no entry.
                var showPriceType = productDetailData.showPriceType.toString()
                if (productDetailData.showPriceType?.contains("Gm") == true) {
                    showPriceType = showPriceType.removeSuffix(" Gm")
                } else if (productDetailData.showPriceType?.contains("GM") == true) {
                    showPriceType = showPriceType.removeSuffix(" GM")
                } else if (productDetailData.showPriceType?.contains("Kg") == true) {
                    showPriceType = showPriceType.removeSuffix(" Kg")
                } else if (productDetailData.showPriceType?.contains("kg") == true) {
                    showPriceType = showPriceType.removeSuffix(" kg")
                } else if (productDetailData.showPriceType?.contains("KG") == true) {
                    showPriceType = showPriceType.removeSuffix(" KG")
                }
                // The comparison is an exact string match against packSize.toString(). A packSize
                // of "500.0" would not match "500".
                if (packSize == showPriceType) {
                    productDetailData.selectedQuantityPosition = i
                    // Prices in this loop are read from data, while packet sizes come from
                    // productDetailData. The two are expected to describe the same product.
                    if (data?.showPrice != null) {
                        if (data?.showPrice == 0.0f) {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        }
                    } else {
                        if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                            qtySselectedPrice =
                                (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                        }
                        tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    }
                    if (data?.offerDiscount == 0.0f) {
                        productDetailData.selectedQuantityPosition = i
                        if (data?.showPrice != null) {
                            if (data?.showPrice == 0.0f) {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            }
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        }
                    }
                    if (data?.offerDiscount != 0.0f) {
                        if (data?.showOfferPrice != null) {
                            if (data?.showOfferPrice != 0.0f) {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    val offerAmount =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                } else {
                                    // Only this branch stores the offer amount in the
                                    // offerQuantity field. The other branches keep it in a local
                                    // value.
                                    offerQuantity =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerQuantity)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                }
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    val offerAmount =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                } else {
                                    val offerAmount =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                }
                            }
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                val offerAmount =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                tv_details_offer_price.visibility = View.VISIBLE
                                tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            } else {
                                val offerAmount =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                tv_details_offer_price.visibility = View.VISIBLE
                                tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            }
                        }
                    } else {
                        tv_details_offer_price.visibility = View.GONE
                    }
                    // Stopping at the first match keeps the fallback in the else branch from
                    // overriding the selection.
                    break
                } else {
                    // Every non-matching entry resets the selection to the last packet size and
                    // redraws the prices for it. If no entry matches, the last size stays
                    // selected. A later match replaces it and breaks out of the loop. An empty
                    // packagingSize skips the loop and leaves selectedQuantityPosition as it was.
                    productDetailData.selectedQuantityPosition = productDetailData.packagingSize!!.size - 1
                    if (data?.showPrice != null) {
                        if (data?.showPrice == 0.0f) {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        }
                    } else {
                        if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                            qtySselectedPrice =
                                (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                        }
                        tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    }
                    if (data?.offerDiscount == 0.0f) {
                        if (data?.showPrice != null) {
                            if (data?.showPrice == 0.0f) {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            }
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        }
                    }
                    if (data?.offerDiscount != 0.0f) {
                        if (data?.showOfferPrice != null) {
                            // The regular price is drawn again before the offer amount so that
                            // tv_price always shows the selected size's full price beside the
                            // crossed-out style.
                            if (data?.showPrice != null) {
                                if (data?.showPrice == 0.0f) {
                                    if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                        qtySselectedPrice =
                                            (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                    } else {
                                        qtySselectedPrice =
                                            productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                    }
                                    tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                                } else {
                                    if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                        qtySselectedPrice =
                                            (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                    } else {
                                        qtySselectedPrice =
                                            productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                    }
                                    tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                                }
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            }
                            if (data?.showOfferPrice != 0.0f) {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    val offerAmount =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                } else {
                                    val offerAmount =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                }
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    val offerAmount =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                } else {
                                    val offerAmount =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                }
                            }
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                val offerAmount =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                tv_details_offer_price.visibility = View.VISIBLE
                                tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            } else {
                                val offerAmount =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                tv_details_offer_price.visibility = View.VISIBLE
                                tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            }
                        }
                    } else {
                        tv_details_offer_price.visibility = View.GONE
                    }
                }
            }
        }
        // The adapter is built only after selectedQuantityPosition is final, so the highlighted
        // packet size matches the prices shown. data.packagingSize must be non-null.
        rv_packet_size.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_packet_size.adapter =
            PacketSizeAdapter(productDetailData, data?.packagingSize!!, this, productDetailData.selectedQuantityPosition!!, isFirst)
        // isFirst is passed as true only on the first call. Every later refresh of this screen
        // passes false.
        isFirst = false
        if (productDetailData.offerDiscount != 0.0f) {
            // This covers a discount with no showOfferPrice, which the block at line 139 skipped.
            // The unit is read at productDetailData's selected index, but the pack size is read at
            // productData's index. The two indexes can differ after the selection loops above.
            if (productDetailData.showOfferPrice == null) {
                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm")
                {
                    val offerAmount =
                        (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.offerPrice!!
                    tv_details_offer_price.visibility = View.VISIBLE
                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    val offerAmount =
                        productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.offerPrice!!
                    tv_details_offer_price.visibility = View.VISIBLE
                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        } else {
            tv_details_offer_price.visibility = View.GONE
        }
        // The background is only styled when data is non-null. The earlier !! on
        // data.packagingSize would already have thrown for null data.
        if (data != null) {
            setBackgroundColor(data)
        }
        // A null or empty userId counts as a guest. Guest views send the device id, the FCM token
        // and the current address with the product fields. Signed-in views send only the product
        // fields.
        if (DataManager.getInstance().userId.isNullOrEmpty()) {
            // getDefaultInstance can return null, and the safe call then sends no event. This call
            // has no try block, unlike the signed-in path.
            CleverTapAPI.getDefaultInstance(this@ProductDetailActivity)?.pushEvent("product viwed by guest",
                mapOf(
                    "Device ID" to getDeviceId_2(),
                    "Product Name" to AppUtils.textCapatalizeWords(data?.productName),
                    "Product Id" to AppUtils.textCapatalizeWords(data?.productId),
                    "Product type" to AppUtils.textCapatalizeWords(data?.productType),
                    "FCM_Tocken" to DataManager.getInstance().getFCMToken(),
                    "guestUserLoaction" to DataManager.getInstance().currentAddress
                ))

        } else {
            // A failure while building or sending the signed-in event is printed and ignored, so
            // it never stops the screen from showing.
            try {
                CleverTapAPI.getDefaultInstance(this@ProductDetailActivity)?.pushEvent("product viwed by user",
                    mapOf(
                        "Product Name" to AppUtils.textCapatalizeWords(data?.productName),
                        "Product Id" to AppUtils.textCapatalizeWords(data?.productId),
                        "Product type" to AppUtils.textCapatalizeWords(data?.productType)
                    ))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
