/*
 * Overrides only DTHViewPlan's three hooks, so the request, progress dialog, parsing and rows all
 * stay the parent's; the query sends the number where the parent sends the circle.
 */
package com.torrelin.user.bajpaiagency.Activities.Home.OfferPages;

import com.torrelin.user.bajpaiagency.ApiTools.ApiInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The number's special offers: listed as DTHViewPlan lists plans, from check-offer-view. */
public class RechargeViewOffers extends DTHViewPlan {

    @Override
    String url() {
        // E.g. cat "prepaid", id "1", number "9876543210" give
        // "<check_offer_view>?type=prepaid&operator=1&number=9876543210".
        return ApiInfo.Companion.getCheck_offer_view() + "?" + "type=" + cat + "&operator="
                + id + "&number=" + num;
    }

    @Override
    String not_available() {
        return "Offer not Available";
    }

    @Override
    JSONArray records(JSONObject jsonObject) throws JSONException {
        // Here records is the array itself; view_plan calls this only after status reads 1.
        return jsonObject.getJSONArray("records");
    }
}
