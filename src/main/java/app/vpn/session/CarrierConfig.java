/*
 * Stores one carrier's credentials cache in PreferenceStore, and prefKey scopes every key to the
 * carrier so carriers do not overwrite each other. hasCredentials checks version, expiry and
 * stored JSON, and readCredentials parses that JSON with Gson. clearCredentials removes all six
 * keys in one editor apply.
 */
package app.vpn.session;

import android.content.Context;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.api.response.Credentials;
import com.google.gson.Gson;

import app.crypto.PreferenceStore;
import app.vpn.api.region.SessionStorage;

/**
 * The credentials cache of one carrier: the last /user/provide answer with its expiry, country,
 * requested country, format version and connection type, each under "<key>.<carrier>".
 */
public class CarrierConfig implements SessionStorage {
    private static final String[] KEYS = {
            "com.anchorfree.hydrasdk.credentials.EXP_DATE",
            "com.anchorfree.hydrasdk.credentials.CREDENTIALS",
            "com.anchorfree.hydrasdk.credentials.COUNTRY",
            "com.anchorfree.hydrasdk.credentials.REQ_COUNTRY",
            "com.anchorfree.hydrasdk.credentials.VERSION",
            "com.anchorfree.hydrasdk.credentials.CONNECTION_TYPE"};

    public final PreferenceStore prefs;
    public final Gson parser = new Gson();
    public final String carrierId;

    public CarrierConfig(Context context, String carrierId) {
        this.prefs = PreferenceStore.getInstance(context.getApplicationContext());
        this.carrierId = carrierId;
    }

    public String prefKey(String key) {
        // A null or empty carrier id uses the bare key; carrier "abc" turns
        // "com.anchorfree.hydrasdk.credentials.COUNTRY" into
        // "com.anchorfree.hydrasdk.credentials.COUNTRY.abc".
        return TextUtils.isEmpty(carrierId) ? key : key + "." + carrierId;
    }

    /** Cached credentials of the current format that have not expired. */
    public boolean hasCredentials() {
        // All three must hold: format version exactly 3, an expiry in milliseconds later than now,
        // and a non-empty credentials string; missing keys fail through their defaults.
        return prefs.getLong(prefKey("com.anchorfree.hydrasdk.credentials.VERSION"), 0L) == 3L
                && prefs.getLong(prefKey("com.anchorfree.hydrasdk.credentials.EXP_DATE"), 0L) > System.currentTimeMillis()
                && !TextUtils.isEmpty(prefs.getString(prefKey("com.anchorfree.hydrasdk.credentials.CREDENTIALS"), ""));
    }

    public Credentials readCredentials() {
        // Checks neither version nor expiry, so hasCredentials should be called first.
        return parser.fromJson(prefs.getString(prefKey("com.anchorfree.hydrasdk.credentials.CREDENTIALS"), ""), Credentials.class);
    }

    public void clearCredentials() {
        PreferenceStore.Editor editor = new PreferenceStore.Editor(prefs);
        for (String key : KEYS) {
            // Removal is queued for all six carrier-scoped keys and applied together.
            editor.removedKeys.add(prefKey(key));
        }
        editor.apply();
    }

    /** Forgets the cached credentials (after a logout). */
    public void reset() {
        clearCredentials();
    }
}
