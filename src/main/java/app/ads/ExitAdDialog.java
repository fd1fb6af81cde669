/*
 * Shows a full-screen exit dialog that cannot be cancelled, with a random stored ad image and a
 * countdown, and finishes the given activity when the close button is pressed. The ad list is read
 * as JSON under the key "qfull" through PrefsStore. If no list is stored, the dialog is skipped
 * and the activity finishes at once. Both exit paths set clickbackcount to 1 and commit it before
 * finishing.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.norvovex.proxyfreevpn.R;

import java.util.ArrayList;
import java.util.Random;

public class ExitAdDialog {
    public Context context;
    public PrefsStore prefs;
    /**
     * Replaced on each showExitAd call by the list read from preferences, which may be null.
     */
    public ArrayList<FullscreenAd> adList = new ArrayList<>();

    public ExitAdDialog(Context context) {
        this.context = context;
        prefs = new PrefsStore(context);
    }

    public void showExitAd(Activity activity) {
        final Dialog dialog = new Dialog(this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside touches cannot close the dialog, so btn_cancel is the way out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout);

        RelativeLayout relmain = dialog.findViewById(R.id.relmain);
        ImageView adImage = dialog.findViewById(R.id.gbgull);
        adList = prefs.getAdList("qfull");
        if (adList != null) {
            if (adList.size() != 0) {
                // Picks an index in 0..size-1; for three ads, nextInt(3) yields 0, 1 or 2.
                int rnd = new Random().nextInt((adList.size() - 1) - 0 + 1) + 0;
                Glide.with(this.context).load(adList.get(rnd).image_url).into(adImage);
            } else {
                // An empty list still shows the dialog, just with no image loaded.
                Log.e("TAG", "dialog3: ");
            }

            final AppCompatButton btn_cancel = dialog.findViewById(R.id.close_btn);
            final TextView countdownText = dialog.findViewById(R.id.txt_num);
            // The interval is stored in milliseconds, so the default "2000" shows 2 before the
            // first tick.
            countdownText.setText(String.valueOf(Integer.parseInt(prefs.getInterstitialInterval()) / 1000));
            new CountDownTimer(Integer.parseInt(prefs.getInterstitialInterval()), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long timeRemaining = millisUntilFinished / 1000;
                    Log.e("TAG", "onTick: " + timeRemaining);
                    countdownText.setText("" + timeRemaining);
                }

                @Override
                public void onFinish() {
                    // When time runs out, the count text gives way to the close button; with the
                    // default 2000 ms this is after about two seconds.
                    countdownText.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    cancel();
                }
            }.start();


            relmain.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View view) {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    Intent intent = customTabsIntent.intent;
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    int colorInt = context.getResources().getColor(R.color.black);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", colorInt);
                    // Tapping the ad area opens the stored link in a custom tab but leaves the
                    // dialog open.
                    customTabsIntent.launchUrl(context, Uri.parse(prefs.getPackageQurekaId()));

                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    prefs.editor.putInt("clickbackcount", 1);
                    prefs.editor.commit();
                    activity.finish();
                }
            });
            dialog.show();
        } else {
            // With no stored list, the exit goes ahead without showing any dialog.
            prefs.editor.putInt("clickbackcount", 1);
            prefs.editor.commit();
            activity.finish();

        }
    }
}
