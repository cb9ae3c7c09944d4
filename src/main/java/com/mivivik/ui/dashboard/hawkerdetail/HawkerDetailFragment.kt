/*
 * Shows the hawker detail screen by inflating fragment_hawker_detail, and only works inside a host
 * activity that implements IHawkerDetialHost, which is checked when it attaches. Network outcomes
 * passed down from the base class are reported to the user: each one first hides the progress
 * dialog, then shows a long toast.
 */
package com.mivivik.ui.dashboard.hawkerdetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.model.FailureResponse

class HawkerDetailFragment : BaseFragment(), View.OnClickListener {

    private var mIHawkerDetialHost: IHawkerDetialHost? = null

    companion object {
        private var hawkerDetailFragment: HawkerDetailFragment? = null

        fun getInstance(): HawkerDetailFragment {
            return hawkerDetailFragment ?: HawkerDetailFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host check happens at attach time, so a host of the wrong type throws
        // IllegalStateException before any view is created.
        if (context is IHawkerDetialHost) {
            mIHawkerDetialHost = context
        } else {
            throw IllegalStateException("host must implement IOtpHost")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hawker_detail, container, false)
    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastLong(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        // Errors get a fixed message; the throwable's own text is never shown to the user.
        showToastLong("Error")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    interface IHawkerDetialHost {

    }
}
