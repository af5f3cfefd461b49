/*
 * Looks up a customer's record for an operator and number with one Volley GET and prints it into a
 * single TextView. With status 1, every field under records becomes one "name : value" line;
 * otherwise records.msg is shown. The progress dialog goes through PopupTools, which keeps it in
 * ApiInfo.dialog until a listener hides it.
 */
package com.torrelin.user.bajpaiagency.Activities.Home.Reports

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.torrelin.user.bajpaiagency.ApiTools.ApiInfo
import com.torrelin.user.bajpaiagency.ApiTools.PopupTools
import com.torrelin.user.bajpaiagency.R
import org.json.JSONObject

class ViewOfferActivity : AppCompatActivity() {
    lateinit var txt_info: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_offer)
        txt_info = findViewById(R.id.txt_info)

        // bundle!! throws when the Intent has no extras; the keys read are cat, oprid and num.
        val bundle = intent.extras
        // E.g. cat "Electricity", oprid "31", num "150012345" give
        // "<check_offer_info>?type=Electricity&operator=31&number=150012345".
        val URL = ApiInfo.check_offer_info + "?type=${bundle!!.getString("cat")}" +
                "&operator=${bundle.getString("oprid")}&number=${bundle.getString("num")}"

        PopupTools.showProgressDialog(this)
        val responseListiner = Response.Listener<String> { response ->
            PopupTools.hideProgressDialog(this)
            try {
                val jsonobj = JSONObject(response)
                // Read before the status check, so a reply without an object under records goes to
                // the catch and the text stays empty.
                val records = jsonobj.getJSONObject("records")
                if (jsonobj.getInt("status") == 1) {
                    val lines = ArrayList<String>()
                    // E.g. records {"Bill Amount":"1240.00"} adds the line "Bill Amount :
                    // 1240.00"; the lines are joined by newlines, with none after the last.
                    for (name in records.keys()) {
                        lines.add("$name : ${records.getString(name)}")
                    }
                    txt_info.setText(lines.joinToString("\n"))
                } else {
                    txt_info.setText(records.getString("msg"))
                }
            } catch (e: Exception) {
                // Any exception is only printed, and the text view keeps what it had.
                e.printStackTrace()
            }
        }
        val responseErrorListiner = Response.ErrorListener { error ->
            PopupTools.hideProgressDialog(this)
            // Failed connections and HTTP error statuses both end here with a toast, and the text
            // stays empty.
            Toast.makeText(this, "Internet Connection Problem !", Toast.LENGTH_LONG).show()
        }
        // A three-argument StringRequest sends GET; each lookup gets a new queue.
        Volley.newRequestQueue(this).add(StringRequest(URL, responseListiner, responseErrorListiner))
    }
}
