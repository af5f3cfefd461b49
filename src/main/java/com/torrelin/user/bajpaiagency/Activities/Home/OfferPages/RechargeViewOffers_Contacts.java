/*
 * One listed plan or offer, plus the screen values its row passes on.
 */
package com.torrelin.user.bajpaiagency.Activities.Home.OfferPages;

public class RechargeViewOffers_Contacts {

    public String amount, description, validity, num, cat, opr_name, opr_id, circle;

}
