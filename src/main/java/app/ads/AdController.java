/*
 * Fills ad image views and shows a full-screen interstitial, using ad lists stored as JSON in
 * shared preferences and target links read from PrefsStore. loadBanner and loadNative each parse
 * their list and pick one entry at random. They load that entry's image_url with Glide, then
 * either attach a click that opens the configured link in a Chrome Custom Tab or hide the view
 * when no link is set. showFullAd builds a non-cancelable dialog whose close button appears only
 * after a countdown; closing it resets the click count and starts the requested activity. The
 * three list fields are overwritten on every call and can end up null.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norvovex.proxyfreevpn.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AdController {
    public Context context;
    public PrefsStore prefs;
    /**
     * Replaced on every load call rather than appended to; a missing preference key makes Gson
     * return null, so none of these fields is guaranteed non-null after a load.
     */
    public ArrayList<NativeImageAd> nativeAds=new ArrayList<>();
    public ArrayList<BannerAd> bannerAds=new ArrayList<>();
    public ArrayList<FullscreenAd> fullAds=new ArrayList<>();

    public AdController(Context c) {
        context = c;
        prefs = new PrefsStore(c);
    }

    /**
     * Any exception thrown while parsing or binding, such as malformed JSON under "qbanner", is
     * caught and ignored, so the view keeps whatever state it had reached.
     */
    public void loadBanner(ImageView imageView) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(prefs.context);
            // If no "qbanner" string is stored, Gson yields null, and no image is loaded; the link
            // or the hiding below still applies.
            bannerAds = new Gson().fromJson(sharedPreferences.getString("qbanner", null),
                    new TypeToken<ArrayList<BannerAd>>() {}.getType());
            if(bannerAds != null && bannerAds.size()!=0) {
                int max = bannerAds.size() - 1;
                int min=0;
                // With min 0 and max size-1 this is nextInt(size): for 3 ads, nextInt(3) picks
                // index 0, 1 or 2 with equal chance.
                int index = new Random().nextInt((max - min) + 1) + min;
                Glide.with(context).load(bannerAds.get(index).image_url).into(imageView);
            }else {
                Log.e("TAG", "dialog3: ");
            }
            // An empty link means there is no click target, so the view is set GONE even if an
            // image was loaded above.
            if(!prefs.getPackageQurekaBanner().equalsIgnoreCase("")) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        CustomTabsIntent customTabsIntent = builder.build();
                        // The intent is pinned to the Chrome package, and its toolbar colour is
                        // set to black before the parsed link is launched.
                        customTabsIntent.intent.setPackage("com.android.chrome");
                        customTabsIntent.intent.putExtra(CustomTabsIntent
                                .EXTRA_TOOLBAR_COLOR, context.getResources().getColor(R
                                .color.black));
                        customTabsIntent.launchUrl(context, Uri.parse(prefs
                        .getPackageQurekaBanner()));
                    }
                });
            }else{
                imageView.setVisibility(View.GONE);
            }

        }catch (Exception e){

        }
    }
    /**
     * Follows the same steps as loadBanner, but with the "qnative" list and the native link, and
     * it likewise swallows any exception.
     */
    public void loadNative(ImageView imageView) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(prefs.context);
            // A missing "qnative" key yields null from Gson, which skips the image but still
            // applies the link or the hiding below.
            nativeAds = new Gson().fromJson(sharedPreferences.getString("qnative", null),
                    new TypeToken<ArrayList<NativeImageAd>>() {}.getType());
            if(nativeAds != null && nativeAds.size()!=0) {
                int max = nativeAds.size() - 1;
                int min=0;
                int index = new Random().nextInt((max - min) + 1) + min;
                Glide.with(context).load(nativeAds.get(index).image_url).into(imageView);
            }else {
                Log.e("TAG", "dialog3: ");
            }
            if(!prefs.getPackageQurekaNative().equalsIgnoreCase("")) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.intent.setPackage("com.android.chrome");
                        customTabsIntent.intent.putExtra(CustomTabsIntent
                                .EXTRA_TOOLBAR_COLOR, context.getResources().getColor(R
                                .color.black));
                        customTabsIntent.launchUrl(context, Uri.parse(prefs
                        .getPackageQurekaNative()));
                    }
                });
            }else{
                imageView.setVisibility(View.GONE);
            }

        }catch (Exception e){

        }
    }
    public void showFullAd(Class<?> nextActivity) {
        int max,min,index;
        final Dialog dialog = new Dialog(context,android.R.style
                .Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so a back press or an outside tap does not dismiss it; the close button
        // is the only way out and the only path to nextActivity.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout);
        final RelativeLayout relative;
        final Button close_btn;
        final TextView txt_num;
        final ImageView adImage;

        relative = dialog.findViewById(R.id.relmain);
        adImage = dialog.findViewById(R.id.gbgull);
        // A null result skips the dialog entirely and goes straight to the reset and navigation in
        // the else branch.
        fullAds = prefs.getAdList("qfull");

        if(fullAds != null) {
            // An empty list still builds and shows the dialog, just without loading any image.
            if (fullAds.size() != 0) {
                max = fullAds.size() - 1;
                min = 0;
                index = new Random().nextInt(max - min + 1) + min;
                Glide.with(context).load(fullAds.get(index).image_url).into(adImage);
            }

            close_btn = dialog.findViewById(R.id.close_btn);
            txt_num = dialog.findViewById(R.id.txt_num);

            // The interval is stored as milliseconds text: "5000" shows 5 here and runs a 5000 ms
            // timer. Non-numeric text makes parseInt throw NumberFormatException before the dialog
            // is shown.
            txt_num.setText(String.valueOf(Integer.parseInt(prefs.getInterstitialInterval()) / 1000));
            new CountDownTimer(Integer.parseInt(prefs.getInterstitialInterval()), 1000) {
                public void onTick(long millisUntilFinished) {

                    // toSeconds truncates, so 4987 ms remaining shows as 4.
                    String counting = "" + TimeUnit.MILLISECONDS
                            .toSeconds(millisUntilFinished);
                    Log.e("TAG", "onTick: " + TimeUnit.MILLISECONDS
                            .toSeconds(millisUntilFinished));
                    txt_num.setText(counting);
                }

                public void onFinish() {

                    // When time runs out, the counter is hidden and the close button shown, which
                    // makes the dialog dismissable.
                    txt_num.setVisibility(View.GONE);
                    close_btn.setVisibility(View.VISIBLE);

                    cancel();
                }
            }.start();

            // A tap on the dialog body opens the interstitial link in a Chrome Custom Tab and
            // leaves the dialog open.
            relative.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View view) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.intent.putExtra(CustomTabsIntent
                            .EXTRA_TOOLBAR_COLOR, context.getResources().getColor(R
                            .color.black));
                    customTabsIntent.launchUrl(context, Uri.parse(prefs
                            .getPackageQurekaInterstitial()));
                }
            });


            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then calls resetClickCount, then starts nextActivity from
                    // the controller's context.
                    dialog.dismiss();
                    prefs.resetClickCount();
                    context.startActivity(new Intent(context,nextActivity));
                }
            });
            dialog.show();
        }else{
            // With no stored list no ad is shown, but the same reset and navigation run, so the
            // caller still reaches nextActivity.
            prefs.resetClickCount();
            context.startActivity(new Intent(context,nextActivity));
        }
    }

}
