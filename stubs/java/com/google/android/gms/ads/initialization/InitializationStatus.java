// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (no adapters here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
