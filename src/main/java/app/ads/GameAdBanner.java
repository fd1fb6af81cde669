/*
 * Shows a random image from one of two string-array resources in an ImageView and makes the
 * surrounding layout open a link from PrefsStore in a Chrome Custom Tab. loadGameBanner uses the
 * qgame array with getQgame(), and loadSecondBanner uses the qrka array with the "queimg2"
 * preference. In both, an empty link hides the whole layout instead of attaching a click. The
 * arrays, count and chosen index stay in public fields after each call.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norvovex.proxyfreevpn.R;
import com.bumptech.glide.Glide;

import java.util.Random;

public class GameAdBanner {
    public Context context;
    public PrefsStore prefs;
    public String[] gameImageUrls,imageUrls;
    public int gameCount;
    public int randomIndex;

    public GameAdBanner(Context c) {
        context = c;
        prefs = new PrefsStore(c);
    }
    public void loadGameBanner(ImageView imageView,RelativeLayout layout) {

        gameCount = 4;
        // With gameCount 4 this is nextInt(5), an index from 0 to 4, so the qgame array needs at
        // least five entries or the lookup throws ArrayIndexOutOfBoundsException.
        randomIndex = new Random().nextInt(gameCount - 0 + 1) + 0;
        gameImageUrls = context.getResources().getStringArray(R.array.qgame);
        Glide.with(context).load(gameImageUrls[randomIndex]).into(imageView);
        // The click goes on the layout, not the image; with no link the layout is set GONE, which
        // also hides the image loaded just above.
        if(!prefs.getQgame().equalsIgnoreCase("")) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.intent.putExtra(CustomTabsIntent
                            .EXTRA_TOOLBAR_COLOR, context.getResources().getColor(R
                            .color.black));
                    customTabsIntent.launchUrl(context, Uri.parse(prefs
                            .getQgame()));
                }
            });
        }else{
            layout.setVisibility(View.GONE);
        }
    }
    public void loadSecondBanner(ImageView imageView,RelativeLayout layout) {

        gameCount = 4;
        // Uses the same 0 to 4 range, so the qrka array also needs at least five entries.
        randomIndex = new Random().nextInt(gameCount - 0 + 1) + 0;
        imageUrls = context.getResources().getStringArray(R.array.qrka);
        Glide.with(context).load(imageUrls[randomIndex]).into(imageView);
        // Reads "queimg2" straight from the store's prefs field, defaulting to empty when absent,
        // which leads to the hidden layout.
        if(!prefs.prefs.getString("queimg2", "").equalsIgnoreCase("")) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.intent.putExtra(CustomTabsIntent
                            .EXTRA_TOOLBAR_COLOR, context.getResources().getColor(R
                            .color.black));
                    customTabsIntent.launchUrl(context, Uri.parse(prefs
                            .prefs.getString("queimg2", "")));
                }
            });
        }else{
            layout.setVisibility(View.GONE);
        }
    }
}
