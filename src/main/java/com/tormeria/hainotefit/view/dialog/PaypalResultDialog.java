/*
 * Shows a three-button dialog for a payment that is not confirmed and sends each button to one
 * callback method.
 */
package com.tormeria.hainotefit.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.tormeria.hainotefit.R;

/**
 * Shown when a payment is not confirmed: the server's message, with quit, check again and pay again.
 */
public class PaypalResultDialog {

    public interface OnPaypalResultDialogCallBack {
        void quit();

        void checkPayResult();

        void gotoPay();
    }

    /**
     * msg is shown as given. Each button calls its callback method, and the dialog then closes.
     */
    public static void showPaypalResultDialog(Context context, String msg, OnPaypalResultDialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.paypal_result_title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(R.string.paypal_quit, (d, w) -> callBack.quit())
                .setNeutralButton(R.string.paypal_check_again, (d, w) -> callBack.checkPayResult())
                .setPositiveButton(R.string.paypal_pay_again, (d, w) -> callBack.gotoPay())
                .show();
    }
}
