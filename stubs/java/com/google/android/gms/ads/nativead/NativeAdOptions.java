// Stand-in for com.google.android.gms.ads.nativead.NativeAdOptions (no options are used).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    /**
     * Lacks the SDK Builder's setters.
     */
    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
