/*
 * Static helpers with no shared state; the private constructor prevents instances. Where a value
 * cannot be read, the text helpers return an empty string instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers of the VPN SDK: error conversion, versions, request parameters and texts.
 */
public final class CredentialsEncoder {

    private CredentialsEncoder() {
    }

    /** A backend answer becomes ApiHydraException, a network failure NetworkRelatedException. */
    public static HydraException toHydraException(ApiException e) {
        // The checks run in order. A response body wins even when a cause is also present. Next,
        // an IOException cause becomes a network error. Anything else is wrapped as unexpected,
        // using the cause when there is one.
        if (e.getContent() != null) {
            return new ApiHydraException(e.getCode(), e.getContent());
        }
        if (e.getCause() instanceof IOException) {
            return new NetworkRelatedException(e.getMessage(), e.getCause());
        }
        return HydraException.unexpected(e.getCause() != null ? e.getCause() : e);
    }

    /** The app's version name, or "" when it cannot be read. */
    public static String getClientVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A stable key for a set of credentials (hex SHA-1 of their JSON). */
    public static String encode(Credentials credentials) {
        try {
            // The same credentials serialize to the same JSON, so they always map to the same key.
            // SHA-1 gives 20 bytes, which become 40 hex characters.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(new Gson().toJson(credentials).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The %02x format keeps leading zeros, so byte 0x0a becomes "0a" and every byte
                // adds exactly two characters.
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The client address the backend reported with the credentials, or "". */
    public static String extractRemoteIp(Credentials credentials) {
        return credentials == null || credentials.getIp() == null ? "" : credentials.getIp();
    }

    /** Puts the value only when it is not empty. */
    public static void putParam(Map<String, String> params, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike, so neither is stored and any earlier value
        // under that key is kept.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Only the first character changes, so "hello world" becomes "Hello world".
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** The app's label, used when a notification has no text of its own. */
    public static String getDefaultText(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** A byte count as text, e.g. "1.5 MB" (si: units of 1000, else 1024 with "KiB" etc.). */
    public static String formatBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the largest power of unit that fits. For 1536 bytes with si false,
        // log(1536)/log(1024) is about 1.06, so exp is 1, the prefix is "Ki" and the text is "1.5
        // KiB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // There is one prefix per power from kilo to exa, so exp must stay between 1 and 6. A long
        // never exceeds that, and negative counts already returned above as plain bytes.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
