/*
 * Handles a tap on a video card. It records the tapped index and list on the hosting
 * DisplayCategoryActivity, then, from that activity's stored preferences, either opens the video
 * at once through openShowCateVideo, shows a full-screen dialog with a random image from the
 * stored qfull ad list and a countdown, or shows the loading dialog and runs
 * DisplayCategoryAdRunnable two seconds later. Every branch that cannot show an ad falls back to
 * openShowCateVideo.
 */
package ads.nativegallery;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.video.DisplayCategoryActivity;

import app.ui.DisplayCategoryAdRunnable;
import app.ui.DisplayCategoryCountdownTimer;
import app.ui.DisplayCategoryDismissListener;
import app.ui.DisplayCategoryHouseAdClickListener;

import java.util.ArrayList;
import java.util.Random;

public class VideoItemClickListener implements View.OnClickListener {
    public final Context context;
    public final int position;
    public final ArrayList videos;

    public VideoItemClickListener(VideoItemView videoItemView, Context context, int position, ArrayList categoryVideos
    ) {
        this.context = context;
        this.position = position;
        videos = categoryVideos;
    }

    @Override
    public void onClick(View view) {



        // The context must be a DisplayCategoryActivity; any other context throws
        // ClassCastException here.
        DisplayCategoryActivity activity = (DisplayCategoryActivity) context;

        // Set before every branch, so they are in place whichever path runs next.
        activity.selectedIndex = position;
        activity.categoryVideos = videos;



        // Below the click limit the count is updated and the video opens; the ad paths apply only
        // once the limit is reached.
        if (activity.prefs.isClickLimitReached()) {
            // The display-ad-type setting is compared as text, ignoring case; values other than
            // "0" and "1" open the video directly.
            if (activity.prefs.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!activity.prefs.getPackageQurekaInterstitial().equalsIgnoreCase("")) {


                    // Any exception while building the dialog, such as a bad random range, falls
                    // back to opening the video.
                    try {
                        Dialog dialog = new Dialog(activity.context,
                                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        long countDownInterval = 1000L;

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // setCancelable(false) keeps the back key from closing the dialog.
                        dialog.setCancelable(false);


                        dialog.setContentView(R.layout.dialog_layout);




                        RelativeLayout linklayout = (RelativeLayout) dialog.findViewById(R.id.relmain);

                        ImageView imageView = (ImageView) dialog.findViewById(R.id.gbgull);

                        activity.adItems = activity.prefs.getAdList("qfull");

                        // A null or empty ad list skips the dialog and opens the video.
                        if (activity.adItems != null) {
                            if (activity.adItems.size() != 0) {

                                int min = DisplayCategoryActivity.defaultIndex;
                                int max = activity.adItems.size() - 1;

                                int range = max - min + 1;


                                // Picks an index from defaultIndex to the last item inclusive:
                                // with defaultIndex 0 and four items, range is 4 and value is 0 to
                                // 3; if defaultIndex is past the last index, range is not
                                // positive, nextInt throws, and the catch opens the video.
                                int value = min + new Random().nextInt(range);


                                // Glide loads the chosen item's image_url as an animated GIF into
                                // the dialog image.
                                Glide.with(activity.context).asGif()
                                        .load(activity.adItems.get(value).image_url).into(imageView);

                                Button closeButton = (Button) dialog.findViewById(R.id.close_btn);


                                TextView countText = (TextView) dialog.findViewById(R.id.txt_num);
                                // The setting is in milliseconds and shown in seconds, so "5000"
                                // displays 5. A non-numeric value throws NumberFormatException,
                                // and the catch below opens the video without the dialog.
                                countText.setText(String.valueOf(Integer.parseInt(activity.prefs.getInterstitialInterval()) / 1000));


                                // The same setting, parsed again, goes to the countdown timer with
                                // the 1000L countDownInterval, the count text and the close
                                // button; the timer starts before the dialog is shown.
                                new DisplayCategoryCountdownTimer(activity, Integer.parseInt(activity.prefs.getInterstitialInterval()), countDownInterval, countText, closeButton).start();



                                linklayout.setOnClickListener(new DisplayCategoryHouseAdClickListener(activity));


                                closeButton.setOnClickListener(new DisplayCategoryDismissListener(activity, dialog));



                                dialog.show();
                            } else {
                                activity.openShowCateVideo();
                            }
                        } else {
                            activity.openShowCateVideo();
                        }
                    } catch (Exception e) {
                        activity.openShowCateVideo();
                    }

                } else {
                    activity.openShowCateVideo();
                }
            } else if (activity.prefs.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!activity.prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                    // The loading dialog shows at once and DisplayCategoryAdRunnable runs on the
                    // main looper 2000 ms later.
                    activity.loadingDialog.showLoading();
                    Handler handler = new Handler(activity.getMainLooper());
                    handler.postDelayed(new DisplayCategoryAdRunnable(activity), 2000);
                } else {
                    activity.openShowCateVideo();
                }
            } else {
                activity.openShowCateVideo();
            }
        } else {
            activity.prefs.updateClickCount(false);
            activity.openShowCateVideo();
        }

    }
}
