package app.ads;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AppListTypeToken extends TypeToken<ArrayList<BannerAd>> {

    /**
     * The prefsStore argument is neither stored nor used.
     */
    public AppListTypeToken(PrefsStore prefsStore) {
    }

}
