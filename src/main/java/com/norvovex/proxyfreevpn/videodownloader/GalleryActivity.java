/*
 * Shows a gallery screen with ad slots and a tabbed pager of fragments, and puts an exit ad in
 * front of the back button. onCreate reads PrefsStore settings to decide which banner views to
 * fill. It also decides whether the pager gets two titled pages with visible tabs, or one untitled
 * page with the tab bar hidden. The nested GalleryPagerAdapter serves pages from two parallel
 * public lists, which onCreate fills before giving the adapter to the ViewPager. onBackPressed
 * uses the appSettings field set in onCreate, so it relies on onCreate having run.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvovex.proxyfreevpn.R;
import com.google.android.material.tabs.TabLayout;

import app.ads.ExitAdDialog;
import app.ads.PrefsStore;
import app.ads.AdController;
import app.ads.GameAdBanner;
import app.gallery.FileUtils;
import app.gallery.GalleryFragment;
import app.gallery.HistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public GalleryActivity.GalleryPagerAdapter pagerAdapter;
    public Context context;
    public PrefsStore appSettings;
    public LinearLayout adsBottom;
    public ExitAdDialog exitAdHelper;
    public GameAdBanner imageHelper;
    public AdController bannerHelper;
    public RelativeLayout layoutQq2;
    public ImageView imageQq1;
    public ImageView imageQq2;
    public ImageView bannerImage;
    public RelativeLayout layoutQq1;

    @Override
    public void onBackPressed() {
        // Each press builds a fresh ExitAdDialog and records a click before the limit check, so
        // the count advances even when the activity simply finishes.
        exitAdHelper = new ExitAdDialog(context);
        appSettings.updateClickCount(true);
        // Once the back-click limit is reached, back stops closing the screen while
        // getPackageQurekaId() is non-empty, and showExitAd takes over instead. With an empty id
        // the activity finishes as usual.
        if (appSettings.isClickBackLimitReached()) {
            if (!appSettings.getPackageQurekaId().equalsIgnoreCase(""))
                exitAdHelper.showExitAd(this);
            else
                super.onBackPressed();
        } else {
            // Below the limit, updateClickBackCount() runs first and the press still closes the
            // screen.
            appSettings.updateClickBackCount();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // The activity itself is the context that the ad helpers and each later ExitAdDialog
        // receive.
        this.context = this;
        appSettings = new PrefsStore(this);
        imageHelper = new GameAdBanner(context);
        bannerHelper = new AdController(context);
        layoutQq2 = findViewById(R.id.relqq2);
        layoutQq1 = findViewById(R.id.relqq1);
        imageQq1 = findViewById(R.id.img_qq1);
        imageQq2 = findViewById(R.id.img_qq2);
        // The first game banner is always requested. The second is requested only with display ad
        // type "0"; otherwise its container is set to GONE so it takes no space.
        imageHelper.loadGameBanner(imageQq1, layoutQq1);
        if (appSettings.getDisplayAdType().equalsIgnoreCase("0")) {
            imageHelper.loadSecondBanner(imageQq2, layoutQq2);
        } else {
            layoutQq2.setVisibility(View.GONE);
        }
        bannerImage = findViewById(R.id.b1);
        adsBottom = findViewById(R.id.adsbottom);

        // Bottom banners are considered only when isBannerEnabled() is "0" or "1". The display ad
        // type then picks the slot: "0" fills image view b1 through AdController, "1" puts a large
        // banner in adsBottom, and "4" or "5" put a standard banner there. Any other type, or an
        // empty id for the chosen slot, leaves both views as the layout defines them.
        if (appSettings.isBannerEnabled().equalsIgnoreCase("0") || appSettings.isBannerEnabled().equalsIgnoreCase("1")) {
            if (appSettings.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!appSettings.getPackageQurekaBanner().equalsIgnoreCase("")){
                    bannerImage.setVisibility(View.VISIBLE);
                    bannerHelper.loadBanner(bannerImage);
                }
            } else if (appSettings.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!appSettings.getBannerAdId().equalsIgnoreCase("")) {
                    adsBottom.setVisibility(View.VISIBLE);
                    appSettings.showLargeBanner(adsBottom);
                }
            } else if (appSettings.getDisplayAdType().equalsIgnoreCase("4")) {
                if (!appSettings.getBannerAdId().equalsIgnoreCase("")) {
                    adsBottom.setVisibility(View.VISIBLE);
                    appSettings.showBanner(adsBottom);
                }
            } else if (appSettings.getDisplayAdType().equalsIgnoreCase("5")) {
                if (!appSettings.getBannerAdId().equalsIgnoreCase("")) {
                    adsBottom.setVisibility(View.VISIBLE);
                    appSettings.showBanner(adsBottom);
                }
            }
        }

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        // Feature value "0" or "4" gives two pages, and anything else gives one. The same test is
        // repeated after setupWithViewPager and must stay identical, because the margin code there
        // reads a second tab that exists only with two pages.
        if (appSettings.getDownloaderFeatures().equalsIgnoreCase("0") || appSettings.getDownloaderFeatures().equalsIgnoreCase("4")) {
            pagerAdapter = new GalleryActivity.GalleryPagerAdapter(this.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            // fragments and titles are parallel lists and getPageTitle() looks up titles by page position, so
            // every fragment added needs a title added in the same order.
            pagerAdapter.fragments.add(new HistoryFragment());
            pagerAdapter.titles.add("Instagram");
            pagerAdapter.fragments.add(new GalleryFragment());
            pagerAdapter.titles.add("Fb Story");

        }else{

            pagerAdapter = new GalleryActivity.GalleryPagerAdapter(this.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            pagerAdapter.fragments.add(new HistoryFragment());
            // The lone page still needs a title entry because getPageTitle indexes titles by
            // position. It is empty because the tab bar is hidden below.
            pagerAdapter.titles.add("");

        }
        viewPager.setAdapter(pagerAdapter);
        // With at most two pages, a limit of 4 keeps every page's fragment attached instead of
        // destroying it when off-screen.
        viewPager.setOffscreenPageLimit(4);
        // This creates one tab per adapter page, titled by getPageTitle, so it must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        if (appSettings.getDownloaderFeatures().equalsIgnoreCase("0") || appSettings.getDownloaderFeatures().equalsIgnoreCase("4")) {

            // Child 0 of the TabLayout is the strip holding the tab views. A 20-pixel right margin
            // on the first tab and a 20-pixel left margin on the second leave a 40-pixel gap
            // between them.
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            View tab1 = tabStrip.getChildAt(0);
            ViewGroup.MarginLayoutParams tab1Params = (ViewGroup.MarginLayoutParams) tab1.getLayoutParams();
            tab1Params.setMargins(0, 0, 20, 0);
            tab1.requestLayout();
            View tab2 = tabStrip.getChildAt(1);
            ViewGroup.MarginLayoutParams tab2Params = (ViewGroup.MarginLayoutParams) tab2.getLayoutParams();
            tab2Params.setMargins(20, 0, 0, 0);
            tab2.requestLayout();
        } else {
            // A single page needs no tab bar, so it is hidden entirely.
            tabLayout.setVisibility(View.GONE);
        }
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // register the listener in the pager's listener list
        viewPager.addOnPageChangeListener(pageListener);
        FileUtils.init();
    }

    /**
     * getCount() reports the page count from fragments, getItem() returns the fragment and
     * getPageTitle() the tab title for a position.
     */
    public class GalleryPagerAdapter extends FragmentPagerAdapter {

        /**
         * Public so onCreate can fill it directly. getCount() follows its size, so a fragment
         * added without a matching title makes getPageTitle throw IndexOutOfBoundsException for
         * that position.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public GalleryPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

}
