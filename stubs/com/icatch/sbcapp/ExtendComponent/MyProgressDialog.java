// Stand-in for the camera SDK app layer's shared progress dialog.
package com.icatch.sbcapp.ExtendComponent;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Context context, String message) {
        closeProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
