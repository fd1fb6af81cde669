/*
 * Gathers device identity and locale data once, in the constructor, and turns it into request
 * parameters through buildParams. The device id comes from a stored preference if present.
 * Otherwise the DeviceIdSources sources are tried in order and the first non-empty normalized id
 * is stored. If none gives one, a random UUID is stored. Once stored, the id is reused by every
 * later instance. MCC and MNC are parsed from the network operator string, and the advertising id
 * is read by reflection.
 */
package e.b.c.session;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import app.vpn.session.ConfigHolder;
import app.vpn.sdk.core.DeviceIdSources;
import app.vpn.api.ServiceStorage;
import app.crypto.PreferenceStore;

import app.util.CredentialsEncoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo {
    public final String deviceId, deviceType, deviceName, mcc, mnc, advertisingId, timeZone;

    public DeviceInfo(Context context, ServiceStorage serviceStorage, boolean withIdfa) {
        List<DeviceIdSources.DeviceIdSource> sources = DeviceIdSources.SOURCES;
        // Throws ClassCastException unless the storage passed in is a ConfigHolder.
        ConfigHolder storage = (ConfigHolder) serviceStorage;
        String deviceIdValue = storage.config.getString("pref_hydrasdk_device_id", "");

        if (TextUtils.isEmpty(deviceIdValue)) {
            for (DeviceIdSources.DeviceIdSource source : sources) {
                try {
                    // Normalizes by lowercasing and stripping non-alphanumerics, e.g. "AB-12:cd"
                    // becomes "ab12cd". A source that throws, or returns null and fails here, is
                    // skipped by the catch.
                    deviceIdValue = source.loadId(context)
                            .toLowerCase()
                            .replaceAll("[^A-Za-z0-9]", "");
                    if (!TextUtils.isEmpty(deviceIdValue)) {
                        // The first usable id is persisted and the loop stops, so later sources
                        // are never consulted.
                        PreferenceStore.Editor editor = new PreferenceStore.Editor(storage.config);
                        editor.strings.put("pref_hydrasdk_device_id", deviceIdValue);
                        editor.apply();
                        break;
                    }
                } catch (Throwable ex) {
                }
            }
        }

        // no source gave an id: fall back to a random one
        if (TextUtils.isEmpty(deviceIdValue)) {
            // Normalizing a UUID removes its hyphens, leaving 32 lowercase hex characters.
            deviceIdValue = UUID.randomUUID().toString().toLowerCase().replaceAll("[^A-Za-z0-9]", "");
            PreferenceStore.Editor editor = new PreferenceStore.Editor(storage.config);
            editor.strings.put("pref_hydrasdk_device_id", deviceIdValue);
            editor.apply();
        }


        this.deviceId = deviceIdValue;
        this.deviceType = "android";
        String manufacturer = Build.MANUFACTURER;
        String modelValue = Build.MODEL;
        // The test is case-sensitive. When the model already begins with the manufacturer, only
        // the model is capitalized. Otherwise the name is the capitalized manufacturer, a space
        // and the model.
        if (modelValue.startsWith(manufacturer)) {
            this.deviceName = CredentialsEncoder.capitalize(modelValue);
        } else {
            this.deviceName = CredentialsEncoder.capitalize(manufacturer) + " " + modelValue;
        }


        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mncValue = null;
        String mccValue = null;

        if (telephonyManager != null) {
            String cellOperator = telephonyManager.getNetworkOperator();
            // The operator string is the 3-digit MCC followed by a 2- or 3-digit MNC, so at least
            // 5 characters are required. "310260" gives MNC "260". Parsing drops leading zeros, so
            // "50501" gives MNC "1".
            if (!TextUtils.isEmpty(cellOperator) && cellOperator.length() > 4) {
                try {
                    mncValue = Integer.toString(Integer.parseInt(cellOperator.substring(3)));
                } catch (Throwable e) {
                }
            }
        }
        // Null when there is no telephony service, the operator is too short, or it is not
        // numeric.
        this.mnc = mncValue;

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            String cellOperator = telephonyManager.getNetworkOperator();
            if (!TextUtils.isEmpty(cellOperator) && cellOperator.length() > 4) {
                try {
                    // The first three characters are the MCC, e.g. "310" from "310260".
                    mccValue = Integer.toString(Integer.parseInt(cellOperator.substring(0, 3)));
                } catch (Throwable e) {
                }
            }
        }
        this.mcc = mccValue;

        String advertisingIdValue = "";
        // Read only when withIdfa is set. Any reflection failure, including a missing library,
        // leaves the id empty.
        if (withIdfa) {
            try {
                Object adInfo = loadAdvertisingInfo(context);
                advertisingIdValue = (String) adInfo.getClass().getMethod("getId").invoke(adInfo);
            } catch (Exception ignored) {
                // no ads id available
            }
        }
        this.advertisingId = advertisingIdValue;

        try {
            Object adInfo = loadAdvertisingInfo(context);
            Boolean limitTrackingValue = (Boolean) adInfo.getClass().getMethod("isLimitAdTrackingEnabled").invoke(adInfo);
            if (limitTrackingValue != null) {
                limitTrackingValue.booleanValue();
            }
        } catch (Exception ignored) {
            // no ads id available
        }
        // A zone id such as "Europe/Berlin", read at construction time.
        this.timeZone = TimeZone.getDefault().getID();
    }

    /**
     * Looks up the advertising id client class by name at runtime, so there is no compile-time
     * dependency on it. A missing class or method throws, and callers catch that.
     */
    public final Object loadAdvertisingInfo(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> adIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");

        Method getAdIdInfoMethod = adIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
        return getAdIdInfoMethod.invoke(null, context);
    }

    /**
     * country and locale are read from the default Locale at call time, unlike the other fields,
     * which were fixed at construction.
     */
    public Map<String, String> buildParams(String carrierId) {
        Map<String, String> fields = new HashMap<>();
        // device_id is "<carrierId>_<deviceId>" in Base64 without padding or line breaks, e.g.
        // carrier "1" and id "ab" give "1_ab", which encodes as "MV9hYg".
        CredentialsEncoder.putParam(fields, "device_id",
                Base64.encodeToString(
                        String.format("%s_%s", carrierId, deviceId).getBytes(),
                        Base64.NO_PADDING | Base64.NO_WRAP)
        );
        CredentialsEncoder.putParam(fields, "device_type", deviceType);
        CredentialsEncoder.putParam(fields, "device_name", deviceName);
        CredentialsEncoder.putParam(fields, "mnc", mnc);
        CredentialsEncoder.putParam(fields, "mcc", mcc);
        CredentialsEncoder.putParam(fields, "idfa", advertisingId);
        CredentialsEncoder.putParam(fields, "tz", timeZone);
        CredentialsEncoder.putParam(fields, "country",  Locale.getDefault().getCountry());
        CredentialsEncoder.putParam(fields, "locale",Locale.getDefault().getLanguage());
        return fields;
    }
}
