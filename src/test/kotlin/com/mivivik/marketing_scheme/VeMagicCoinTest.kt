/*
 * Checks My Magic Coins: seeded wallet entries give the balance, each month row opens
 * MegaDetailActivity, and that screen lists the month's movements with their signs. The test
 * captures the intent the list starts and builds the detail activity from it by hand, so the
 * detail screen gets the same extras the list set.
 */
package com.mivivik.marketing_scheme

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

/** My Magic Coins: the coins left, their months, and one month's coin movements. */
@RunWith(RobolectricTestRunner::class)
class VeMagicCoinTest {

    @Test
    fun coinsShowTheBalanceAndEachMonthOpensItsMovements() {
        val server = AppRun.server()
        AppRun.logIn(mutableMapOf("_id" to "coin-user-1", "name" to "Kiran Rao", "mobileNo" to "9811100002", "countryCode" to "91"))
        // clear() zeroes every field first, and Calendar months start at 0, so 10 gives the month
        // shown in the detail header; UTC stops the day from shifting with the machine's time
        // zone.
        val nov = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(2025, 10, 15, 12, 0) }.timeInMillis
        // One credit of 45 and, one day later (86_400_000 ms), one debit of 30.
        server.wallet.coins("coin-user-1").addAll(listOf(
            mutableMapOf("totalCoins" to 45, "createdAt" to nov, "isCredited" to true, "orderId" to "MV3001"),
            mutableMapOf("totalCoins" to 30, "createdAt" to nov + 86_400_000, "isCredited" to false, "orderId" to "GO9001")))

        val coins = Robolectric.buildActivity(VeMagicCoin::class.java).setup().get()
        AccountUser.waitFor { coins.findViewById<TextView>(R.id.tv_balance).text.isNotEmpty() }
        // 45 credited minus 30 debited gives the balance of 15.
        assertEquals("₹ 15", coins.findViewById<TextView>(R.id.tv_balance).text.toString())

        coins.findViewById<RecyclerView>(R.id.rv_wallet).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(coins).nextStartedActivity
        assertEquals(MegaDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(MegaDetailActivity::class.java, intent).setup().get()
        AccountUser.waitFor { AppRun.texts(detail.window.decorView).contains("+₹45.00") }
        val rows = AppRun.texts(detail.window.decorView)
        // Credits show a plus sign and debits a minus sign, both with two decimals.
        assertTrue(rows.toString(), rows.containsAll(listOf("November 2025", "Coins received for MV3001", "+₹45.00", "Coins sent for GO9001", "-₹30.00")))
    }
}
