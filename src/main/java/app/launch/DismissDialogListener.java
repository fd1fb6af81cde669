/*
 * Click listener that closes the dialog it was built with; it takes an activity argument but does
 * not keep it.
 */
package app.launch;

import android.app.Dialog;
import android.view.View;

import com.norvovex.proxyfreevpn.MainActivity;

/** Dismisses the dialog when clicked. */
public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
