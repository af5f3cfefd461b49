/*
 * Robolectric tests that open the offer screens with the extras the recharge screen sends, let the
 * main looper run until Volley's reply from RechargePortal is handled, and then check the listed
 * rows, the intent a picked row starts, and the messages shown when nothing can be listed or
 * found. Each test logs in first, which also starts the portal.
 */
package com.torrelin.user.bajpaiagency.Activities.Home.OfferPages

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrelin.user.bajpaiagency.Activities.Home.RechargeActivity
import com.torrelin.user.bajpaiagency.Activities.Home.Reports.ViewOfferActivity
import com.torrelin.user.bajpaiagency.Host
import com.torrelin.user.bajpaiagency.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OfferPagesTest {

    /**
     * Runs before every test, so the portal is up and a token is stored before any screen sends
     * its request.
     */
    @Before
    fun login() = Host.login("AG1001")

    /**
     * Passes the extra keys DTHViewPlan reads; number defaults to a ten-digit mobile number.
     */
    private fun <T : Activity> open(activity: Class<T>, id: String, cat: String, number: String = "9876543210") =
            Host.start(activity, "id" to id, "number" to number, "cat" to cat, "opr_name" to "Airtel", "circle" to "Delhi NCR")

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recharge_view_plan_rec)

    /** Waits for the list, then makes and binds its row as RecyclerView does, and gives its amount. */
    private fun rowAmount(activity: Activity, position: Int, count: Int): TextView {
        // Waits for the expected item count rather than just any adapter, so a list of the wrong
        // size times out here instead of failing on an index later.
        Host.waitFor { list(activity).adapter?.itemCount == count }
        val adapter = list(activity).adapter as ViewPlan_Adapter
        // The list itself serves as parent; view type 0 since the adapter has a single type.
        val holder = adapter.onCreateViewHolder(list(activity), 0)
        adapter.onBindViewHolder(holder, position)
        return holder.txt_amount
    }

    private fun clickButton(activity: Activity, label: String) {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // exact-text check picks the button itself; first throws if nothing matches.
        found.first { (it as TextView).text == label }.performClick()
    }

    private fun waitForMessage(message: String) =
            Host.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_message)?.text == message }

    @Test
    fun planScreenOpensOnTopupAndSwitchesType() {
        // Expects the screen to open on a two-row list whose first amount is 100, then, after the
        // 3G/4G button, a new two-row list.
        val activity = open(ViewPlan::class.java, "1", "prepaid")
        assertEquals("\u20b9 100", rowAmount(activity, 0, 2).text.toString())
        val topup = list(activity).adapter
        clickButton(activity, "3G/4G")
        // Compares by identity, so the wait ends only once a new adapter has replaced the first.
        Host.waitFor { list(activity).adapter !== topup }
        assertEquals("\u20b9 719", rowAmount(activity, 1, 2).text.toString())
        clickButton(activity, "Back")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dthPlansAreListed() {
        // The plan query sends type, operator and circle; the number only rides along into the
        // rows.
        val activity = open(DTHViewPlan::class.java, "21", "DTH", "1012345678")
        assertEquals("\u20b9 699", rowAmount(activity, 1, 2).text.toString())
    }

    @Test
    fun pickedPlanOpensTheRechargeScreenWithIt() {
        val activity = open(ViewPlan::class.java, "1", "prepaid")
        (rowAmount(activity, 1, 2).parent as View).performClick()
        // nextStartedActivity returns and removes the oldest intent this activity started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RechargeActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Building RechargeActivity from that intent checks that each value arrives under the key
        // the screen reads.
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java, intent).setup().get()
        assertEquals("500", recharge.findViewById<EditText>(R.id.edt_amount).text.toString())
        assertEquals("9876543210", recharge.findViewById<EditText>(R.id.edt_mobile).text.toString())
        assertEquals("Airtel", recharge.findViewById<TextView>(R.id.tvOpr).text.toString())
        assertEquals("1", recharge.imgid)
        assertEquals("prepaid", recharge.category)
        assertEquals("Delhi NCR", recharge.circle)
    }

    @Test
    fun numbersOffersAreListed() {
        // Offers come back as a one-row array directly under records, the shape
        // RechargeViewOffers' override reads.
        val activity = open(RechargeViewOffers::class.java, "1", "prepaid")
        assertEquals("\u20b9 179", rowAmount(activity, 0, 1).text.toString())
    }

    @Test
    fun plansThatCantBeListedSayWhy() {
        val activity = open(ViewPlan::class.java, "1", "prepaid")
        // Waits for the first list, so the SMS button acts on a loaded screen.
        Host.waitFor { list(activity).adapter != null }
        clickButton(activity, "SMS")
        waitForMessage("SMS Plan not Available")

        // No prepaid operator has id 99, so the portal answers status 0 with "Invalid Operator" as
        // records.msg.
        open(ViewPlan::class.java, "99", "prepaid")
        waitForMessage("Invalid Operator")
    }

    private fun customerInfo(num: String): String {
        // The portal matches a record on operator and number only; cat is sent but plays no part
        // in the lookup.
        val activity = Host.start(ViewOfferActivity::class.java, "oprid" to "31", "num" to num, "cat" to "Electricity")
        val info = activity.findViewById<TextView>(R.id.txt_info)
        // The text starts empty and only a reply sets it, so non-empty means the reply was
        // handled.
        Host.waitFor { info.text.isNotEmpty() }
        return info.text.toString()
    }

    @Test
    fun customerInfoIsShown() {
        // Three fields give three lines joined by newlines, in the order the reply lists them.
        assertEquals("Name : Sunita Sharma\nBill Amount : 1240.00\nDue Date : 2026-12-20", customerInfo("150012345"))
    }

    @Test
    fun unknownCustomerGetsThePortalsMessage() {
        // An unknown number gets status 0, and its records.msg is shown as is.
        assertEquals("No record found for this number", customerInfo("150099999"))
    }
}
