/*
 * Robolectric tests of RechargeActivity against RechargePortal: each logs in as a portal user,
 * opens the screen with the extras the plan list sends, and checks the balance, the circle and
 * operator pickers, contact import, field checks and the three recharge outcomes. The portal
 * starts once per run and keeps balances in memory, so a test that debits a user either owns that
 * user or reads the balance first instead of assuming it.
 */
package com.torrelin.user.bajpaiagency.Activities.Home

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.torrelin.user.bajpaiagency.Activities.Home.OfferPages.DTHViewPlan
import com.torrelin.user.bajpaiagency.Host
import com.torrelin.user.bajpaiagency.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import recharge.portal.RechargePortal
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class RechargeActivityTest {

    /** Android's contacts: answers the picked row's number, which the test puts in the row's Uri. */
    class Contacts : ContentProvider() {
        /**
         * Reports successful creation so Robolectric keeps the provider.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            // Columns are the phone number and then a fixed display name, whatever projection the
            // query asks for.
            val cursor = MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME))
            // lastPathSegment comes back decoded, so a number with spaces, dashes and a plus
            // reaches the activity as the test wrote it.
            cursor.addRow(arrayOf(uri.lastPathSegment, "Asha"))
            return cursor
        }
        /**
         * The pick only queries; these answer null or zero.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /**
     * Logs in first, so the token is stored before the screen is created.
     */
    private fun open(token: String, category: String, num: String = "", oprname: String = "", imgid: String = "",
                     amt: String = ""): RechargeActivity {
        Host.login(token)
        // The extra keys match those ViewPlan_Adapter puts on its intent; circle is always the
        // same value.
        return Host.start(RechargeActivity::class.java, "oprname" to oprname, "imgid" to imgid,
                "category" to category, "amt" to amt, "num" to num, "circle" to "Delhi NCR")
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun pickFromList(title: String, item: Int) {
        // Waits on the title so an earlier list dialog isn't mistaken for this one; clickOnItem
        // counts from 0, so 1 is the second entry.
        Host.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == title } == true }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
    }

    private fun pickContact(activity: RechargeActivity, number: String) {
        // Registered under the contacts authority so the activity's query after the pick reaches
        // this provider.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        activity.findViewById<View>(R.id.btn_contact_link).performClick()
        // The contact button must start a picker for a result with ACTION_PICK; the test then
        // answers that request itself.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        // The number becomes the last path segment of the row's Uri, which Contacts reads back.
        val row = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon().appendPath(number).build()
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(row))
    }

    /** Types the MPIN, confirms the recharge, and returns the title of the popup that follows. */
    private fun recharge(activity: RechargeActivity, mpin: String): String {
        // The recharge button opens a confirm dialog, and the request is sent only from that
        // dialog's OK.
        activity.findViewById<EditText>(R.id.etMpin).setText(mpin)
        activity.findViewById<Button>(R.id.recharge_button).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // The confirm dialog must show the amount field's text behind a rupee sign and a space.
        assertEquals("\u20b9 " + activity.edt_amount.text, confirm.findViewById<TextView>(R.id.tvAmt).text.toString())
        confirm.findViewById<Button>(R.id.btn_ok).performClick()
        // The test counts the reply as handled once the recharge button is enabled again.
        Host.waitFor { activity.recharge_button.isEnabled }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()
    }

    @Test
    fun dthScreenShowsBalanceAndOpensItsPlans() {
        // Expects the DTH category to change the header and the number hint and to show the info
        // button.
        val activity = open("AG1001", "DTH", "1012345678", "Tata Play", "21")

        assertEquals("DTH Recharge", text(activity, R.id.txt_header))
        assertEquals("Customer ID", activity.findViewById<EditText>(R.id.edt_mobile).hint.toString())
        assertEquals("Tata Play", text(activity, R.id.txt_opr_name))
        assertEquals(View.VISIBLE, activity.findViewById<Button>(R.id.btn_dth_info).visibility)
        // The balance comes from a portal reply, so the test waits for it; no test debits AG1001,
        // so it stays at 1000.00.
        Host.waitFor { text(activity, R.id.txt_bal) == "\u20b9 1000.00" }

        activity.findViewById<Button>(R.id.btn_plan).performClick()
        // The plan button must start DTHViewPlan with the five extras it reads.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DTHViewPlan::class.java.name, started.component!!.className)
        assertEquals("21", started.getStringExtra("id"))
        assertEquals("1012345678", started.getStringExtra("number"))
        assertEquals("DTH", started.getStringExtra("cat"))
        assertEquals("Tata Play", started.getStringExtra("opr_name"))
        assertEquals("Delhi NCR", started.getStringExtra("circle"))
    }

    @Test
    fun unknownUserGetsThePortalsMessage() {
        // NOBODY matches no portal user, so each username-keyed call answers status 0 with
        // "Invalid User", which the screen must toast.
        open("NOBODY", "prepaid")
        Host.waitFor { ShadowToast.getTextOfLatestToast() == "Invalid User" }
    }

    @Test
    fun circleIsChosenFromThePortalsList() {
        val activity = open("AG1001", "prepaid")
        activity.findViewById<TextView>(R.id.tvCircle2).performClick()
        // The second circle in the portal's list; the screen must show its name and keep its id.
        pickFromList("Choose Circle", 1)
        assertEquals("Mumbai", text(activity, R.id.tvCircle2))
        assertEquals("2", activity.circle)
    }

    @Test
    fun operatorIsChosenFromTheCategorysList() {
        val activity = open("AG1001", "prepaid")
        activity.findViewById<TextView>(R.id.tvOpr).performClick()
        // The operator list comes from load-opr for the screen's category; index 1 is its second
        // operator.
        pickFromList("Choose Operator", 1)
        assertEquals("Jio", text(activity, R.id.tvOpr))
        assertEquals("2", activity.imgid)
    }

    @Test
    fun operatorIsDetectedFromTheTenthDigit() {
        val activity = open("AG1001", "prepaid")
        // check-operator answers only for exactly ten digits and looks up their first four in each
        // operator's series.
        activity.findViewById<EditText>(R.id.edt_mobile).setText("9876543210")
        Host.waitFor { text(activity, R.id.tvOpr) == "Airtel" }
        assertEquals("Delhi NCR", text(activity, R.id.tvCircle))
        assertEquals("1", activity.imgid)
    }

    @Test
    fun contactsNumberIsCleanedToTenDigits() {
        val activity = open("AG1001", "prepaid")
        // Spaces, dashes and the +91 prefix must go, leaving ten digits.
        pickContact(activity, "+91 98765-43210")
        assertEquals("9876543210", text(activity, R.id.edt_mobile))
    }

    @Test
    fun contactsNumberThatIsNotTenDigitsIsRefused() {
        val activity = open("AG1001", "prepaid")
        // Only seven digits remain after cleaning, so the number is refused and the field stays
        // empty.
        pickContact(activity, "+91 98765")
        assertEquals("Invalid Mobile Number !", ShadowToast.getTextOfLatestToast())
        assertEquals("", text(activity, R.id.edt_mobile))
    }

    @Test
    fun rechargeIsConfirmedDebitedAndShown() {
        // Only this test debits AG1002, so it starts at 500.00 and a 100 recharge leaves 400.00.
        val activity = open("AG1002", "prepaid", "9876543210", "Airtel", "1", "100")
        Host.waitFor { text(activity, R.id.txt_bal) == "\u20b9 500.00" }
        assertEquals("Success", recharge(activity, "4321"))
        assertEquals("\u20b9 400.00", text(activity, R.id.txt_bal))
        assertEquals("", text(activity, R.id.edt_mobile))
    }

    @Test
    fun rechargeChecksTheFieldsInOrder() {
        // The checks stop at the first failing field, in the order number, amount, MPIN, each with
        // its own toast; "98765" is too short to be a number.
        val activity = open("AG1001", "prepaid", "98765")
        activity.recharge_button.performClick()
        assertEquals("Invalid Mobile Number !", ShadowToast.getTextOfLatestToast())
        activity.edt_mobile.setText("7000123456")
        activity.recharge_button.performClick()
        assertEquals("Enter Amount !", ShadowToast.getTextOfLatestToast())
        activity.edt_amount.setText("10")
        activity.recharge_button.performClick()
        assertEquals("Enter MPIN !", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun queuedOperatorsRechargeIsPending() {
        val activity = open("AG1003", "prepaid", "7000123456", "Jio", "2", "10")
        // For a queued operator the portal answers status 1 with "Recharge Submitted", and the
        // screen must call that Pending.
        assertEquals("Pending", recharge(activity, "5678"))
    }

    @Test
    fun refusedRechargeFailsAndKeepsTheBalance() {
        val activity = open("AG1001", "prepaid", "9876543210", "Airtel", "1", "100")
        // The portal checks the MPIN before the amount, and every refusal returns the balance
        // unchanged.
        assertEquals("Failed", recharge(activity, "0000"))
        assertEquals("\u20b9 1000.00", text(activity, R.id.txt_bal))

        activity.edt_mobile.setText("9876543210")
        // 5000 is more than the 1000.00 balance, so the portal refuses with "Insufficient Balance"
        // and debits nothing.
        activity.edt_amount.setText("5000")
        assertEquals("Failed", recharge(activity, "1234"))
        assertEquals("\u20b9 1000.00", text(activity, R.id.txt_bal))
        // The exact popup text, leading spaces included: the refusal on one line and the amount on
        // the next.
        assertEquals(" Insufficient Balance\n\u20b9  5000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun rechargeThePortalIsSlowToAnswerIsSentOnceAndCanBeMadeAgain() {
        val activity = open("AG1003", "prepaid", "9876543210", "Airtel", "1", "50")
        // The pending test also debits AG1003, so the starting balance is read rather than
        // assumed.
        Host.waitFor { text(activity, R.id.txt_bal) != "" }
        val balance = BigDecimal(text(activity, R.id.txt_bal).removePrefix("\u20b9 "))
        // do-recharge takes RechargePortal's class lock, so holding it here keeps the portal from
        // answering; the screen must give up on its own with the "Error !!" toast.
        synchronized(RechargePortal::class.java) {
            recharge(activity, "5678")
            assertEquals("Error !!", ShadowToast.getTextOfLatestToast())
        }
        // After the lock is released the held request is still served, so a new screen must show
        // the starting balance less 50.
        val again = open("AG1003", "prepaid")
        Host.waitFor { text(again, R.id.txt_bal) == "\u20b9 " + balance.subtract(BigDecimal(50)).toPlainString() }
    }
}
