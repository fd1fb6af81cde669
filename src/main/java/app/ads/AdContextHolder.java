package app.ads;

import android.content.Context;

/** Takes a context but keeps no state. */
public class AdContextHolder {
    /**
     * The context is neither stored nor used.
     */
    public AdContextHolder(Context context) {
    }
}
