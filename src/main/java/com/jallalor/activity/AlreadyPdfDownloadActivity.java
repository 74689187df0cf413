/*
 * Lists the downloaded PDFs of the category named by the "name" extra and can open one file
 * directly. onCreate shows the saved user name and fills pdfFiles through loadPdfFiles. It then
 * binds pdfFiles to a PdfListAdapter whose filter follows the search box text, and shows a toast
 * when NetworkChecker reports no connection. loadPdfFiles always leaves at least one item: a
 * placeholder with an empty path when the folder is missing or empty, or when none of its names
 * contains an underscore. When a "path" extra is present, notification 3 is cancelled and the file
 * is handed to a viewer app through an ACTION_VIEW intent. The home button returns RESULT_OK and
 * stores a "daFinish" flag in the default preferences.
 */
package com.jallalor.activity;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jallalor.R;

import app.adapter.PdfListAdapter;
import app.model.PdfItem;
import app.hijri.NetworkChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the downloaded PDFs of one category, read from Documents/JallaLor/_JallaLor_Pdf/ plus the
 * "name" extra. When a "path" extra is given, it also opens that file straight away.
 */
public class AlreadyPdfDownloadActivity extends  SideBarActivity {
    /**
     * pdfFiles is shared by loadPdfFiles and the adapter. loadPdfFiles replaces it with a new
     * list, so it must run before the adapter is built from it.
     */
    ArrayList<PdfItem> pdfFiles;
    PdfListAdapter adapter;
    EditText searchBox;
    ListView listView;
    ProgressBar progressBar;
    Button  backButton,homeButton,selectedButton;
    TextView  firstNameView,lastNameView;
    String categoryName, firstName, lastName;
    NetworkChecker networkChecker;
    ImageButton backImageButton;
    ImageButton homeBackImageButton;
    ImageButton contactUsButton;
    private TextView headerText;
    private NotificationManager notificationManager;

    /**
     * Reads the file names of Documents/JallaLor/_JallaLor_Pdf/ followed by the category name from
     * the "name" extra. Each file that qualifies becomes a PdfItem with a display name and an
     * absolute path.
     */
    private void loadPdfFiles() {
        pdfFiles=new ArrayList<PdfItem>();
        File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) ;
        File pdfDirectory = new File(downloadsDirectory.getAbsolutePath() + "/JallaLor/_JallaLor_Pdf/"+getIntent().getStringExtra("name"));
        if (pdfDirectory.exists()) {
            String[] pdfList = pdfDirectory.list();
            // list() returns null on an I/O error. Treating that as an empty folder makes the
            // placeholder item appear instead.
            if (pdfList == null) pdfList = new String[0];
            // String sorting is by natural order, so rows appear in case-sensitive alphabetical
            // order of the stored file names.
            Arrays.sort(pdfList);
            if(pdfList.length==0){
                PdfItem nullItem=new PdfItem();
                nullItem.setName(new String("No files downloaded yet"));
                nullItem.setPath("");
                pdfFiles.add(nullItem);
            }else{
            for (String mPdfs : pdfList) {
                // Names without an underscore are skipped. The display name drops everything from
                // the last underscore, so "Guide_12.pdf" is shown as "Guide".
                if(mPdfs.contains("_")){
                    PdfItem item = new PdfItem();
                item.setName(mPdfs.substring(0,mPdfs.lastIndexOf("_")));
                item.setPath(pdfDirectory.getAbsolutePath() + "/" + mPdfs);
                System.out.println("File Abs path="+pdfDirectory.getAbsolutePath() + "/" + mPdfs);
                pdfFiles.add(item);
            }
        } 
       }
       } else {
    	   PdfItem nullItem=new PdfItem();
           nullItem.setName("No files downloaded yet");
           nullItem.setPath("");
           pdfFiles.add(nullItem);
       }
        // Covers a folder that has files but where none contains an underscore, so the list is
        // never left empty.
        if(pdfFiles.size()==0){
            PdfItem nullItem=new PdfItem();
            nullItem.setName("No files downloaded yet");
            nullItem.setPath("");
            pdfFiles.add(nullItem);  
       }
    }
    
    public void loadHeaderDate() {
        try {
            SharedPreferences pref;
            pref = getSharedPreferences("H_DATE", Context.MODE_PRIVATE);
            pref.getString("h_date", "");
        } catch (Exception e) {

        }
    }
    /**
     * Reads the user's first and last name from the "USER" preferences. The default "no" marks a
     * name that was never saved. On an exception the trace is printed and the fields keep their
     * previous values.
     */
    public void loadUserName() {
        try {
            SharedPreferences pref = getSharedPreferences("USER", Context.MODE_PRIVATE);
            firstName = pref.getString("user_first_name", "no");
            lastName = pref.getString("user_last_name", "no");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_already_download);
        loadHeaderDate();
        this.setupMenuListeners();
        progressBar=(ProgressBar)findViewById(R.id.progressBar_d);
        listView=(ListView)findViewById(android.R.id.list);
        backButton=(Button)findViewById(R.id.back_bt);
        homeButton=(Button)findViewById(R.id.home_bt);
        selectedButton=(Button)findViewById(R.id.seleted_button);
        searchBox=(EditText)findViewById(R.id.search_box);
        searchBox=(EditText)findViewById(R.id.search_box);
        progressBar.setVisibility(View.INVISIBLE);
        
        loadUserName();
        headerText=(TextView)findViewById(R.id.header_text);
        headerText.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String url = "http://www.daily-portal.example";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
			}
		});
		firstNameView=(TextView)findViewById(R.id.first_name);
        lastNameView=(TextView)findViewById(R.id.last_name);
        categoryName = getIntent().getStringExtra("name");
        selectedButton.setText(categoryName);
        backImageButton=(ImageButton)findViewById(R.id.back);
        homeBackImageButton=(ImageButton)findViewById(R.id.home_back);
        backImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeBackImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        System.out.println("username="+firstName );
        // The names are shown only when both were saved; otherwise the layout's own texts stay in
        // place.
        if(!firstName.equalsIgnoreCase("no")&&!lastName.equalsIgnoreCase("no")) {
        firstNameView.setText(firstName);
        lastNameView.setText(lastName);
        }
        TextView textview = (TextView) findViewById(R.id.selected_a_category);
        pdfFiles=new ArrayList<PdfItem>();
        // If loading throws part way through, pdfFiles keeps whatever items were added before the
        // failure.
        try {
			loadPdfFiles();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
        adapter = new PdfListAdapter(getApplicationContext(), pdfFiles, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> arg0, View v, final int position, long arg3) {
                                            }
                                        }
        );
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter the list as the user types
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
		networkChecker= new NetworkChecker();
		// Only a warning: the list comes from local storage and is shown whether or not there is a
		// connection.
		if (!networkChecker.isConnected(getApplicationContext())) {
    		Toast.makeText(getBaseContext(), "Please check your network connection..",Toast.LENGTH_LONG ).show();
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
                Intent intent = new Intent();
                // The caller receives RESULT_OK with an empty intent.
                setResult(RESULT_OK, intent);
                
                // finish() only schedules closing, so the preference write below still runs.
                finish();
                
              SharedPreferences perfs = PreferenceManager.getDefaultSharedPreferences(AlreadyPdfDownloadActivity.this);
            SharedPreferences.Editor editor = perfs.edit();
         editor.putString("daFinish", "Y");
        // commit writes synchronously, so the "Y" flag is stored before the click handler returns.
        editor.commit();
          
            }
        });
		Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"Roboto-Thin.ttf");
		textview.setTypeface(face);
		contactUsButton=(ImageButton)findViewById(R.id.contect_us);
        contactUsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlreadyPdfDownloadActivity.this,ContectUsActivity.class);
                startActivity(intent);
                finish();
				
			}
		});
		TextView tv_add = (TextView) findViewById(R.id.selected_a_category);
		tv_add.setTypeface(face);
		String path = getIntent().getStringExtra("path");
		// A "path" extra asks for one file to be opened right away; notification id 3 is cancelled
		// first.
		if(path!=null){
			notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		        notificationManager.cancel(3);
			MimeTypeMap map = MimeTypeMap.getSingleton();
			File file = new File(path);
			// The extension is the text after the last dot. A name without a dot gives lastIndexOf
			// -1, plus 1 = 0, so the whole name is looked up. For "Guide_12.pdf" the lookup uses
			// "pdf".
			String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
			String type = map.getMimeTypeFromExtension(ext);
			try{                    
			    Intent intent2 = new Intent();
			    intent2.setAction(Intent.ACTION_VIEW);
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			    	intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			    	Uri photoURI = FileProvider.getUriForFile(AlreadyPdfDownloadActivity.this,
			                "com.jallalor.fileProvider",
			                file);
			    	intent2.setDataAndType(photoURI, type);
			        startActivity(intent2);
				}
			    else {
			   Intent intent = new Intent(Intent.ACTION_VIEW);
		           intent.setDataAndType(Uri.fromFile(file),"application/pdf");
		           intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		            startActivity(intent);
		        } 

			}
			catch(ActivityNotFoundException e)
			{
			    Toast.makeText(this, "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
			}
		}
    }
}
