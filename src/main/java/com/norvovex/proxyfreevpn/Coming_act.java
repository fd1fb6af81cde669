/*
 * Shows share, rate and privacy-link buttons and decides on back press whether to close or show an
 * exit ad. onCreate must run before any handler, because it sets the context and config fields
 * that every handler reads. Back presses go through the PrefsStore click counters. Only when
 * isClickBackLimitReached is true and getPackageQurekaId is non-empty does ExitAdDialog take over.
 * Otherwise the activity closes normally, and below the limit the back counter is updated first.
 */
package com.norvovex.proxyfreevpn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import app.ads.ExitAdDialog;
import app.ads.PrefsStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import java.io.ByteArrayOutputStream;

public class Coming_act extends AppCompatActivity {
	
	public ImageView shareButton, rateButton, privacyButton;
	public ExitAdDialog exitAd;
	public PrefsStore config;
	public Context context;
	
	@Override
	public void onBackPressed() {
		// A new dialog is built from the context field on every back press, so a back press before
		// onCreate would fail on the null config.
		exitAd = new ExitAdDialog(context);
		config.updateClickCount(true);
		// Below the limit, the back counter is advanced and the screen closes. At the limit, an
		// empty id also lets it close, and only a non-empty id shows the exit ad without calling
		// super.
		if (config.isClickBackLimitReached())
		{
			if(!config.getPackageQurekaId().equalsIgnoreCase(""))
			{
				exitAd.showExitAd(this);
			} else {
				super.onBackPressed();
			}
		} else {
			config.updateClickBackCount();
			super.onBackPressed();
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coming);
		context = this;
		config = new PrefsStore(this);
		
		shareButton = findViewById(R.id.share);
		rateButton = findViewById(R.id.rate);
		privacyButton = findViewById(R.id.privacy);
		
		privacyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty privacy link makes the tap do nothing.
				if(!config.getPrivacyLink().equalsIgnoreCase(""))
				{
					CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
					Intent intent = customTabsIntent.intent;
					// customTabsIntent.intent and intent are the same object, so the package pin
					// and the toolbar colour extra both reach the launched intent.
					customTabsIntent.intent.setPackage("com.android.chrome");
					intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
							context.getResources().getColor(R.color.black));
					customTabsIntent.launchUrl(context, Uri.parse(config.getPrivacyLink()));
				}
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				Bitmap icon = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_banner);
				
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				// The link is built from getPackageName at run time, so it always points to the
				// installed package id.
				share.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name)+ " Install this app "+"\n"+
						"http://play.google.com/store/apps/details?id="
						+ getPackageName());
				
				
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				
				
				// The banner is written into the shared media store, and the URI string returned
				// is what the chosen share target receives. When the insert fails, only the text
				// is shared.
				String path = MediaStore.Images.Media.insertImage(
						getContentResolver(), icon, "", null);
				if (path != null) {
					Uri imageUri =  Uri.parse(path);
					share.putExtra(Intent.EXTRA_STREAM, imageUri);
				}
				startActivity(Intent.createChooser(share, "share"));
			}
		});
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The market: URI needs an installed store app. Without one, startActivity throws
				// ActivityNotFoundException and the same page opens as a web URL instead.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + getPackageName()));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getPackageName())));
				}
			}
			
		});
	}
}
