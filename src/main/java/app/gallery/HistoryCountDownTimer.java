package app.gallery;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows the whole seconds left on the ad dialog, then hides the number and reveals the close
 * button. The fragment argument (the History or the Gallery tab) is not stored.
 */
public class HistoryCountDownTimer extends CountDownTimer {

    public final TextView timerText;
    public final Button closeButton;

    public HistoryCountDownTimer(Fragment fragment, long millisInFuture, long countDownInterval, TextView textView, Button button) {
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
        // Integer division truncates, so 4999 ms shows 4.
        long secUntilFinished = millisUntilFinished / 1000;
        String seconds = String.valueOf(secUntilFinished);
        Log.e("TAG", "onTick: " + seconds);
        timerText.setText(seconds);
    }
}
