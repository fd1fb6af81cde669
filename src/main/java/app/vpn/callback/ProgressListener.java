package app.vpn.callback;

/**
 * Receives progress as a current value out of a maximum.
 */
public interface ProgressListener {

    /**
     * Reports progress.
     *
     * @param current  current progress
     * @param maximum max progress value
     */
     void onProgress(long current, long maximum);
}
