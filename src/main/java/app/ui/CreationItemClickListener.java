/*
 * Decides what happens when a saved file is tapped in CreationActivity. Below the stored click
 * limit, the tap is counted and the file opens at once. At the limit, the stored display ad type
 * picks the route. "0" gives a full-screen offer dialog, "1" gives an interstitial after a
 * two-second loading delay, and any other value opens the file directly. The dialog's countdown
 * and its offer and close clicks are handled by the Creation* helper classes.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.video.CreationActivity;

import java.util.Random;

public class CreationItemClickListener implements View.OnClickListener {
    public final FileAdapter adapter;
    public final int position;

    public CreationItemClickListener(FileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CreationActivity activity = (CreationActivity) adapter.context;
        // Recorded on the activity before branching, so it is already set whenever
        // openDownloadShow runs, whether now or after an ad.
        activity.position = position;

        if (!activity.prefs.isClickLimitReached()) {
            activity.prefs.updateClickCount(false);
            activity.openDownloadShow();
            return;
        }

        String adType = activity.prefs.getDisplayAdType();

        // Types are compared ignoring case.
        if (adType.equalsIgnoreCase("0")) {
            if (!activity.prefs.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                // The try covers the whole dialog setup, so a number-parse or index error there
                // falls back to opening the file without an offer.
                try {
                    showCustomDialog(activity);
                } catch (Exception e) {
                    activity.openDownloadShow();
                }
            } else {
                activity.openDownloadShow();
            }
        } else if (adType.equalsIgnoreCase("1")) {
            if (!activity.prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                activity.loadingDialog.showLoading();
                // Posted to the main looper after 2000 ms while the loading dialog shows; the
                // runnable then dismisses it and requests the interstitial.
                new Handler(activity.getMainLooper()).postDelayed(new CreationAdRunnable(activity), 2000);
            } else {
                activity.openDownloadShow();
            }
        } else {
            activity.openDownloadShow();
        }
    }

    private void showCustomDialog(CreationActivity activity) {
        Dialog dialog = new Dialog(activity.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so the back key does not close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout);

        RelativeLayout layout = dialog.findViewById(R.id.relmain);
        ImageView offerImage = dialog.findViewById(R.id.gbgull);
        // The "qfull" offer list is read again from prefs for every dialog and kept on the
        // activity.
        activity.adList = activity.prefs.getAdList("qfull");

        // With no offers there is nothing to display, so the file opens directly and no dialog is
        // built.
        if (activity.adList == null || activity.adList.isEmpty()) {
            activity.openDownloadShow();
            return;
        }

        int last = activity.adList.size() - 1;
        // Picks an index from defaultIndex up to the last one, inclusive: with 5 offers and
        // defaultIndex 1, last is 4, nextInt(4) gives 0 to 3, so rnd is 1 to 4. If defaultIndex is
        // above last, nextInt gets a bound of zero or less and throws, which onClick catches.
        int rnd = new Random().nextInt(last - CreationActivity.defaultIndex + 1) + CreationActivity.defaultIndex;
        // Glide loads the chosen offer's image as an animated GIF.
        Glide.with(activity.context).asGif().load(activity.adList.get(rnd).image_url).into(offerImage);

        Button closeButton = dialog.findViewById(R.id.close_btn);
        TextView countText = dialog.findViewById(R.id.txt_num);
        // The close delay is in milliseconds and must parse as an int; for example, "5000" shows
        // 5. A bad value throws, and onClick catches it and opens the file without the dialog.
        countText.setText(String.valueOf(Integer.parseInt(activity.prefs.getInterstitialInterval()) / 1000));
        // Ticks every second over the same delay; when it ends, the timer hides the number and
        // shows the close button.
        new CreationCountdownTimer(activity, Integer.parseInt(activity.prefs.getInterstitialInterval()), 1000, countText, closeButton).start();

        // A tap on the offer layout is handled separately from the close button.
        layout.setOnClickListener(new CreationHouseAdClickListener(activity));
        closeButton.setOnClickListener(new CreationDismissListener(activity, dialog));
        dialog.show();
    }
}
