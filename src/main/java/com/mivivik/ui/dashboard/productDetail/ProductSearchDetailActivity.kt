/*
 * Shows one product's details, fetched by id and store id from the intent, and starts the next
 * step of ordering or requesting it. onCreate binds the views, registers the detail observer and
 * click handlers, collapses the four text sections and then asks ProductDetailsViewModel for the
 * product. When the observer receives it, the result is stored in productDetailData and drawn by
 * setDataOnui, and every later click reads from that stored copy. Both buttons open another screen
 * with request code 100, and an OK result from either closes this screen with OK as well.
 */
package com.mivivik.ui.dashboard.productDetail

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.pixelcan.inkpageindicator.InkPageIndicator
import com.mivivik.R
import com.mivivik.adapters.ImagesPagerAdapter
import com.mivivik.base.BaseActivity
import com.mivivik.constants.AppConstants
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.productslisting.ProductDetailsViewModel
import com.mivivik.utils.AppUtils
import unnamed.ExpandableTextView

/**
 * Handles its own clicks through onClick and is passed to the base class as a
 * ProductDetailQtyItemCallback.
 */
class ProductSearchDetailActivity : BaseActivity(), View.OnClickListener,
    ProductDetailQtyItemCallback {
    private lateinit var iv_back: AppCompatImageView
    private lateinit var tv_product_name: AppCompatTextView
    private lateinit var vp_images: ViewPager
    private lateinit var tv_price: AppCompatTextView
    private lateinit var ip_indicator: InkPageIndicator
    private lateinit var tv_about: TextView
    private lateinit var iv_view_about: AppCompatImageView
    private lateinit var btn_call_cart: AppCompatButton
    private lateinit var btn_place_order: AppCompatButton
    /**
     * Each section has a flag, and true means it is collapsed, so the next tap on its icon expands
     * it; every tap flips the flag.
     */
    var isAboutMore = true
    var isBenifitsMore = true
    var isHowToUseMore = true
    var isProductInfoMore = true
    private lateinit var tv_benefit: TextView
    private lateinit var productDetailsViewModel: ProductDetailsViewModel
    var productId: String? = null
    var storeId: String? = null
    /**
     * Starts as an empty instance, so taps made before the fetch completes read its empty fields
     * instead of touching an unset value; the detail observer replaces it.
     */
    var productDetailData: ProductResDataItems = ProductResDataItems()


    private lateinit var iv_product_info: AppCompatImageView
    private lateinit var tv_product_info: TextView
    private lateinit var tv_view_how_to_use: TextView
    private lateinit var iv_view_how_to_use: AppCompatImageView
    private lateinit var iv_view_benefits: AppCompatImageView
    private lateinit var tv_search_details_offer_price: AppCompatTextView
    /**
     * Not assigned anywhere in this class, so the place-order intent carries the default instance.
     */
    var productData: ProductResDataItems = ProductResDataItems()


    /**
     * Dispatches on the clicked view's id; clicks whose id has no matching branch do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                this.onBackPressed()
            }


            // In each expand/collapse branch the text is assigned again from productDetailData
            // before resizing. Expanding uses mid_black, a minus icon and -1 lines, while
            // collapsing uses hint_color, a plus icon and 2 lines.
            R.id.iv_view_about -> {
                if (isAboutMore) {
                    tv_about.setText(productDetailData.description, TextView.BufferType.SPANNABLE)
                    tv_about.invalidate()
                    tv_about.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                    iv_view_about.setImageResource(R.drawable.ic_minus)
                    setUptextViews(-1, tv_about)
                } else {
                    tv_about.setText(productDetailData.description, TextView.BufferType.SPANNABLE)
                    tv_about.invalidate()
                    tv_about.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                    iv_view_about.setImageResource(R.drawable.ic_plus)
                    setUptextViews(2, tv_about)
                }
                isAboutMore = !isAboutMore
            }
            R.id.iv_view_benefits -> {
                if (isBenifitsMore) {
                    tv_benefit.setText(productDetailData.benefit, TextView.BufferType.SPANNABLE)
                    tv_benefit.invalidate()
                    tv_benefit.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                    iv_view_benefits.setImageResource(R.drawable.ic_minus)
                    setUptextViews(-1, tv_benefit)
                } else {
                    tv_benefit.setText(productDetailData.benefit, TextView.BufferType.SPANNABLE)
                    tv_benefit.invalidate()
                    tv_benefit.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                    iv_view_benefits.setImageResource(R.drawable.ic_plus)
                    setUptextViews(2, tv_benefit)
                }
                isBenifitsMore = !isBenifitsMore
            }
            R.id.iv_view_how_to_use -> {
                if (isHowToUseMore) {
                    tv_view_how_to_use.setText(productDetailData.howToUse, TextView.BufferType.SPANNABLE)
                    tv_view_how_to_use.invalidate()
                    tv_view_how_to_use.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                    iv_view_how_to_use.setImageResource(R.drawable.ic_minus)
                    setUptextViews(-1, tv_view_how_to_use)
                } else {
                    tv_view_how_to_use.setText(productDetailData.howToUse, TextView.BufferType.SPANNABLE)
                    tv_view_how_to_use.invalidate()
                    tv_view_how_to_use.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                    iv_view_how_to_use.setImageResource(R.drawable.ic_plus)
                    setUptextViews(2, tv_view_how_to_use)
                }
                isHowToUseMore = !isHowToUseMore
            }
            // Unlike the other three sections, this one takes its text from tv_about's tag rather
            // than from a productDetailData field.
            R.id.iv_product_info -> {
                if (isProductInfoMore) {
                    tv_product_info.setText(tv_about.tag.toString(), TextView.BufferType.SPANNABLE)
                    tv_product_info.invalidate()
                    tv_product_info.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                    iv_product_info.setImageResource(R.drawable.ic_minus)
                    setUptextViews(-1, tv_product_info)
                } else {
                    tv_product_info.setText(tv_about.tag.toString(), TextView.BufferType.SPANNABLE)
                    tv_product_info.invalidate()
                    tv_product_info.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                    iv_product_info.setImageResource(R.drawable.ic_plus)
                    setUptextViews(2, tv_product_info)
                }
                isProductInfoMore = !isProductInfoMore
            }
            // A request is only started when no order is marked as ongoing in AppConstants;
            // otherwise a short toast explains that a request can't be created.
            R.id.btn_call_cart -> {
                if (!AppConstants.ISONGOINGORDER) {
                    // If the view model's time check against "20:00:00" returns true, an
                    // out-of-service dialog is shown and no screen is opened.
                    if (productDetailsViewModel.getTimeCrossNine("20:00:00")) {
                        AppUtils.showOkDialogNoHawker(
                            getString(R.string.txt_out_of_service_area),
                            getString(R.string.txt_out_of_service_area_message),
                            this
                        )
                    } else {
                        // AddressActivity receives a Bundle under the "datarequestType" extra,
                        // holding an immediate request type, the product's type as the category
                        // and an empty schedule time.
                        val bundle = Bundle()
                        bundle.putString("requestType", "requestNow")
                        bundle.putString("selectCategory", productDetailData.productType)
                        bundle.putString("scheduleTime", "")
                        startActivityForResult(
                            Intent(
                                this,
                                AddressActivity::class.java
                            ).putExtra("datarequestType", bundle), 100
                        )
                    }

                } else {
                    showToastShort(getString(R.string.you_cant_create_request))

                }
            }
            // Opens the full product detail screen using the ids of the loaded product, not the
            // raw intent extras, and uses the same request code 100 that onActivityResult checks.
            R.id.btn_place_order -> startActivityForResult(
                Intent(this, ProductDetailActivity::class.java)
                    .putExtra("storeId", productDetailData.storeId)
                    .putExtra("productId", productDetailData.productId)
                    .putExtra("productData", productData), 100
            )
        }
    }

    /**
     * The order of steps matters: every lateinit view must be found before listeners(),
     * setListeners() and setUI() use it, because reading one that is still unset throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productDetailsViewModel = ViewModelProviders.of(this)[ProductDetailsViewModel::class.java]
        // Routes the view model's generic errors and failures to the base observers, which end up
        // in onErrorOccurred and onFailure below.
        productDetailsViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        productId = intent.getStringExtra("productId")
        storeId = intent.getStringExtra("storeId")
        // Each findViewById is resolved against the layout from getResourceId, so every id here
        // must exist in activity_search_product_detail.
        tv_about = findViewById(R.id.tv_about)
        btn_place_order = findViewById(R.id.btn_place_order)
        btn_call_cart = findViewById(R.id.btn_call_cart)
        iv_view_about = findViewById(R.id.iv_view_about)
        tv_product_name = findViewById(R.id.tv_product_name)
        tv_benefit = findViewById(R.id.tv_benefit)
        tv_view_how_to_use = findViewById(R.id.tv_view_how_to_use)
        iv_view_how_to_use = findViewById(R.id.iv_view_how_to_use)
        iv_view_benefits = findViewById(R.id.iv_view_benefits)
        tv_product_info = findViewById(R.id.tv_product_info)
        iv_product_info = findViewById(R.id.iv_product_info)
        ip_indicator = findViewById(R.id.ip_indicator)
        tv_price = findViewById(R.id.tv_price)
        vp_images = findViewById(R.id.vp_images)
        iv_back = findViewById(R.id.iv_back)
        tv_search_details_offer_price = findViewById(R.id.tv_search_details_offer_price)
        // The observer is registered before getProductsList sends the request.
        listeners()
        setListeners()
        setUI()
        getProductsList()


    }

    /**
     * Supplies the layout for this screen to BaseActivity.
     */
    override fun getResourceId(): Int =
        R.layout.activity_search_product_detail

    /**
     * The request is only sent when a connection is available; otherwise a toast is shown, nothing
     * is fetched, and the screen keeps its empty collapsed state.
     */
    private fun getProductsList() {
        if (isInternetAvailable) {
            // The progress dialog opened here is closed by the detail observer on success, or by
            // onFailure or onErrorOccurred.
            showProgressDialog(false)
            productDetailsViewModel.getProductDetails(productId, storeId)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Observes productListLiveData for the lifetime of this activity and handles each product
     * detail result it emits.
     */
    private fun listeners() {
        productDetailsViewModel.productListLiveData.observe(
            this
        ) {
            hideProgressDialog()
            // The result is kept here because onClick builds its expanded text and its outgoing
            // extras from productDetailData, not from the views.
            productDetailData = it?.data!!
            setDataOnui(it?.data)
        }
    }

    /**
     * Fills the views from one product and chooses between plain, display and offer prices. Each
     * price string is the Rs string followed by the amount, formatted with two decimals in the
     * default locale, then a slash and the unit, so price 49.5 with priceType "kg" gives Rs +
     * "49.50/kg".
     */
    private fun setDataOnui(data: ProductResDataItems?) {
        tv_product_name.text = data?.productName?.capitalize()
        tv_about.text = data?.description
        tv_benefit.text = data?.benefit
        tv_view_how_to_use.text = data?.howToUse
        setUI()
        // The indicator is hidden only when there is exactly one image; a null list or any other
        // count leaves it visible.
        if (data?.images?.size == 1) {
            ip_indicator.visibility = View.GONE
        } else {
            ip_indicator.visibility = View.VISIBLE
        }
        // showPrice and showPriceType are used only when showPrice is non-null and non-zero; null
        // or 0.0 falls back to price and priceType.
        if (data?.showPrice != null) {
            if (data?.showPrice != 0.0f) {
                tv_price.text =
                    getString(R.string.Rs) + String.format("%.2f", data?.showPrice) + '/' + data?.showPriceType
            } else tv_price.text =
                getString(R.string.Rs) + String.format("%.2f", data?.price) + '/' + data?.priceType
        } else tv_price.text =
            getString(R.string.Rs) + String.format("%.2f", data?.price) + '/' + data?.priceType


        // A null offerDiscount also counts as different from 0.0, so only an exact 0.0 discount
        // hides the offer line. Inside, showOfferPrice with showPriceType is used when it is
        // non-null and non-zero, and offerPrice with priceType otherwise.
        if (data?.offerDiscount != 0.0f) {
            if (data?.showOfferPrice != null) {
                if (data?.showOfferPrice != 0.0f) {
                    tv_search_details_offer_price.visibility = View.VISIBLE
                    tv_search_details_offer_price.text =
                        getString(R.string.Rs) + String.format(
                            "%.2f",
                            data?.showOfferPrice
                        ) + '/' + data?.showPriceType
                    // In each offer case the base price is struck through with an OR on the paint
                    // flags, and no path shown here clears that flag again.
                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    tv_search_details_offer_price.visibility = View.VISIBLE
                    tv_search_details_offer_price.text =
                        getString(R.string.Rs) + String.format(
                            "%.2f",
                            data?.offerPrice
                        ) + '/' + data?.priceType
                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            } else {
                tv_search_details_offer_price.visibility = View.VISIBLE
                tv_search_details_offer_price.text =
                    getString(R.string.Rs) + String.format(
                        "%.2f",
                        data?.offerPrice
                    ) + '/' + data?.priceType
                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else tv_search_details_offer_price.visibility = View.GONE

        // A new pager adapter is built from the image list on each load, and the indicator is
        // attached after the adapter is set.
        vp_images.adapter = ImagesPagerAdapter(this, data?.images)
        ip_indicator.setViewPager(vp_images)

    }

    /**
     * Closes the loading dialog and shows the server's error message as a short toast after the
     * base handling.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    /**
     * Same as onFailure, but the toast shows the throwable's localized message.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastShort(throwable.localizedMessage)
    }

    /**
     * Collapses all four text sections to two lines. It runs once in onCreate and again after data
     * arrives, because the section texts have been replaced by then.
     */
    private fun setUI() {
        setUptextViews(2, tv_about)
        setUptextViews(2, tv_product_info)
        setUptextViews(2, tv_benefit)
        setUptextViews(2, tv_view_how_to_use)
    }

    // A line count of -1 shows the full text, otherwise it is collapsed to that many lines
    private fun setUptextViews(line: Int, tv: TextView) {
        ExpandableTextView.makeTextViewResizable(tv, line)

    }

    /**
     * Sends all seven tappable views to the single onClick dispatcher.
     */
    private fun setListeners() {
        iv_back.setOnClickListener(this)
        iv_view_about.setOnClickListener(this)
        iv_view_benefits.setOnClickListener(this)
        iv_view_how_to_use.setOnClickListener(this)
        iv_product_info.setOnClickListener(this)
        btn_call_cart.setOnClickListener(this)
        btn_place_order.setOnClickListener(this)
    }

    /**
     * Only an OK result for request code 100, from either the address or the product detail
     * screen, passes success back to this screen's caller and closes it; any other result leaves
     * this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
