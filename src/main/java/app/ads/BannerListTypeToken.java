/*
 * Captures the generic type ArrayList<BannerAd> so Gson can read a JSON array into banner ads.
 */
package app.ads;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BannerListTypeToken extends TypeToken<ArrayList<BannerAd>> {

    /**
     * The prefsStore argument is neither stored nor used.
     */
    public BannerListTypeToken(PrefsStore prefsStore) {
    }

}
