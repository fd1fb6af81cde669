/*
 * Shows the files in FileUtils.historyDir and opens a tapped one in FullViewActivity, with the
 * same click-limit and ad-type logic as GalleryFragment. Its helpers are tied to this class:
 * HistoryRefreshListener reloads on pull, HistoryDialogCloseListener closes the image dialog and
 * opens the file, and HistoryFragmentAdCallback opens it after an interstitial. They reach shared
 * state through public fields: prefs and swipeRefresh from onViewCreated, files from loadFiles and
 * position from onFileClick.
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

public class HistoryFragment extends Fragment implements FileCallback {

    public static final int GROUP_ID = 0;

    public GalleryActivity activity;
    public FileAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Order is whatever File.listFiles returned, which is unsorted; position indexes into this
     * order.
     */
    public ArrayList<File> files;
    public RecyclerView recyclerView;
    public TextView emptyView;

    public int position;
    public ArrayList<FullscreenAd> adItems = new ArrayList<>();

    public PrefsStore prefs;
    public LoadingDialog loadingDialog;

    /**
     * Shows the loading dialog, and after 2000 ms on the main looper hides it and asks for an
     * interstitial whose dismissal opens the file.
     */
    public void showAdAndOpen() {
        loadingDialog.showLoading();
        new Handler(activity.getMainLooper()).postDelayed(() -> {
            loadingDialog.dismissLoading();
            if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                InterstitialAd ad = InterstitialAdManager.getInterstitial(new HistoryFragmentAdCallback(this));
                // A null ad does nothing here; opening the file then rests on
                // HistoryFragmentAdCallback.
                if (ad != null) {
                    ad.show(activity);
                }
            } else {
                openFullView();
            }
        }, 2000);
    }

    /**
     * Sends the current files list and position, so both must be set before any path calls this.
     */
    public final void openFullView() {
        Intent intent = new Intent(activity, FullViewActivity.class);
        intent.putExtra("ImageDataFile", files);
        intent.putExtra("Position", position);
        activity.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a GalleryActivity.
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
        // Stored first, since the dialog and ad paths open the file later through callbacks.
        position = pos;
        if (prefs.isClickLimitReached()) {
            if (prefs.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!prefs.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Back cannot dismiss it; the close button, made visible by the timer on
                    // finish, leads out through HistoryDialogCloseListener.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_layout);
                    final RelativeLayout relativeLayout = dialog.findViewById(R.id.relmain);
                    final ImageView imageView = dialog.findViewById(R.id.gbgull);

                    adItems = prefs.getAdList("qfull");

                    // When the stored "qfull" list is null no dialog appears; the click count is
                    // reset instead, as closing the dialog would do.
                    if (adItems != null) {
                        // An empty list skips the image only; the timer and buttons still appear.
                        if (adItems.size() != 0) {

                            int min = 0;
                            int max = adItems.size() - 1;

                            Random random = new Random();
                            // Uniform over every index: size 4 gives nextInt(4), so 0 to 3.
                            int randomNumber = random.nextInt(max - min + 1) + min;

                            Glide.with(activity).load(adItems.get(randomNumber).image_url).into(imageView);
                        }
                        Button close = dialog.findViewById(R.id.close_btn);
                        TextView textView = dialog.findViewById(R.id.txt_num);
                        // Whole seconds shown before the first tick: "3000" displays 3. parseInt
                        // throws on a blank or non-numeric interval.
                        textView.setText(String.valueOf(Integer.parseInt(prefs.getInterstitialInterval()) / 1000));
                        // Counts down the full interval in 1000 ms steps.
                        HistoryCountDownTimer timer = new HistoryCountDownTimer(this, Integer.parseInt(prefs.getInterstitialInterval()), 1000, textView, close);
                        timer.start();
                        relativeLayout.setOnClickListener(new HistoryDialogClickListener(this));
                        close.setOnClickListener(new HistoryDialogCloseListener(this, dialog));
                        dialog.show();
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
                // Unknown types open the file with no ad.
                openFullView();
            }
        } else {
            // Below the limit: update the count and open without an ad.
            prefs.updateClickCount(false);
            openFullView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is re-read before reloading, so the list reflects the folder each time the tab
        // returns.
        activity = (GalleryActivity) getActivity();
        loadFiles();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // prefs must exist before any tap, and it is created only here.
        prefs = new PrefsStore(activity);
        loadingDialog = new LoadingDialog(activity);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.rv_fileList);
        emptyView = view.findViewById(R.id.tv_NoResult);
        swipeRefresh.setOnRefreshListener(new HistoryRefreshListener(this));
    }

    public final void loadFiles() {
        files = new ArrayList<>();
        File dir = FileUtils.historyDir;
        File[] fileArray = dir.listFiles();
        // A null listing (missing or unreadable folder) keeps the previous adapter but leaves
        // files empty, so the empty text shows.
        if (fileArray != null) {
            for (File file : fileArray) {
                files.add(file);
            }
            // Each reload builds a new adapter; the old one is dropped.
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
