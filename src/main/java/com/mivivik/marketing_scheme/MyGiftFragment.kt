/*
 * Shows the current user's gift list as a vertical list, or shows an empty-state text instead.
 * onCreateView inflates the layout, binds the RecyclerView and text view, then starts one request
 * through DataManager for the user's gifts. The callback turns each returned gift into a
 * GiftModel, keeping only its first image, and stores them in the shared giftModel list. It then
 * either attaches a new GiftAdapter over that list or hides the list and shows the empty-state
 * text.
 */
package com.mivivik.marketing_scheme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse

class MyGiftFragment : BaseFragment() {

    /**
     * Cleared at the start of each successful response, then refilled from that response.
     */
    private val giftModel = ArrayList<GiftModel>()

    private lateinit var giftAdapter: GiftAdapter
    lateinit var recyclerView: RecyclerView
    private lateinit var txtNoGiftAvailbale: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.mygift, container, false)

        recyclerView = view.findViewById(R.id.recyclerView)
        txtNoGiftAvailbale = view.findViewById(R.id.txtNoGiftAvailbale)
        recyclerView.also {
            it.layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager
                    .VERTICAL, false
            )
        }

        // The request starts only after recyclerView and txtNoGiftAvailbale are assigned, because
        // the response handler writes to both lateinit fields.
        hitMinimumCartValue()


        return view
    }

    private fun hitMinimumCartValue() {
        DataManager.getInstance().hitGiftImage(DataManager.getInstance().userId)
            .enqueue(object : NetworkCallback<UserOrderGiftResponse>() {
                override fun onSuccess(t: UserOrderGiftResponse?) {
                    if (!isAdded) return
                    // Expects a non-null response, data and userGiftList; if any of them is null,
                    // the !! throws a NullPointerException inside the callback.
                    val list = t?.data?.userGiftList!!
                    giftModel.clear()
                    for (item in list) {
                        val imgslist: List<String?> = item?.images!!
                        for (j in imgslist.indices) {
                        }
                        // Only the first image becomes the row's URL, so images ["a", "b"] give
                        // "a"; a gift with no images gets an empty string. A null name inside
                        // "${item.name}" becomes the literal text "null".
                        if (item.images.size != 0) {
                            giftModel.add(
                                GiftModel(
                                    "${item.images.get(0)}",
                                    "${item.coinPrice}",
                                    "${item.id}",
                                    item.status,
                                    "${item.name}",
                                    "${item.description}"
                                )
                            )
                        } else {
                            giftModel.add(
                                GiftModel(
                                    "",
                                    "${item.coinPrice}",
                                    item.id,
                                    item.status,
                                    "${item.name}",
                                    "${item.description}"
                                )
                            )
                        }

                    }
                    // Each successful response builds a new adapter over the same giftModel
                    // instance rather than reusing the old one.
                    if (giftModel.size != 0) {

                        txtNoGiftAvailbale.visibility = View.GONE

                        // A response arriving after the fragment has detached returns early above.
                        giftAdapter =
                            GiftAdapter(requireActivity(), giftModel)
                        recyclerView.setAdapter(giftAdapter)


                    } else {
                        // With zero gifts, the list is hidden and the empty-state text is shown
                        // instead.
                        txtNoGiftAvailbale.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }


                }

                override fun onError(t: Throwable) {

                }

                override fun onFailure(failureResponse: FailureResponse) {

                }
            })

    }
}
