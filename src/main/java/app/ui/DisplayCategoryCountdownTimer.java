/*
 * Counts down the close delay of DisplayCategoryActivity's full-screen offer dialog, putting the
 * remaining whole seconds in a text view once per tick.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvovex.proxyfreevpn.video.DisplayCategoryActivity;

public class DisplayCategoryCountdownTimer extends CountDownTimer {
    public final TextView timerText;
    public final Button closeButton;

    public DisplayCategoryCountdownTimer(DisplayCategoryActivity activity, long millisInFuture, long countDownInterval, TextView timerText, Button closeButton) {
        super(millisInFuture, countDownInterval);
        this.timerText = timerText;
        this.closeButton = closeButton;
    }

    @Override
    public void onFinish() {
        // After the last tick the close button appears and the countdown text disappears.
        closeButton.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.GONE);
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Milliseconds become whole seconds by truncating division, so 3200 ms shows 3 and 800 ms
        // shows 0.
        long seconds = millisUntilFinished / 1000;
        timerText.setText(seconds + "");
    }
}
