package app.ads;

import java.util.ArrayList;

public class AppListTypeToken extends e.g.d.y.a<ArrayList<BannerAd>> {

    /**
     * The prefsStore argument is neither stored nor used.
     */
    public AppListTypeToken(PrefsStore prefsStore) {
    }

}
