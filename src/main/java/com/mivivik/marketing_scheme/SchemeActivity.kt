/*
 * Shows the loyalty scheme screen for the store in AppUtils.globalStoreId. onCreate binds views
 * and listeners, then calls hitSchemeName. When that call returns statusCode 200, the screen
 * reveals its scroll content, shows a headline from the first rule and stores schemeID. It then
 * starts two follow-up requests: hitMinimumCartValue fills the vertical rule list and
 * hitSchemeImage fills the horizontal gift list. A failure or error on the first call shows the
 * coming-soon image instead, and the two lists are only appended to.
 */
package com.mivivik.marketing_scheme

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.ui.scheme.SchemeAdapter
import com.mivivik.ui.scheme.SchemeGiftAdapter
import com.mivivik.utils.AppUtils

class SchemeActivity : BaseActivity() {
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var schemeGiftAdapter: SchemeGiftAdapter
    private lateinit var schemeAdapter: SchemeAdapter
    private lateinit var card_mygift: CardView
    private lateinit var card_magic: CardView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var comming_soon: AppCompatImageView
    private lateinit var recyclerViewOrderValue: RecyclerView
    private lateinit var recyclerView: RecyclerView
    private lateinit var txt_tc: AppCompatTextView
    private lateinit var minvalue: AppCompatTextView
    private var spannableString: SpannableString? = null
    override fun getResourceId(): Int {
        return R.layout.scheme_activity
    }

    /**
     * Rows for recyclerViewOrderValue, one per rule, appended by hitMinimumCartValue on each
     * success.
     */
    private val schemeModelArrayList = ArrayList<Scheme_Model>()
    /**
     * Gift cards for the horizontal recyclerView, appended by hitSchemeImage for each gift
     * returned.
     */
    private val giftModel = ArrayList<GiftModel>()
    /**
     * Null until hitSchemeName succeeds with a schemeId, and hitSchemeImage sends whatever it
     * holds at that moment.
     */
    private var schemeID: String? = null
    /**
     * Text form of the first rule's minValue; a missing rule or value gives the string "null"
     * through toString on a null receiver.
     */
    private var minValue: String? = null
    private var storeID: String? = null

    /**
     * Views are looked up before any listener or network call because every callback below writes
     * into these lateinit fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerViewOrderValue = findViewById<RecyclerView>(R.id.recyclerViewOrderValue)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        card_mygift = findViewById<CardView>(R.id.card_mygift)
        card_magic = findViewById<CardView>(R.id.card_magic)
        nestedScrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
        comming_soon = findViewById<AppCompatImageView>(R.id.comming_soon)
        txt_tc = findViewById<AppCompatTextView>(R.id.txt_tc)
        toolbar_heading = findViewById<AppCompatTextView>(R.id.toolbar_heading)
        iv_back_btn = findViewById<AppCompatImageView>(R.id.iv_back_btn)
        minvalue = findViewById<AppCompatTextView>(R.id.minvalue)
        // Each card opens a separate screen, and this activity stays on the back stack beneath it.
        card_mygift.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    MyGift::class.java
                )
            )
        }
        card_magic.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    NewActivity::class.java
                )
            )
        }

        // The text carries no spans, so taps are handled by the view's own click listener, which
        // opens the terms page with ACTION_VIEW.
        var string = "*Please read our Terms & Conditions"
        val ss = SpannableString(string)
        txt_tc.setText(ss)
        txt_tc.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://shop.example/marketing-terms-and-condition")
            startActivity(intent)
        }

        // Layout managers are set now because adapters only arrive later from network callbacks;
        // the gift list scrolls sideways and the rule list scrolls down.
        recyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        recyclerViewOrderValue.setLayoutManager(
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        )

        // hitSchemeName starts the whole request chain; the other two requests only run from its
        // success path.
        setUpToolbar()
        hitSchemeName()


    }

    /**
     * Adds a clickable span over the half-open range [start, end) of ss that opens a terms page,
     * then sets txt_tc's movement method and text.
     */
    private fun setSpannableString(
        ss: SpannableString,
        start: Int,
        end: Int,
        spanclickpos: Int,
        type: String
    ) {
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUrl("https://partner.example/tnc")
            }

            private fun openUrl(url: String) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            }

            // Draws the link in the app's blue color, fake-bold, without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@SchemeActivity, R.color.blue_00ade6)
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what routes touches on txt_tc to ClickableSpan.onClick; without it
        // the span would draw but not respond.
        txt_tc.setMovementMethod(LinkMovementMethod.getInstance())
        txt_tc.setText(spannableString)

    }

    private fun setUpToolbar() {
        toolbar_heading.setText("Loyalty Program")
        iv_back_btn.setOnClickListener { onBackPressed() }
    }

    /**
     * Offline, only a toast appears and the scroll content and coming-soon image keep their layout
     * defaults.
     */
    private fun hitSchemeName() {
        if (isInternetAvailable) {
            DataManager.getInstance()
                .hitCheckSchemeValue(
                    AppUtils.globalStoreId
                )
                .enqueue(object : NetworkCallback<SchemeResponse?>() {
                    override fun onSuccess(response: SchemeResponse?) {
                        hideProgressDialog()
                        // Only statusCode 200 changes visibility here; any other code leaves the
                        // views as they were.
                        if (response?.statusCode == 200) {
                            nestedScrollView.setVisibility(View.VISIBLE)
                            comming_soon.setVisibility(View.GONE)
                            schemeID = response?.data?.schemeRule?.schemeId
                            // The first rule's minimum value is shown as the headline
                            val item1 = response?.data?.rules?.getOrNull(0)
                            // For example, a first rule with minValue 100 gives the headline "On
                            // every Rs.100 spent get 1 Magic Coin".
                            minValue = item1?.minValue.toString()
                            minvalue.text = "On every Rs.$minValue spent get 1 Magic Coin"
                            // schemeId is saved only when present. schemeID is assigned above
                            // before the follow-up calls, because hitSchemeImage sends it.
                            response?.data?.schemeRule?.schemeId?.let { DataManager.getInstance().saveSchmeId(it) }
                            // Both requests are enqueued one after the other, so their callbacks
                            // may complete in either order; each one fills a different list.
                            hitMinimumCartValue()
                            hitSchemeImage()
                        }

                    }

                    // onFailure and onError both hide the content and show the coming-soon image,
                    // so the user gets no separate error message.
                    override fun onFailure(failureResponse: FailureResponse) {
                        nestedScrollView.visibility = View.GONE
                        comming_soon.visibility = View.VISIBLE
                    }

                    override fun onError(t: Throwable) {
                        nestedScrollView.visibility = View.GONE
                        comming_soon.visibility = View.VISIBLE
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }


    /**
     * Must run after hitSchemeName has set schemeID. Before that, the request is sent with null.
     */
    private fun hitSchemeImage() {
        if (isInternetAvailable) {
            DataManager.getInstance()
                .hitCheckGiftImage(
                    schemeID
                )
                .enqueue(object : NetworkCallback<GiftListResponse?>() {
                    override fun onSuccess(response: GiftListResponse?) {
                        hideProgressDialog()
                        // A null response skips the loop, but the adapter is still set over
                        // whatever giftModel already holds.
                        if (response != null) {
                            val imageresponse = response.data?.giftList

                            // A missing giftList or images list counts as empty. The first entry of
                            // images becomes the card image, or an empty string if there is none.
                            for (i in imageresponse.orEmpty()) {
                                val image = i?.images

                                for (j in image.orEmpty()) {
                                }
                                Log.i("giftListResponse", i.toString())

                                // For example, a gift with coinPrice 50 and no images becomes
                                // GiftModel("", "50", "", "", name, description); a null coinPrice
                                // becomes "null".
                                val image_b = image?.getOrNull(0)?.toString() ?: ""
                                val vegcoins = i?.coinPrice.toString()
                                val quantity = ""
                                val random = ""
                                val name = i?.name.toString()
                                val description = i?.description.toString()
                                var GiftImage = GiftModel(image_b, vegcoins, quantity, random, name,description)
                                giftModel.add(GiftImage)
                            }
                        }

                        // A new adapter is built on every success over the shared giftModel list
                        // rather than notifying an existing adapter.
                        schemeGiftAdapter = SchemeGiftAdapter(this@SchemeActivity, giftModel)
                        recyclerView.setAdapter(schemeGiftAdapter)
                    }

                    // Errors and failures leave the gift list as it was, with no message to the
                    // user.
                    override fun onError(t: Throwable) {
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Sends the same request as hitSchemeName with the same store id, then maps each rule to a
     * Scheme_Model row.
     */
    private fun hitMinimumCartValue() {
        if (isInternetAvailable) {
            DataManager.getInstance()
                .hitCheckSchemeValue(AppUtils.globalStoreId)
                .enqueue(object : NetworkCallback<SchemeResponse?>() {
                    override fun onSuccess(response: SchemeResponse?) {
                        hideProgressDialog()
                        val valuesList = response?.data?.rules
                        // A null response or a null rules list throws a NullPointerException at
                        // the !! operator.
                        for (i in valuesList!!) {
                            // Argument order is minValue, cartCoin, delCoin; for example, a rule
                            // {minValue 500, delCoin 2, cartCoin 5} gives ("500", "5", "2").
                            val item =
                                Scheme_Model(
                                    i?.minValue.toString(), i?.cartCoin.toString(), i?.delCoin.toString()
                                )
                            schemeModelArrayList.add(item)
                        }
                        schemeAdapter =
                            SchemeAdapter(
                                schemeModelArrayList
                            )
                        // The adapter is attached only after every rule has been added, so the
                        // list first appears complete.
                        recyclerViewOrderValue.setAdapter(schemeAdapter)
                    }

                    // A failed request leaves the rule list empty and shows nothing to the user.
                    override fun onError(t: Throwable) {
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }


}
