/*
 * Toggles the Instagram login from the private-media control. When the IsInstaLogin preference is
 * false, it starts LoginActivity for result code 100. When the preference is true, it asks for
 * confirmation in an AlertDialog. Choosing yes clears the flag and the stored Cookies, csrf,
 * session_id and user_id strings, then updates the switch and hides the user and story lists.
 */
package app.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;
import com.norvovex.proxyfreevpn.videodownloader.LoginActivity;

public class PrivateMediaClickListener implements View.OnClickListener {
    public final InstagramActivity activity;

    public PrivateMediaClickListener(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads through the SharedPrefsHelper singleton, and a missing key counts as logged out.
        Boolean IsInstaLogin = Boolean.valueOf(SharedPrefsHelper.getInstance(activity).preferences.getBoolean("IsInstaLogin", false));
        if (!IsInstaLogin) {
            Intent intent1 = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent1, 100);
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        String yesText = activity.getResources().getString(R.string.yes);
        DialogInterface.OnClickListener positiveClickListener = (dialog, which) -> {
            SharedPrefsHelper.getInstance(activity).setBoolean("IsInstaLogin", false);
            // Each value is blanked with its own editor and apply call, so the four writes are
            // queued separately instead of as one batch.
            SharedPrefsHelper.getInstance(activity).preferences.edit().putString("Cookies", "").apply();
            SharedPrefsHelper.getInstance(activity).preferences.edit().putString("csrf", "").apply();
            SharedPrefsHelper.getInstance(activity).preferences.edit().putString("session_id", "").apply();
            SharedPrefsHelper.getInstance(activity).preferences.edit().putString("user_id", "").apply();
            // The flag is read again after the writes; apply updates the in-memory preferences at
            // once, so this read sees the value just stored.
            if (Boolean.valueOf(SharedPrefsHelper.getInstance(activity).preferences.getBoolean("IsInstaLogin", false))) {
                activity.loginSwitch.setChecked(true);
            } else {
                activity.loginSwitch.setChecked(false);
                activity.userList.setVisibility(View.GONE);
                activity.storyList.setVisibility(View.GONE);
                activity.storiesLabel.setText(activity.getResources().getText(R.string.view_stories));
                activity.loginImage.setVisibility(View.VISIBLE);
            }

            dialog.cancel();

        };
        dialogBuilder.setPositiveButton(yesText, positiveClickListener);
        String noText = activity.getResources().getString(R.string.cancel);
        // Cancel only closes the dialog and leaves the stored login as it is.
        DialogInterface.OnClickListener negativeClickListener = (dialog, which) -> dialog.cancel();
        dialogBuilder.setNegativeButton(noText, negativeClickListener);
        AlertDialog simpleDialog = dialogBuilder.create();
        simpleDialog.setTitle(activity.getResources().getString(R.string.do_u_want_to_download_media_from_pvt));
        simpleDialog.show();
    }
}
