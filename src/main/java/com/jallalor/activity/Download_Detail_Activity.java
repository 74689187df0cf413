/*
 * Shows one category's downloadable files as a list paged from the API, and saves a chosen file to
 * shared storage on a worker thread. loadDownloadList asks for a page, parseDownloadList appends
 * its rows to downloadItems and rebinds the adapter, and onScroll asks for the next page once the
 * last row is in view. A tap goes through showConfirmDialog and startDownloadFlow to
 * startDownload, which fixes fileTitle, outputFileName and outputFile before downloadFile streams
 * the bytes and reports them as notification 11. The "isDownloading" boolean in the default
 * SharedPreferences is written by the UI thread, the worker and the completion receiver, and
 * startDownload will not begin while it is true.
 */
package com.jallalor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.jallalor.R;

import app.adapter.DownloadListAdapter;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.api.ApiClient;
import app.api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hijri.NetworkChecker;
import app.hijri.MessageUtil;
import app.prefs.PreferenceUtil;
import app.hijri.ApiParams;

/**
 * Lists the files of one category named by the "id" and "name" intent extras. Pages come from the
 * API, each file downloads to Downloads/JallaLor/<name>, and progress shows in notification 11.
 */
public class Download_Detail_Activity extends BannerMenuActivity implements AbsListView.OnScrollListener {
    /**
     * Receives ACTION_DOWNLOAD_COMPLETE broadcasts only between registerReceiver in onCreate and
     * unregisterReceiver in onDestroy.
     */
    BroadcastReceiver downloadReceiver;
    HashMap<String, String> item;
    ArrayList<HashMap<String, String>> pageItems;
    /**
     * All rows loaded so far, in list order, growing by one page per successful response.
     * startDownload and isFileReady take a position into this list.
     */
    public ArrayList<HashMap<String, String>> downloadItems;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    Button backButton;
    Button homeButton;
    Button selectedButton;
    EditText searchBox;
    ImageButton backImageButton;
    ImageButton homeImageButton;
    Bundle extras;
    Context appContext;

    Activity activity;

    /**
     * Kept as a field so the finally block in downloadFile can disconnect it whichever step
     * failed.
     */
    HttpURLConnection connection;
    private TextView headerText;

    private String fileUrl;
    String downloadId;
    /**
     * The category name from the "name" extra; besides the header views it is the folder name
     * under Downloads/JallaLor for every file of this screen.
     */
    String fileName;
    /**
     * Built as "<title>_<file_title>" for the row being downloaded or checked; it is both the file
     * name on disk and the tail of the "path" extra passed to AlreadyDownloadActivity.
     */
    String outputFileName;
    String fileTitle;
    File outputFile;
    private float progressPercent;
    int bytesDownloaded = 0;
    /**
     * Set from the response Content-Length, which HttpURLConnection reports as -1 when the server
     * sends no length.
     */
    int totalBytes = 0;

    /**
     * Sent as the page argument of getDownloadList. It starts at 0, and after each parsed page
     * becomes the number of loaded rows plus one, so after a first page of 30 rows the next
     * request carries "31".
     */
    int pageNumber = 0;
    int pageSize = 30;
    ListView listView;
    DownloadListAdapter downloadAdapter;
    ProgressBar progressBar;

    /**
     * Row total at which a page was last requested; onScroll skips further requests until the
     * total changes, so repeated scroll callbacks at the bottom of one list send a single request.
     */
    int lastScrollTotal = 0;
    /**
     * First visible row when the last page was requested; parseDownloadList restores it with
     * setSelection after rebinding, since setting a new adapter starts the list at the top.
     */
    int scrollPosition = 0;
    Handler handler;
    ArrayList<Long> pendingDownloadIds;

    String firstName;
    String lastName;
    TextView firstNameView;
    TextView lastNameView;

    NetworkChecker networkChecker;

    ImageButton contactUsButton;

    /**
     * The receiver is built here rather than in onCreate, so the object already exists when
     * onCreate registers it.
     */
    public Download_Detail_Activity() {
        this.pendingDownloadIds = new ArrayList<>();
        this.handler = new Handler();
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // id is a primitive long, so remove resolves to remove(Object) with a boxed Long and
                // removes by value, not by index. A broadcast without the extra yields -1, which
                // matches no entry. The completion notification and the jump to
                // AlreadyDownloadActivity happen only when this screen's last pending id completes,
                // 1000 ms after the broadcast, so another app's download does not open the list.
                // The Handler was built in the constructor, so the Runnable runs on the thread that
                // created the activity.
                if (pendingDownloadIds.remove(id) && pendingDownloadIds.isEmpty()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // From Android 8.0 (O) a notification is built with a channel id,
                                // so this branch uses Notification.Builder with one; the else
                                // branch uses the compat builder for older releases.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    // Cancelling 11 first removes the progress notification before
                                    // the completion one is posted under the same id.
                                    notificationManager.cancel(11);

                                    String CHANNEL_ID2 = "com.jallalor.notification.NO_SOUND";

                                    Notification notification = null;
                                    Notification.Builder builder = new Notification
                                            .Builder(getApplicationContext(), CHANNEL_ID2)
                                            .setContentTitle("SampleApp")
                                            .setContentText(fileTitle + " Download complete")
                                            .setSmallIcon(R.drawable.new_download_icon)
                                            .setProgress(0, 0, false)
                                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.lancher_icon))
                                            .setAutoCancel(true);

                                    // Cleared before the list screen opens, so startDownload
                                    // accepts a new download afterwards.
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Download_Detail_Activity.this);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putBoolean("isDownloading", false);
                                    editor.apply();

                                    Intent notificationIntent = new Intent(Download_Detail_Activity.this, AlreadyDownloadActivity.class);
                                    notificationIntent.putExtra("name", fileName);

                                    // Rebuilds the Downloads/JallaLor/<fileName> folder path;
                                    // fileName and outputFileName are read when the Runnable runs,
                                    // so they name whichever file was selected last.
                                    File storedFildir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/JallaLor" + "/" + fileName);
                                    String address = storedFildir.getAbsolutePath();

                                    notificationIntent.putExtra("path", address + "/" + outputFileName);
                                    notificationIntent.putExtra("resource", R.drawable.download_bg);
                                    // Request code 0 with FLAG_UPDATE_CURRENT makes each
                                    // completion overwrite the extras of the pending intent left
                                    // by an earlier one.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                                            0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    builder.setContentIntent(pendingIntent);

                                    notification = builder.build();
                                    notificationManager.notify(11, notification);
                                    // The list screen opens only while this activity is not
                                    // finishing; the notification tap still opens it later.
                                    if (!activity.isFinishing())
                                        startActivity(notificationIntent);

                                } else {

                                    notificationManager.cancel(11);
                                    notificationBuilder = new NotificationCompat.Builder(Download_Detail_Activity.this);

                                    notificationBuilder.setContentText(fileTitle + " Download complete").setSmallIcon(R.drawable.new_download_icon).setProgress(0, 0, false);

                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Download_Detail_Activity.this);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putBoolean("isDownloading", false);
                                    editor.apply();

                                    Intent notificationIntent = new Intent(Download_Detail_Activity.this, AlreadyDownloadActivity.class);
                                    notificationIntent.putExtra("name", fileName);

                                    File storedFildir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/JallaLor" + "/" + fileName);
                                    String address = storedFildir.getAbsolutePath();

                                    notificationIntent.putExtra("path", address + "/" + outputFileName);
                                    notificationIntent.putExtra("resource", R.drawable.download_bg);
                                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    notificationBuilder.setContentIntent(pendingIntent);
                                    notificationManager.notify(11, notificationBuilder.build());
                                    if (!activity.isFinishing())
                                        startActivity(notificationIntent);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);

                }
            }
        };

    }

    /**
     * Runs on the UI thread from startDownloadFlow. It fixes fileTitle and outputFileName from the
     * chosen row, claims the "isDownloading" flag, and hands folder setup and the transfer to a
     * new thread; when the flag is already set it only shows a toast. The dialog is dismissed in
     * both cases.
     */
    private void startDownload(final Dialog dialog, int filePosition) {
        HashMap<String, String> item = this.downloadItems.get(filePosition);
        String title = item.get("file_title");
        // A row without "file_title" or "title" throws NullPointerException here, before the flag
        // is touched, so no download is claimed.
        Objects.requireNonNull(title);
        this.fileTitle = title.trim();
        String name = item.get("title");
        Objects.requireNonNull(name);
        // For a row with title " Track 1 " and file_title " Intro " this gives "Track 1_Intro"; no
        // extension is added, so the stored name holds only what the two titles contain.
        this.outputFileName = name.trim() + "_" + this.fileTitle;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // This preference is the only guard against two downloads at once. It is set true here,
        // before the worker starts. The completion and failure paths, onCreate and onBackPressed
        // set it back to false.
        boolean isDownloading = sp.getBoolean("isDownloading", false);
        if (!isDownloading) {
            sp.edit().putBoolean("isDownloading", true).apply();
            this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The manager and builder are set before the thread starts because downloadFile uses
            // notificationManager on the worker for every progress update.
            this.notificationBuilder = new NotificationCompat.Builder(this.activity);
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // item here is the local row of this call, captured by the Runnable, not the
                    // field of the same name that parseDownloadList rewrites.
                    fileUrl = item.get("file_url");
                    Log.e("TAG====", "run:======" + fileUrl);
                    // Only spaces are escaped, so "my file.mp3" becomes "my%20file.mp3"; other
                    // characters pass to URL unchanged.
                    fileUrl = fileUrl.replace(" ", "%20");
                    Log.e("TAG====", "run:======" + fileUrl);
                    File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // File.mkdir creates a single level. The JallaLor folder must therefore exist
                    // before the category folder named fileName can be made inside it.
                    File externalStorageDirectory = new File(downloadDirectory.getAbsolutePath() + "/JallaLor");
                    if (!externalStorageDirectory.exists()) {
                        boolean success = externalStorageDirectory.mkdir();
                        if (success) {
                            System.out.println("DIR created");
                        }
                    }

                    // If mkdir fails here, the FileOutputStream in downloadFile throws
                    // FileNotFoundException, and the IOException catch clears the flag.
                    externalStorageDirectory = new File(downloadDirectory.getAbsolutePath() + "/JallaLor" + "/" + fileName);
                    if (!externalStorageDirectory.exists()) {
                        boolean success = externalStorageDirectory.mkdir();
                        if (success) {
                            System.out.println("DIR created");
                        }
                    }

                    // The target is Downloads/JallaLor/<fileName>/<outputFileName>. The same path
                    // is rebuilt for the "path" extra and in isFileReady, so all three must change
                    // together.
                    outputFile = new File(externalStorageDirectory, "" + outputFileName);
                    // The flag claimed above is released before returning, so a rejected name does
                    // not block later downloads.
                    if (!isInsideDirectory(externalStorageDirectory, outputFile)) {
                        clearDownloadingFlag();
                        showToast("Invalid file name");
                        return;
                    }

                    // downloadFile runs on this worker thread, so the blocking network reads stay
                    // off the UI thread.
                    if (!outputFile.exists()) {
                        outputFile.delete();
                        downloadFile();
                    } else {
                        // An existing file releases the flag and asks on the UI thread, where the
                        // AlertDialog must be built.
                        clearDownloadingFlag();
                        runOnUiThread(() -> showReplaceDailog());
                    }
                }

                private void onNoClick(DialogInterface dailog, int id) {
                    dailog.cancel();
                }

                // Both buttons only cancel the dialog, so the existing file is left as it is and
                // no transfer starts; setCancelable(false) leaves a button as the only way out.
                private void showReplaceDailog() {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Download_Detail_Activity.this);
                    alertDialog.setTitle("!Error");
                    alertDialog.setMessage("File already exist Do you want to replace file?");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Yes",
                            (dialog, which) -> onYesClick(dialog, which))
                            .setNegativeButton("No",
                                    (dialog, which) -> onNoClick(dialog, which));

                    // Showing Alert Message
                    AlertDialog alertDial = alertDialog.create();
                    alertDial.show();
                }

                private void onYesClick(DialogInterface dailog, int id) {
                    dailog.cancel();
                }

            });

            // start returns at once; fileUrl, outputFile and the transfer are set later on the
            // worker.
            thread.start();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Download_Detail_Activity.this, "Downloading is in progress", Toast.LENGTH_LONG).show();
                }
            });
        }
        // Runs right after the thread starts or the toast is posted, without waiting for either.
        dialog.dismiss();
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the prefix test. The trailing
     * separator stops a sibling such as "/d/Cat2/x" from passing for directory "/d/Cat". For
     * example, with directory "/d/JallaLor/Cat", an outputFileName of "../../x" resolves to "/d/x"
     * and is rejected. The directory itself also fails, and an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Asks only when the permission is not yet granted; the answer arrives later in
     * onRequestPermissionsResult, and this call does not wait for it.
     */
    private void requestPermission(String permission, int requestCode) {
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
                    permission
            }, requestCode);
        }
    }

    /**
     * Builds the dialog_download confirm dialog for the row at filePOsition. Yes passes the
     * position to startDownloadFlow; No only closes the dialog.
     */
    public void showConfirmDialog(final int filePOsition) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download);

        TextView yesBtn = (TextView) dialog.findViewById(R.id.btn_yes);
        TextView noBtn = (TextView) dialog.findViewById(R.id.btn_no);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownloadFlow(dialog, filePOsition);
                // Also closes the dialog on the path where startDownloadFlow returns early for
                // permission and never reaches startDownload.
                dialog.dismiss();

            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Lets the worker thread show a toast by posting the call to the UI thread, which has the
     * looper a Toast needs.
     */
    void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Download_Detail_Activity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reports fileTitle to the download-count endpoint asynchronously. Failures and non-success
     * bodies are dropped, so the local download does not depend on this call.
     */
    public void countDownload() {

        ApiClient.create()
                .create(ApiService.class)
                .updateDownloadCount(ApiParams.getToken(getApplicationContext()), fileTitle)
                .enqueue(new Callback<String>() {

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The count counts as updated only when the body is JSON with "status"
                        // true; a body that is not JSON ends in the caught JSONException.
                        if (response.isSuccessful() && response.body() != null) {
                            try {

                                JSONObject jsonBodyRes = new JSONObject(response.body());
                                if (jsonBodyRes.optBoolean("status")) {
                                    Log.e("Download", "count updated successfully");

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Checks storage access for the running release, then starts the download and reports it. On
     * Android 11 (R) and later it asks when the app is not the external storage manager but goes
     * on without waiting; on Android 6 (M) to 10 without WRITE_EXTERNAL_STORAGE it asks and
     * returns, so the download starts only on a later tap once granted; below M it goes straight
     * on.
     */
    public void startDownloadFlow(final Dialog dialog, int position) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                requestPermission( Manifest.permission.READ_MEDIA_AUDIO, 5);
            }
        }
        else if (sdkVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Download_Detail_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Ask for storage access and wait for the user's answer
                androidx.core.app.ActivityCompat.requestPermissions(Download_Detail_Activity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                return;
            }
        }
        // startDownload sets fileTitle synchronously before returning, so countDownload sends this
        // row's title; it is also reached when startDownload only showed the in-progress toast.
        startDownload(dialog, position);
        countDownload();
    }
    public void loadHijriDate() {
        try {
            String h_date = "";
            SharedPreferences phijdate = getSharedPreferences("H_DATE", 0);
            h_date = phijdate.getString("h_date", "");


        } catch (Exception eee) {
        }
    }

    /**
     * Copies the stored first and last name into fields, with "no" as the default for each missing
     * key; onCreate shows the names only when neither is "no".
     */
    public void loadUserName() {
        try {
            SharedPreferences puser = getSharedPreferences("USER", 0);
            String firstName = "no";
            String lastName = "no";

            firstName = puser.getString("user_first_name", "no");
            lastName = puser.getString("user_last_name", "no");
            this.firstName = firstName;
            this.lastName = lastName;


        } catch (Exception eee) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Download_Detail_Activity.this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isDownloading", false);
        editor.apply();


    }

    /**
     * Needs the starting intent to carry "id" and "name" extras; a null getExtras or a missing key
     * throws here. The flag reset, the receiver registration and the first page request happen
     * once per creation.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadpagedetail);

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // A true value left from an earlier run, for example one ended mid-transfer, would
        // otherwise make every startDownload show the in-progress toast.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Download_Detail_Activity.this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isDownloading", false);
        editor.apply();

        setupClickListeners();
        initBannerFlipper();
        loadHijriDate();

        // The worker and the receiver test activity.isFinishing before opening
        // AlreadyDownloadActivity, and startDownload builds its notification builder from it, so
        // it must be set before any download can start.
        activity = this;
        appContext = this.getApplicationContext();
        headerText = (TextView) findViewById(R.id.header_text);
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.website.example"));
                startActivity(browserIntent);
            }
        });

        outputFileName = "";
        progressBar = (ProgressBar) findViewById(R.id.progressBar_d);

        listView = (ListView) findViewById(android.R.id.list);
        backButton = (Button) findViewById(R.id.back_bt);
        homeButton = (Button) findViewById(R.id.home_bt);
        selectedButton = (Button) findViewById(R.id.seleted_button);
        searchBox = (EditText) findViewById(R.id.search_box);

        extras = getIntent().getExtras();
        // downloadId is the category id sent with every page request.
        downloadId = extras.get("id").toString();
        fileName = extras.get("name").toString();
        loadUserName();

        firstNameView = (TextView) findViewById(R.id.first_name);
        lastNameView = (TextView) findViewById(R.id.last_name);

        selectedButton.setText(fileName);
        this.downloadItems = new ArrayList<HashMap<String, String>>();
        backImageButton = (ImageButton) findViewById(R.id.back);
        homeImageButton = (ImageButton) findViewById(R.id.home_back);

        backImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        homeImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        System.out.println("username=" + firstName);
        if (!firstName.equalsIgnoreCase("no") && !lastName.equalsIgnoreCase("no")) {

            firstNameView.setText(firstName);
            lastNameView.setText(lastName);

        }

        TextView categoryTitle = (TextView) findViewById(R.id.selected_d_category);
        categoryTitle.setText(fileName);


        listView = getListView();
        this.pageItems = new ArrayList<HashMap<String, String>>();
        // The adapter starts over the empty pageItems list; parseDownloadList replaces it with one
        // over downloadItems once the first page arrives.
        downloadAdapter = new DownloadListAdapter(Download_Detail_Activity.this, pageItems);
        listView.setAdapter(downloadAdapter);
        listView.setOnScrollListener(this);
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the downloadAdapter field on every change, so the filter applies to
                // whichever adapter parseDownloadList set last.
                downloadAdapter.getFilter().filter(s.toString());
            }
        });


        networkChecker = new NetworkChecker();
        // Without a connection no page is requested and the list stays empty; onScroll returns
        // while the total is 0, so scrolling does not retry.
        if (networkChecker.isConnected(getApplicationContext())) {
            loadDownloadList();

        } else {
            Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }


        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Home finishes with RESULT_OK and an empty intent, while both back controls
                // finish without setting a result.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });

        Typeface myTypeface1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
        categoryTitle.setTypeface(myTypeface1);
        contactUsButton = (ImageButton) findViewById(R.id.contect_us);
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browService = new Intent(Download_Detail_Activity.this, ContectUsActivity.class);
                startActivity(browService);
                // This screen is finished after launching the contact screen, so going back from
                // there does not return here.
                finish();
            }

        });

        TextView textView = (TextView) findViewById(R.id.selected_d_category);
        textView.setTypeface(myTypeface1);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Neither result starts the download; after granting, the user confirms again.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }

        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Requests the next page when the last row is visible, the search box is empty and this row
     * total has not already triggered a request.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0)
            return;

        if (this.downloadAdapter == null)
            return;

        // A search filters the rows already loaded; the end of its shorter list asks for no page.
        if (searchBox.getText().length() > 0)
            return;

        if (lastScrollTotal == totalItemCount)
            return;
        // With 30 rows, firstVisibleItem 22 and visibleItemCount 8, 22 + 8 = 30 reaches the total
        // and a page is requested.
        boolean loadMore =
                firstVisibleItem + visibleItemCount >= totalItemCount;

        if (loadMore) {
            // Recorded before the request, so callbacks arriving while the response is pending see
            // the same total and return early.
            lastScrollTotal = totalItemCount;
            networkChecker = new NetworkChecker();
            if (networkChecker.isConnected(getApplicationContext())) {
                loadDownloadList();
                scrollPosition = firstVisibleItem;

            } else {
                Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Shows the progress bar, then asks for the page at pageNumber with pageSize rows for
     * downloadId. Retrofit delivers both callbacks on the main thread, so they update views
     * directly.
     */
    public void loadDownloadList() {
        progressBar.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.create().create(ApiService.class);
        apiService.getDownloadList(
                        ApiParams.getToken(this),
                        downloadId,
                        pageNumber + "",
                        pageSize + "")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            if (response.body() == null) {
                                MessageUtil.showMessage(getApplicationContext(), "");
                                return;
                            }

                            try {
                                JSONObject jsonBodyRes = new JSONObject(response.body());
                                // A "status" false response shows the server's "message" as a
                                // toast and adds no rows; a body that is not JSON only prints the
                                // JSONException.
                                if (jsonBodyRes.optBoolean("status")) {

                                    // The array is turned back into a string and parsed again by
                                    // parseDownloadList.
                                    String commonList = jsonBodyRes.optJSONArray("categories").toString();
                                    parseDownloadList(commonList);
                                } else {
                                    Toast.makeText(Download_Detail_Activity.this, jsonBodyRes.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });

    }


    /**
     * Tells whether the row's file is already on disk, creating the two folders as startDownload
     * does; with action "play" and the file present it also opens AndroidMediaPlayer with the
     * file's path. It writes fileTitle, outputFileName and outputFile, the same fields that
     * downloadFile and the receiver read for their notifications.
     */
    public boolean isFileReady(int filePosition, String action) {
        HashMap<String, String> item = this.downloadItems.get(filePosition);
        // A missing "file_title" or "title" throws NullPointerException from trim.
        this.fileTitle = item.get("file_title").trim();

        this.outputFileName = item.get("title").trim() + "_" + this.fileTitle;

        File downloadDirectory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File externalStorageDirectory = new File(downloadDirectory.getAbsolutePath()
                + "/JallaLor");
        if (!externalStorageDirectory.exists()) {
            boolean success = externalStorageDirectory.mkdir();
            if (success) {
                System.out.println("DIR created");
            }
        }

        externalStorageDirectory = new File(downloadDirectory.getAbsolutePath()
                + "/JallaLor" + "/" + fileName);
        if (!externalStorageDirectory.exists()) {
            boolean success = externalStorageDirectory.mkdir();
            if (success) {
                System.out.println("DIR created");
            }
        }

        downloadDirectory =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);
        externalStorageDirectory = new File(downloadDirectory.getAbsolutePath()
                + "/JallaLor" + "/" + this.fileName);
        this.outputFile = new File(externalStorageDirectory, "" + this.outputFileName);

        boolean result = true;
        if (this.outputFile.exists()) {
            result = true;
            // action is compared only when the file exists, and a null action then throws
            // NullPointerException.
            if (action.equals("play")) {
                Intent mediaIntent = new Intent(this, AndroidMediaPlayer.class);
                mediaIntent.putExtra("path", "" + outputFile);
                startActivity(mediaIntent);
            }
        } else {
            // Removes the category folder when the file is absent; File.delete removes a directory
            // only when it is empty, so a folder holding other files stays.
            externalStorageDirectory.delete();
            result = false;
        }

        return result;
    }

    /**
     * Runs on the worker thread started by startDownload and needs fileUrl, outputFile, fileTitle,
     * fileName and notificationManager set first. It streams the response body into outputFile in
     * 1024-byte reads, updating notification 11 after each read, then posts a completion
     * notification that opens AlreadyDownloadActivity. Each failure path clears the
     * "isDownloading" flag, and finally closes both streams and the connection.
     */
    public void downloadFile() {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            // A bad URL throws MalformedURLException here, before the output file is created, so
            // its catch has nothing to delete.
            URL url = new URL(this.fileUrl);

            this.connection = (HttpURLConnection) url.openConnection();
            this.connection.setRequestMethod("GET");
            this.connection.setDoOutput(false);
            this.connection.connect();

            // Opening the stream creates or truncates the file before the response is read; if
            // getInputStream then throws for an HTTP error, the IOException catch deletes this
            // partial file.
            fileOutputStream = new FileOutputStream(this.outputFile);

            inputStream = this.connection.getInputStream();

            // When the length is -1, progressPercent is negative after every read, so only the
            // in-progress branch runs.
            this.totalBytes = this.connection.getContentLength();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Download_Detail_Activity.this, "Download Started", Toast.LENGTH_LONG).show();
                }
            });

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();
            // The flag is set again once the connection and stream have opened; the catch blocks
            // clear it when the transfer fails.
            editor.putBoolean("isDownloading", true);
            editor.apply();
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            this.bytesDownloaded = 0;
            while ((bufferLength = inputStream.read(buffer)) > 0) {

                fileOutputStream.write(buffer, 0, bufferLength);
                this.bytesDownloaded += bufferLength;

                // For 512000 of 1024000 bytes this gives 50.0; the float division keeps fractions,
                // and the (int) casts below show 49.7 as 49.
                this.progressPercent = (float) (this.bytesDownloaded) / this.totalBytes * 100;
                // The read that brings the count to totalBytes gives exactly 100 and takes the
                // else branch.
                if (this.progressPercent < 100) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        String CHANNEL_ID2 = "com.jallalor.notification.NO_SOUND";

                        Notification notification = null;
                        Notification.Builder builder = new Notification
                                .Builder(this, CHANNEL_ID2)
                                .setContentTitle("SampleApp")
                                .setContentText((int) progressPercent + "% " + fileTitle + " Download in progress")
                                .setProgress(100, (int) progressPercent, false)
                                .setSmallIcon(R.drawable.new_download_icon)
                                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.lancher_icon))
                                .setAutoCancel(true);

                        notification = builder.build();
                        notificationManager.notify(11, notification);

                    } else {

                        // A new compat builder per read keeps each progress notification free of
                        // settings from the previous one.
                        this.notificationBuilder = new NotificationCompat.Builder(this);
                        this.notificationBuilder
                                .setContentTitle(("SampleApp"))
                                .setContentText((int) progressPercent + "% " + fileTitle + " Download in progress")
                                .setProgress(100, (int) progressPercent, false)
                                .setSmallIcon(R.drawable.new_download_icon);

                        this.notificationManager.notify(11, this.notificationBuilder.build());
                    }
                } else {

                    // The progress notification is removed, and a completion notice is posted only
                    // when "u_id" from PreferenceUtil is non-empty; the loop then ends, and the
                    // code after it posts again under the same id 11.
                    this.notificationManager.cancel(11);
                    this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    try {
                        String userId = PreferenceUtil.getString(getApplicationContext(), "u_id");
                        if (!userId.equals("")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                String CHANNEL_ID2 = "com.jallalor.notification.NO_SOUND";

                                Notification notification = null;
                                Notification.Builder builder = new Notification
                                        .Builder(getApplicationContext(), CHANNEL_ID2)
                                        .setContentTitle("Sampleapp")
                                        .setContentText(fileTitle + ".mp3 Download complete")
                                        .setSmallIcon(R.drawable.new_download_icon).setOnlyAlertOnce(true)
                                        .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.lancher_icon))
                                        .setAutoCancel(true);

                                SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(this);
                                SharedPreferences.Editor editor2 = sp2.edit();
                                editor2.putBoolean("isDownloading", false);
                                editor2.apply();


                                Intent notificationIntent = new Intent(this, AlreadyDownloadActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is added to this intent, unlike the
                                // intents built after the loop.
                                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                notificationIntent.putExtra("name", fileName);

                                File storedFildir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/JallaLor" + "/" + fileName);
                                String address = storedFildir.getAbsolutePath();

                                notificationIntent.putExtra("path", address + "/" + outputFileName);
                                notificationIntent.putExtra("resource", R.drawable.download_bg);
                                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                                        0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentIntent(pendingIntent);
                                notification = builder.build();
                                notificationManager.notify(11, notification);
                            } else {

                                notificationBuilder = new NotificationCompat.Builder(this);
                                notificationBuilder
                                        .setContentTitle(
                                                ("SampleApp"))
                                        .setContentText(fileTitle + ".mp3 Download complete")

                                        .setSmallIcon(
                                                R.drawable.new_download_icon);


                                SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(this);
                                SharedPreferences.Editor editor2 = sp2.edit();
                                editor2.putBoolean("isDownloading", false);
                                editor2.apply();


                                Intent notificationIntent = new Intent(this, AlreadyDownloadActivity.class);
                                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                notificationIntent.putExtra("name", fileName);

                                File storedFildir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/JallaLor" + "/" + fileName);
                                String address = storedFildir.getAbsolutePath();

                                notificationIntent.putExtra("path", address + "/" + outputFileName);
                                notificationIntent.putExtra("resource", R.drawable.download_bg);
                                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                                        notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                notificationBuilder.setContentIntent(pendingIntent);
                                notificationManager.notify(11, notificationBuilder.build());
                            }

                        }

                    } catch (Exception ex) {

                        ex.printStackTrace();

                    }

                }

            }
            // Reached once read stops returning a positive count, which marks the end of the body.
            fileOutputStream.close();
            System.out.print("closed");
            fileOutputStream.flush();

            this.connection.disconnect();

            // The final notification reuses id 11, replacing any progress or in-loop completion
            // notification, and carries the category name and full file path to
            // AlreadyDownloadActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.notificationManager.cancel(11);

                String CHANNEL_ID2 = "com.jallalor.notification.NO_SOUND";

                Notification notification = null;
                Notification.Builder builder = new Notification
                        .Builder(this.getApplicationContext(), CHANNEL_ID2)
                        .setContentTitle("SampleApp")
                        .setContentText(fileTitle + " Download complete")
                        .setSmallIcon(R.drawable.new_download_icon)
                        .setProgress(0, 0, false)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.mipmap.lancher_icon))
                        .setAutoCancel(true);

                SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor2 = sp2.edit();
                editor2.putBoolean("isDownloading", false);
                editor2.apply();
                Intent notificationIntent = new Intent(this, AlreadyDownloadActivity.class);
                notificationIntent.putExtra("name", fileName);
                File storedFildir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/JallaLor" + "/" + fileName);
                String address = storedFildir.getAbsolutePath();

                notificationIntent.putExtra("path", address + "/" + outputFileName);

                notificationIntent.putExtra("resource", R.drawable.download_bg);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                        0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                notification = builder.build();
                notificationManager.notify(11, notification);
                // startActivity is called here from the worker thread; the list screen opens only
                // while this activity is not finishing.
                if (!this.activity.isFinishing())
                    startActivity(notificationIntent);
            } else {

                this.notificationManager.cancel(11);
                this.notificationBuilder = new NotificationCompat.Builder(this);
                this.notificationBuilder.setContentText((fileTitle + " Download complete")).setSmallIcon(R.drawable.new_download_icon).setProgress(0, 0, false);

                SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor2 = sp2.edit();
                editor2.putBoolean("isDownloading", false);
                editor2.apply();
                Intent notificationIntent = new Intent(this, AlreadyDownloadActivity.class);
                notificationIntent.putExtra("name", fileName);
                File storedFildir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/JallaLor" + "/" + fileName);
                String address = storedFildir.getAbsolutePath();
                notificationIntent.putExtra("path", address + "/" + outputFileName);

                notificationIntent.putExtra("resource", R.drawable.download_bg);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                        0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                this.notificationBuilder.setContentIntent(pendingIntent);
                this.notificationManager.notify(11, this.notificationBuilder.build());
                if (!this.activity.isFinishing())
                    startActivity(notificationIntent);
            }
        } catch (MalformedURLException error) {
            error.printStackTrace();
            clearDownloadingFlag();
        } catch (IOException error) {
            error.printStackTrace();
            this.outputFile.delete();
            clearDownloadingFlag();
        } catch (Exception error) {
            clearDownloadingFlag();
            this.showToast("Error : Please check your internet connection " +
                    "downloadFileInBackGround " + error);
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
            if (this.connection != null)
                this.connection.disconnect();
        }
    }

    /**
     * Closes without throwing, so a failing close in finally cannot replace the exception being
     * handled; null is skipped for streams that were never opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private void clearDownloadingFlag() {
        // apply writes to disk asynchronously, but the in-memory value changes at once for the
        // next getBoolean.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isDownloading", false).apply();
    }

    /**
     * Appends one page of rows to downloadItems and rebinds the list. Each JSON object must have
     * file_title, title, id, file_size and file_url; get throws JSONException on a missing key,
     * which stops the loop at that row and keeps the rows parsed before it.
     */
    public void parseDownloadList(String categoryList) {
        Log.e("TAG", "setMiqaatList: " + categoryList);

        // A fresh list per call; its rows are copied into downloadItems and then cleared, so
        // pageItems is empty between pages.
        this.pageItems = new ArrayList<HashMap<String, String>>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(categoryList);
            for (int i = 0; i < jsonArray.length(); i++) {
                item = new HashMap<String, String>();
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String file_title = jsonObject.get("file_title").toString();
                item.put("file_title", file_title);
                String title = jsonObject.get("title").toString();
                item.put("title", title);
                String id = jsonObject.get("id").toString();
                item.put("id", id);
                String file_size = jsonObject.get("file_size").toString();
                item.put("file_size", file_size);
                String file_url = jsonObject.get("file_url").toString();
                item.put("file_url", file_url);
                Log.e("TAG", "setMiqaatList: " + jsonObject.get("file_url").toString());

                this.pageItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.downloadItems.addAll(this.pageItems);
        this.pageItems.clear();

        // A new adapter over the whole downloadItems list replaces the previous one, so the search
        // TextWatcher, which reads this field, filters every loaded row.
        this.downloadAdapter = new DownloadListAdapter(Download_Detail_Activity.this, this.downloadItems);
        listView.setAdapter(this.downloadAdapter);
        // Uses pageNumber from before this page; setSelection then jumps to the first row that was
        // visible when the page was requested.
        getListView().smoothScrollToPosition(pageNumber);
        listView.setSelection(scrollPosition);
        // For example, after pages of 30 and 30 rows downloadItems holds 60 and pageNumber becomes
        // 61.
        pageNumber = downloadItems.size() + 1;
        // INVISIBLE keeps the bar's layout space, unlike the GONE set in the request callbacks.
        progressBar.setVisibility(View.INVISIBLE);

    }
}
