/*
 * Shows a store's gift catalogue that can be bought with coins, lets the user pick quantities,
 * checks the picked total against the coin balance, and places a gift order with a delivery
 * address. onCreateView starts two independent requests. hitRedeemList loads the balance into coin
 * and the two counters. hitSchemeName looks up the scheme for the global store id and, on a 200
 * status, stores schemeID and calls hitCoinValue. hitCoinValue rebuilds the gift rows, attaches
 * RedeemVegCoinAdapter and wires the continue button, whose address dialog posts the order; a
 * successful order reruns both requests to refresh balance and catalogue.
 */
package com.mivivik.marketing_scheme

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RedeemVegCoinPostValue
import com.mivivik.base.RedeemVegCoinPostValue1
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.ui.scheme.RedeemVegCoinAdapter
import com.mivivik.utils.AppUtils

class RedeemVegCoinFragment : BaseFragment(), SchemeAdapteOnClick {
    lateinit var recyclerView: RecyclerView
    private lateinit var txtMagicCoinAvailable: AppCompatTextView
    private lateinit var txtMagicCoinRedeemed: AppCompatTextView
    private lateinit var btnAcceptandContinue: AppCompatTextView
    private lateinit var txtNoGiftAvailbale: TextView
    lateinit var linearLayoutMagicCoinRedeemed: LinearLayout
    /**
     * Kept as a field so the order callbacks, which run after the confirm click returns, can
     * dismiss the same dialog.
     */
    var addressPopupDialog: Dialog? = null
    private var schemeID: String? = null
    private var storeID: String? = null
    private var popString: String? = null
    /**
     * Rows built from the gift list response; cleared at the start of every hitCoinValue call so a
     * refresh after an order does not append duplicates.
     */
    private val redeemValueArrayList = ArrayList<RedeemValueModel>()
    private lateinit var redeemVegCoinAdapter: RedeemVegCoinAdapter
    private lateinit var selectedAdapter: SelectedAdapter
    /**
     * Balance minus picked total, so it is negative whenever the pick is unaffordable; only set on
     * that path.
     */
    private var coinRequired: Int? = 0
    private var totalPrice: Int? = 0
    /**
     * Holds one row's totalPrice while summing; after the loop it is the last row's value, not a
     * total.
     */
    private var totalQuantityPrice: Int? = 0
    /**
     * Available balance from hitRedeemList; stays 0 until that response arrives, so any pick with
     * a positive total fails the balance check before then.
     */
    private var coin: Int = 0
    /**
     * Picked rows read back from the adapter, de-duplicated and filtered before the balance check
     * and again on confirm.
     */
    var stList: List<PostRedeemVegCoin>? = ArrayList<PostRedeemVegCoin>()
    /**
     * Request lines of quantity and gift id sent in the order body.
     */
    var stList1: ArrayList<RedeemVegCoinPostValue1>? = ArrayList<RedeemVegCoinPostValue1>()
    /**
     * The four trimmed address fields captured from the dialog on a valid confirm.
     */
    private var sHouseNo: String? = null
    private var sState: String? = null
    private var sStreet: String? = null
    private var sPinCode: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.redeem_vegcoin, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        txtNoGiftAvailbale = view.findViewById(R.id.txtNoGiftAvailbale)
        btnAcceptandContinue = view.findViewById(R.id.btnAcceptandContinue)
        txtMagicCoinAvailable = view.findViewById(R.id.txtMagicCoinAvailable)
        txtMagicCoinRedeemed = view.findViewById(R.id.txtMagicCoinRedeemed)
        linearLayoutMagicCoinRedeemed = view.findViewById(R.id.linearLayoutMagicCoinRedeemed)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The balance and scheme requests are independent, so their responses can arrive in either
        // order.
        hitRedeemList()
        initView()
        hitSchemeName()

        // Tapping the redeemed counter opens the VeMagicCoin screen.
        linearLayoutMagicCoinRedeemed.setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    VeMagicCoin::class.java
                )
            )
        }
        return view
    }

    private fun initView() {
    }


    fun hitSchemeName() {
        DataManager.getInstance().hitCheckSchemeValue(AppUtils.getGlobalStoreId())
            .enqueue(object : NetworkCallback<SchemeResponse>() {
                override fun onSuccess(schemeResponse: SchemeResponse?) {
                    // Only a status code of 200 proceeds; a null response or any other code leaves
                    // schemeID unchanged and loads no gifts.
                    if (schemeResponse?.statusCode != null && schemeResponse.statusCode!!
                            .toInt() == 200
                    ) {
                        schemeID = schemeResponse?.data?.schemeRule?.schemeId
                        // The scheme id is also persisted through DataManager besides being kept
                        // in the field.
                        schemeResponse?.data?.schemeRule?.schemeId?.let { DataManager.getInstance().saveSchmeId(it) }
                        // The gift request needs schemeID, so it is chained here instead of being
                        // started from onCreateView.
                        hitCoinValue()
                    }
                }

                // Failures are ignored, so the screen keeps whatever it showed before.
                override fun onFailure(failureResponse: FailureResponse) {

                }

                override fun onError(t: Throwable) {
                }

            })
    }

    private fun hitCoinValue() {
        // The clear happens when the request is sent, not when it answers, so the list is empty
        // while the call is in flight.
        redeemValueArrayList.clear()
        DataManager.getInstance().hitCheckGiftImage(schemeID).enqueue(object : NetworkCallback<GiftListResponse>() {
            override fun onSuccess(coinResponse: GiftListResponse?) {
                if (coinResponse != null) {
                    for (x in coinResponse.data?.giftList.orEmpty()) {
                        // Null gift entries are skipped rather than turned into rows.
                        if (x == null) continue
                        for (fin in x.images.orEmpty()) {

                        }
                        // The first image becomes the row image and gifts without images get an
                        // empty string; every row starts with quantity 0 and unselected.
                        if (!x.images.isNullOrEmpty()) {
                            redeemValueArrayList.add(
                                RedeemValueModel(
                                    x.images.get(0).toString(),
                                    x.name.toString(),
                                    x.coinPrice,
                                    "",
                                    x.id,
                                    0,
                                    false,
                                    x.description.toString()
                                )
                            )
                        } else {
                            redeemValueArrayList.add(
                                RedeemValueModel(
                                    "",
                                    x.name.toString(),
                                    x.coinPrice,
                                    "",
                                    x.id,
                                    0,
                                    false,
                                    x.description.toString()
                                )
                            )
                        }
                    }
                }
                // With no rows the empty message replaces the list; the continue button's
                // visibility is not changed on this path.
                if (redeemValueArrayList.size != 0) {
                    txtNoGiftAvailbale.visibility = View.GONE
                    // If the fragment is no longer attached, onSuccess returns here, so neither
                    // the adapter nor the continue listener is set.
                    redeemVegCoinAdapter = RedeemVegCoinAdapter(activity ?: return, redeemValueArrayList, this@RedeemVegCoinFragment)
                    recyclerView.adapter = redeemVegCoinAdapter
                    btnAcceptandContinue.visibility = View.VISIBLE
                } else {
                    txtNoGiftAvailbale.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }

                // Each gift response replaces the previous listener, so only the newest adapter's
                // picks are read.
                btnAcceptandContinue.setOnClickListener {
                    stList = redeemVegCoinAdapter.getContactsist()
                    // Converting to a set drops rows that compare equal under PostRedeemVegCoin's
                    // equality.
                    stList = stList?.toSet()?.toList()
                    // Keeps rows that have a quantity, an id and a non-zero total price.
                    stList = stList?.filter { it?.quantity != 0 && it?._id != null && it?.totalPrice != 0 }
                    totalQuantityPrice = 0
                    totalPrice = 0
                    // Sums each row's totalPrice; for example, rows priced 30 and 50 give
                    // totalPrice 80.
                    for (i in 0 until stList!!.size) {
                        totalQuantityPrice = stList!![i].totalPrice
                        totalPrice = totalPrice!! + totalQuantityPrice!!
                    }
                    // The empty check runs first, then the balance check; a total equal to the
                    // balance passes.
                    if (stList!!.isEmpty()) {
                        popString = "Not Select"
                        Toast.makeText(requireActivity(), "Please Select Quantity", Toast.LENGTH_LONG)
                            .show()
                    } else if (totalPrice!! > coin) {
                        // Example: coin 50 and totalPrice 80 give coinRequired -30, and the
                        // message strips the minus sign to show 30.
                        coinRequired = coin - totalPrice!!
                        popString = "Less Select"
                        Toast.makeText(
                            requireActivity(),
                            "You need more than "+coinRequired.toString().removePrefix("-")+" coins to redeem this gift",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        stList1?.clear()
                        // A fresh dialog is built on every successful continue tap, replacing the
                        // reference to any earlier one.
                        addressPopupDialog = Dialog(requireActivity(), R.style.AlertDialogCustom)
                        addressPopupDialog!!.window?.setBackgroundDrawableResource(R.color.white)
                        addressPopupDialog!!.setContentView(R.layout.registeraddressscheme)
                        addressPopupDialog!!.show()
                        addressPopupDialog!!.setCanceledOnTouchOutside(true)
                        // The casts throw if the dialog layout lacks any of these views.
                        val toolbarHeading = addressPopupDialog?.findViewById<View>(R.id.toolbar_heading) as AppCompatTextView
                        val ivBackBtn = addressPopupDialog?.findViewById<View>(R.id.iv_back_btn) as AppCompatImageView
                        val txtTermandCondition = addressPopupDialog?.findViewById<View>(R.id.txtTermandCondition) as AppCompatTextView
                        val editTextHouseNo = addressPopupDialog?.findViewById<View>(R.id.editText_HouseNo) as AppCompatEditText
                        val editTextStreetArea = addressPopupDialog?.findViewById<View>(R.id.editTextStreetArea) as AppCompatEditText
                        val editTextState = addressPopupDialog?.findViewById<View>(R.id.editTextState) as AppCompatEditText
                        val editTextPincode = addressPopupDialog?.findViewById<View>(R.id.editTextPincode) as AppCompatEditText
                        val btnConfirm = addressPopupDialog?.findViewById<View>(R.id.btnConfirm) as AppCompatButton
                        val checkBoxTermAndCondition =
                            addressPopupDialog?.findViewById<View>(R.id.checkBoxAcceptTermandCondition) as AppCompatCheckBox

                        toolbarHeading.text = "Register Address"
                        // Both dismiss and cancel are called; the same pair closes the dialog in
                        // every order callback.
                        ivBackBtn.setOnClickListener {
                            addressPopupDialog?.dismiss()
                            addressPopupDialog?.cancel()
                        }
                        // The picked rows are shown again horizontally inside the dialog as a
                        // summary.
                        val selectedrecyclerView = addressPopupDialog?.findViewById<View>(R.id.selectedrecyclerView) as RecyclerView
                        selectedrecyclerView.layoutManager =
                            LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
                        selectedAdapter = SelectedAdapter(requireActivity(), stList as ArrayList<PostRedeemVegCoin>)
                        selectedrecyclerView.adapter = selectedAdapter

                        txtTermandCondition.setOnClickListener {
                            // Opens the terms page in whatever app handles a web view intent.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://greengrocer.example/marketing-terms-and-condition")))
                        }

                        // Fields are prefilled from the saved delivery address; the pincode is
                        // converted to text.
                        if (editTextHouseNo != null) {
                            editTextHouseNo.setText(DataManager.getInstance().getUserDeliveryAddress()?.houseNo)
                        }
                        if (editTextStreetArea != null) {
                            editTextStreetArea.setText(DataManager.getInstance().getUserDeliveryAddress()?.address)
                        }
                        if (editTextState != null) {
                            editTextState.setText(DataManager.getInstance().getUserDeliveryAddress()?.state)
                        }
                        if (editTextPincode != null) {
                            editTextPincode.setText(DataManager.getInstance().getUserDeliveryAddress()?.pincode?.toString())
                        }

                        // Checks run in order and only the first failing one shows a toast.
                        // Lengths are measured before trimming, so two spaces pass the
                        // two-character minimum; the pincode needs at least six characters with no
                        // digit or upper-bound check.
                        btnConfirm.setOnClickListener {
                            if (editTextHouseNo.text.toString().length < 2) {
                                Toast.makeText(requireActivity(), "Please enter house number", Toast.LENGTH_LONG).show()

                            } else if (editTextStreetArea.text.toString().length < 2) {
                                Toast.makeText(requireActivity(), "Please enter street/area/locality", Toast.LENGTH_LONG)
                                    .show()

                            } else if (editTextState.text.toString().length < 2) {
                                Toast.makeText(requireActivity(), "Please enter state", Toast.LENGTH_LONG).show()

                            } else if (editTextPincode.text.toString().length < 6) {
                                Toast.makeText(requireActivity(), "Please enter valid pincode", Toast.LENGTH_LONG)
                                    .show()

                            } else if (!checkBoxTermAndCondition.isChecked) {
                                Toast.makeText(requireActivity(), "Please accept term and condition", Toast.LENGTH_LONG)
                                    .show()
                            } else {
                                sHouseNo = editTextHouseNo.text.toString().trim()
                                sStreet = editTextStreetArea.text.toString().trim()
                                sPinCode = editTextPincode.text.toString().trim()
                                sState = editTextState.text.toString().trim()
                                // The adapter is read again at confirm time, so changes made while
                                // the dialog is open are included. This filter omits the non-zero
                                // price condition, and the balance check is not repeated here.
                                stList = redeemVegCoinAdapter.getContactsist()
                                stList = stList?.toSet()?.toList()
                                stList = stList?.filter { it?.quantity != 0 && it?._id != null }
                                totalQuantityPrice = 0
                                totalPrice = 0
                                // The total is recomputed from this second list and sent as the
                                // order total.
                                for (i in 0 until stList!!.size) {
                                    totalQuantityPrice = stList!![i].totalPrice
                                    totalPrice = totalPrice!! + totalQuantityPrice!!
                                }

                                stList1 = ArrayList<RedeemVegCoinPostValue1>()
                                // Items whose quantity can't be read are skipped
                                for (j in 0 until stList!!.size) {
                                    try {
                                        val redeemVegCoinPostValue = RedeemVegCoinPostValue1()
                                        redeemVegCoinPostValue.quantity = stList!![j].quantity!!
                                        redeemVegCoinPostValue.giftId = stList!![j]._id
                                        stList1?.add(redeemVegCoinPostValue)
                                    } catch (e: Exception) {
                                    }
                                }
                                // Logs the request lines before sending.
                                Log.d("stList1", stList1.toString())


                                // The body carries the lines, the four address fields, the
                                // recomputed total and the global store id.
                                val redeemVegCoinPostValue =
                                    RedeemVegCoinPostValue(stList1, sPinCode, sStreet, sState, sHouseNo, totalPrice, AppUtils.getGlobalStoreId())
                                DataManager.getInstance().hitGiftOrder(redeemVegCoinPostValue)
                                    .enqueue(object : NetworkCallback<GiftOrderResponse>() {
                                        // On success the dialog closes and both the scheme chain
                                        // and the balance are reloaded. The toast's early return
                                        // on a detached fragment comes after those refresh calls.
                                        override fun onSuccess(giftOrderResponse: GiftOrderResponse?) {
                                            addressPopupDialog?.dismiss()
                                            addressPopupDialog?.cancel()
                                            hitSchemeName()
                                            hitRedeemList()
                                            Toast.makeText(
                                                activity ?: return,
                                                "${giftOrderResponse?.message}",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }

                                        // The server's error message is shown; onError below only
                                        // closes the dialog with no message.
                                        override fun onFailure(failureResponse: FailureResponse) {
                                            addressPopupDialog?.dismiss()
                                            addressPopupDialog?.cancel()
                                            Toast.makeText(activity ?: return, "${failureResponse.errorMessage}", Toast.LENGTH_LONG).show()
                                        }

                                        override fun onError(t: Throwable) {
                                            addressPopupDialog?.dismiss()
                                            addressPopupDialog?.cancel()
                                        }

                                    })
                            }
                        }
                        // Logs the total computed when the dialog opened, before any confirm.
                        Log.i("stList", totalPrice.toString())
                    }
                }
            }

            override fun onFailure(failureResponse: FailureResponse) {

            }

            override fun onError(t: Throwable) {
            }

        })
    }


    fun hitRedeemList() {
        // Fills both counters and the coin field used by the continue button's balance check.
        DataManager.getInstance().hitUserMagicCoin().enqueue(object : NetworkCallback<CoinResponse>() {
            override fun onSuccess(coinResponse: CoinResponse?) {
                txtMagicCoinAvailable.text = "${coinResponse?.data?.coinAvailable} Coins"
                txtMagicCoinRedeemed.text = "${coinResponse?.data?.coinRedeemed} Coins"
                // The balance is copied into coin after both labels are set.
                coin = coinResponse?.data?.coinAvailable!!
            }

            override fun onFailure(failureResponse: FailureResponse) {

            }

            override fun onError(t: Throwable) {
            }

        })
    }

    /**
     * A row click only logs the item; selection state is read from the adapter when continue or
     * confirm is pressed.
     */
    override fun onItemClick(productListItem: PostRedeemVegCoin) {
        productListItem.quantity
        Log.i("productListItem", productListItem.toString())
    }
}
