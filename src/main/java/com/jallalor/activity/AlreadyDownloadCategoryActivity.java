/*
 * Builds a two-column list of download category folders. onCreate first binds an empty adapter,
 * then scans the JallaLor folder in the public Downloads directory. It keeps each subdirectory
 * whose name neither starts with "_" nor equals Miqaat (ignoring case), storing its name and entry
 * count in two parallel lists. The lists are then paired into CategoryItem rows and bound in place
 * of the empty adapter. If the folder is missing or has no qualifying subfolder, a toast is shown
 * and the activity finishes. The header text, contact, back and home buttons only navigate away.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.adapter.CategoryAdapter;
import app.model.CategoryItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the subfolders of Downloads/JallaLor as rows of two, each cell showing the number of
 * entries inside that folder.
 */
public class AlreadyDownloadCategoryActivity extends SideBarActivity {
	ImageButton contactUsButton;
	ListView listView;
	private ImageButton backButton;
	private ImageButton homeBackButton;
	/**
	 * directoryNames and fileCounts are parallel lists: index i of each describes the same folder,
	 * because both are appended together in the scan loop.
	 */
	ArrayList<String> directoryNames;
	ArrayList<String> fileCounts;
	private TextView headerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_download_category);
        this.setupMenuListeners();
		listView = (ListView) findViewById(R.id.list_a_download);

		// header text opens the website
		headerText=(TextView)findViewById(R.id.header_text);
		headerText.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String url = "http://www.daily-portal.example";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
			}
		});
			
		// The header is inflated without a parent and added before the first setAdapter call,
		// which older Android versions require for ListView header views.
		LinearLayout ll_header=(LinearLayout)getLayoutInflater().inflate(R.layout.already_download_category_header,null);
		
		listView.addHeaderView(ll_header); 
		// An empty list is bound first so the header is visible even when the scan below finds
		// nothing.
		ArrayList<CategoryItem> nullList=new ArrayList<CategoryItem>();
		CategoryAdapter adapter = new CategoryAdapter(this, nullList,
				AlreadyDownloadCategoryActivity.this);
		listView.setAdapter(adapter);
		
		File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) ;
		File dir = new File(downloadsDirectory.getAbsolutePath() + "/JallaLor") ;
		System.out.println("dirArrayList.size1"+dir.exists());
		if (dir.exists()) {
			// listFiles returns null on an I/O error or when the path is not a directory, so null
			// is turned into an empty array and the loop is simply skipped.
			File[] files = dir.listFiles(); 
			if (files == null) {
				files = new File[0];
			}
			directoryNames = new ArrayList<String>();
			fileCounts = new ArrayList<String>();
			for (File file : files) {
				if (file.isDirectory()) {
					if (!file.getName().startsWith("_")
							&& !file.getName().equalsIgnoreCase("Miqaat")) {
						directoryNames.add(file.getName());
						System.out.println("file.getName()" + file.list().length);
						if (fileCounts != null) {
							// The count is the number of direct entries (files and subfolders) in
							// that folder, not a recursive total, stored as a string for display.
							fileCounts.add(String
									.valueOf(file.list().length));
						}

					}

				}
				
				
			}
			System.out.println("dirArrayList.size2"+directoryNames.size());
			if (directoryNames.size()>0) {
				ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
				
				// two folders per row: left and right
				for (int i = 0; i < directoryNames.size(); i++) {
					CategoryItem category = new CategoryItem();
					category.setLeftId(0L);// left id
					category.setLeftCount(fileCounts.get(i));// left count
					category.setLeftName(directoryNames.get(i));// left name
					if (i < directoryNames.size() - 1) {
						i++;
						category.setRightId(0L);// right id
						category.setRightCount(fileCounts.get(i));// right count
						category.setRightName(directoryNames.get(i));// right name
					}
					categories.add(category);
				}

				CategoryAdapter listAdapter = new CategoryAdapter(this, categories,
						AlreadyDownloadCategoryActivity.this);
				// Replaces the empty placeholder adapter bound earlier.
				listView.setAdapter(listAdapter);
			} else {
				Toast.makeText(getApplicationContext(), "There is no file downloaded yet..", Toast.LENGTH_LONG).show();
				// finish() only schedules closing, so the rest of onCreate still runs and sets up
				// the buttons below.
				finish();
			}

		} else {
			Toast.makeText(getApplicationContext(), "There is no file downloaded yet..", Toast.LENGTH_LONG).show();
			finish();
		}
		// The thin font is loaded from assets and applied only to the tv_heading_add heading at
		// the end of onCreate.
		Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"Roboto-Thin.ttf");
		
		contactUsButton=(ImageButton)findViewById(R.id.contect_us);
        contactUsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlreadyDownloadCategoryActivity.this,ContectUsActivity.class);
                startActivity(intent);
                // This screen is closed after the contact screen starts, so going back from there
                // does not return here.
                finish();
				
			}
		});
       
       backButton=(ImageButton)findViewById(R.id.back);
       homeBackButton=(ImageButton)findViewById(R.id.home_back);
       backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
       homeBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_add = (TextView) findViewById(R.id.tv_heading_add);
		tv_add.setTypeface(face);
	}

}
