/*
 * The screen shows the referral rules fetched from the server, shows the user's referral code, and
 * lets a signed-in user share or copy an invitation message. onCreate binds the views, builds the
 * deep link, sets up the toolbar, and then requests the referral rules. The share, WhatsApp and
 * Refer Now actions all send referLink, which stays null until the referral response arrives.
 * Share and WhatsApp clicks first log the same event to Firebase Analytics and CleverTap. A user
 * with no userId gets a login dialog instead.
 */
package com.mivivik.ui.dashboard.account

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase
import com.mivivik.R
import com.mivivik.base.NetworkCallback
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.ui.referral.ReferalTermandCondition
import com.mivivik.ui.referral.ReferralAdapter
import com.mivivik.ui.referral.ReferralModel

/**
 * Serves as its own click listener only for the back button, which setUpToolBar registers.
 */
class ReferandEarnActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var tv_share: AppCompatTextView
    private lateinit var tv_whatsapp: AppCompatTextView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_logo: AppCompatImageView
    private lateinit var getpoint: AppCompatTextView
    private lateinit var tv_refcode:AppCompatTextView
    private lateinit var txtForRefereePoint:AppCompatTextView
    private lateinit var txtForReferrPoint:AppCompatTextView
    private lateinit var btnReferNow:AppCompatButton
    /**
     * Comes from the referral response, not from DataManager, and is null until that response
     * arrives.
     */
    private var referralCode: String? = null
    private lateinit var txtTermandCondition: AppCompatTextView
    private lateinit var recyclerViewReferandEarn: RecyclerView
    /**
     * Cleared and refilled on each successful response, then handed to a new ReferralAdapter.
     */
    private var referralList = kotlin.collections.ArrayList<ReferralModel>()
    /**
     * The full invitation text, built only in RefferalPoint's success path; any share tapped
     * before then sends a null text extra.
     */
    private var referLink: String? = null
    /**
     * Holds the plain deep-link string, set synchronously in buildDeepLink; the built dynamic link
     * itself is not stored here.
     */
    private var dynamicLinkURL: String? = null
    /**
     * Set asynchronously, and only when the short-link task succeeds; the shared text uses
     * dynamicLinkURL instead.
     */
    private var shortLink: Uri? = null

    companion object {
        private const val TAG = "OfferActivity"
        private const val DEEP_LINK_URL = "https://links.shop.example/referral"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.referandearnactivity)

        iv_back_btn = findViewById(R.id.iv_back_btn)
        txtTermandCondition = findViewById(R.id.txtTermandCondition)
        recyclerViewReferandEarn = findViewById(R.id.recyclerViewReferandEarn)
        getpoint = findViewById(R.id.getpoint)
        tv_share = findViewById(R.id.tv_share)
        tv_refcode = findViewById(R.id.tv_refcode)
        tv_whatsapp = findViewById(R.id.tv_whatsapp)
        btnReferNow = findViewById(R.id.btnReferNow)
        txtForRefereePoint = findViewById(R.id.txtForRefereePoint)
        txtForReferrPoint = findViewById(R.id.txtForReferrPoint)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        iv_logo = findViewById(R.id.iv_logo)

        iv_back_btn.visibility = View.VISIBLE

        // Must run before RefferalPoint, so that dynamicLinkURL is already set when the response
        // callback builds the message.
        buildDeepLink()

        setUpToolBar()

        txtTermandCondition.setOnClickListener {
            startActivity(Intent(this, ReferalTermandCondition::class.java))
        }


        // The layout manager is set now, while the adapter is only attached later from the network
        // callback.
        recyclerViewReferandEarn.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        RefferalPoint()

        tv_share.setOnClickListener {
            // Sharing needs a non-empty userId; otherwise the login dialog is shown and nothing is
            // logged or sent.
            if (!DataManager.instance.userId.isNullOrEmpty()){

                // The lateinit field is assigned only inside these click handlers, so it must
                // happen here before logEvent reads it.
                Firebase.analytics.apply {
                    firebaseAnalytics = Firebase.analytics
                }


                // A null userDetail, or a null name, mobile number or referral code, is logged as
                // an empty string. Unlike Clevertap(), this click handler has no catch.
                val Bundle = ParametersBuilder().apply {
                    param("customer_name", DataManager.instance.userDetail?.name.orEmpty())
                    param("customer_mobile_number", DataManager.instance?.userDetail?.mobileNo.orEmpty())
                    param("referralCode", DataManager.instance?.userDetail?.referralCode.orEmpty())

                }


                firebaseAnalytics.logEvent("Referrar_User_Android", Bundle.bundle)



                // Clevertap swallows its own exceptions, so missing user details never block the
                // share intent below.
                Clevertap()

                // Sends ACTION_SEND without a chooser, so the system resolves which app receives
                // the text.
                var intent = Intent(android.content.Intent.ACTION_SEND)
                intent.setType("text/plain")
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Firebase Deep Link")
                intent.putExtra(android.content.Intent.EXTRA_TEXT, referLink)
                startActivity(intent)
            }else{
                LoginDailog(this).show()
            }
        }


        tv_whatsapp.setOnClickListener {
            if (!DataManager.instance.userId.isNullOrEmpty()){

                Firebase.analytics.apply {
                    firebaseAnalytics = Firebase.analytics
                }


                // Builds the same parameters as the share handler, with the same empty-string
                // fallbacks.
                val Bundle = ParametersBuilder().apply {
                    param("customer_name", DataManager.instance.userDetail?.name.orEmpty())
                    param("customer_mobile_number", DataManager.instance?.userDetail?.mobileNo.orEmpty())
                    param("referralCode", DataManager.instance?.userDetail?.referralCode.orEmpty())

                }


                firebaseAnalytics.logEvent("Referrar_User_Android", Bundle.bundle)


                Clevertap()

                val intent = Intent(android.content.Intent.ACTION_SEND)
                intent.type = "text/plain"
                // Pinning the package means the send throws ActivityNotFoundException when
                // WhatsApp is absent, which the catch below turns into a Play Store visit.
                intent.setPackage("com.whatsapp")
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Firebase Deep Link")
                intent.putExtra(android.content.Intent.EXTRA_TEXT, referLink)


                try {
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    // Opens the WhatsApp store listing and then shows a toast, instead of falling
                    // back to another sharing app.
                    startActivity(

                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")
                            )
                    )
                    Toast.makeText(applicationContext, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show()
                }

            }else{
                LoginDailog(this).show()
            }
        }


    }


    /**
     * Pushes a "Referr and Earn" event with the name, mobile number and referral code. If any of
     * these is null, the !! throws, the empty catch absorbs it, and no event is sent. The default
     * instance may be null, which is checked before pushing.
     */
    private fun Clevertap() {
        try {
            if (!DataManager.instance.userId.isNullOrEmpty()) {
                val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(this@ReferandEarnActivity)
                val prodViewedAction = mapOf(
                        "Name" to DataManager.instance.userDetail?.name!!,
                        "Mobile no" to DataManager.instance.userDetail?.mobileNo!!,
                        "referralCode" to DataManager.instance.userDetail?.referralCode!!


                )
                if (clevertapDefaultInstance != null) {
                    clevertapDefaultInstance.pushEvent("Referr and Earn", prodViewedAction)
                }
            }
        } catch (exception: Exception) {

        }
    }


    /**
     * Builds the deep-link string from DataManager's referredCode, then a long dynamic link from
     * it, then requests a short link. For example, referredCode AB12 yields
     * ...share?code=AB12&type=customer. That same string is passed as both the link and the domain
     * prefix.
     */
    fun buildDeepLink() {
        var deeplink = "http://applink.shop.example/api/user/share?code=" + DataManager.instance.referredCode + "&type=customer"
        val dl = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(deeplink))
                .setDomainUriPrefix(deeplink)
                .setAndroidParameters(
                        DynamicLink.AndroidParameters.Builder("com.mivivik")
                                .build()
                )
                .setIosParameters(DynamicLink.IosParameters.Builder("com.egreens").build())
                .buildDynamicLink()

        var dynamicLinkUri = dl.uri
        // Assigned before the short-link request finishes, so the message always embeds this long
        // string.
        dynamicLinkURL = deeplink


        // The short-link request completes asynchronously. Its listener is scoped to this
        // activity, so the Task API drops it when the activity stops.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(dynamicLinkUri)
                .buildShortDynamicLink()

                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        // Short link created
                        shortLink = task.result?.shortLink
                        val flowchartLink = task.result?.previewLink

                    }
                }

    }

    /**
     * Enqueues the referral-rule request. On success it fills the texts, builds referLink, wires
     * the Refer Now and copy actions, and fills the list. onError and onFailure do nothing, so the
     * views keep their layout defaults.
     */
    private fun RefferalPoint() {
        DataManager.instance.hitRefeeralRule().enqueue(object : NetworkCallback<ReferListResponse>() {
            override fun onSuccess(response: ReferListResponse?) {
                Log.e("DATAATA-->",response!!.data.toString())
                try {
                    val statusCode = response.statusCode

                    // amount is the referrer's sign-up reward shown in txtForReferrPoint; upto is
                    // the referee's, shown in txtForRefereePoint.
                    var amount = response?.data?.signUpReferrerAmount
                    var upto = response?.data?.signUpRefereeAmount

                    // Only the first orderData entry feeds the summary sentence. An empty list
                    // leaves both values null.
                    var amountNeedToSpent = response?.data?.orderData?.getOrNull(0)?.referrerAmount
                    var  amountNeedToSpentt = response?.data?.orderData?.getOrNull(0)?.minOrderValue


                      referralCode = response?.data?.referralCode

                        // With upto 50, referrerAmount 100 and minOrderValue 500, this reads "Your
                        // friend get Rs.50 on sign up. You get Rs.100 When they complete an order
                        // of Rs.500 or more...". Any null value appears as the text "null".
                        getpoint.text = "Your friend get Rs."+upto+" on sign up. You get Rs."+amountNeedToSpent+" When they complete an order of Rs."+amountNeedToSpentt+" or more.You can earn upto Rs.5000."
                        tv_refcode.text = referralCode


                        // The template embeds referralCode and dynamicLinkURL; a null in either
                        // shows up as "null" in the shared text.
                        referLink =
                            "Hey there! \nI am happy to share MiviVik a unique app to buy fresh fruits & vegetables. Please use my referral code ${referralCode} to sign-up and enjoy amazing introductory offers. Click the link. \n${dynamicLinkURL}"

                        // Refer Now gets its listener only here, so it does nothing before a
                        // successful response. Unlike the share buttons, it logs no analytics.
                        btnReferNow.setOnClickListener {
                            if (!DataManager.instance.userId.isNullOrEmpty()){
                                var intent = Intent(android.content.Intent.ACTION_SEND)
                                intent.setType("text/plain")
                                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Firebase Deep Link")
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, referLink)
                                startActivity(intent)
                            }else{
                                LoginDailog(this@ReferandEarnActivity).show()
                            }

                        }

                        tv_refcode.setOnClickListener {
                            // Rebuilds the same text as referLink, so tapping the code copies the
                            // whole invitation, not just the code.
                            val textToCopy = "Hey there! \n" +
                                    "I am happy to share MiviVik a unique app to buy fresh fruits & vegetables. Please use my referral code ${referralCode} to sign-up and enjoy amazing introductory offers. Click the link. \n${dynamicLinkURL}"

                            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clipData = ClipData.newPlainText("simple text", textToCopy)
                            clipboardManager.setPrimaryClip(clipData)

                            Toast.makeText(
                                    applicationContext,
                                    "RefCode Copied ",
                                    Toast.LENGTH_SHORT
                            ).show()

                        }



                    // toString on a null amount displays "null".
                    txtForRefereePoint.text = upto.toString()
                    txtForReferrPoint.text = amount.toString()


                    // Clearing first keeps a repeated response from duplicating rows.
                    referralList.clear()
                    // An orderData entry with a null minOrderValue, referrerAmount or
                    // refereeAmount is skipped.
                    for (R in response.data?.orderData!!) {
                        // A null referralType is not skipped; it becomes the string "null". A null
                        // orderData makes the !! throw into the catch, leaving the list empty and
                        // no adapter set.
                        val x = ReferralModel(R?.referralType.toString(),R?.minOrderValue ?: continue,R?.referrerAmount ?: continue,R?.refereeAmount ?: continue)
                        referralList.add(x)
                    }
                    // A fresh adapter is created on every response rather than updating an
                    // existing one.
                    val rwAdapter=ReferralAdapter(referralList)
                    recyclerViewReferandEarn.adapter=rwAdapter
                    rwAdapter.notifyDataSetChanged()

                } catch (e: Exception) {
                }
            }

            // Errors are ignored, leaving the default texts and no Refer Now listener.
            override fun onError(error: Throwable) {
            }

            override fun onFailure(failureResponse: FailureResponse) {
            }
        })
    }

    /**
     * Replaces the toolbar title, hides the logo and routes back-button taps to onClick.
     */
    private fun setUpToolBar() {
        toolbar_heading.text = getString(R.string.refer_earn)
        iv_logo.visibility = View.GONE
        iv_back_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the back button's id is handled; clicks from any other view do nothing here.
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
        }
    }
}
