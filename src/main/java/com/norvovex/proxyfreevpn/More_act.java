/*
 * Shows apps parsed from the JSON string stored under "data" in a three-column grid and opens an
 * item's link when it is tapped. onCreate starts AppLoadTask when apps is empty. The task fills
 * apps, poster_apps and background_apps off the main thread and writes the latter two as Gson JSON
 * under "posterlist" and "backlist" in the default shared preferences. Its onPostExecute then
 * calls showApps on the main thread, which picks the grid or the empty text. Back presses follow
 * the same click-limit and exit-ad rule as Coming_act.
 */
package com.norvovex.proxyfreevpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdSlot;
import app.ads.ExitAdDialog;
import app.ads.MoreAppItem;
import app.ads.MoreAppsAdapter;
import app.ads.PrefsStore;
import app.ads.RecyclerTouchListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class More_act extends AppCompatActivity {

	/**
	 * Filled by AppLoadTask and read by showApps and the tap listener. A grid position is an index
	 * into this list.
	 */
	public ArrayList<MoreAppItem> apps = new ArrayList<>();
	/**
	 * Items with a non-empty posters array, written in full to "posterlist" each time one is
	 * added.
	 */
	public ArrayList<MoreAppItem> poster_apps = new ArrayList<>();
	/**
	 * Items with a non-empty backgroung value, written in full to "backlist" each time one is
	 * added.
	 */
	public ArrayList<MoreAppItem> background_apps = new ArrayList<>();
	
	public RecyclerView recyclerView;
	public Context context;
	public TextView emptyText;
	
	public ExitAdDialog exitAd;
	public PrefsStore config;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		context = this;
		
		config = new PrefsStore(this);
		
		recyclerView = findViewById(R.id.rec);
		
		emptyText = findViewById(R.id.txt);
		
		// An empty list starts the background load. showApps then runs from onPostExecute rather
		// than here.
		if (apps.size() == 0)
		{
			new AppLoadTask().execute();
		} else {
			showApps();
		}
		
		
		recyclerView.addOnItemTouchListener(
				new RecyclerTouchListener(getApplicationContext(),
						new RecyclerTouchListener.ItemTapListener() {
							@Override
							public void onItemClick(View view, int position) {
								// A tap opens the app's link.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).link)));
							}
						}));
		
	}
	
	public void showApps() {
		
		if (apps.size() > 0) {
			// Three columns per row.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
			recyclerView.setLayoutManager(gridLayoutManager);
			MoreAppsAdapter adapter = new MoreAppsAdapter(context, apps);
			recyclerView.setAdapter(adapter);
		} else {
			// With no items, for example an empty or unparseable "data" string, the grid is hidden
			// and emptyText is shown instead.
			recyclerView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		exitAd = new ExitAdDialog(context);
		config.updateClickCount(true);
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
	
	public class AppLoadTask
			extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Holds the raw string read from prefs in doInBackground.
		 */
		public String json = "";
		
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		public Void doInBackground(Void... params)
		{
			// Expects a JSON array of objects with app_name, app_link, package_name and app_logo,
			// and optional backgroung and posters. A missing required key throws, and the catch
			// ends the loop while keeping the items parsed so far.
			json = config.prefs.getString("data", "");
			
			if (json != null && !json.equalsIgnoreCase(""))
			{
				try
				{
					JSONArray jsonArray = new JSONArray(json);
					
					for (int j = 0; j < jsonArray.length(); j++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(j);
						
						MoreAppItem app = new MoreAppItem();
						
						app.title = jsonObject.getString("app_name");
						
						app.link = jsonObject.getString("app_link");
						
						jsonObject.getString("package_name");
						
						app.imageUrl = jsonObject.getString("app_logo");
						
						String background_image = jsonObject.optString("backgroung");
						
						JSONArray poster_array = jsonObject.optJSONArray("posters");
						
						// A null or empty posters array keeps the item out of poster_apps.
						if (poster_array != null)
						{
							if (poster_array.length() >
									0)
							{
								ArrayList<AdSlot> posters = new ArrayList<>();
								for (int po = 0; po < poster_array.length(); po++)
								{
									AdSlot poster = new AdSlot();
									poster_array.getJSONObject(po).getString("poster_link");
									posters.add(poster);
								}
								poster_apps.add(app);
								
								// The whole poster_apps list is serialized and rewritten on each
								// add, so the stored value always matches the items collected so
								// far, even if a later item throws.
								SharedPreferences.Editor posterEditor = PreferenceManager.getDefaultSharedPreferences(config.context).edit();
								Gson gson = new Gson();
								String posterJson = gson.toJson(poster_apps);
								posterEditor.putString("posterlist", posterJson);
								posterEditor.apply();
								
							}
						}
						
						
						// optString returns "" for a missing key, so only a non-empty backgroung
						// adds the item.
						if (background_image != null && !background_image.equalsIgnoreCase("")) {
							background_apps.add(app);
							
							SharedPreferences.Editor backEditor = PreferenceManager.getDefaultSharedPreferences(config.context).edit();
							Gson gson = new Gson();
							String backJson = gson.toJson(background_apps);
							backEditor.putString("backlist", backJson);
							backEditor.apply();
						}
						
						// Added after the poster and background steps, so a throw inside the
						// poster loop drops this item from all three lists.
						apps.add(app);
						
					}
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		public void onPostExecute(Void paramVoid)
		{
			super.onPostExecute(paramVoid);
			// Runs on the main thread, so showApps can touch the RecyclerView here.
			showApps();
		}
	}
	
}
