/*
 * When playback finishes, keeps the player on Download_Show_Activity. Because a completed player
 * is not playing, start() runs again and replays the video from the beginning. A player that is
 * still playing is stopped instead.
 */
package app.ui;

import android.media.MediaPlayer;

import com.norvovex.proxyfreevpn.video.Download_Show_Activity;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Download_Show_Activity activity;

    public VideoCompletionListener(Download_Show_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.mediaPlayer = mediaPlayer;
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else {
            mediaPlayer.stop();
        }
    }
}
