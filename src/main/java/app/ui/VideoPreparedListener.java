/*
 * Once a MediaPlayer has prepared, keeps a reference to it on Download_Show_Activity. It starts
 * playback if the player is not already playing, and stops it otherwise.
 */
package app.ui;

import android.media.MediaPlayer;

import com.norvovex.proxyfreevpn.video.Download_Show_Activity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final Download_Show_Activity activity;

    public VideoPreparedListener(Download_Show_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.mediaPlayer = mediaPlayer;
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else {
            mediaPlayer.stop();
        }
    }
}
