/*
 * Shows the downloaded audio for the category passed in the name extra, with a search box that
 * filters the list through the adapter's Filter. onCreate loads the user's names from the USER
 * preferences, builds the item list with loadDownloadList, then creates DownloadedAudioAdapter
 * over it. It also wires up the back, home, contact and header buttons. Loading must come before
 * the adapter is made, because loadDownloadList replaces the downloadItems list rather than
 * filling the one created in onCreate. When a path extra is present, onCreate also cancels
 * notification 2 and starts AndroidMediaPlayer.
 */
package com.jallalor.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.adapter.DownloadedAudioAdapter;
import app.hijri.NetworkChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.DownloadItem;

/**
 * Lists audio files under Downloads/JallaLor/<name>, filtered by the search box. With a "path"
 * extra it also opens the player on that file.
 */
public class AlreadyDownloadActivity extends SideBarActivity {

	ArrayList<DownloadItem> downloadItems;
	DownloadedAudioAdapter downloadAdapter;
	private NotificationManager notificationManager;
	ProgressBar progressBar;
	ListView listView;
	Button backButton, homeButton;
	NetworkChecker networkChecker;
	EditText searchBox;
	ImageButton backImageButton, homeImageButton;
	TextView firstNameView , lastNameView;
	String firstName, lastName;
	Button selectedButton;
	String buttonLabel;
	private TextView headerText;
	ImageButton contactUsButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_download);
		loadHijriDate();
		setupMenuListeners();
		progressBar = (ProgressBar) findViewById(R.id.progressBar_d);
		listView = (ListView) findViewById(android.R.id.list);
		backButton = (Button) findViewById(R.id.back_bt);
		homeButton = (Button) findViewById(R.id.home_bt);
		selectedButton=(Button) findViewById(R.id.seleted_button);
		searchBox = (EditText) findViewById(R.id.search_box);
		searchBox = (EditText) findViewById(R.id.search_box);
		progressBar.setVisibility(View.INVISIBLE);
		// loadUserName must run before the name check below, which calls equalsIgnoreCase on
		// firstName and lastName; both stay null if reading the preferences throws.
		loadUserName();
		headerText = (TextView) findViewById(R.id.header_text);
		headerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.homepage.example"));
				 startActivity(intentBrowser);
			}
		});
		 firstNameView = (TextView) findViewById(R.id.first_name);
		 lastNameView = (TextView) findViewById(R.id.last_name);
		 buttonLabel = getIntent().getStringExtra("name");
		 selectedButton.setText(buttonLabel);
		 backImageButton = (ImageButton) findViewById(R.id.back);
		 homeImageButton = (ImageButton) findViewById(R.id.home_back);
		backImageButton .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 homeImageButton .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		 System.out.println("username="+firstName);
		 // The string no is the default that loadUserName stores for a missing name, so the views
		 // keep their layout text unless both names are saved.
		 if(!firstName.equalsIgnoreCase("no") && !lastName.equalsIgnoreCase("no")){
			 firstNameView.setText(firstName);
			 lastNameView.setText(lastName);
		 }
		 TextView selectedCategory = (TextView) findViewById(R.id.selected_a_category);
		// This list is replaced inside loadDownloadList; a failure there is printed, and the
		// adapter is built over whatever downloadItems then holds.
		downloadItems = new ArrayList<DownloadItem>();
		try {
			loadDownloadList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		downloadAdapter = new DownloadedAudioAdapter(getApplicationContext(), downloadItems,AlreadyDownloadActivity.this);
		listView.setAdapter(downloadAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change refilters the adapter with the whole current text of the box.
				downloadAdapter.getFilter().filter(s.toString()); 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		networkChecker = new NetworkChecker();
		// The check only warns with a toast; the list is still read from local storage.
		if (!networkChecker.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getBaseContext(),"Please check your network connection..",Toast.LENGTH_LONG).show();
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		homeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // The daFinish flag is written after finish(), which only schedules the
                        // close, so the commit still runs; RESULT_OK goes back to the caller.
                        Intent newintent = new Intent();
						setResult(RESULT_OK, newintent);
						finish();
						SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(AlreadyDownloadActivity.this).edit();
						edit.putString("daFinish", "Y");
						edit.commit();
					}
				});

		Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
		selectedCategory.setTypeface(myTypeface);
		contactUsButton = (ImageButton) findViewById(R.id.contect_us);
		contactUsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent contectUs = new Intent(AlreadyDownloadActivity.this, ContectUsActivity.class);
				startActivity(contectUs);
				finish();
			}
		});
		selectedCategory.setTypeface(myTypeface);
		
		String filePath=getIntent().getStringExtra("path");
		// With a path extra, notification id 2 is cancelled and the player is started on top of
		// this screen.
		if(filePath!=null){
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(2);
			Intent intent=new Intent(AlreadyDownloadActivity.this,AndroidMediaPlayer.class);
			intent.putExtra("path", filePath);
			startActivity(intent);
		}
	}
	/**
	 * Lists the folder for the name extra sorted by file name and keeps only names containing an
	 * underscore, showing the text before the last one. For example, Surah_3.mp3 would show as
	 * Surah with its full path attached. A missing folder, an empty one, or one with no such names
	 * each end with a single placeholder row whose path is empty.
	 */
	private void loadDownloadList() {
		
		downloadItems = new ArrayList<DownloadItem>();
		File downloadRootDir = Environment .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// If the name extra is null, string concatenation makes the folder name the text null.
		File baseFile = new File(downloadRootDir.getAbsolutePath()+ "/JallaLor/" +getIntent().getStringExtra("name"));
		if (baseFile.exists()) {
			// list() returns null when baseFile is not a directory or cannot be read. That is
			// treated as an empty folder.
			String files[] = baseFile.list(); // Don't apply filtering
			if (files == null) files = new String[0];
			Arrays.sort(files);
			if (files.length == 0) {
				DownloadItem item = new DownloadItem();
				item.setName(new String("No files downloaded yet"));
				item.setPath("");
				downloadItems.add(item);
			} else {
				for (String fileName : files) {
					if (fileName.contains("_")) {
						DownloadItem item = new DownloadItem();
						item.setName(fileName.substring(0, fileName.lastIndexOf("_")));
						item.setPath(baseFile.getAbsolutePath() + "/" + fileName);
						downloadItems.add(item);
					}

				}
			}
		} else {
			DownloadItem item = new DownloadItem();
			item.setName("No files downloaded yet");
			item.setPath("");
			downloadItems.add(item);
		}
		if (downloadItems.size() == 0) {
			DownloadItem item = new DownloadItem();
			item.setName("No files downloaded yet");
			item.setPath("");
			downloadItems.add(item);
		}
	}
	/**
	 * get hijri date from shared preferences
	 */
	public void loadHijriDate() {
		try {
			SharedPreferences sharedPreferences = getSharedPreferences("H_DATE",MODE_PRIVATE);
			sharedPreferences.getString("h_date", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * get user information from shared preference
	 */
	public void loadUserName() {
		// Missing keys give the string no, which onCreate treats as an absent name.
		try {
			SharedPreferences settings = getSharedPreferences("USER", 0);
			 firstName = settings.getString("user_first_name", "no");
			 lastName =settings.getString("user_last_name", "no");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
