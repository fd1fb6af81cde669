package app.vpn.ui;

import com.norvovex.proxyfreevpn.R;

import java.util.Locale;

public class FlagUpdateRunnable implements Runnable {
    public final BaseConnectActivity activity;
    public final String countryCode;

    public FlagUpdateRunnable(BaseConnectActivity baseConnectActivity, String countryCode) {
        this.activity = baseConnectActivity;
        this.countryCode = countryCode;
    }

    /**
     * Starts from the default flag and replaces it only for a non-empty code. countryCode must not
     * be null. An empty code leaves flagNameView unchanged.
     */
    public void run() {
        this.activity.flagImage.setImageResource(R.drawable.flag_default);
        if (!this.countryCode.equals("")) {
            Locale locale = new Locale("", this.countryCode);
            this.activity.flagImage.setImageResource(this.activity.getResources().getIdentifier("drawable/" + this.countryCode.toLowerCase(Locale.US), null, this.activity.getPackageName()));
            this.activity.flagNameView.setText(locale.getDisplayCountry());
            return;
        }
        this.activity.flagImage.setImageResource(R.drawable.flag_default);
    }
}
