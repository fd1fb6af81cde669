/*
 * Gson type token for ArrayList<NativeImageAd>; the constructor ignores its argument.
 */
package app.ads;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ItemListTypeToken extends TypeToken<ArrayList<NativeImageAd>> {
    public ItemListTypeToken(PrefsStore prefsStore) {
    }
}
