/*
 * Handles the close control of a dialog shown by GalleryFragment and continues the fragment's flow
 * once the dialog is gone.
 */
package app.gallery;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog, resets the click count so the next ad waits for the limit again, then
 * opens the full view.
 */
public class GalleryDialogCloseListener implements View.OnClickListener {

    public final GalleryFragment fragment;
    public final Dialog dialog;

    public GalleryDialogCloseListener(GalleryFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.prefs.resetClickCount();
        // Called last, after the dialog is dismissed and the count is reset.
        fragment.openFullView();
    }
}
