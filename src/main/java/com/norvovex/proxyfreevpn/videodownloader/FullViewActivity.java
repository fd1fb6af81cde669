/*
 * Shows a list of files in a ViewPager, one page per file. The adapter is given this activity, and
 * onFileDeleted keeps the list and the pager in step.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvovex.proxyfreevpn.R;

import java.io.File;
import java.util.ArrayList;

import app.gallery.FullViewPagerAdapter;

/**
 * Pages through the saved files of a gallery tab ("ImageDataFile"), starting at "Position".
 */
public class FullViewActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public ArrayList<File> files;
    public FullViewPagerAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        files = (ArrayList<File>) getIntent().getSerializableExtra("ImageDataFile");
        // A missing extra becomes an empty list, so the adapter never gets null.
        if (files == null) {
            files = new ArrayList<>();
        }
        viewPager = findViewById(R.id.vp_fullView);
        adapter = new FullViewPagerAdapter(this, files, this);
        viewPager.setAdapter(adapter);
        // ViewPager clamps a position past the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("Position", 0));
    }

    /**
     * Drops the deleted file's page; with no file left the screen closes.
     */
    public void onFileDeleted(int position) {
        // position must be a valid index, or remove throws IndexOutOfBoundsException.
        files.remove(position);
        adapter.notifyDataSetChanged();
        if (files.isEmpty()) {
            finish();
        }
    }
}
