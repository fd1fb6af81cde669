/*
 * Counts down on a fixed interval and writes the whole seconds left into timerText; at the end it
 * hides that text and shows actionButton. The constructor passes both durations straight to
 * CountDownTimer, and starting the timer is left to the caller.
 */
package app.vpn.ui;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvovex.proxyfreevpn.vpn.Main_vpn_act;

public class CountdownTickTimer extends CountDownTimer {

    public final TextView timerText;
    public final Button actionButton;

    public CountdownTickTimer(Main_vpn_act activity, long millisInFuture, long countDownInterval,
                              TextView timerText, Button actionButton) {
        super(millisInFuture, countDownInterval);
        this.timerText = timerText;
        this.actionButton = actionButton;
    }

    @Override
    public void onFinish() {
        timerText.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: for example, 2999 ms left shows "2".
        long secondsLeft = millisUntilFinished / 1000;
        Log.e("TAG", "onTick: "+""+secondsLeft );
        timerText.setText("" + secondsLeft);
    }
}
