/*
 * Lists the files in FileUtils.galleryDir and opens a tapped one in FullViewActivity, sometimes
 * behind an ad. loadFiles rebuilds the list and adapter on every resume and on pull-to-refresh,
 * and openFullView later sends that list with the saved position. Below the PrefsStore click limit
 * a tap opens directly; past it, the display ad type chooses a timed image dialog (type 0) or a
 * loading delay then an interstitial (types 1, 4 and 5).
 */
package app.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.FullscreenAd;
import app.ads.InterstitialAdManager;
import app.ads.LoadingDialog;
import app.ads.PrefsStore;
import app.gallery.callback.FileCallback;

import com.norvovex.proxyfreevpn.R;
import com.bumptech.glide.Glide;
import com.norvovex.proxyfreevpn.videodownloader.FullViewActivity;
import com.norvovex.proxyfreevpn.videodownloader.GalleryActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class GalleryFragment extends Fragment implements FileCallback {

    public static final int GROUP_ID = 0;

    public GalleryActivity activity;
    public FileAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Sent whole as a Serializable extra, so it must match the adapter's items for position to
     * point at the tapped file.
     */
    public ArrayList<File> files;
    public RecyclerView recyclerView;
    public TextView emptyView;

    /**
     * Saved before any ad, so openFullView, called later from a dialog or ad callback, still knows
     * which file was tapped.
     */
    public int position;
    /**
     * Replaced by prefs.getAdList("qfull") each time the image dialog is built, and may become
     * null.
     */
    public ArrayList<FullscreenAd> adItems = new ArrayList<>();

    public PrefsStore prefs;
    public LoadingDialog loadingDialog;

    /**
     * Shows the loading dialog for 2000 ms on the main looper, then tries the interstitial. If an
     * ad comes back, GalleryFragmentAdCallback opens the full view when it is dismissed. If
     * getInterstitial has no ad, it reports a dismissal at once, so the full view still opens.
     */
    public void showAdAndOpen() {
        loadingDialog.showLoading();
        new Handler(activity.getMainLooper()).postDelayed(() -> {
            loadingDialog.dismissLoading();
            // The id is checked again when the delay ends; if it is empty by then, the file opens
            // with no ad.
            if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                InterstitialAd ad = InterstitialAdManager.getInterstitial(new GalleryFragmentAdCallback(this));
                if (ad != null) {
                    ad.show(activity);
                }
            } else {
                openFullView();
            }
        }, 2000);
    }

    public final void openFullView() {
        Intent intent = new Intent(activity, FullViewActivity.class);
        intent.putExtra("ImageDataFile", files);
        intent.putExtra("Position", position);
        activity.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (GalleryActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("m");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onFileClick(int pos, File file) {
        position = pos;
        // Only past this limit can a tap show an ad; every other tap goes to the final else.
        if (prefs.isClickLimitReached()) {
            // Type "0" shows the custom image dialog, but only when getPackageQurekaInterstitial
            // is not empty; an empty value opens the file without an ad.
            if (prefs.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!prefs.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                    Dialog adDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Not cancelable, so the back key does not close it; the timer reveals the
                    // close button when it finishes.
                    adDialog.setCancelable(false);
                    adDialog.setContentView(R.layout.dialog_layout);
                    final RelativeLayout relativeLayout = adDialog.findViewById(R.id.relmain);
                    final ImageView imageView = adDialog.findViewById(R.id.gbgull);

                    // A null list skips the dialog, resets the click count and opens the file; an
                    // empty list still shows the dialog without an image.
                    adItems = prefs.getAdList("qfull");

                    if (adItems != null) {
                        if (adItems.size() != 0) {

                            int min = 0;
                            int max = adItems.size() - 1;

                            Random random = new Random();
                            // Picks a uniform index 0..size-1: with 3 items, nextInt(3) gives 0, 1
                            // or 2.
                            int randomNumber = random.nextInt(max - min + 1) + min;

                            Glide.with(activity).load(adItems.get(randomNumber).image_url).into(imageView);
                        }
                        Button close = adDialog.findViewById(R.id.close_btn);
                        TextView textView = adDialog.findViewById(R.id.txt_num);
                        // The interval is a millisecond string, shown as whole seconds: "5000"
                        // gives 5. A non-numeric value makes parseInt throw.
                        textView.setText(String.valueOf(Integer.parseInt(prefs.getInterstitialInterval()) / 1000));
                        HistoryCountDownTimer timer = new HistoryCountDownTimer(this, Integer.parseInt(prefs.getInterstitialInterval()), 1000, textView, close);
                        timer.start();
                        relativeLayout.setOnClickListener(new GalleryDialogClickListener(this));
                        close.setOnClickListener(new GalleryDialogCloseListener(this, adDialog));
                        adDialog.show();
                    } else {
                        prefs.resetClickCount();
                        openFullView();
                    }
                } else {
                    openFullView();
                }
            } else if (prefs.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                    showAdAndOpen();
                } else {
                    openFullView();
                }
            } else if (prefs.getDisplayAdType().equalsIgnoreCase("4")) {
                if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                    showAdAndOpen();
                } else {
                    openFullView();
                }
            } else if (prefs.getDisplayAdType().equalsIgnoreCase("5")) {
                if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                    showAdAndOpen();
                } else {
                    openFullView();
                }
            } else {
                openFullView();
            }
        } else {
            // Only taps below the limit call updateClickCount; the ad branches above do not call
            // it.
            prefs.updateClickCount(false);
            openFullView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the host on every resume, then reloads so files saved while away appear.
        activity = (GalleryActivity) getActivity();
        loadFiles();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Built here from the activity set in onAttach; onFileClick and showAdAndOpen use both
        // prefs and loadingDialog.
        prefs = new PrefsStore(activity);
        loadingDialog = new LoadingDialog(activity);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.rv_fileList);
        emptyView = view.findViewById(R.id.tv_NoResult);
        swipeRefresh.setOnRefreshListener(new GalleryRefreshListener(this));
    }

    public final void loadFiles() {
        files = new ArrayList<>();
        File dir = FileUtils.galleryDir;
        File[] fileArray = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder; the old adapter then stays
        // attached while files is empty and the empty text shows. Its order is unsorted.
        if (fileArray != null) {
            for (File file : fileArray) {
                files.add(file);
            }
            adapter = new FileAdapter(activity, files, this);
            recyclerView.setAdapter(adapter);
        }
        if (files.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
