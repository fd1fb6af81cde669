/*
 * Runs the VPN screen. It logs in anonymously, starts and stops Hydra SDK sessions for the chosen
 * country, and keeps the UI in step with SDK state and traffic callbacks. After a successful
 * connect, the app either opens the video downloader at once or, once the stored click limit is
 * reached, goes through routeByAdType, which shows a fullscreen image dialog or a delayed
 * interstitial first. Most SDK callbacks end in observeVpnState, and failures go through
 * handleError, which turns exception types and codes into toasts. onStart registers the activity
 * as a VPN and traffic listener and onStop removes it, so listener callbacks arrive only between
 * those two calls.
 */
package com.norvovex.proxyfreevpn.vpn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvovex.proxyfreevpn.videodownloader.Video_downloader;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.dns.DnsRule;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdEventListener;
import app.ads.ExitAdDialog;
import app.ads.FullscreenAd;
import app.ads.InterstitialAdManager;
import app.ads.PrefsStore;
import app.vpn.ui.BaseConnectActivity;
import app.vpn.ui.CountdownTickTimer;
import app.vpn.ui.CountryListFragment;
import app.main.feature.vpn.DialogCloseClickListener;
import app.main.feature.vpn.DialogLayoutClickListener;
import app.vpn.ui.VpnCredentialsCallback;
import app.vpn.ui.VpnEventCallback;
import app.sdk.service.core.TrafficStatsTask;
import app.vpn.hydra.core.HydraCore;
import bolts.Task;
import app.vpn.session.TrafficStatsCallback;
import app.vpn.session.VpnStateCallback;
import app.vpn.api.LoginCredentials;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ProgressListener;
import app.vpn.callback.ResultCallback;
import app.vpn.callback.VpnEventListener;
import app.util.CredentialsEncoder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class Main_vpn_act extends BaseConnectActivity implements ProgressListener, VpnEventListener, CountryListFragment.CountryChooser {
	/**
	 * Starts empty. startVpn sends it as the session location, and CountryResolver reports it
	 * while not connected. onCountrySelected overwrites it.
	 */
	public String selectedCountry = "";
	public PrefsStore selectionPrefs;

	/**
	 * Opens the downloader only in app modes 0, 3 and 4. In any other mode it does nothing, so
	 * every caller that ends here leaves the user on this screen.
	 */
	private void launchVideoDownloader() {
		if (preferences.getAppMode().equalsIgnoreCase("0") || preferences.getAppMode().equalsIgnoreCase("3") || preferences.getAppMode().equalsIgnoreCase("4")) {
			startActivity(new Intent(this, Video_downloader.class));
		}
	}

	/**
	 * Picks the ad path by the stored display ad type. Type 0 uses a fullscreen dialog built from
	 * the stored "qfull" list. Types 1, 4 and 5 use the interstitial after a loading pause. Any
	 * other type, or an empty id, falls through to launchVideoDownloader.
	 */
	public static void routeByAdType(Main_vpn_act activity) {
		if (activity.preferences.getDisplayAdType().equalsIgnoreCase("0")) {

			if (!activity.preferences.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
				final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				// Window.FEATURE_NO_TITLE must be requested before setContentView.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				// The back key cannot dismiss this dialog, so closing it is left to the listener
				// on closeButton.
				dialog.setCancelable(false);
				dialog.setContentView(com.norvovex.proxyfreevpn.R.layout.dialog_layout);
				RelativeLayout dialogLayout = dialog.findViewById(com.norvovex.proxyfreevpn.R.id.relmain);
				ImageView adImage = dialog.findViewById(com.norvovex.proxyfreevpn.R.id.gbgull);
				activity.adList = activity.preferences.getAdList("qfull");
				// A null list skips the dialog: the click count is reset and the downloader opens
				// instead. An empty but non-null list still shows the dialog, with no image
				// loaded.
				if (activity.adList != null) {
					if (activity.adList.size() != 0) {
						int lastAdIndex = activity.adList.size() - 1;
						// Picks a uniform index from 0 to size-1, e.g. 3 ads give lastAdIndex 2 and
						// nextInt(3), so 0, 1 or 2.
						final int adIndex = new Random().nextInt(lastAdIndex - 0 + 1) + 0;
						Glide.with(activity.context).load(activity.adList.get(adIndex).image_url).into(adImage);
					}
					Button closeButton = dialog.findViewById(com.norvovex.proxyfreevpn.R.id.close_btn);
					final TextView countdownText = dialog.findViewById(com.norvovex.proxyfreevpn.R.id.txt_num);
					// The interval is a string read as milliseconds. For example, "5000" shows 5
					// here, and the timer runs for 5000 ms in 1000 ms ticks. A non-numeric value
					// throws NumberFormatException.
					countdownText.setText(String.valueOf(Integer.parseInt(activity.preferences.getInterstitialInterval()) / 1000));
					final CountdownTickTimer countdownTickTimer = new CountdownTickTimer(
							activity, Integer.parseInt(activity.preferences.getInterstitialInterval()), 1000L, countdownText, closeButton);
					countdownTickTimer.start();
					dialogLayout.setOnClickListener(new DialogLayoutClickListener(activity));
					closeButton.setOnClickListener(new DialogCloseClickListener(activity, dialog));
					dialog.show();
				} else {
					activity.preferences.resetClickCount();
					{activity.launchVideoDownloader();}
				}
			} else {
				{activity.launchVideoDownloader();}
			}
		} else if (activity.preferences.getDisplayAdType().equalsIgnoreCase("1")) {
			if (!activity.preferences.getInterstitialAdId().equalsIgnoreCase("")) {
				activity.showLoadingThenAd();
			} else {
				{activity.launchVideoDownloader();}
			}
		} else if (activity.preferences.getDisplayAdType().equalsIgnoreCase("4")) {
			if (!activity.preferences.getInterstitialAdId().equalsIgnoreCase("")) {
				activity.showLoadingThenAd();
			} else {
				{activity.launchVideoDownloader();}
			}
		} else if (activity.preferences.getDisplayAdType().equalsIgnoreCase("5")) {
			if (!activity.preferences.getInterstitialAdId().equalsIgnoreCase("")) {
				activity.showLoadingThenAd();
			} else {
				{activity.launchVideoDownloader();}
			}
		} else {
			{activity.launchVideoDownloader();}
		}
	}

	public static void proceedToDownloader(Main_vpn_act activity) {
		activity.launchVideoDownloader();
	}

	@Override
	public void showAdAndOpenDownloader() {
		if (!preferences.getInterstitialAdId().equalsIgnoreCase("")) {
			InterstitialAd interstitialAd = InterstitialAdManager.getInterstitial(new AdEventListener() {
				@Override
				public boolean onAdDismissed() {
					{proceedToDownloader(Main_vpn_act.this);}
					return false;
				}

				@Override
				public boolean onAdLoadFailed() {
					return false;
				}

			});
			if (interstitialAd != null) {
				interstitialAd.show(this);
			}

		} else {
			{launchVideoDownloader();}
		}
	}

	@Override
	public void refreshTraffic() {
		HydraSdk.checkInitialized();
		HydraSdk.credentialsStore.getRemainingTraffic(new ResultCallback<RemainingTraffic>() {
			@Override
			public void onSuccess(RemainingTraffic remainingTraffic) {
			}

			@Override
			public void onFailure(HydraException e) {
				Main_vpn_act.this.observeVpnState();
				Main_vpn_act.this.handleError(e);
			}
		});
	}

	@Override
	public void startVpn() {
		// Both busy flags are cleared again in each callback of the start request below.
		videoBusy = true;
		countryBusy = true;

		HydraSdk.checkInitialized();
		if (HydraSdk.credentialsStore.isLoggedIn()) {
			showProgress();

			// These wildcard domains become the domains of a bypass DNS rule added to the session
			// config.
			LinkedList<String> dnsList = new LinkedList<>();
			dnsList.add("*facebook.com");
			dnsList.add("*wtfismyip.com");

			SessionConfig.Builder config = new SessionConfig.Builder();
			// The same reason string is passed to stopVpn here and in ReconnectHandler.
			config.reason = "m_ui";
			config.location = selectedCountry;
			config.dnsRules.add(DnsRule.Builder.bypass().fromDomains(dnsList));
			HydraSdk.startVpn(config.build(), new ResultCallback<ServerCredentials>() {
				@Override
				public void onSuccess(ServerCredentials serverCredentials) {
					// Restarts status polling: stopStatusPolling runs first, then statusPoller is
					// posted to mainHandler.
					hideProgress();
					{Main_vpn_act.this.stopStatusPolling();}
					{Main_vpn_act.this.mainHandler.post(Main_vpn_act.this.statusPoller);}
					videoBusy = false;
					countryBusy = false;

					// In app mode 4 the download button is made visible only after a successful
					// connect.
					if(preferences.getAppMode().equalsIgnoreCase("4")){
						videoDownloadButton.setVisibility(View.VISIBLE);
					}

					// isClickLimitReached chooses between the ad routing and opening the downloader
					// at once.
					if (preferences.isClickLimitReached()) {
						{routeByAdType(Main_vpn_act.this);}
					} else {
						// The click count is updated only on this path. The ad path leaves it to
						// routeByAdType, which resets it only when the ad list is null.
						preferences.updateClickCount(false);
						{proceedToDownloader(Main_vpn_act.this);}
					}
				}

				@Override
				public void onFailure(HydraException e) {
					videoBusy = false;
					countryBusy = false;
					// On failure the progress view is hidden and the state view refreshed before
					// the error toast, so the UI is not left in a connecting state.
					hideProgress();
					Main_vpn_act.this.observeVpnState();
					{Main_vpn_act.this.handleError(e);}
				}
			});
		}
	}

	@Override
	public void stopVpn() {
		showProgress();
		// Success only hides progress and stops polling. An error also refreshes the state view
		// and shows a toast.
		HydraSdk.stopVpn("m_ui", new CompletionCallback() {
			@Override
			public void onError(HydraException e) {
				hideProgress();
				Main_vpn_act.this.observeVpnState();
				Main_vpn_act.this.handleError(e);
			}

			@Override
			public void onComplete() {
				hideProgress();
				Main_vpn_act.this.stopStatusPolling();
			}
		});
	}

	@Override
	public void fetchCurrentCountry(ResultCallback<String> callback) {
		// CountryResolver decides between the live session's country and the stored selection.
		HydraSdk.getVpnState(new CountryResolver(callback));
	}

	/**
	 * Reports the current country to callback.
	 */
	public class CountryResolver implements ResultCallback<VPNState> {
			/**
			 * Receives the country string, or the failure from reading the VPN state.
			 */
			public final ResultCallback<String> callback;
			public final Main_vpn_act activity = Main_vpn_act.this;

			public CountryResolver(ResultCallback<String> callback) {
				this.callback = callback;
			}

			public void onSuccess(VPNState vpnState) {
				// When connected, the country comes from the live session through
				// VpnCredentialsCallback wrapped around this resolver. Otherwise selectedCountry
				// is reported at once, even if it is still empty.
				if (vpnState == VPNState.CONNECTED) {
					VpnCredentialsCallback ursCallback = new VpnCredentialsCallback(this);
					HydraSdk.checkInitialized();
					HydraSdk.hydraCore.getVPNState(new VpnStateCallback(ursCallback));
				} else {
					callback.onSuccess(Main_vpn_act.this.selectedCountry);
				}

			}

			public void onFailure(HydraException throwable) {
				callback.onFailure(throwable);
			}
	}

	@Override
	public void checkVpnStatus(ResultCallback<Boolean> callback) {
		// A failure to read the state is reported as onSuccess(false), so callers never get
		// onFailure from this method.
		HydraSdk.getVpnState(new ResultCallback<VPNState>() {
			public void onSuccess(VPNState vpnState) {
				boolean isConnected = vpnState == VPNState.CONNECTED;
				callback.onSuccess(isConnected);
			}

			public void onFailure(HydraException throwable) {
				callback.onSuccess(false);
			}
		});
	}

	@Override
	public void initVpnClient() {
		// Both outcomes reveal the tap-to-connect view, so the connect control appears even after
		// a failed login. Failure also shows an error toast.
		LoginCredentials loginCredentials = new LoginCredentials("anonymous");
		ResultCallback resultCallback1 = new ResultCallback<User>() {
			@Override
			public void onSuccess(User user) {
				tapToConnectView.setVisibility(View.VISIBLE);
				Main_vpn_act.this.observeVpnState();
			}

			@Override
			public void onFailure(HydraException hydraException) {
				tapToConnectView.setVisibility(View.VISIBLE);
				Main_vpn_act.this.observeVpnState();
				handleError(hydraException);
			}
		};
		HydraSdk.checkInitialized();
		HydraSdk.credentialsStore.login(loginCredentials, resultCallback1);
	}

	@Override
	public void showLoadingThenAd() {
		// The loading dialog stays up for a fixed 2000 ms before the ad is requested. new
		// Handler() binds to the looper of the calling thread.
		loadingDialog.showLoading();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismissLoading();
				showAdAndOpenDownloader();
			}
		}, 2000L);
	}


	/**
	 * Every error is logged under the tag MainActivity. Only NetworkRelatedException, VPNException
	 * and ApiHydraException can show a toast; any other Throwable is only logged.
	 */
	public void handleError(Throwable t) {
		Log.w("MainActivity", t);
		if (t instanceof NetworkRelatedException) {
			showToast("Check internet connection");
		} else if (t instanceof VPNException) {
			switch (((VPNException) t).getCode()) {
				case VPNException.VPN_PERMISSION_DENIED_BY_USER:
					showToast("User canceled to grant vpn permissions");
					break;
				case VPNException.VPN_PERMISSION_REVOKED:
					showToast("User revoked vpn permissions");
					break;
				case 181:
					showToast("Connection with vpn service was lost");
					break;
				case VPNException.TRAFFIC_EXCEED:
					showToast("Client traffic exceeded");
					break;
				default:
					showToast("Error in VPN Service");
			}
		} else if (t instanceof ApiHydraException) {
			// NOT_AUTHORIZED and TRAFFIC_EXCEED produce no toast. Any other content shows a
			// generic message.
			switch (((ApiHydraException) t).getContent()) {
				case "NOT_AUTHORIZED":
				case "TRAFFIC_EXCEED":
					break;
				default:
					showToast("Other error. Check RequestException constants");
					break;
			}
		}
	}

	@Override
	public void onCountrySelected(Country country) {
		// commit() writes synchronously. If it throws, the error is only logged, and
		// selectedCountry is still used for the state check below.
		selectedCountry = country.getCountry();
		selectionPrefs = new PrefsStore(this);
		try {
			selectionPrefs.editor.putString("selected_country", selectedCountry).commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("setCountryvalue", "EEE:--  " + e.getMessage());
		}
		observeVpnState();
		// ReconnectHandler acts only if a session is currently connected.
		HydraSdk.getVpnState(new ReconnectHandler());
	}

	/**
	 * Restarts an active session so that it picks up the new country.
	 */
	public class ReconnectHandler implements ResultCallback<VPNState> {
			public final Main_vpn_act activity = Main_vpn_act.this;

			@Override
			public void onSuccess(VPNState vpnState) {
				// Only a connected session is stopped, through VpnEventCallback. In any other
				// state, or on failure, nothing happens, and the new country takes effect at the
				// next startVpn.
				if (vpnState == VPNState.CONNECTED) {
					showToast("Reconnecting to VPN with " + selectedCountry);
					HydraSdk.stopVpn("m_ui", new VpnEventCallback(this));
				}
			}

			@Override
			public void onFailure(HydraException throwable) {

			}
	}

	/**
	 * Filled by routeByAdType from the stored "qfull" list. An image is chosen from it at random.
	 */
	public ArrayList<FullscreenAd> adList = new ArrayList();
	public ExitAdDialog exitAdDialog;

	@Override
	public void onBackPressed() {
		// Past the back limit, the exit ad is shown instead of leaving, but only if a package id
		// is stored. Below the limit, the back count is updated and the activity closes normally.
		exitAdDialog = new ExitAdDialog(this);
		// The press is counted before either branch runs.
		preferences.updateClickCount(true);
		if (preferences.isClickBackLimitReached()) {
			if (!preferences.getPackageQurekaId().equalsIgnoreCase("")) {
				exitAdDialog.showExitAd(this);
			} else {
				{super.onBackPressed();}
			}
		} else {
			preferences.updateClickBackCount();
			{super.onBackPressed();}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		HydraSdk.checkInitialized();
		// Registering here and removing in onStop keeps the SDK from calling back into a stopped
		// activity.
		HydraSdk.vpnListeners.add(this);
		// Asks once for current traffic stats on Bolts' background executor, delivered to
		// TrafficStatsCallback, before registering for ongoing traffic updates.
		HydraCore core = HydraSdk.hydraCore; TrafficStatsCallback callback = new TrafficStatsCallback(this); core.createTask().continueWith(new TrafficStatsTask(callback), Task.BACKGROUND_EXECUTOR, null);
		{HydraSdk.addTrafficListener(this);}
	}

	@Override
	public void onStop() {
		super.onStop();
		HydraSdk.checkInitialized();
		// Both listener sets are left in the reverse order of onStart, each after its own
		// checkInitialized call.
		HydraSdk.trafficListeners.remove(this);
		HydraSdk.checkInitialized();
		HydraSdk.vpnListeners.remove(this);
	}

	@Override
	public void onProgress(long downloadBytes, long uploadBytes) {
		{
			// Each update refreshes the state view, then fills both views. Each string resource
			// takes the formatted download and upload values, in that order, as its format
			// arguments.
			this.observeVpnState();

			String download = CredentialsEncoder.formatBytes(downloadBytes, true);
			String upload = CredentialsEncoder.formatBytes(uploadBytes, true);
			this.downloadStatsView.setText(this.getResources().getString(com.norvovex.proxyfreevpn.R.string.traffic_download, download, upload));

			download = CredentialsEncoder.formatBytes(downloadBytes, true);
			upload = CredentialsEncoder.formatBytes(uploadBytes, true);
			this.uploadStatsView.setText(this.getResources().getString(com.norvovex.proxyfreevpn.R.string.traffic_upload, download, upload));

		}
	}

	@Override
	public void vpnError(HydraException e) {
		{
			// SDK errors are handled like request failures: the state view is refreshed first,
			// then the toast is chosen.
			this.observeVpnState();
			this.handleError(e);
		}
	}

	/**
	 * Every state change is handled only by re-rendering through observeVpnState; the new state
	 * value itself is not read here.
	 */
	@Override
	public void vpnStateChanged(VPNState state) {
		{this.observeVpnState();}
	}

}
