package com.torrelin.user.bajpaiagency.Activities.Home

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.torrelin.user.bajpaiagency.Activities.Home.OfferPages.DTHViewPlan
import com.torrelin.user.bajpaiagency.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RechargeActivityTest {

    @Test
    fun dthScreenOpensItsPlans() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RechargeActivity::class.java)
                .putExtra("oprname", "Tata Play").putExtra("imgid", "21").putExtra("category", "DTH")
                .putExtra("amt", "").putExtra("num", "1012345678").putExtra("circle", "Delhi NCR")
        val activity = Robolectric.buildActivity(RechargeActivity::class.java, intent).setup().get()

        assertEquals("DTH Recharge", activity.findViewById<TextView>(R.id.txt_header).text.toString())
        assertEquals("Customer ID", activity.findViewById<EditText>(R.id.edt_mobile).hint.toString())
        assertEquals(View.VISIBLE, activity.findViewById<Button>(R.id.btn_dth_info).visibility)

        activity.findViewById<Button>(R.id.btn_plan).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DTHViewPlan::class.java.name, started.component!!.className)
        assertEquals("21", started.getStringExtra("id"))
        assertEquals("1012345678", started.getStringExtra("number"))
        assertEquals("DTH", started.getStringExtra("cat"))
        assertEquals("Tata Play", started.getStringExtra("opr_name"))
        assertEquals("Delhi NCR", started.getStringExtra("circle"))
    }
}
