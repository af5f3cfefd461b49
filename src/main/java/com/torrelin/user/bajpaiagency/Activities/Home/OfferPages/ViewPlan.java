/*
 * Lists recharge plans for one number, operator and circle. The plans come from the offer-plan
 * endpoint and fill a RecyclerView, one category at a time. onCreate stores the launch extras in
 * fields and loads the top-up category at once; the btn_ handlers reload the list for another
 * category. Every loader sends the same GET query built from cat, circle and the operator id, and
 * shows a blocking progress dialog until Volley answers. It then reads the JSON array under its
 * own key inside records, turns each entry into a RechargeViewOffers_Contacts row that also
 * carries the shared fields, and puts a new ViewPlan_Adapter on the list. Empty results and parse
 * failures are reported through the TopUp message dialog, and network errors through a toast.
 */
package com.torrelin.user.bajpaiagency.Activities.Home.OfferPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrelin.user.bajpaiagency.ApiTools.ApiInfo;
import com.torrelin.user.bajpaiagency.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields hold the plan query context for the whole screen: onCreate sets them once,
 * and every loader and every built row reads them.
 */
public class ViewPlan extends AppCompatActivity {

    String err = "connection problem";
    /**
     * The recycler view, adapter and layout manager are looked up or recreated on each successful
     * load, so each response replaces the previous list as a whole rather than adding to it.
     */
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    /**
     * Query context from the launch extras: cat becomes the type parameter, circle the circle
     * parameter and id the operator parameter, and num, cat, opr_name, id and circle are copied
     * onto each plan row.
     */
    String circle,num,cat,opr_name,id,username,checksm,rechargetype,bal;


    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_plan);

        // The keys cat, id, number, opr_name and circle are needed by the query and the rows; a
        // key that is absent comes back as null, and string concatenation then writes it into the
        // URL as the text null.
        Bundle bundle = getIntent().getExtras();

        cat = bundle.getString("cat");
        id = bundle.getString("id");
        num = bundle.getString("number");
        username = bundle.getString("username");
        opr_name = bundle.getString("opr_name");
        circle = bundle.getString("circle");

        // Opens the screen on the top-up category; id is passed as the operator value, and every
        // button handler below passes it the same way.
        view_plan(num,id);

    }


    /**
     * Shows a modal message dialog for each "no plans" case and for messages sent by the server.
     * Each call builds a new Dialog, so two calls in a row stack two dialogs on screen.
     */
    private void TopUp(String Message) {

        final Dialog dialog = new Dialog(ViewPlan.this);
        dialog.setContentView(R.layout.top_up);
        // Not cancelable, so the back key and touches outside do not close it; only the OK button
        // below dismisses it.
        dialog.setCancelable(false);

        TextView txt_message = dialog.findViewById(R.id.txt_message);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        txt_message.setText(Message);

        dialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissing is the only action; the list behind the dialog is left as it is.
                dialog.dismiss();
            }
          });
       }


    /**
     * Loads the full-talktime list from the FULLTT array. Unlike the other loaders it reads status
     * as a string and compares it with "0" and "1". JSONObject.getString turns a numeric 1 into
     * "1", so both a number and a quoted value match. For status 0 it always shows its fixed text
     * and never reads records.msg.
     */
    private void view_talktime(final String num, final String opr) {

        // Not cancelable, so it stays in front of the screen until one of the two Volley callbacks
        // dismisses it; both callbacks do so as their first step.
        final ProgressDialog loading = new ProgressDialog(ViewPlan.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        // Values are joined as given, without encoding. With cat "A", opr "5" and circle "9" the
        // URL is the offer-plan base followed by ?type=A&operator=5&circle=9. The num parameter
        // plays no part in the query.
        String URL = ApiInfo.Companion.getCheck_offer_plan() + "?" + "type=" + cat + "&operator="
                + opr + "&circle=" + circle;

        StringRequest str = new StringRequest(Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a JSON failure further down cannot leave
                        // the progress dialog on screen.
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String STATUS = jsonObject.getString("status");

                            // A status other than "0" or "1" matches neither branch, so no message
                            // appears and the current list stays as it was.
                            if (STATUS.equals("0")) {
                                TopUp("Full Talktime Plan Not Available");
                            }

                            else if (STATUS.equals("1"))
                            {
                                // If records or FULLTT is missing, a JSONException is thrown
                                // before the adapter is touched, so the catch block shows the
                                // message and the previous list remains visible.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");

                                List<RechargeViewOffers_Contacts> list = new ArrayList<>();

                                JSONArray inside = jsonObject1.getJSONArray("FULLTT");
                                // An empty array still falls through to the adapter code below.
                                // The message is shown, and the list is also cleared by the empty
                                // adapter.
                                if (inside.length()>0) {
                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);
                                        RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();
                                        // All three item fields are required; one entry missing
                                        // rs, desc or validity throws, and the rows built so far
                                        // are dropped. getString also accepts numbers, so a
                                        // numeric rs of 10 is stored as "10".
                                        obj.amount = insider.getString("rs");
                                        obj.description = insider.getString("desc");
                                        obj.validity = insider.getString("validity");
                                        // The context fields are copied onto every row, so each
                                        // row holds the number, category, operator name, operator
                                        // id and circle along with the plan itself.
                                        obj.num = num;
                                        obj.cat = cat;
                                        obj.opr_name = opr_name;
                                        obj.opr_id = id;
                                        obj.circle = circle;

                                        list.add(obj);
                                    }
                                }
                                else {
                                    TopUp("Full Talktime Plan Not Available");
                                }

                                //Find our Recycler View
                                recycle = findViewById(R.id.recharge_view_plan_rec);

                                //Defining the layoutManager
                                recylemanager = new LinearLayoutManager(ViewPlan.this);
                                // A fresh layout manager and adapter are set on each success,
                                // replacing whatever list an earlier category load had shown.
                                recycle.setLayoutManager(recylemanager);

                                //Creating the adapter of the RecyclerView
                                recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                                recycle.setAdapter(recycleadapter);
                            }

                        } catch (JSONException e) {
                            // Any parse failure ends here with the same fallback message,
                            // including a body that is not JSON at all and a non-object records
                            // value.
                            TopUp("Full Talktime Plan Not Available");
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Network and HTTP errors only show a toast; the list keeps whatever it showed
                // before, and no dialog is opened.
                Toast.makeText(ViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley uses getParams only to build a body for POST or PUT requests, so this
                // empty map has no effect on a GET; all inputs travel in the query string.
                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        // A new request queue is created on every call. Adding the request starts it in the
        // background, and Volley delivers both callbacks on the main thread, which the dialog and
        // list updates require.
        RequestQueue requestQueue = Volley.newRequestQueue(ViewPlan.this);
        requestQueue.add(str);

    }

    /**
     * Loads the top-up list from the TOPUP array; it runs from onCreate and from btn_topup. Status
     * is read with getInt, so it must be a number or a numeric string. For status 0 the server's
     * records.msg is shown when present.
     */
    private void view_plan(final String num, final String opr) {

        final ProgressDialog loading = new ProgressDialog(ViewPlan.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String URL = ApiInfo.Companion.getCheck_offer_plan() + "?" + "type=" + cat + "&operator="
                + opr + "&circle=" + circle;
        StringRequest str = new StringRequest(Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            // Writes the raw response and the request URL to standard output
                            // before parsing, which only this loader does.
                            System.out.println("responseresponsesdf " + response);
                            System.out.println("responseresponsesdf " + ApiInfo.Companion.getCheck_offer_plan() + "?" + "type=" + cat + "&operator="
                                    + opr + "&circle=" + circle);

                            JSONObject jsonObject = new JSONObject(response);
                            // getInt turns a quoted "1" into 1 but throws for a non-numeric
                            // status, and that case lands in the catch block with the fallback
                            // text.
                            int STATUS = jsonObject.getInt("status");

                            if (STATUS == 0) {

                                // Worked cases: {"status":0,"records":{"msg":"M"}} shows a dialog
                                // reading M. If records exists but has no msg, the fixed top-up
                                // text appears. If records is absent, getJSONObject throws and the
                                // catch shows the same fixed text.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");
                                if (jsonObject1.has("msg"))
                                {
                                    String jsonObjectMSG = jsonObject1.getString("msg");
                                    TopUp(jsonObjectMSG);
                                }
                                else
                                {
                                    TopUp("Topup Plan not Available");
                                }

                            } else if (STATUS == 1) {

                                // Worked case: records
                                // {"TOPUP":[{"rs":"10","desc":"d","validity":"v"}]} yields one row
                                // with amount "10", description "d" and validity "v", plus the
                                // copied context fields.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");

                                List<RechargeViewOffers_Contacts> list = new ArrayList<>();


                                // The key must match exactly; a response holding only other
                                // categories throws here, and the previous list stays on screen.
                                JSONArray inside = jsonObject1.getJSONArray("TOPUP");
                                if(inside.length()>0){
                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);

                                        RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();

                                        obj.amount = insider.getString("rs");
                                        obj.description = insider.getString("desc");
                                        obj.validity = insider.getString("validity");
                                        obj.num = num;
                                        obj.cat = cat;
                                        obj.opr_name = opr_name;
                                        obj.opr_id = id;
                                        obj.circle = circle;

                                        list.add(obj);
                                    }
                                }
                                else{
                                  // The message is shown, but execution continues to the adapter
                                  // code, so an earlier list is replaced by an empty one.
                                  TopUp("Topup Plan not Available");

                                }



                                //Find our Recycler View
                                recycle = findViewById(R.id.recharge_view_plan_rec);

                                //Defining the layoutManager
                                recylemanager = new LinearLayoutManager(ViewPlan.this);
                                recycle.setLayoutManager(recylemanager);

                                //Creating the adapter of the RecyclerView
                                recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                                // Setting the adapter here is the only step that changes what the
                                // list shows; every failure path above it leaves the list
                                // unchanged.
                                recycle.setAdapter(recycleadapter);
                            }

                        } catch (JSONException e) {
                            // Reached for a malformed body, a missing records object, a missing
                            // TOPUP array or an incomplete entry; all of these show the same text.
                            TopUp("Topup Plan not Available");
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // As in the other loaders, a failed request leaves the list and any open message
                // dialog as they are.
                Toast.makeText(ViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        // Each call adds one request to its own new queue; nothing cancels an earlier request, but
        // the non-cancelable progress dialog stays in front of the screen while one is running.
        RequestQueue requestQueue = Volley.newRequestQueue(ViewPlan.this);
        requestQueue.add(str);

    }

    /**
     * Same request and parsing as view_plan, but it reads the "3G/4G" array. The slash is part of
     * the JSON key, not a path.
     */
    private void view_plan_34G(final String num, final String opr) {

        final ProgressDialog loading = new ProgressDialog(ViewPlan.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        // The URL is identical to every other loader's. Only the array key read from records
        // selects the category, not the query.
        String URL = ApiInfo.Companion.getCheck_offer_plan() + "?" + "type=" + cat + "&operator="
                + opr + "&circle=" + circle;
        StringRequest str = new StringRequest(Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int STATUS = jsonObject.getInt("status");

                            if (STATUS == 0) {

                                // With status 0 and a records.msg, the server's text is shown;
                                // otherwise this loader's fixed 3G/4G message is used.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");
                                if (jsonObject1.has("msg"))
                                {
                                    String jsonObjectMSG = jsonObject1.getString("msg");
                                    TopUp(jsonObjectMSG);
                                }
                                else
                                {
                                    TopUp("3G/4G Plan Not Available...");
                                }

                            } else if (STATUS == 1) {

                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");

                                List<RechargeViewOffers_Contacts> list = new ArrayList<>();


                                // A response without this exact key throws, and the catch block
                                // below reports the 3G/4G message.
                                JSONArray inside = jsonObject1.getJSONArray("3G/4G");
                                if(inside.length()>0){
                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);

                                        RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();

                                        obj.amount = insider.getString("rs");
                                        obj.description = insider.getString("desc");
                                        obj.validity = insider.getString("validity");
                                        obj.num = num;
                                        obj.cat = cat;
                                        obj.opr_name = opr_name;
                                        obj.opr_id = id;
                                        obj.circle = circle;

                                        list.add(obj);
                                    }
                                }
                                else{
                                    // An empty 3G/4G array still clears the list below, after the
                                    // message is queued on screen.
                                    TopUp("3G/4G Plan Not Available...");
                                }



                                //Find our Recycler View
                                recycle = findViewById(R.id.recharge_view_plan_rec);

                                //Defining the layoutManager
                                recylemanager = new LinearLayoutManager(ViewPlan.this);
                                recycle.setLayoutManager(recylemanager);

                                //Creating the adapter of the RecyclerView
                                recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                                // The new adapter replaces the list with the 3G/4G rows built
                                // above, or with nothing if the array was empty.
                                recycle.setAdapter(recycleadapter);
                            }

                        } catch (JSONException e) {
                            // Parse failures, including a non-numeric status, show the fixed 3G/4G
                            // text.
                            TopUp("3G/4G Plan Not Available...");
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed here too, so a failed request never leaves the
                // screen blocked.
                loading.dismiss();
                Toast.makeText(ViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(ViewPlan.this);
        requestQueue.add(str);

    }

    /**
     * Loads the rate-cutter list from the "RATE CUTTER" array; otherwise it repeats view_plan's
     * flow and branch rules.
     */
    private void view_plan_rate(final String num, final String opr) {

        final ProgressDialog loading = new ProgressDialog(ViewPlan.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        // Same query as the other loaders; switching category sends the same request again rather
        // than reusing the earlier response.
        String URL = ApiInfo.Companion.getCheck_offer_plan() + "?" + "type=" + cat + "&operator="
                + opr + "&circle=" + circle;
        StringRequest str = new StringRequest(Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int STATUS = jsonObject.getInt("status");

                            if (STATUS == 0) {

                                // Status 0 without records throws and ends in the catch block,
                                // showing the fixed rate-cutter text.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");
                                if (jsonObject1.has("msg"))
                                {
                                    String jsonObjectMSG = jsonObject1.getString("msg");
                                    TopUp(jsonObjectMSG);
                                }
                                else
                                {
                                    TopUp("Rate Cutter Plan not Available");
                                }

                            } else if (STATUS == 1) {

                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");

                                List<RechargeViewOffers_Contacts> list = new ArrayList<>();


                                // The key contains a space and is matched exactly, capital letters
                                // included; "RATE_CUTTER" or "Rate Cutter" would throw.
                                JSONArray inside = jsonObject1.getJSONArray("RATE CUTTER");
                                if(inside.length()>0){
                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);

                                        RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();

                                        obj.amount = insider.getString("rs");
                                        obj.description = insider.getString("desc");
                                        obj.validity = insider.getString("validity");
                                        obj.num = num;
                                        obj.cat = cat;
                                        obj.opr_name = opr_name;
                                        obj.opr_id = id;
                                        obj.circle = circle;

                                        list.add(obj);
                                    }
                                }
                                else{
                                    // An empty array shows the message and still swaps in an empty
                                    // adapter below.
                                    TopUp("Rate Cutter Plan not Available");
                                }



                                //Find our Recycler View
                                recycle = findViewById(R.id.recharge_view_plan_rec);

                                //Defining the layoutManager
                                recylemanager = new LinearLayoutManager(ViewPlan.this);
                                recycle.setLayoutManager(recylemanager);

                                //Creating the adapter of the RecyclerView
                                recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                                // The rate-cutter rows replace whatever category was listed
                                // before.
                                recycle.setAdapter(recycleadapter);
                            }

                        } catch (JSONException e) {
                            TopUp("Rate Cutter Plan not Available");
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast is shown; tapping the button again sends a new request.
                loading.dismiss();
                Toast.makeText(ViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(ViewPlan.this);
        requestQueue.add(str);

    }

    /**
     * Loads the 2G list from the "2G" array, following the same status 0 and status 1 rules as
     * view_plan.
     */
    private void view_plan_2G(final String num, final String opr) {

        final ProgressDialog loading = new ProgressDialog(ViewPlan.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String URL = ApiInfo.Companion.getCheck_offer_plan() + "?" + "type=" + cat + "&operator="
                + opr + "&circle=" + circle;
        StringRequest str = new StringRequest(Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int STATUS = jsonObject.getInt("status");

                            if (STATUS == 0) {
                                // A server message in records.msg takes priority over the fixed 2G
                                // text whenever status is 0.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");
                                if (jsonObject1.has("msg"))
                                {
                                    String jsonObjectMSG = jsonObject1.getString("msg");
                                    TopUp(jsonObjectMSG);
                                }
                                else
                                {
                                    TopUp("2G Plan not Available");
                                }
                            } else if (STATUS == 1) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");

                                List<RechargeViewOffers_Contacts> list = new ArrayList<>();


                                // Exact key "2G"; any other name throws, and the catch block shows
                                // the fixed 2G text.
                                JSONArray inside = jsonObject1.getJSONArray("2G");
                                if(inside.length()>0){
                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);

                                        RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();

                                        obj.amount = insider.getString("rs");
                                        obj.description = insider.getString("desc");
                                        obj.validity = insider.getString("validity");
                                        obj.num = num;
                                        obj.cat = cat;
                                        obj.opr_name = opr_name;
                                        obj.opr_id = id;
                                        obj.circle = circle;

                                        list.add(obj);
                                    }
                                }
                                else{
                                    // The empty case still reaches the adapter code, leaving the
                                    // list empty.
                                    TopUp("2G Plan not Available");
                                }



                                //Find our Recycler View
                                recycle = findViewById(R.id.recharge_view_plan_rec);

                                //Defining the layoutManager
                                recylemanager = new LinearLayoutManager(ViewPlan.this);
                                recycle.setLayoutManager(recylemanager);

                                //Creating the adapter of the RecyclerView
                                recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                                // Rows from the 2G array replace the previous list.
                                recycle.setAdapter(recycleadapter);
                            }

                        } catch (JSONException e) {
                            // Also covers an entry missing rs, desc or validity: the partly built
                            // list is discarded and the old list stays.
                            TopUp("2G Plan not Available");
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the toast so the screen is usable again after a
                // failure.
                loading.dismiss();
                Toast.makeText(ViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(ViewPlan.this);
        requestQueue.add(str);

    }

    /**
     * Loads the SMS list from the "SMS" array, in the same flow as view_plan.
     */
    private void view_plan_sms(final String num, final String opr) {

        final ProgressDialog loading = new ProgressDialog(ViewPlan.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String URL = ApiInfo.Companion.getCheck_offer_plan() + "?" + "type=" + cat + "&operator="
                + opr + "&circle=" + circle;
        StringRequest str = new StringRequest(Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int STATUS = jsonObject.getInt("status");

                            if (STATUS == 0) {
                                // If status is 0, records.msg is shown when the server sends one,
                                // and the fixed SMS text otherwise.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");
                                if (jsonObject1.has("msg"))
                                {
                                    String jsonObjectMSG = jsonObject1.getString("msg");
                                    TopUp(jsonObjectMSG);
                                }
                                else
                                {
                                    TopUp("SMS Plan not Available");
                                }

                            } else if (STATUS == 1) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");

                                List<RechargeViewOffers_Contacts> list = new ArrayList<>();


                                // Exact key "SMS"; a missing array throws and leaves the previous
                                // list visible.
                                JSONArray inside = jsonObject1.getJSONArray("SMS");
                                if(inside.length()>0){
                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);

                                        RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();

                                        obj.amount = insider.getString("rs");
                                        obj.description = insider.getString("desc");
                                        obj.validity = insider.getString("validity");
                                        obj.num = num;
                                        obj.cat = cat;
                                        obj.opr_name = opr_name;
                                        obj.opr_id = id;
                                        obj.circle = circle;

                                        list.add(obj);
                                    }
                                }

                                else{
                                    // The message is shown and the list is then cleared by the
                                    // empty adapter below.
                                    TopUp("SMS Plan not Available");
                                }



                                //Find our Recycler View
                                recycle = findViewById(R.id.recharge_view_plan_rec);

                                //Defining the layoutManager
                                recylemanager = new LinearLayoutManager(ViewPlan.this);
                                recycle.setLayoutManager(recylemanager);

                                //Creating the adapter of the RecyclerView
                                recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                                // SMS rows replace whatever category was shown before.
                                recycle.setAdapter(recycleadapter);
                            }

                        } catch (JSONException e) {
                            // Any parse error on this response shows the SMS fallback text.
                            TopUp("SMS Plan not Available");
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No retry policy is set, so Volley's default timeout and retry rules decide when
                // this callback runs for a slow server.
                loading.dismiss();
                Toast.makeText(ViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(ViewPlan.this);
        requestQueue.add(str);

    }

    /**
     * Loads the combo list from the "COMBO" array, in the same flow as view_plan.
     */
    private void view_plan_combo(final String num, final String opr) {

        final ProgressDialog loading = new ProgressDialog(ViewPlan.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String URL = ApiInfo.Companion.getCheck_offer_plan() + "?" + "type=" + cat + "&operator="
                + opr + "&circle=" + circle;

        StringRequest str = new StringRequest(Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int STATUS = jsonObject.getInt("status");

                            if (STATUS == 0) {
                                // Status 0 shows records.msg when the server sends it, and the
                                // fixed COMBO text otherwise.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");
                                if (jsonObject1.has("msg"))
                                {
                                    String jsonObjectMSG = jsonObject1.getString("msg");
                                    TopUp(jsonObjectMSG);
                                }
                                else
                                {
                                    TopUp("COMBO Plan not Available");
                                }

                            } else if (STATUS == 1) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");

                                List<RechargeViewOffers_Contacts> list = new ArrayList<>();


                                // Exact key "COMBO"; a missing array throws and the catch block
                                // below reports it.
                                JSONArray inside = jsonObject1.getJSONArray("COMBO");
                                if(inside.length()>0){
                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);

                                        RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();

                                        obj.amount = insider.getString("rs");
                                        obj.description = insider.getString("desc");
                                        obj.validity = insider.getString("validity");
                                        obj.num = num;
                                        obj.cat = cat;
                                        obj.opr_name = opr_name;
                                        obj.opr_id = id;
                                        obj.circle = circle;

                                        list.add(obj);
                                    }
                                }
                                else{
                                    // An empty COMBO array produces the message and an empty list.
                                    TopUp("COMBO Plan not Available");
                                }

                                //Find our Recycler View
                                recycle = findViewById(R.id.recharge_view_plan_rec);

                                //Defining the layoutManager
                                recylemanager = new LinearLayoutManager(ViewPlan.this);
                                recycle.setLayoutManager(recylemanager);

                                //Creating the adapter of the RecyclerView
                                recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                                // Combo rows replace the list shown before.
                                recycle.setAdapter(recycleadapter);
                            }
                        } catch (JSONException e) {
                            // Malformed bodies and incomplete entries both end with the COMBO
                            // fallback text.
                            TopUp("COMBO Plan not Available");
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show a toast and leave the list untouched.
                loading.dismiss();
                Toast.makeText(ViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(ViewPlan.this);
        requestQueue.add(str);

    }



    /**
     * The button handlers take a single View and are public, the form that android:onClick
     * handlers in a layout must have. This one closes the activity.
     */
    public void btn_finish(View view) {
        finish();

    }

    public void btn_topup(View view) {

        // Reloads the top-up list with the same call onCreate makes, so the first list can be
        // fetched again.
        view_plan(num, id);
    }

    public void btn_34G(View view) {

        // Switches the list to the 3G/4G category; num and the operator id come from the fields
        // set in onCreate.
        view_plan_34G(num, id);
    }

    public void btn_rate(View view) {

        // Switches the list to the rate-cutter category, using the same number and operator id.
        view_plan_rate(num, id);
    }

    public void btn_2G(View view) {

        // Switches the list to the 2G category.
        view_plan_2G(num, id);
    }

    public void btn_sms(View view) {

        // Switches the list to the SMS category.
        view_plan_sms(num, id);
    }

    public void btn_combo(View view) {

        // Switches the list to the combo category.
        view_plan_combo(num, id);

    }

    public void btn_talktime(View view) {

        // Switches to full talktime, the one loader that compares status as text and never shows
        // records.msg.
        view_talktime(num, id);

    }
}
