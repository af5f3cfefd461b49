/*
 * Builds the absolute addresses for the recharge, money-transfer, AePS and offer web services by
 * appending fixed paths to one base address, and holds one shared dialog slot. Everything lives in
 * the companion object, so every value is computed once, when the companion is first touched, and
 * callers read it statically. The base comes from the portal.url system property, with the
 * built-in address as fallback, so the property must be set before first access to have any
 * effect.
 */
package com.torrelin.user.bajpaiagency.ApiTools

import android.annotation.SuppressLint
import android.app.Dialog

class ApiInfo {


    companion object {

        /**
         * A single nullable Dialog reference shared by every caller of ApiInfo. It stays null
         * until some caller assigns it, so readers must check for null. The annotation only
         * silences the lint check about a static field holding a Context-owning object.
         */
        @SuppressLint("StaticFieldLeak")
        var dialog: Dialog? = null

        val BASE_URL = System.getProperty("portal.url", "https://recharge-portal.example/")
        /**
         * Ends with a slash, unlike the endpoints below, so it works as a prefix that a further
         * name is appended to.
         */
        val IMG_URL = BASE_URL + "web-services/mobile-url-go-new/opr-img/"

        /**
         * These are read-only vals built when the companion initializes, so changing the property
         * afterwards leaves every endpoint as it was.
         */
        val login = BASE_URL + "web-services/mobile-url-go-new/validate-login-new"
        val validate_login_otp = BASE_URL + "web-services/mobile-url-go-new/validate-login-otp"
        val my_profile = BASE_URL + "web-services/mobile-url-go-new/profile"
        val news_list = BASE_URL + "web-services/mobile-url-go-new/news-list"
        val load_opr = BASE_URL + "web-services/mobile-url-go-new/load-opr"
        val do_recharge = BASE_URL + "web-services/mobile-url-go-new/do-recharge"
        val check_offer = BASE_URL + "web-services/mobile-url-go-new/check-offer"
        val designations = BASE_URL + "web-services/mobile-url-go-new/designations"
        val create_account = BASE_URL + "web-services/mobile-url-go-new/create-account"
        val change_pass = BASE_URL + "web-services/mobile-url-go-new/change-pass"
        val change_mpin = BASE_URL + "web-services/mobile-url-go-new/change-mpin"
        val reset_password = BASE_URL + "web-services/mobile-url-go-new/reset-password"
        val get_bank = BASE_URL + "web-services/mobile-url-go-new/get-bank"
        val recharge_list = BASE_URL + "web-services/mobile-url-go-new/recharge-list"
        val recharge_search = BASE_URL + "web-services/mobile-url-go-new/recharge-search"
        val ledger_list = BASE_URL + "web-services/mobile-url-go-new/ledger-list"
        val stock_transfer_list = BASE_URL + "web-services/mobile-url-go-new/stock-transfer-list"
        val purchase_list = BASE_URL + "web-services/mobile-url-go-new/purchase-list"
        val my_commission = BASE_URL + "web-services/mobile-url-go-new/my-commission"
        val account_list = BASE_URL + "web-services/mobile-url-go-new/account-list"
        val stock_transfer = BASE_URL + "web-services/mobile-url-go-new/stock-transfer"
        val check_status = BASE_URL + "web-services/mobile-url-go-new/check-status"
        val create_ticket = BASE_URL + "web-services/mobile-url-go-new/create-ticket"
        val pmt_request_insert = BASE_URL + "web-services/mobile-url-go-new/pmt-request-insert"
        /**
         * From here the money-transfer endpoints sit under an extra dmr/ segment. The exception is
         * dmr_stock_transfer, which uses a dmr- prefix at the top level like the recharge
         * endpoints.
         */
        val customer_get = BASE_URL + "web-services/mobile-url-go-new/dmr/customer-get"
        val beneficiary_list =
            BASE_URL + "web-services/mobile-url-go-new/dmr/beneficiary-list"
        val beneficiary_deactivate = BASE_URL + "web-services/mobile-url-go-new/dmr/beneficiary-deactivate"
        val beneficiary_deactivate_verify_otp = BASE_URL + "web-services/mobile-url-go-new/dmr/beneficiary-deactivate-verify-otp"
        val beneficiary_verify_account = BASE_URL + "web-services/mobile-url-go-new/dmr/beneficiary-verify-account"
        val transfer = BASE_URL + "web-services/mobile-url-go-new/dmr/transfer"
        val beneficiary_add = BASE_URL + "web-services/mobile-url-go-new/dmr/beneficiary-add"
        val beneficiary_add_verify_otp = BASE_URL + "web-services/mobile-url-go-new/dmr/beneficiary-add-verify-otp"
        val customer_add = BASE_URL + "web-services/mobile-url-go-new/dmr/customer-add"
        val customer_verify_otp = BASE_URL + "web-services/mobile-url-go-new/dmr/customer-verify-otp"
        val dmr_stock_transfer = BASE_URL + "web-services/mobile-url-go-new/dmr-stock-transfer"
        val dmr_list = BASE_URL + "web-services/mobile-url-go-new/dmr/dmr-list"
        val dmr_transfer_list =
            BASE_URL + "web-services/mobile-url-go-new/dmr/dmr-transfer-list"
        val dmr_bank_list = BASE_URL + "web-services/mobile-url-go-new/dmr/bank-list"
        /**
         * The aeps/ group splits into transaction, settlement and banks subpaths. Its bank_list is
         * distinct from get_bank and dmr_bank_list, which point elsewhere.
         */
        val initiate = BASE_URL + "web-services/mobile-url-go-new/aeps/transaction/initiate"
        val settlement_list = BASE_URL + "web-services/mobile-url-go-new/aeps/settlement/list"
        val bank_list = BASE_URL + "web-services/mobile-url-go-new/aeps/banks/list"
        val create_new = BASE_URL + "web-services/mobile-url-go-new/aeps/banks/create-new"
        val master_banks = BASE_URL + "web-services/mobile-url-go-new/aeps/banks/master-banks"
        val select_to_initiate = BASE_URL + "web-services/mobile-url-go-new/aeps/settlement/select-to-initiate"
        val settlement_initiate = BASE_URL + "web-services/mobile-url-go-new/aeps/settlement/initiate"
        val paytm_types = BASE_URL + "web-services/mobile-url-go-new/paytm-types"
        val paytm = BASE_URL + "web-services/mobile-url-go-new/paytm"
        /**
         * The only endpoint under upi/, and its last segment uses an underscore where the others
         * use hyphens.
         */
        val create_order = BASE_URL + "web-services/mobile-url-go-new/upi/create_order"
        /**
         * These differ from check_offer above, which sits at the top level without the offers/
         * segment.
         */
        val check_offer_view = BASE_URL + "web-services/mobile-url-go-new/offers/check-offer-view"
        val check_offer_info = BASE_URL + "web-services/mobile-url-go-new/offers/check-offer-info"
        val check_offer_plan = BASE_URL + "web-services/mobile-url-go-new/offers/check-offer-plan"
        val check_operator = BASE_URL + "web-services/mobile-url-go-new/check-operator"
        val circle_list = BASE_URL + "web-services/mobile-url-go-new/offers/circle-list"

    }
}
