package app.ads;

import com.google.android.gms.ads.VideoController;

/** Video-lifecycle callback installed on a native video ad. */
public class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    /**
     * The loader argument is not kept; onVideoEnd only defers to the superclass.
     */
    public VideoEndCallback(NativeAdLoader loader) {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
