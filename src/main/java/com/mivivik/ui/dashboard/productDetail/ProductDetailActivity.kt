package com.mivivik.ui.dashboard.productDetail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pixelcan.inkpageindicator.InkPageIndicator
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.productslisting.ProductDetailsViewModel
import com.zoho.livechat.android.ZohoLiveChat

/**
 * Product detail screen: it handles its own clicks, quantity changes from the packet size list and
 * callbacks from the add address dialog.
 */
class ProductDetailActivity : BaseActivity(), View.OnClickListener, ProductDetailQtyItemCallback,
    AddAddressDialog.AddAddressDialogInterface {

    private lateinit var productDetailsViewModel: ProductDetailsViewModel
    private var qtySselectedPrice: Float = 0.0F
    var offerQuantity: Float = 0.0F
    private lateinit var tv_product_name: AppCompatTextView
    private lateinit var tv_price: AppCompatTextView
    private lateinit var tv_product_info: TextView
    private lateinit var iv_product_info: AppCompatImageView
    private lateinit var rl_main: RelativeLayout
    private lateinit var rl_product_common: RelativeLayout
    private lateinit var tv_benefit: TextView
    private lateinit var tv_details_offer_price: AppCompatTextView
    private lateinit var tv_about: TextView
    private lateinit var ip_indicator: InkPageIndicator
    private lateinit var delivery_full_detail_address: AppCompatTextView
    private lateinit var add_item: AppCompatTextView
    private lateinit var productQuantity: AppCompatTextView
    private lateinit var tv_view_how_to_use: TextView
    private lateinit var iv_view_how_to_use: AppCompatImageView
    private lateinit var iv_view_about: AppCompatImageView
    private lateinit var iv_view_benefits: AppCompatImageView
    private lateinit var ll_count_add_detail: LinearLayout
    private lateinit var txt_product_amount: AppCompatTextView
    private lateinit var txt_product_common_detail: AppCompatTextView
    var productId: String? = null
    var storeId: String? = null
    var isAboutMore: Boolean = true
    var isBenifitsMore: Boolean = true
    private lateinit var decrement: AppCompatImageView
    private lateinit var increment: AppCompatImageView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var txt_product_ongoing_common: AppCompatTextView
    private lateinit var btn_submit: AppCompatButton
    private lateinit var iv_cart_detail: AppCompatImageView
    private var cartAddedItem: ArrayList<CartTable> = arrayListOf()
    private var cartAddedProductItem: ArrayList<CartTable> = arrayListOf()
    var isHowToUseMore: Boolean = true
    var isProductInfoMore: Boolean = true
    var productData: ProductResDataItems = ProductResDataItems()
    private lateinit var vp_images: ViewPager
    var productDetailData: ProductResDataItems = ProductResDataItems()
    private var selectednewposition: Int = 0
    private lateinit var rv_packet_size: RecyclerView
    private var isInsert: Boolean = false
    private var isFirst: Boolean = true
    private var cartTotalPrice: Float = 0F


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /*initializing viewmodel for -ProductDetailsViewModel- class to perform action
         and other functionalities*/
        productDetailsViewModel = ViewModelProviders.of(this).get(ProductDetailsViewModel::class.java)

        //generic listeners
        productDetailsViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        // getStringExtra returns null when the extra is absent, so productId and storeId stay
        // nullable.
        productId = intent.getStringExtra("productId")
        storeId = intent.getStringExtra("storeId")
        // The cast is to a non-null type, so a missing or differently typed "productData" extra
        // throws here and onCreate stops before any view is bound.
        productData = intent.getSerializableExtra("productData") as ProductResDataItems

        // Every lateinit view must be assigned before listeners(), setUI() or getProductsList()
        // run, because reading an unassigned lateinit property throws
        // UninitializedPropertyAccessException.
        tv_about = findViewById(R.id.tv_about)
        tv_benefit = findViewById(R.id.tv_benefit)
        iv_view_about = findViewById(R.id.iv_view_about)
        iv_view_benefits = findViewById(R.id.iv_view_benefits)
        tv_view_how_to_use = findViewById(R.id.tv_view_how_to_use)
        iv_view_how_to_use = findViewById(R.id.iv_view_how_to_use)
        tv_product_info = findViewById(R.id.tv_product_info)
        iv_product_info = findViewById(R.id.iv_product_info)

        rl_main = findViewById(R.id.rl_main)
        rl_product_common = findViewById(R.id.rl_product_common)

        tv_product_name = findViewById(R.id.tv_product_name)
        ip_indicator = findViewById(R.id.ip_indicator)
        delivery_full_detail_address = findViewById(R.id.delivery_full_detail_address)
        tv_price = findViewById(R.id.tv_price)
        tv_details_offer_price = findViewById(R.id.tv_details_offer_price)
        vp_images = findViewById(R.id.vp_images)
        add_item = findViewById(R.id.add_item)
        ll_count_add_detail = findViewById(R.id.ll_count_add_detail)
        productQuantity = findViewById(R.id.productQuantity)
        rv_packet_size = findViewById(R.id.rv_packet_size)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        txt_product_ongoing_common = findViewById(R.id.txt_product_ongoing_common)
        decrement = findViewById(R.id.decrement)
        increment = findViewById(R.id.increment)
        btn_submit = findViewById(R.id.btn_submit)
        txt_product_amount = findViewById(R.id.txt_product_amount)
        iv_cart_detail = findViewById(R.id.iv_cart_detail)
        txt_product_common_detail = findViewById(R.id.txt_product_common_detail)
        // Listeners are attached only after all views exist, and before the UI is filled or data
        // is requested.
        listeners()
        setListeners()
        setUI()
        // The product list request comes last so its results land on views that are already bound
        // and set up.
        getProductsList()
        // The floating live chat button is hidden while this screen is shown.
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)
        // This reads productData from the intent, so it must stay after the cast above; the cart
        // icon reflects the cart count carried with that item.
        showHideCartIcon(productData.cartItemNo)

    }

}
