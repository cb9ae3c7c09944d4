/*
 * Checks the wallet for a user with two seeded entries: a credit in November 2025 and a debit in
 * December 2025. The wallet screen must show the balance and both months. Clicking the November
 * row starts WalletDetailActivity, whose intent is replayed to build it, and that screen must list
 * only November's entry.
 */
package com.mivivik.ui.dashboard.wallet

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.standin.wallet
import com.mivivik.ui.dashboard.account.AccountUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

/** The wallet (AccountFragment's My Wallet): the balance, its months, and one month's entries. */
@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {

    @Test
    fun walletShowsTheBalanceAndEachMonthOpensItsEntries() {
        val server = AppRun.server()
        AppRun.logIn(mutableMapOf("_id" to "wallet-user-1", "name" to "Meera Shah", "mobileNo" to "9811100001", "countryCode" to "91"))
        // The entries are added to this user's wallet list on the server before the screen is
        // built, so its first load reads them.
        server.wallet.wallet("wallet-user-1").addAll(listOf(
            mutableMapOf("description" to "Refund for order MV2001", "amount" to 120, "createdAt" to midMonth(2025, 11), "type" to "received"),
            mutableMapOf("description" to "Used on order MV2002", "amount" to 45, "createdAt" to midMonth(2025, 12), "type" to "sent")))

        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        AccountUser.waitFor { wallet.findViewById<TextView>(R.id.tv_balance).text.isNotEmpty() }
        // The balance is received minus sent: 120 − 45 = 75.
        assertEquals("₹ 75", wallet.findViewById<TextView>(R.id.tv_balance).text.toString())
        val texts = AppRun.texts(wallet.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("December 2025", "November 2025")))

        // November, the older month, is the second row.
        val months = wallet.findViewById<RecyclerView>(R.id.rv_wallet)
        // The !! fails the test if that row has no view holder yet.
        months.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(wallet).nextStartedActivity
        assertEquals(WalletDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(WalletDetailActivity::class.java, intent).setup().get()
        AccountUser.waitFor { AppRun.texts(detail.window.decorView).contains("+₹120.00") }
        val rows = AppRun.texts(detail.window.decorView)
        assertTrue(rows.toString(), rows.containsAll(listOf("November 2025", "Refund for order MV2001", "+₹120.00")))
        // No row may mention MV2002, the December debit, so the detail shows only its own month.
        assertTrue(rows.none { it.contains("MV2002") })
    }

    /**
     * Noon UTC on the 15th, with the month shifted to Calendar's zero-based count, stays inside
     * the same month in any time zone the dates are shown in.
     */
    private fun midMonth(year: Int, month: Int): Long =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(year, month - 1, 15, 12, 0) }.timeInMillis
}
