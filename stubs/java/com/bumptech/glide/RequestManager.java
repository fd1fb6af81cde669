// Stand-in for Glide's RequestManager (AAR, not served here): starts image requests (a URL or file path, or a resource id) for one context.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** Animated images (GIF, animated WebP) play; still ones show as a still image. */
    public RequestBuilder asGif() {
        return new RequestBuilder(context, true);
    }

    public RequestBuilder load(String string) {
        return new RequestBuilder(context, false).load(string);
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context, false).load(resourceId);
    }
}
