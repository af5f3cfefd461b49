/*
 * Fetches the plans for one operator, type and circle with a single Volley GET and lists them in a
 * RecyclerView through ViewPlan_Adapter, whose rows lead on to the recharge screen. onCreate
 * copies the Intent's extras into fields, then view_plan sends the request built by url(), takes
 * the reply's array from records(), and uses not_available() as the message when nothing can be
 * listed. These three package-private hooks are all RechargeViewOffers overrides to run the same
 * flow against another endpoint. A progress dialog covers the screen from sending until one of the
 * two listeners dismisses it.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrelin.user.bajpaiagency.ApiTools.ApiInfo;
import com.torrelin.user.bajpaiagency.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHViewPlan extends AppCompatActivity {

    /**
     * Set once in onCreate and copied into every row, so a picked row can hand them on; cat, id
     * and circle also go into the query, and id is sent as operator.
     */
    String circle,num,cat,opr_name,id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_list);

        // The Intent must carry extras: with none, getExtras returns null and the reads below
        // throw; the keys read are cat, id, number, opr_name and circle.
        Bundle bundle = getIntent().getExtras();

        cat = bundle.getString("cat");
        id = bundle.getString("id");
        num = bundle.getString("number");
        opr_name = bundle.getString("opr_name");
        circle = bundle.getString("circle");

        // Runs only after the fields are set, because url() and each row read them.
        view_plan();

    }

    /**
     * Plain concatenation, e.g. cat "DTH", id "21", circle "3" give
     * "<check_offer_plan>?type=DTH&operator=21&circle=3".
     */
    String url() {
        return ApiInfo.Companion.getCheck_offer_plan() + "?" + "type=" + cat + "&operator="
                + id + "&circle=" + circle;
    }

    /**
     * Shown when a status-1 reply lists nothing or when the reply can't be parsed; subclasses give
     * their own wording.
     */
    String not_available() {
        return "DTH Plan not Available";
    }

    /**
     * In a status-1 reply, records is an object holding the Plan array; a missing key throws
     * JSONException, which view_plan turns into the not-available message.
     */
    JSONArray records(JSONObject jsonObject) throws JSONException {
        return jsonObject.getJSONObject("records").getJSONArray("Plan");
    }

    /**
     * The dialog ignores back presses and outside taps, so only its OK button closes it.
     */
    private void TopUp(String Message) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.top_up);
        dialog.setCancelable(false);

        TextView txt_message = dialog.findViewById(R.id.txt_message);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        txt_message.setText(Message);

        dialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void view_plan() {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        StringRequest str = new StringRequest(Request.Method.GET,
                url(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the spinner closes whatever the parse does.
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int STATUS = jsonObject.getInt("status");

                            // Status 0 shows the reply's records.msg and 1 builds the list; any
                            // other status leaves the screen empty with no message.
                            if (STATUS == 0) {
                                TopUp(jsonObject.getJSONObject("records").getString("msg"));
                            } else if (STATUS == 1) {

                                List<RechargeViewOffers_Contacts> list = new ArrayList<>();

                                JSONArray inside = records(jsonObject);
                                for (int i = 0; i < inside.length(); i++) {
                                    JSONObject insider = inside.getJSONObject(i);

                                    RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();

                                    // rs and desc are required, so one plan lacking either sends
                                    // the whole reply to the catch; a missing validity reads as an
                                    // empty string.
                                    obj.amount = insider.getString("rs");
                                    obj.description = insider.getString("desc");
                                    obj.validity = insider.optString("validity");
                                    // The screen's own values go into every row so
                                    // ViewPlan_Adapter can pass them to the recharge screen.
                                    obj.num = num;
                                    obj.cat = cat;
                                    obj.opr_name = opr_name;
                                    obj.opr_id = id;
                                    obj.circle = circle;

                                    list.add(obj);
                                }
                                // An empty array still falls through, so an adapter with no rows
                                // is installed behind the message.
                                if (list.isEmpty()) {
                                    TopUp(not_available());
                                }

                                // Reached only after the whole array parsed; each reply installs a
                                // fresh adapter.
                                RecyclerView recycle = findViewById(R.id.recharge_view_plan_rec);
                                recycle.setLayoutManager(new LinearLayoutManager(DTHViewPlan.this));
                                recycle.setAdapter(new ViewPlan_Adapter(DTHViewPlan.this, list));
                            }

                        } catch (JSONException e) {
                            // Covers a malformed reply, a missing key, and a status-0 reply
                            // without records.msg.
                            TopUp(not_available());
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Volley reports failed connections and HTTP error statuses here; the list stays
                // empty.
                Toast.makeText(DTHViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(str);

    }
}
