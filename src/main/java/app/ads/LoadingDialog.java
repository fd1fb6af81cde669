/*
 * Shows and hides a loading dialog, built from a layout, that cannot be cancelled. Any exception
 * from either step is printed rather than thrown.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.norvovex.proxyfreevpn.R;

public class LoadingDialog {

    public Dialog dialog;
    public Context context;

    public LoadingDialog(Context context) {
        this.context = context;
    }


    public void dismissLoading() {
        try {
            // Does nothing if showLoading never ran or the dialog is already hidden.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        try {
            // Each call builds a new Dialog and overwrites the field, so dismissLoading only
            // reaches the most recent one.
            dialog = new Dialog(context, R.style.TransparentBackground);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_dialog_loading);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
