// Stand-in for com.google.android.gms.ads.VideoController: the stand-in ads carry no video.
package com.google.android.gms.ads;

/**
 * Only stores callbacks, never calls them; lacks play and pause.
 */
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
        return callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoEnd() {
        }
    }
}
