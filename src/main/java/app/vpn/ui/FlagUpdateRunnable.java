package app.vpn.ui;

import com.norvovex.proxyfreevpn.R;

import java.util.Locale;

public class FlagUpdateRunnable implements Runnable {
    public final BaseConnectActivity outer;
    public final String strResponse;

    public FlagUpdateRunnable(BaseConnectActivity baseConnectActivity, String str) {
        this.outer = baseConnectActivity;
        this.strResponse = str;
    }

    /**
     * Starts from the default flag and replaces it only for a non-empty code. strResponse must not
     * be null. An empty code leaves flagNameView unchanged.
     */
    public void run() {
        this.outer.flagImage.setImageResource(R.drawable.flag_default);
        if (!this.strResponse.equals("")) {
            Locale obj = new Locale("", this.strResponse);
            BaseConnectActivity baseConnectActivity = this.outer;
            baseConnectActivity.flagImage.setImageResource(baseConnectActivity.getResources().getIdentifier("drawable/" + this.strResponse.toLowerCase(Locale.US), null, this.outer.getPackageName()));
            this.outer.flagNameView.setText(obj.getDisplayCountry());
            return;
        }
        this.outer.flagImage.setImageResource(R.drawable.flag_default);
    }
}
