package app.ads;

/** Callback contract for ad lifecycle events. */
public interface AdEventListener {
    /**
     * Also called when no cached ad exists, not only after a real dismissal.
     */
    boolean onAdDismissed();
    boolean onAdLoadFailed();
}
