/*
 * Reads the access token for one carrier from the shared preference store, where each carrier has
 * its own key.
 */
package app.vpn.session;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.PreferenceStore;
import app.vpn.api.region.UserSession;

public class TokenStorage implements UserSession {
    public final PreferenceStore preferences;
    public final String carrierId;

    public TokenStorage(Context context, String carrierId) {
        preferences = PreferenceStore.getInstance(context.getApplicationContext());
        this.carrierId = carrierId;
    }

    public String getAccessToken() {
        // An empty default means no token, which isLoggedIn reads as logged out.
        return preferences.getString(buildTokenKey(carrierId), "");
    }

    public static String buildTokenKey(String carrierId) {
        // A null or empty carrier id uses the base key alone. Otherwise the id follows a dot, e.g.
        // carrier abc gives the base key plus ".abc".
        return TextUtils.isEmpty(carrierId) ? "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN" : String.format("%s.%s", "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN", carrierId);
    }
}
