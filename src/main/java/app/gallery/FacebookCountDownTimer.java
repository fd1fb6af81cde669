/*
 * Countdown for an ad dialog on the Facebook screen. Each tick writes the whole seconds left into
 * a text view, and on finish the number is hidden and the close button shown. The activity
 * argument is not stored.
 */
package app.gallery;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookCountDownTimer extends CountDownTimer {

    public final TextView timerText;
    public final Button closeButton;

    public FacebookCountDownTimer(FacebookActivity facebookActivity, long millisInFuture, long countDownInterval, TextView textView, Button button) {
        super(millisInFuture, countDownInterval);
        this.timerText = textView;
        this.closeButton = button;
    }

    @Override
    public void onFinish() {
        timerText.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows 4.
        long secUntilFinished = millisUntilFinished / 1000;
        String seconds = String.valueOf(secUntilFinished);
        Log.e("TAG", "onTick: " + seconds);
        timerText.setText(seconds);
    }
}
