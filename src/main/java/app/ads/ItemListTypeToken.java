package app.ads;

import java.util.ArrayList;

public class ItemListTypeToken extends e.g.d.y.a<ArrayList<NativeAd2>> {
    /**
     * The prefsStore argument is neither stored nor used.
     */
    public ItemListTypeToken(PrefsStore prefsStore) {
    }
}
