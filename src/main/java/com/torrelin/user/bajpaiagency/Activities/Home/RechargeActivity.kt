/*
 * Recharge and bill-payment form that fills itself from the launching Intent (operator name, image
 * id, category, amount, number, circle) and changes its labels, input type and visible sections by
 * category. Each network call is a Volley POST that sends the stored login token as "username".
 * These calls load the balance, detect operator and circle once the number field holds ten
 * characters, list circles or operators for manual choice, and submit the recharge. The fields
 * oprname, imgid, circle and isstv are shared state: lookups and pickers overwrite them, and
 * finalrecharge and the plan and offer screens read them later. Submission happens only after the
 * form checks pass and the user confirms in a dialog.
 */
package com.torrelin.user.bajpaiagency.Activities.Home

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.valdesekamdem.library.mdtoast.MDToast
import com.torrelin.user.bajpaiagency.Activities.Home.OfferPages.DTHViewPlan
import com.torrelin.user.bajpaiagency.Activities.Home.OfferPages.RechargeViewOffers
import com.torrelin.user.bajpaiagency.Activities.Home.OfferPages.ViewPlan
import com.torrelin.user.bajpaiagency.Activities.Home.Reports.ViewOfferActivity
import com.torrelin.user.bajpaiagency.ApiTools.ApiInfo
import com.torrelin.user.bajpaiagency.ApiTools.AppInfo
import com.torrelin.user.bajpaiagency.ApiTools.PopupTools
import com.torrelin.user.bajpaiagency.ApiTools.TokenInfo
import com.torrelin.user.bajpaiagency.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * The lateinit view fields are bound in onCreate right after setContentView, so no method below
 * may run before that point.
 */
class RechargeActivity : AppCompatActivity() {
    lateinit var btn_plan:Button
    lateinit var txt_header:TextView
    lateinit var txt_opr_name:TextView
    lateinit var edt_amount:EditText
    lateinit var edt_mobile:EditText
    lateinit var etMpin:EditText
    lateinit var rlMpin:RelativeLayout
    lateinit var rlWvOffer:RelativeLayout
    lateinit var lnPlanOffer:LinearLayout
    lateinit var lnCircle:LinearLayout
    lateinit var lnTopupSTV:LinearLayout
    lateinit var lnViewPlan:LinearLayout
    lateinit var lnOprCircle:LinearLayout
    lateinit var tvOpr:TextView
    lateinit var tvCircle1:TextView
    lateinit var tvCircle2:TextView
    lateinit var opr_icon:ImageView
    lateinit var btn_contact_link:ImageView
    lateinit var txt_bal:TextView
    lateinit var recharge_button:Button
    lateinit var view_offer:TextView
    lateinit var tvOperatorName:TextView
    lateinit var tvCircle:TextView
    lateinit var btn_offer:Button
    lateinit var btn_dth_info:Button
    lateinit var back_link: ImageView
    lateinit var rbTopup: RadioButton
    lateinit var rbSTV: RadioButton
    /**
     * Starts as the "oprname" extra and is replaced by auto-detection (OPR_NAME) or by the
     * operator picker. It is forwarded to the plan and offer screens.
     */
    var oprname: String = ""
    /**
     * Operator id with two uses: it builds the logo file name under ApiInfo.IMG_URL, and it is
     * sent as the "operator" parameter of do_recharge. Changing it therefore changes the operator
     * that gets charged.
     */
    var imgid: String = ""
    /**
     * Drives the UI variant chosen in onCreate, the ten-digit check on submit, the choice of plan
     * or offer screen, and the "category" parameter sent to load_opr.
     */
    var category: String = ""
    /**
     * Refreshed from etMpin every time the recharge button is tapped, before validation.
     */
    var MPIN: String= ""
    /**
     * Read from shared preferences under AppInfo.login_key in onCreate. Every request here sends
     * it as "username", so it must be set before any request is built.
     */
    var Token: String = ""
    /**
     * amt and num only seed the amount and number fields. finalrecharge has its own amt parameter,
     * which hides this field inside that method.
     */
    var amt: String = ""
    var num: String = ""
    /**
     * circle starts from the "circle" extra. Auto-detection replaces it with the CIRCLE text, and
     * the circle picker replaces it with the chosen ID. Plan screens receive whichever value came
     * last.
     */
    var circle: String = ""
    /**
     * Keeps the circle text from the Intent, which is shown in tvCircle and tvCircle1.
     */
    var circle1: String = ""
    /**
     * "0" means top-up and "1" means STV. The radio listeners set it, and it is sent as the
     * "isstv" parameter.
     */
    var isstv: String = ""

    /**
     * Parallel lists: the entry at index i in a name list belongs to the entry at index i in the
     * matching ID list. Both lists are rebuilt on each successful response, so a dialog's `which`
     * index can be used in both.
     */
    var arrylistName: ArrayList<String>? = null
    var arrylistID: ArrayList<String>? = null
    var arrylistOprName: ArrayList<String>? = null
    var arrylistOprID: ArrayList<String>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)

        opr_icon = findViewById(R.id.opr_icon)
        back_link = findViewById(R.id.back_link)
        btn_contact_link = findViewById(R.id.btn_contact_link)
        txt_bal = findViewById(R.id.txt_bal)
        tvOperatorName = findViewById(R.id.tvOperatorName)
        txt_header = findViewById(R.id.txt_header)
        txt_opr_name = findViewById(R.id.txt_opr_name)
        view_offer = findViewById(R.id.view_offer)
        tvCircle = findViewById(R.id.tvCircle)
        recharge_button = findViewById(R.id.recharge_button)
        btn_offer = findViewById(R.id.btn_offer)
        btn_dth_info = findViewById(R.id.btn_dth_info)
        btn_plan = findViewById(R.id.btn_plan)
        lnViewPlan = findViewById(R.id.lnViewPlan)
        edt_mobile = findViewById(R.id.edt_mobile)
        edt_amount = findViewById(R.id.edt_amount)
        etMpin = findViewById(R.id.etMpin)
        rlMpin = findViewById(R.id.rlMpin)
        rlWvOffer = findViewById(R.id.rlWvOffer)
        lnPlanOffer = findViewById(R.id.lnPlanOffer)
        lnCircle = findViewById(R.id.lnCircle)
        lnTopupSTV = findViewById(R.id.lnTopupSTV)
        lnOprCircle = findViewById(R.id.lnOprCircle)
        rbTopup = findViewById(R.id.rbTopup)
        rbSTV = findViewById(R.id.rbSTV)
        tvOpr = findViewById(R.id.tvOpr)
        tvCircle1 = findViewById(R.id.tvCircle1)
        tvCircle2 = findViewById(R.id.tvCircle2)
        // Each radio listener sets both buttons and isstv together, so only one button is checked
        // and isstv always matches it. Top-up ("0") is the default.
        rbTopup.isChecked = true
        rbSTV.isChecked = false
        isstv = "0"
        rbTopup.setOnClickListener {
            rbTopup.isChecked = true
            rbSTV.isChecked = false
            isstv = "0"
        }
        rbSTV.setOnClickListener {
            rbTopup.isChecked = false
            rbSTV.isChecked = true
            isstv = "1"
        }

        lnPlanOffer.visibility = View.VISIBLE
        lnCircle.visibility=View.VISIBLE

        rlWvOffer.visibility=View.GONE
        rlMpin.visibility=View.VISIBLE

        // The activity must be started with extras. Without them the !! below throws.
        val bundle = intent.extras
        Token = TokenInfo.getSharedPreferences(applicationContext, AppInfo.login_key)
        // Each value passes through a string template, so a missing key becomes the text "null"
        // rather than null. For example, with no "amt" extra the amount field shows "null".
        oprname = "${bundle!!.getString("oprname")}"
        imgid = "${bundle.getString("imgid")}"
        category = "${bundle.getString("category")}"
        amt = "${bundle.getString("amt")}"
        num = "${bundle.getString("num")}"
        // circle and circle1 start from the same extra but diverge later (see the fields above).
        circle1 = "${bundle.getString("circle")}"
        circle = "${bundle.getString("circle")}"

        txt_opr_name.setText(oprname)
        edt_amount.setText(amt)
        edt_mobile.setText(num)
        tvCircle.setText(circle1)
        tvCircle1.setText(circle1)
        tvOpr.setText(oprname)
        // The watcher is attached after the number field was prefilled, so the prefilled number
        // does not trigger operator detection. Only later edits do.
        operatorselect()

        tvCircle1.setText(circle1)
        // These visibility settings apply to every category. The operator/circle picker row stays
        // hidden unless a later branch changes it.
        txt_opr_name.visibility=View.VISIBLE
        opr_icon.visibility=View.VISIBLE
        lnOprCircle.visibility=View.GONE
        tvCircle2.visibility=View.VISIBLE



        // The comparisons are exact and case-sensitive. A category matching none of them keeps the
        // layout defaults plus the settings above. Prepaid shows the plan row and hides the
        // top-up/STV choice.
        if (category.equals("prepaid")) {
            lnViewPlan.visibility = View.VISIBLE
            lnTopupSTV.visibility = View.GONE
        }else if (category.equals("DTH")) {
            btn_offer.setText("View  Offer")
            btn_dth_info.visibility = View.VISIBLE
            lnOprCircle.visibility = View.GONE
            edt_mobile.hint = "Customer ID"
            edt_mobile.inputType = InputType.TYPE_CLASS_TEXT
            txt_header.text = "DTH Recharge"
            recharge_button.setText("Bill Pay")
        } else if (category.equals("Electricity")) {
            btn_offer.setText("View  Info")
            btn_plan.visibility = View.INVISIBLE
            edt_mobile.hint = "Customer ID"
            recharge_button.setText("Bill Pay")
            edt_mobile.inputType = InputType.TYPE_CLASS_TEXT
            txt_header.text = "Electricity Bill"
        }else if (category.equals("postpaid")) {
            btn_offer.setText("View  Info")
            btn_plan.visibility = View.INVISIBLE
            txt_header.text = "Postpaid Recharge"
        }else if (category.equals("gas")) {
            btn_offer.setText("View  Info")
            btn_plan.visibility = View.INVISIBLE
            edt_mobile.hint = "Customer ID"
            recharge_button.setText("Bill Pay")
            edt_mobile.inputType = InputType.TYPE_CLASS_TEXT
            txt_header.text = "Gas Bill"
        }else if (category.equals("Insurance")) {
            btn_offer.setText("View  Info")
            btn_plan.visibility = View.INVISIBLE
            edt_mobile.hint = "Customer ID"
            recharge_button.setText("Bill Pay")
            edt_mobile.inputType = InputType.TYPE_CLASS_TEXT
            txt_header.text = "Insurance Bill"
        }else if (category.equals("Loan")) {
            edt_mobile.hint = "Customer ID"
            recharge_button.setText("Bill Pay")
            edt_mobile.inputType = InputType.TYPE_CLASS_TEXT
            txt_header.text = "Loan Bill"
        }else if (category.equals("Broadband")) {
            edt_mobile.hint = "Customer ID"
            recharge_button.setText("Bill Pay")
            edt_mobile.inputType = InputType.TYPE_CLASS_TEXT
            txt_header.text = "Broadband Bill"
        }else if (category.equals("FASTag")) {
            edt_mobile.hint = "Customer ID"
            recharge_button.setText("Bill Pay")
            edt_mobile.inputType = InputType.TYPE_CLASS_TEXT
            txt_header.text = "FASTag Bill"
        }else if (category.equals("OTT")) {
            edt_mobile.hint = "Customer ID"
            recharge_button.setText("Bill Pay")
            edt_mobile.inputType = InputType.TYPE_CLASS_TEXT
            txt_header.text = "OTT Bill"
        }

        // The logo URL is IMG_URL + imgid + ".png". It is loaded once here and not reloaded when a
        // lookup or picker later changes imgid.
        Glide.with(applicationContext).load(ApiInfo.IMG_URL + imgid + ".png").into(opr_icon)

        // Fills txt_bal with the current balance. The result arrives asynchronously.
        HitProfileApi()


        back_link.setOnClickListener { onBackPressed() }
        btn_contact_link.setOnClickListener {
            val contactPickerIntent = Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            )
            // Request code 2 is the one onActivityResult checks before handling the picked
            // contact.
            startActivityForResult(contactPickerIntent, 2)
        }



        // Sends the number as typed (untrimmed), with the operator id under "oprid".
        view_offer.setOnClickListener {
            val i = Intent(this@RechargeActivity, ViewOfferActivity::class.java)
            i.putExtra("oprid", imgid)
            i.putExtra("num", edt_mobile.getText().toString())
            i.putExtra("cat", category)
            startActivity(i)
        }

        // The argument tells hitCircle which view shows the chosen name: "0" is tvCircle, "2" is
        // tvCircle2, and any other value is tvCircle1.
        tvCircle.setOnClickListener {
            hitCircle("0")
        }

        tvCircle1.setOnClickListener {
            hitCircle("1")
        }
        tvCircle2.setOnClickListener {
            hitCircle("2")
        }

        tvOpr.setOnClickListener {
            hitOpr()
        }

        recharge_button.setOnClickListener {
            // Number and amount are read and trimmed once here. These exact values go to the
            // confirmation dialog and to finalrecharge.
            val MOBILE = edt_mobile.getText().toString().trim()
            val AMOUNT = edt_amount.getText().toString().trim()
            MPIN = etMpin.getText().toString().trim()
            // && binds tighter than ||, so the test is (prepaid and not 10 characters) or
            // (postpaid and not 10 characters). For example, prepaid "98765" fails here, while a
            // DTH customer ID of any length moves on to the next checks.
            if (category.equals("prepaid") && MOBILE.length != 10 || category.equals("postpaid") && MOBILE.length != 10) {
                Toast.makeText(this@RechargeActivity, "Invalid Mobile Number !", Toast.LENGTH_LONG).show()
            } else if (AMOUNT == "") {
                Toast.makeText(this@RechargeActivity, "Enter Amount !", Toast.LENGTH_LONG).show()
            } else if (MOBILE == "") {
                Toast.makeText(this@RechargeActivity, "Enter Number !", Toast.LENGTH_LONG).show()
            }else if (MPIN == "") {
                Toast.makeText(this@RechargeActivity, "Enter MPIN !", Toast.LENGTH_LONG).show()
            } else {
                // The confirmation dialog shows the amount with a rupee sign, the number and the
                // operator logo. Nothing is sent until OK is pressed.
                val inflater = this@RechargeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val dialogView = inflater.inflate(R.layout.confirm_topup, null)
                val builder = AlertDialog.Builder(this@RechargeActivity)
                builder.setView(dialogView)
                val customDialog = builder.show()

                val window = customDialog.window
                var params: WindowManager.LayoutParams? = null
                if (window != null) {
                    params = window.attributes
                }
                // The animation style is applied only when the dialog has a window with
                // attributes.
                if (params != null) {
                    params.windowAnimations = R.style.DialogAnimation1
                }
                val tvAmt = dialogView.findViewById<TextView>(R.id.tvAmt)
                val tvMobile = dialogView.findViewById<TextView>(R.id.tvMobile)
                val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
                val btn_ok = dialogView.findViewById<Button>(R.id.btn_ok)
                val icon = dialogView.findViewById<ImageView>(R.id.icon)
                tvAmt.setText("\u20b9 " + AMOUNT)
                tvMobile.setText(MOBILE)
                Glide.with(getApplicationContext()).load(ApiInfo.IMG_URL + imgid + ".png").into(icon)
                // Number, amount and MPIN are the values captured when the dialog opened. imgid is
                // read when OK is pressed, so it reflects any operator change made in between.
                btn_ok.setOnClickListener {
                    customDialog.dismiss()
                    finalrecharge(MOBILE, AMOUNT, imgid, MPIN)
                }
                btnCancel.setOnClickListener { customDialog.dismiss() }
            }
        }

    }
    /**
     * Registers a watcher on the number field. It is called once from onCreate; each further call
     * would add another watcher.
     */
    fun operatorselect(){
        edt_mobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs after every change that leaves exactly 10 characters. For example, replacing
            // one digit of a full number starts a new lookup. This also applies to customer IDs in
            // text-input categories.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val length = edt_mobile.length()
                if (length.toString() == "10") {
                    auto_get_opr()
                }
            }
            override fun afterTextChanged(editable: Editable) {}
        })
    }
    /**
     * Posts the typed number to check_operator. The response is expected as {"server":[{...}]},
     * and only the first element is read. A progress dialog stays shown until the response, the
     * error or a parse failure hides it.
     */
    fun auto_get_opr(){
        PopupTools.showProgressDialog(this)
        try {
            val URL = ApiInfo.check_operator
            val responseListiner = Response.Listener<String> { response ->
                try {
                    println("loadResponseCheckOpr $response")
                    PopupTools.hideProgressDialog(this)
                    val jsonobj = JSONObject(response)
                    val insidejsonarry = jsonobj.getJSONArray("server")
                    val inobject = insidejsonarry.getJSONObject(0)
                    val checkst = inobject.getString("RESPONSESTATUS")
                    // Only RESPONSESTATUS "1" updates state. Any other status leaves the operator,
                    // circle and views unchanged, with no message.
                    if (checkst.equals("1")) {

                        // These overwrite the shared fields, so the next recharge and plan lookup
                        // use the detected operator id and circle name. The logo and txt_opr_name
                        // are not refreshed.
                        oprname = inobject.getString("OPR_NAME")
                        imgid = inobject.getString("OPR_ID")
                        circle = inobject.getString("CIRCLE")

                        if (!checkst.equals("0")) {
                            // tvCircle is made visible and shows the detected circle name; tvOpr
                            // shows the detected operator.
                            tvCircle.setVisibility(View.VISIBLE)
                            tvCircle.setText(circle)
                            tvOpr.setText(oprname)
                        }
                    }
                } catch (e: Exception) {
                    // A malformed or unexpected response only hides the progress dialog. The form
                    // keeps its previous values.
                    PopupTools.hideProgressDialog(this)
                }
            }
            val responseErrorListiner = Response.ErrorListener { error ->
                PopupTools.hideProgressDialog(this)
                Toast.makeText(this@RechargeActivity, "Error !!", Toast.LENGTH_LONG).show()
            }
            val registerRequest: StringRequest = object : StringRequest(
                    Method.POST, URL, responseListiner, responseErrorListiner) {
                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["username"] = Token
                    params["mobile"] = edt_mobile.getText().toString().trim()
                    return params
                }
            }
            // Each call creates its own Volley queue for this single request.
            val requestQueue = Volley.newRequestQueue(this)
            requestQueue.add(registerRequest)
            registerRequest.retryPolicy = object : DefaultRetryPolicy() {}
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches the circle list and shows it as a single-choice dialog. The argument selects the
     * view that receives the chosen name.
     */
    fun hitCircle(value: String) {
        PopupTools.showProgressDialog(this)
        try {
            val URL = ApiInfo.circle_list
            val responseListiner = Response.Listener<String> { response ->
                try {
                    println("loadResponse $response")
                    PopupTools.hideProgressDialog(this)
                    val jsonobj = JSONObject(response)
                    val insidejsonarry = jsonobj.getJSONArray("server")
                    val inobject = insidejsonarry.getJSONObject(0)
                    val checkst = inobject.getString("RESPONSESTATUS")
                    // "data" is read as text and then parsed as a JSON array of objects with ID
                    // and NAME.
                    val data = inobject.getString("data")

                    if (checkst.equals("1")) {
                        // Both lists are recreated before filling, so indexes from this response
                        // line up and no stale entries remain from an earlier call.
                        arrylistName = ArrayList()
                        arrylistID = ArrayList()
                        val inside = JSONArray(data)
                        val length = inside.length()
                        // An empty array still opens the dialog, with no items.
                        if(length > 0){
                            for (i in 0 until length){
                                val insider = inside.getJSONObject(i);
                                val ID = insider.getString("ID");
                                val name = insider.getString("NAME");
                                if (arrylistName != null) {
                                    arrylistName!!.add(name);
                                }
                                if (arrylistID != null) {
                                    arrylistID!!.add(ID);
                                }
                            }
                        }
                        var array: Array<String>? = null
                        if (arrylistName != null) {
                            array = arrylistName!!.toTypedArray()
                        }
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle("Choose Circle")
                        // `which` indexes both lists. For example, picking the third item shows
                        // arrylistName[2] and sets circle to arrylistID[2], so circle now holds an
                        // ID where auto-detection stored a name.
                        builder.setItems(array) { dialog, which ->
                            if (value.equals("0")){
                                tvCircle.setText("${array?.get(which)}")
                            }else if (value.equals("2")){
                                tvCircle2.setText("${array?.get(which)}")
                            }else{
                                tvCircle1.setText("${array?.get(which)}")
                            }

                            circle = "${arrylistID?.get(which)}"

                        }
                        val alert = builder.create()
                        // A tap outside the dialog does not close it. The list stays open until an
                        // item is chosen or the dialog is cancelled another way.
                        alert.setCanceledOnTouchOutside(false)
                        alert.show()
                    }
                } catch (e: Exception) {
                    PopupTools.hideProgressDialog(this)
                }
            }
            val responseErrorListiner = Response.ErrorListener { error ->
                PopupTools.hideProgressDialog(this)
                Toast.makeText(this, "Error !!", Toast.LENGTH_LONG).show()
            }
            val registerRequest: StringRequest = object : StringRequest(
                    Method.POST, URL, responseListiner, responseErrorListiner) {
                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["username"] = Token
                    return params
                }
            }
            val requestQueue = Volley.newRequestQueue(this)
            requestQueue.add(registerRequest)
            registerRequest.retryPolicy = object : DefaultRetryPolicy() {}
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches the operators for the current category (sent as "category") and shows them as a
     * single-choice dialog. Each entry gives std_op_id and std_op_name.
     */
    fun hitOpr() {
        PopupTools.showProgressDialog(this)
        try {
            val URL = ApiInfo.load_opr
            val responseListiner = Response.Listener<String> { response ->
                try {
                    println("loadResponse $response")
                    PopupTools.hideProgressDialog(this)
                    val jsonobj = JSONObject(response)
                    val insidejsonarry = jsonobj.getJSONArray("server")
                    val inobject = insidejsonarry.getJSONObject(0)
                    val checkst = inobject.getString("RESPONSESTATUS")
                    val data = inobject.getString("data")

                    // Any status other than "1" shows no dialog and no message. A parse failure
                    // only hides the progress dialog.
                    if (checkst.equals("1")) {
                        arrylistOprName = ArrayList()
                        arrylistOprID = ArrayList()
                        val inside = JSONArray(data)
                        val length = inside.length()
                        if(length > 0){
                            for (i in 0 until length){
                                val insider = inside.getJSONObject(i);
                                val ID = insider.getString("std_op_id");
                                val name = insider.getString("std_op_name");
                                if (arrylistOprName != null) {
                                    arrylistOprName!!.add(name);
                                }
                                if (arrylistOprID != null) {
                                    arrylistOprID!!.add(ID);
                                }
                            }
                        }
                        var array: Array<String>? = null
                        if (arrylistOprName != null) {
                            array = arrylistOprName!!.toTypedArray()
                        }
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle("Choose Operator")
                        // Choosing an operator updates tvOpr, oprname and imgid together. The next
                        // recharge therefore sends this operator id, but the logo loaded in
                        // onCreate is not reloaded.
                        builder.setItems(array) { dialog, which ->
                            tvOpr.setText("${array?.get(which)}")
                            oprname = "${arrylistOprName?.get(which)}"
                            imgid = "${arrylistOprID?.get(which)}"
                            println("loadResponsedsf $oprname")

                        }
                        val alert = builder.create()
                        alert.setCanceledOnTouchOutside(false)
                        alert.show()
                    }
                } catch (e: Exception) {
                    PopupTools.hideProgressDialog(this)
                }
            }
            val responseErrorListiner = Response.ErrorListener { error ->
                PopupTools.hideProgressDialog(this)
                Toast.makeText(this, "Error !!", Toast.LENGTH_LONG).show()
            }
            val registerRequest: StringRequest = object : StringRequest(
                    Method.POST, URL, responseListiner, responseErrorListiner) {
                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["username"] = Token
                    params["category"] = category
                    return params
                }
            }
            val requestQueue = Volley.newRequestQueue(this)
            requestQueue.add(registerRequest)
            registerRequest.retryPolicy = object : DefaultRetryPolicy() {}
        } catch (e: Exception) {
        }
    }

    /**
     * Submits the recharge to do_recharge. The button is disabled first so it cannot be tapped
     * again while the request runs, and every response and error path re-enables it.
     */
    fun finalrecharge(mob:String, amt:String,  imgid:String, mpin: String){
        recharge_button.setEnabled(false)
        PopupTools.showProgressDialog(this)
        try {
            val URL = ApiInfo.do_recharge
            val responseListiner = Response.Listener<String> { response ->
                println("dddddddResponse $response")
                try {
                    PopupTools.hideProgressDialog(this)
                    val jsonobj = JSONObject(response)
                    val insidejsonarry = jsonobj.getJSONArray("server")
                    val inobject = insidejsonarry.getJSONObject(0)
                    inobject.getString("RESPONSESTATUS")
                    // The outcome is chosen from MESSAGE alone. Balance must also be present: if
                    // either key is missing, getString throws and the catch below shows the
                    // generic error.
                    val checkmes = inobject.getString("MESSAGE")
                    val amtfinal = inobject.getString("Balance")

                    // Only these three exact texts are matched. "Recharge Success" opens the
                    // success popup. "Recharge Submitted" and "Recharge Received" open the pending
                    // popup. Any other text, such as a server error message, opens the failed
                    // popup. Every branch clears number and amount and shows the returned balance.
                    when (checkmes) {
                        "Recharge Success" -> {
                            edt_mobile.setText("")
                            edt_amount.setText("")
                            txt_bal.setText("\u20b9 " + amtfinal)
                            recharge_button.setEnabled(true)
                            // amt here is the parameter, the amount just sent, not the field
                            // filled from the Intent.
                            PopupTools.RchPopupSuccess(this, checkmes, "\u20b9  $amt")
                        }
                        "Recharge Submitted" -> {
                            edt_mobile.setText("")
                            edt_amount.setText("")
                            txt_bal.setText("\u20b9 " + amtfinal)
                            recharge_button.setEnabled(true)
                            PopupTools.RchPopupPending(this, checkmes, "\u20b9  $amt")
                        }
                        "Recharge Received" -> {
                            edt_mobile.setText("")
                            edt_amount.setText("")
                            txt_bal.setText("\u20b9 " + amtfinal)
                            recharge_button.setEnabled(true)
                            PopupTools.RchPopupPending(this, " $checkmes", "\u20b9  $amt")
                        }
                        else -> {
                            edt_mobile.setText("")
                            edt_amount.setText("")
                            txt_bal.setText("\u20b9 " + amtfinal)
                            recharge_button.setEnabled(true)
                            PopupTools.RchPopupFailed(this, " $checkmes", "\u20b9  $amt")
                        }
                    }
                } catch (e: Exception) {
                    // A response that cannot be parsed is reported like a network error, and the
                    // button is enabled again.
                    PopupTools.hideProgressDialog(this)
                    recharge_button.setEnabled(true)
                    Toast.makeText(this@RechargeActivity, "Error !!", Toast.LENGTH_LONG).show()
                }
            }
            val responseErrorListiner = Response.ErrorListener { error ->
                PopupTools.hideProgressDialog(this)
                recharge_button.setEnabled(true)
                Toast.makeText(this@RechargeActivity, "Error !!", Toast.LENGTH_LONG).show()
            }
            val registerRequest: StringRequest = object : StringRequest(
                    Method.POST, URL, responseListiner, responseErrorListiner) {
                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    // username and isstv come from fields. Operator, number, amount and mpin come
                    // from the values passed in from the confirmation dialog.
                    params["username"] = Token
                    params["operator"] = imgid
                    params["number"] = mob
                    params["amount"] = amt
                    params["isstv"] = isstv
                    params["mpin"] = mpin
                    return params
                }
            }
            val requestQueue = Volley.newRequestQueue(this@RechargeActivity)
            requestQueue.add(registerRequest)
            // A retry count of 0 means Volley does not resend this request after a timeout. The
            // error listener runs instead.
            registerRequest.retryPolicy = object : DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) {}
        } catch (e: Exception) {
        }
    }



    /**
     * Only request code 2 (the contact picker) is handled. Any result other than RESULT_OK, such
     * as a cancelled pick, is just logged under the tag "MainActivity".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                2 -> if (data != null) {
                    contactPicked(data)
                }
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact")
        }
    }

    /**
     * Reads the first row of the picked phone entry and normalises its number to ten characters. A
     * ten-character result is written to the number field, which fires the watcher and so starts
     * operator detection.
     */
    private fun contactPicked(data: Intent) {
        try {
            val uri = data.data; // Get the URI with the contact path
            val resolver = contentResolver
            val cursor = resolver.query(uri!!, null, null, null, null); // Init the cursor
            cursor!!.moveToFirst();// First item of the cursor
            val column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER); // The number's column index
            val displayColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME); // Also we get the display name
            val num = cursor.getString(column); // Get the number
            val name = cursor.getString(displayColumn); // Get the display name
            var messNo = edt_mobile.getText().toString()
            // A leading "+91" is cut off; any other prefix is kept for the steps below.
            if (num.startsWith("+91")) {
                messNo = num.substring(3)
            } else {
                messNo = num
            }
            // Whitespace and hyphens are removed after the prefix step. For example, "+91
            // 98765-43210" becomes " 98765-43210" and then "9876543210".
            messNo = messNo.replace("\\s".toRegex(), "")
            messNo = messNo.replace("-".toRegex(), "")
            // A result that is still not ten characters loses its first two. For example, "91
            // 98765 43210" becomes "919876543210" (12 characters) and then "9876543210". Any other
            // length after this step is rejected with a warning.
            if (messNo.length != 10) {
                messNo = messNo.substring(2)
            }
            if (messNo.length == 10) {
                edt_mobile.setText(messNo)
            } else {
                val toast = MDToast.makeText(this, "Invalid Mobile Number !", 3, MDToast.TYPE_WARNING)
                toast.setGravity(Gravity.TOP or Gravity.RIGHT, 0, 0)
                toast.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the profile and shows UBalStock as the balance. It runs without a progress dialog, and
     * network errors or parse failures leave txt_bal unchanged.
     */
    fun HitProfileApi(){
        try {
            val URL = ApiInfo.my_profile
            val responseListiner = Response.Listener<String> { response ->
                try {

                    val info = JSONObject(response)
                    val jsonArray = info.getJSONArray("server")
                    val inobject = jsonArray.getJSONObject(0)
                    val STATUS = inobject.getString("RESPONSESTATUS")
                    val MSG = inobject.getString("message")

                    // Status "0" shows the server's message as a warning toast. Any other status
                    // reads the first entry of "data".
                    if (STATUS == "0") {
                        val toast = MDToast.makeText(this, MSG, 3, MDToast.TYPE_WARNING)
                        toast.setGravity(Gravity.TOP or Gravity.RIGHT, 0, 0)
                        toast.show()
                    } else {
                        val inSideArray = inobject.getJSONArray("data")
                        val insider = inSideArray.getJSONObject(0)
                        val UName = insider.getString("UName")
                        val UMobile = insider.getString("UMobile")
                        val UType = insider.getString("UType")
                        val UBalStock = insider.getString("UBalStock")
                        val UUsername = insider.getString("UUsername")
                        val UDMRStock = insider.getString("UDMRStock")
                        txt_bal.setText("\u20b9 $UBalStock")
                    }
                } catch (e: Exception) {

                }
            }
            val responseErrorListiner = Response.ErrorListener { error ->

            }
            val registerRequest: StringRequest = object : StringRequest(Method.POST, URL, responseListiner, responseErrorListiner) {
                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["username"] = Token
                    return params
                }
            }
            val requestQueue = Volley.newRequestQueue(this)
            requestQueue.add(registerRequest)
            registerRequest.retryPolicy = object : DefaultRetryPolicy() {}
        } catch (e: Exception) {
        }
    }


    /**
     * Prepaid and DTH open RechargeViewOffers with the keys id, number, cat, opr_name and circle.
     * Every other category opens ViewOfferActivity with oprid, num and cat. Each target reads
     * different key names.
     */
    fun web(view: View) {
        if (category.equals("prepaid")||category.equals("DTH")) {
            val i = Intent(this@RechargeActivity, RechargeViewOffers::class.java)
            i.putExtra("id", imgid)
            i.putExtra("number", edt_mobile.getText().toString().trim())
            i.putExtra("cat", category)
            i.putExtra("opr_name", oprname)
            i.putExtra("circle", circle)
            startActivity(i)
        } else {
            val i = Intent(this@RechargeActivity, ViewOfferActivity::class.java)
            i.putExtra("oprid", imgid)
            i.putExtra("num", edt_mobile.getText().toString())
            i.putExtra("cat", category)
            startActivity(i)
        }
    }
    /**
     * Always opens ViewOfferActivity with the same extras as the view_offer listener, whatever the
     * category.
     */
    fun web1(view: View) {

            val i = Intent(this@RechargeActivity, ViewOfferActivity::class.java)
            i.putExtra("oprid", imgid)
            i.putExtra("num", edt_mobile.getText().toString())
            i.putExtra("cat", category)
            startActivity(i)

    }
    /**
     * DTH opens DTHViewPlan and every other category opens ViewPlan, both with the same extras.
     * circle holds either a name or an ID, depending on whether detection or the picker set it
     * last.
     */
    fun web_plan(view: View) {
        if (category.equals("DTH")) {
            val i = Intent(this@RechargeActivity, DTHViewPlan::class.java)
            i.putExtra("id", imgid)
            i.putExtra("number", edt_mobile.getText().toString().trim())
            i.putExtra("cat", category)
            i.putExtra("opr_name", oprname)
            i.putExtra("circle", circle)
            startActivity(i)
        } else {
            val i = Intent(this@RechargeActivity, ViewPlan::class.java)
            i.putExtra("id", imgid)
            i.putExtra("number", edt_mobile.getText().toString().trim())
            i.putExtra("cat", category)
            i.putExtra("opr_name", oprname)
            i.putExtra("circle", circle)
            startActivity(i)
        }
    }
}
