/*
 * Lists the PDFs, audio files and combined items for one monthly dua in three grids, and opens a
 * chosen file from storage or downloads it first. onCreate reads the dua id, title and three
 * cached JSON lists from default preferences, showing each cached list and requesting each
 * uncached one when connected. playOrDownloadAudio and openOrDownloadPdf look for the file under
 * JallaLor/_MonthlyAudio or JallaLor/_MonthlyPdf and offer a download dialog when it is missing.
 * After DownloadManager finishes the tracked download, downloadReceiver calls the same open method
 * again, which then finds the file.
 */
package com.jallalor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jallalor.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.AudioListAdapter2;
import app.adapter.PdfAudioListAdapter;
import app.adapter.PdfListAdapter2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.AudioItem;
import app.model.PdfItem;
import app.model.WasheqItem;

import app.api.ApiClient;
import app.api.ApiService;

import app.hijri.NetworkChecker;

public class MonthlyDuaActivity extends SideBarActivity {

    /**
     * Id of the latest request given to DownloadManager; also stored in downloadIds for the
     * receiver.
     */
    public long downloadId;
    public Uri downloadUri;
    TextView headerText, titleText;
    ImageButton contactUsButton;
    ProgressDialog progressDialog;
    GridView pdfGrid, audioGrid, commonGrid;
    List<PdfItem> pdfList;
    List<AudioItem> audioList;
    List<WasheqItem> commonList;
    PdfListAdapter2 pdfAdapter;
    AudioListAdapter2 audioAdapter;
    PdfAudioListAdapter commonAdapter;
    String pdfJson, audioJson, pdfAndAudioJson, monthDuaId, duaTitle;
    Gson gson;
    NetworkChecker networkChecker;
    /**
     * Ids the receiver waits for; each download method clears the list first, so only the most
     * recent download leads to opening a file.
     */
    ArrayList<Long> downloadIds = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so delayed runnables run there and may touch
     * views.
     */
    Handler handler = new Handler();
    /**
     * downloadType picks which open method the receiver calls; pdfUrl and audioUrl hold the last
     * URL given to each open method so the receiver can repeat the call.
     */
    String downloadType = "pdf_download", pdfUrl, audioUrl;
    private DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sherullah_);
        networkChecker = new NetworkChecker();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered here and unregistered in onDestroy, so completions after the screen is
        // destroyed are not handled.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        setupMenuListeners();
        initViews();
        pdfList = new ArrayList<>();
        audioList = new ArrayList<>();
        commonList = new ArrayList<>();
        gson = new Gson();
        // Missing preferences default to an empty string, so monthDuaId may be empty when passed
        // to the load methods.
        monthDuaId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("month_dua_id", "");
        duaTitle = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("monthly_dua_title", "");
        titleText.setText(duaTitle);
        pdfJson = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("pdfjson", "");
        audioJson = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("audiojson", "");
        pdfAndAudioJson = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("pdfandaudio", "");
        // All three sections follow one rule: non-empty cached JSON is shown without a request,
        // otherwise the list is fetched; with no connection each uncached list shows its own
        // toast, up to three.
        if (!pdfJson.equals("")) {
            // The TypeToken keeps the element type so Gson builds PdfItem objects rather than
            // generic maps.
            pdfList = gson.fromJson(pdfJson, new TypeToken<List<PdfItem>>() {
            }.getType());
            pdfAdapter = new PdfListAdapter2(this, pdfList);
            pdfGrid.setAdapter(pdfAdapter);
            // Sized after the adapter is set, because setGridHeight measures the adapter's first
            // view and returns early without one.
            setGridHeight(pdfGrid, 3);
        } else {
            if (networkChecker.isConnected(getApplicationContext())) {
                loadPdfs(monthDuaId);
            } else {
                showNoInternetToast();
            }
        }
        if (!audioJson.equals("")) {
            audioList = gson.fromJson(audioJson, new TypeToken<List<AudioItem>>() {
            }.getType());
            audioAdapter = new AudioListAdapter2(this, audioList);
            audioGrid.setAdapter(audioAdapter);
            setGridHeight(audioGrid, 3);
        } else {
            if (networkChecker.isConnected(getApplicationContext())) {
                loadAudios(monthDuaId);
            } else {
                showNoInternetToast();
            }
        }
        if (!pdfAndAudioJson.equals("")) {
            commonList = gson.fromJson(pdfAndAudioJson, new TypeToken<List<WasheqItem>>() {
            }.getType());
            commonAdapter = new PdfAudioListAdapter(this, commonList);
            commonGrid.setAdapter(commonAdapter);
            setGridHeight(commonGrid, 3);
        } else {
            if (networkChecker.isConnected(getApplicationContext())) {
                // Only stores the combined list in preferences under the key read above; the grid
                // is filled from that cache the next time onCreate runs.
                cacheCommonList(monthDuaId);
            } else {
                showNoInternetToast();
            }
        }
    }

    /**
     * Fetches with the filter "only_pdf"; results are appended to pdfList, and the adapter is
     * rebuilt over the whole list.
     */
    private void loadPdfs(String monthid) {
        ApiService single_frg_get = ApiClient.create().create(ApiService.class);

        single_frg_get.getMonthlyPdfs(monthid, "only_pdf").enqueue(new Callback<List<PdfItem>>() {
            @Override
            public void onResponse(Call<List<PdfItem>> call, Response<List<PdfItem>> response) {
                // A null body, as on an HTTP error, is ignored without a message; an empty list
                // leaves the grid without an adapter.
                if (response.body() != null) {
                    pdfList.addAll(response.body());
                    if (pdfList.size() > 0) {
                        pdfAdapter = new PdfListAdapter2(MonthlyDuaActivity.this, pdfList);
                        pdfGrid.setAdapter(pdfAdapter);
                        setGridHeight(pdfGrid, 3);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<PdfItem>> call, Throwable throwable) {
                // Failures are only logged; the grid stays empty and the user sees nothing.
                Log.e("API", "onFailure: " + throwable);
            }
        });
    }


    /**
     * Same flow as loadPdfs with the filter "only_audio", audioList and audioGrid.
     */
    public void loadAudios(String monthid) {
        ApiService single_frg_get = ApiClient.create().create(ApiService.class);
        single_frg_get.getMonthlyAudios(monthid, "only_audio").enqueue(new Callback<List<AudioItem>>() {
            @Override
            public void onResponse(Call<List<AudioItem>> call, Response<List<AudioItem>> response) {
                if (response.body() != null) {
                    audioList.addAll(response.body());
                    if (audioList.size() > 0) {
                        audioAdapter = new AudioListAdapter2(MonthlyDuaActivity.this, audioList);
                        audioGrid.setAdapter(audioAdapter);
                        setGridHeight(audioGrid, 3);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AudioItem>> call, Throwable throwable) {

                Log.e("API", "onFailure: " + throwable);
            }
        });
    }


    /**
     * Requests the combined items, sending the same "only_audio" value as loadAudios, and writes
     * the reply back as JSON to the "pdfandaudio" preference.
     */
    public void cacheCommonList(String monthid) {
        ApiService single_frg_get = ApiClient.create().create(ApiService.class);
        single_frg_get.getMonthlyPdfAndAudio(monthid, "only_audio").enqueue(new Callback<List<WasheqItem>>() {
            @Override
            public void onResponse(Call<List<WasheqItem>> call, Response<List<WasheqItem>> response) {
                if (response.body() != null) {
                    ArrayList<WasheqItem> mAudioList = new ArrayList<WasheqItem>(response.body());
                    String pdfandaudiojson = new Gson().toJson(mAudioList);
                    // apply writes the preference in the background without blocking the callback.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("pdfandaudio", pdfandaudiojson).apply();
                }
            }

            @Override
            public void onFailure(Call<List<WasheqItem>> call, Throwable throwable) {
                Log.e("API", "onFailure: " + throwable);
            }
        });
    }

    /**
     * Remembers the URL for downloadReceiver, takes the file name from the last "/" segment, makes
     * sure both folders exist, then plays or offers a download.
     */
    public void playOrDownloadAudio(String url) {
        audioUrl = url;
        String[] segments = url.split("[/]");
        String fileName = segments[segments.length - 1];
        File directory = Environment.getExternalStorageDirectory();

        File appDir = new File(directory.getAbsolutePath() + "/JallaLor");
        // mkdir creates one level only, so "/JallaLor" must exist before its subfolder is made.
        if (!appDir.exists()) {
            // A failed mkdir is not handled; the later existence check then simply finds no file.
            boolean success = appDir.mkdir();
            if (success) {
                System.out.println("DIR created");
            }
        }

        File monthlyAudioDir = new File(directory.getAbsolutePath() + "/JallaLor/_MonthlyAudio");
        if (!monthlyAudioDir.exists()) {
            boolean success = monthlyAudioDir.mkdir();
            if (success) {
                System.out.println("DIR created");
            }
        }
        File file = new File(monthlyAudioDir, fileName);
        if (file.exists()) {
            // The player receives the original URL in the "path" extra, not the local file path.
            Intent intent = new Intent(this, AndroidMediaPlayer.class);
            intent.putExtra("path", url);
            startActivity(intent);
        } else {
            // A missing file leads to the confirmation dialog, whose yes button calls
            // downloadAudio.
            showAudioDownloadDialog(fileName, url);
        }
    }

    /**
     * Same folder handling as playOrDownloadAudio, using _MonthlyPdf, then opens the file in an
     * external viewer or offers a download.
     */
    public void openOrDownloadPdf(String url) {
        pdfUrl = url;
        String[] segments = url.split("[/]");
        String fileName = segments[segments.length - 1];
        File directory = Environment.getExternalStorageDirectory();

        File appDir = new File(directory.getAbsolutePath() + "/JallaLor");
        if (!appDir.exists()) {
            boolean success = appDir.mkdir();
            if (success) {
                System.out.println("DIR created");
            }
        }

        File monthlyPdfDir = new File(directory.getAbsolutePath() + "/JallaLor/_MonthlyPdf");
        if (!monthlyPdfDir.exists()) {
            boolean success = monthlyPdfDir.mkdir();
            if (success) {
                System.out.println("DIR created");
            }
        }
        File file = new File(monthlyPdfDir, fileName);
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        if (file.exists()) {
            // The extension is the text after the last dot: "guide.pdf" gives "pdf"; with no dot
            // lastIndexOf is -1, so the whole name is looked up and the type may be null.
            String mimeType = myMime.getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));

            try {
                Intent newIntent = new Intent();
                newIntent.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(MonthlyDuaActivity.this, "com.jallalor.fileProvider", file);
                    newIntent.setDataAndType(uri, mimeType);
                    startActivity(newIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }

            } catch (ActivityNotFoundException e) {
                // startActivity throws this when no installed app handles the URI and type.
                Toast.makeText(getApplicationContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
            }
        } else {
            showPdfDownloadDialog(fileName, url);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int granted = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }

    // Once every queued download has finished, the downloaded file is opened
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast can carry ids this activity did not track; -1 stands for a missing
            // extra and never matches a stored id.
            long completedDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            // The long argument is boxed to Long, so ArrayList.remove(Object) runs rather than
            // remove(int index), and the result tells whether the id was tracked.
            boolean wasTracked = downloadIds.remove(completedDownloadID);
            if (wasTracked && downloadIds.isEmpty()) {

                // After one second the dialog from showProgressDialog is dismissed and the open
                // method runs again with the remembered URL; the file now exists, so it opens
                // instead of offering a download.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (downloadType.equals("pdf_download")) {
                            openOrDownloadPdf(pdfUrl);
                        } else {
                            playOrDownloadAudio(audioUrl);
                        }
                    }
                }, 1000);

            }
        }
    };

    /**
     * Returns false and requests access only when both storage permissions are missing; on
     * Lollipop and earlier it returns true without checking.
     */
    public boolean checkStoragePermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                granted = false;
                // When a rationale is due only the write permission is requested, otherwise both;
                // request code 5 is what onRequestPermissionsResult receives.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            5);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            5);
                }
            }
        }

        return granted;
    }

    /**
     * Clears tracked ids before enqueueing, so downloadReceiver reacts only to this request, and
     * sets downloadType so it calls playOrDownloadAudio afterward.
     */
    public void downloadAudio(String fileNameWithExtension, String url) {
        downloadType = "audio_download";
        showProgressDialog();
        downloadIds.clear();
        downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Wi-Fi and mobile data are allowed, roaming is not; the download also appears in the
        // system Downloads app.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("File Downloading " + fileNameWithExtension);
        request.setDescription("Downloading " + fileNameWithExtension);
        request.setVisibleInDownloadsUi(true);
        // Must stay the same folder that playOrDownloadAudio checks, under the
        // external storage directory.
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/JallaLor/_MonthlyAudio",
                fileNameWithExtension)));
        downloadId = downloadManager.enqueue(request);
        downloadIds.add(downloadId);
    }

    /**
     * Same as downloadAudio for the _MonthlyPdf folder, which must stay the one openOrDownloadPdf
     * checks; downloadType makes the receiver call openOrDownloadPdf.
     */
    public void downloadPdf(String fileNameWithExtension, String url) {
        downloadType = "pdf_download";
        showProgressDialog();
        downloadIds.clear();
        downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("File Downloading " + fileNameWithExtension);
        request.setDescription("Downloading " + fileNameWithExtension);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/JallaLor/_MonthlyPdf",
                fileNameWithExtension)));
        downloadId = downloadManager.enqueue(request);
        downloadIds.add(downloadId);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        contactUsButton = findViewById(R.id.contect_us);
        headerText = findViewById(R.id.header_text);
        titleText = findViewById(R.id.text_title);
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fixed web address in whichever app handles ACTION_VIEW for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.homepage.example"));
                startActivity(browserIntent);
            }
        });
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MonthlyDuaActivity.this, ContectUsActivity.class);
                startActivity(intent);
                // finish removes this screen, so going back from the contact screen does not
                // return here.
                finish();
            }
        });
        pdfGrid = findViewById(R.id.grid_pdf);
        audioGrid = findViewById(R.id.grid_audio);
        commonGrid = findViewById(R.id.grid_common);
    }


    public void showProgressDialog() {
        // A new dialog is made on each call; the field refers to the latest one, which
        // downloadReceiver dismisses.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    // Sets the grid's height from the first item's height and the number of rows
    public void setGridHeight(GridView gridView, int columns) {

        ListAdapter listadp = gridView.getAdapter();
        // Without an adapter or with no items the grid keeps its current height.
        if (listadp == null || listadp.getCount() == 0) {
            return;
        }

        int items = listadp.getCount();
        View listItem = listadp.getView(0, null, gridView);
        // Zero equals an unspecified measure spec of size 0, so the item reports its natural
        // height.
        listItem.measure(0, 0);
        int itemHeight = listItem.getMeasuredHeight();
        int totalHeight = itemHeight;
        if (items > columns) {
            // Rows round the division up: 7 items in 3 columns give 3 rows, 6 items give 2 rows,
            // and 3 or fewer items give one row.
            totalHeight = itemHeight * ((items + columns - 1) / columns);
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // A fixed 50 pixels is added to the row total; LayoutParams height is in pixels.
        params.height = totalHeight + 50;
        gridView.setLayoutParams(params);

    }

    /**
     * Dialog built from dialog_download: yes starts the download only when connected and otherwise
     * leaves the dialog open with a toast; no just dismisses it.
     */
    public void showAudioDownloadDialog(String fileName, String url) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download);

        TextView dialogYesButton = dialog.findViewById(R.id.btn_yes);
        TextView dialogNoButton = dialog.findViewById(R.id.btn_no);

        dialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new NetworkChecker().isConnected(getApplicationContext())) {
                    downloadAudio(fileName, url);
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Downloading Started", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }


            }
        });

        dialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Same as showAudioDownloadDialog but yes starts downloadPdf.
     */
    public void showPdfDownloadDialog(String fileName, String url) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download);

        TextView dialogYesButton = dialog.findViewById(R.id.btn_yes);
        TextView dialogNoButton = dialog.findViewById(R.id.btn_no);

        dialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new NetworkChecker().isConnected(getApplicationContext())) {
                    downloadPdf(fileName, url);
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Downloading Started", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }


            }
        });

        dialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Uses the application context, so the toast does not depend on this activity staying alive.
     */
    public void showNoInternetToast() {
        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
    }
}
