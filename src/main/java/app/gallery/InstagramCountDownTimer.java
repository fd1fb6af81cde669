/*
 * Drives a countdown on InstagramActivity's screen. Each tick writes the whole seconds left into
 * the text view, and at the end the text is hidden and the button is shown.
 */
package app.gallery;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

/**
 * Shows the remaining seconds, then swaps the countdown text for the button.
 */
public class InstagramCountDownTimer extends CountDownTimer {
    public final TextView textView;
    public final Button button;

    /**
     * The activity argument is not kept; only the two views are touched.
     */
    public InstagramCountDownTimer(InstagramActivity activity, long millisInFuture, long countDownInterval, TextView textView, Button button) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.button = button;
    }

    @Override
    public void onTick(long millUntilFinished) {
        // Integer division truncates the value, so 4999 ms shows as 4.
        long sec = millUntilFinished / 1000L;
        // Logs every tick at error level under the tag "TAG".
        Log.e("TAG", "onTick: " + sec);
        this.textView.setText("" + sec);
    }

    @Override
    public void onFinish() {
        // Hide the countdown and show the button.
        this.textView.setVisibility(View.GONE);
        this.button.setVisibility(View.VISIBLE);
        // Stops any further callbacks from this timer after the views are swapped.
        cancel();
    }
}
