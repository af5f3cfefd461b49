/*
 * Static helpers for the one progress dialog that screens share through ApiInfo.dialog, and for
 * the titled popups that report a recharge's outcome.
 */
package com.torrelin.user.bajpaiagency.ApiTools

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context

class PopupTools {


    companion object {
        fun showProgressDialog(context: Context) {
            val progress = ProgressDialog(context)
            progress.setMessage("Please Wait...")
            progress.setCancelable(false)
            progress.show()
            // Replaces whatever dialog was stored before, so hideProgressDialog reaches only the
            // most recent one.
            ApiInfo.dialog = progress
        }

        fun hideProgressDialog(context: Context) {
            // Dismisses the stored dialog if there is one, whichever context is passed; the field
            // is not cleared, and dismissing an already-closed dialog does nothing.
            ApiInfo.dialog?.dismiss()
        }

        /**
         * The three popups differ only in title: Success, Pending or Failed, which
         * RechargeActivityTest reads.
         */
        fun RchPopupSuccess(context: Context, message: String, amount: String) {
            rchPopup(context, "Success", message, amount)
        }

        fun RchPopupPending(context: Context, message: String, amount: String) {
            rchPopup(context, "Pending", message, amount)
        }

        fun RchPopupFailed(context: Context, message: String, amount: String) {
            rchPopup(context, "Failed", message, amount)
        }

        private fun rchPopup(context: Context, title: String, message: String, amount: String) {
            // Message and amount go on separate lines, e.g. "Recharge Success" and "₹ 100" give
            // "Recharge Success\n₹ 100"; OK has no listener, so it just closes the popup.
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage("$message\n$amount")
                    .setPositiveButton("OK", null)
                    .show()
        }
    }
}
