/*
 * Shows the signed-in user's notifications as a paged list, with pull-to-refresh, endless
 * scrolling, tap-to-mark-read and a clear-all action. onCreate finds the views. If a user id is
 * stored, it also wires the list and its listeners, subscribes three LiveData observers and
 * requests page 1; otherwise it only shows the empty view. Each list response replaces or extends
 * the shared notificationList that the adapter renders, and sets pageNo to the server's nextHit so
 * the next scroll request asks for that page. The isLoadingData and isLastPageData flags gate the
 * scroll listener and are reset on refresh, and isLoadingData also on errors and no-network.
 */
package com.miritix.hawker.ui.notifications

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.miritix.hawker.model.notificationlist.NotificationListResponse
import com.miritix.hawker.model.notificationlist.Notifications
import com.miritix.hawker.ui.onboard.resetpassword.NotificationsViewModel
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.ResendLinkDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.utils.PaginationScrollListener
import com.zoho.livechat.android.ZohoLiveChat

class NotificationActivity : BaseActivity(), View.OnClickListener, DeleteDialogCallback,
    NotificationsAdapter.INotificationsListener {

    /**
     * Set once a response carries nextHit 0; while it is true the scroll listener reports the last
     * page.
     */
    private var isLastPageData = false
    /**
     * True from loadMoreItems until a list response, an error or a no-network callback, so the
     * scroll listener does not start overlapping page requests.
     */
    private var isLoadingData = false
    /**
     * The adapter holds this same instance, so the list is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private val notificationList: MutableList<Notifications> = ArrayList()
    private lateinit var notificationViewModel: NotificationsViewModel
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var tv_toolbar_right: AppCompatTextView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var rv_notifications: RecyclerView
    private lateinit var empty_noti_view: RelativeLayout
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var sl_refresh: SwipeRefreshLayout
    private lateinit var pb_pagination: ProgressBar
    private lateinit var tv_no_data_found: AppCompatTextView

    private lateinit var notifyAdapter: NotificationsAdapter
    /**
     * Page to request next: starts at 1, goes back to 1 on refresh, and is otherwise replaced by
     * the server's nextHit after each list response.
     */
    private var pageNo = 1
    /**
     * Index of the row whose read request is in flight; written in onItemClick and read by the
     * readNotificationLiveData observer.
     */
    private var pos = -1
    override fun getResourceId(): Int {
        return R.layout.activity_notification
    }

    /**
     * Confirm callback from the clear dialog: shows progress and asks the view model to clear
     * everything; the clrNotificationLiveData observer then empties the screen.
     */
    override fun onSubmit(view: View, text: String, i: Int) {
        if (isInternetAvailable) {
            showProgressDialog(false)
            notificationViewModel.clearNotifications()
        } else {
            showNoNetworkError()
        }
    }

    override fun onCancel(view: View, text: String, i: Int) {}
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.iv_back_btn->{
                onBackPressed()
            }
            R.id.tv_toolbar_right->{
                // The clear dialog opens only when there are rows; on an empty list the tap does
                // nothing.
                if (notificationList.isNotEmpty()){
                    ResendLinkDialog(
                        this, this,
                        getString(R.string.clear), getString(R.string.cancel),
                        getString(R.string.clr_noti_msg), getString(R.string.clr_noti_msg), 1
                    ).show()
                }
            }
        }

    }

    /**
     * Tapping an unread row marks it read on the server; readNotificationLiveData then shows it as
     * read at pos.
     */
    override fun onItemClick(pos: Int) {
        // Rows already read send no request and leave pos unchanged.
        if (notificationList[pos].isRead == false) {
            this.pos = pos
            notificationViewModel.readNotification(notificationList[pos].id.toString())
        }
    }

    private fun setupRecyclerView() {
        linearLayoutManager = LinearLayoutManager(this)
        rv_notifications.setLayoutManager(linearLayoutManager)

        // The adapter gets this activity as its item listener and the same list instance that the
        // observers fill.
        notifyAdapter = NotificationsAdapter(this, notificationList)

        rv_notifications.setAdapter(notifyAdapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("inside_notificaion","notifcation:- "+pageNo)
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)
        // The view model is created and given the base activity's error and failure observers
        // before any request is made.
        notificationViewModel =
            ViewModelProviders.of(this).get(NotificationsViewModel::class.java)
        notificationViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        rv_notifications = findViewById(R.id.rv_notifications)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        tv_toolbar_right=findViewById(R.id.tv_toolbar_right)
        iv_back_btn=findViewById(R.id.iv_back_btn)
        empty_noti_view=findViewById(R.id.empty_noti_view)
        sl_refresh=findViewById(R.id.sl_refresh)
        pb_pagination=findViewById(R.id.pb_pagination)
        tv_no_data_found=findViewById(R.id.tv_no_data_found)
        val userId = DataManager.getInstance().userId
        // Without a stored user id, no request is sent and no list, refresh or scroll listener is
        // set up; only the toolbar texts, the two click listeners and the empty view are set.
        if (!userId.isNullOrEmpty()) {
            showProgressDialog(false)
            setupToolbar()
            setupRecyclerView()
            setListener()
            subscribeObserver()
            Log.e("inside_notificaion","page size:- "+pageNo)
            notificationViewModel.getNotifications(pageNo)
        } else {
            toolbar_heading.setText(getText(R.string.notifications))
            tv_toolbar_right.setText(getText(R.string.clear))
            iv_back_btn.setOnClickListener(this)
            tv_toolbar_right.setOnClickListener(this)
            empty_noti_view.visibility = View.VISIBLE
        }
    }

    private fun subscribeObserver() {
        notificationViewModel.notificationLiveData.observe(
            this,
            Observer { response: CommonResponse<NotificationListResponse> ->
                Log.e(
                    "inside_notificaion",
                    "list size top:- " + (response.data as NotificationListResponse?)?.notificationList?.data?.size
                )
                isLoadingData = false
                sl_refresh.setRefreshing(false)
                hideProgressDialog()
                pb_pagination.visibility = View.GONE
                // pageNo is still the requested page here, so a page 1 response (first load or
                // refresh) replaces the rows while later pages append.
                if (pageNo == 1) {
                    notificationList.clear()
                }
                // Example: the response to page 1 with nextHit 2 sets pageNo to 2 for the next
                // scroll; a final page with nextHit 0 sets pageNo to 0 and isLastPageData to true.
                // The !! throws if data, notificationList or nextHit is null.
                pageNo =
                    (response.data as NotificationListResponse?)?.notificationList?.nextHit!!
                if ((response.data as NotificationListResponse?)?.notificationList?.nextHit == 0) {
                    isLastPageData = true
                }
                Log.e(
                    "inside_notificaion",
                    "list size below:- " + (response.data as NotificationListResponse?)?.notificationList?.data?.size
                )
                // The !! throws here if the page's data list is null.
                notificationList.addAll((response.data as NotificationListResponse?)?.notificationList?.data!!)
                notifyAdapter.notifyDataSetChanged()
                // The clear button and the no-data text follow the combined size of all loaded
                // pages.
                if (notificationList.isEmpty()) {
                    tv_toolbar_right.setVisibility(View.GONE)
                    tv_no_data_found.setVisibility(View.VISIBLE)
                } else {
                    tv_toolbar_right.setVisibility(View.VISIBLE)
                    tv_no_data_found.setVisibility(View.GONE)
                }
            })
        // After a successful clear the rows are dropped locally without refetching; pageNo and
        // isLastPageData keep their values.
        notificationViewModel.clrNotificationLiveData.observe(this, Observer<Any> {
            tv_toolbar_right.setVisibility(View.GONE)
            hideProgressDialog()
            notificationList.clear()
            tv_no_data_found.setVisibility(View.VISIBLE)
            notifyAdapter.notifyDataSetChanged()
        })
        notificationViewModel.readNotificationLiveData.observe(this,Observer<Any>{
            // Marks only the stored row as read locally instead of reloading the list.
            notificationList[pos].isRead = true
            notifyAdapter.notifyDataSetChanged()
        })
    }

    private fun setupToolbar() {
        toolbar_heading.setText(getText(R.string.notifications))
        tv_toolbar_right.setText(getText(R.string.clear))
    }

    private fun setListener() {
        iv_back_btn.setOnClickListener(this)
        tv_toolbar_right.setOnClickListener(this)
        sl_refresh.setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener {
                // Refresh restarts from page 1 and re-enables paging, so the list observer clears
                // the old rows when the response arrives.
                pageNo = 1
                isLastPageData = false
                isLoadingData = false
                if (isInternetAvailable) {
                    notificationViewModel.getNotifications(pageNo)
                } else {
                    showNoNetworkError()
                }
            }
        )
        rv_notifications.addOnScrollListener(object :
            PaginationScrollListener(linearLayoutManager) {
            override fun isLastPage(): Boolean = isLastPageData
            override fun isLoading(): Boolean = isLoadingData

            override fun loadMoreItems() {
                // The footer spinner and the loading flag are both reset by the list observer when
                // the page arrives.
                pb_pagination.visibility = View.VISIBLE
                isLoadingData = true
                notificationViewModel.getNotifications(pageNo)
            }
        })
    }

    /**
     * Also ends the refresh spinner and clears the loading flag, so a later refresh or scroll can
     * retry.
     */
    override fun showNoNetworkError() {
        super.showNoNetworkError()
        isLoadingData = false
        sl_refresh.setRefreshing(false)
    }

    /**
     * Clears the loading flag and refresh spinner after the base activity handles the error, so
     * paging and refresh can run again.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        isLoadingData = false
        sl_refresh.setRefreshing(false)
    }

    override fun onFailure(failureResponse: FailureResponse) {
        // Stops the refresh spinner after the base activity's failure handling.
        super.onFailure(failureResponse)
        sl_refresh.setRefreshing(false)
    }

    private fun navigateTodetails() {

    }
}
