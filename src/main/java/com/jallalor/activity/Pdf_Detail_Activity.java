/*
 * The screen requests the category's PDF list when it is created and keeps titles and file URLs in
 * two lists whose indexes match the rows shown. A tapped row's position selects both a title and a
 * URL, which pdfFile turns into a local file path. If that file already exists it is shown at
 * once. Otherwise a worker thread downloads it and posts back to the main looper, which either
 * shows the file through a FileProvider URI or reports the failure.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jallalor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.api.ApiClient;
import app.api.ApiService;
import app.hijri.ApiParams;
import app.hijri.NetworkChecker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the PDFs of the category named by the "id" and "name" intent extras. A tapped PDF is
 * downloaded once to Documents/JallaLor/_JallaLor_Pdf/<name>, where the downloaded-PDF screens
 * look for it, and then opened in a PDF viewer. The home button returns RESULT_OK so that the
 * calling list closes too.
 */
public class Pdf_Detail_Activity extends Activity {

    /**
     * categoryId goes to the list request; categoryName is both the heading text and the folder
     * name under _JallaLor_Pdf.
     */
    private String categoryId, categoryName;
    private ListView pdfListView;
    private ProgressBar progressBar;
    /**
     * Entry i of titles and entry i of fileUrls describe the same PDF and the same list row,
     * because one loop fills both and the adapter shows titles; pdfFile and openPdf rely on this
     * pairing.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> fileUrls = new ArrayList<>();

    /**
     * Fetches the category's PDFs. The answer holds "status" and a "categories" array whose
     * entries carry "title" and "file_url"; a false status shows its "message".
     */
    private void loadPdfList() {
        // Only onFailure and onResponse hide the bar again, so every outcome of the call passes
        // through one of them.
        progressBar.setVisibility(View.VISIBLE);
        Call<String> call = ApiClient.create().create(ApiService.class)
                .getPdfList(ApiParams.getToken(Pdf_Detail_Activity.this), categoryId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                // An unsuccessful HTTP status or an empty body leaves the current list unchanged
                // and shows no message.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject result = new JSONObject(response.body());
                        if (result.optBoolean("status")) {
                            JSONArray pdfs = result.optJSONArray("categories");
                            // Both lists are cleared before refilling, so a repeated load neither
                            // duplicates rows nor shifts the pairing between titles and URLs.
                            titles.clear();
                            fileUrls.clear();
                            // A missing "categories" array gives an empty list. An entry without
                            // "title" or "file_url" makes getString throw, which ends parsing
                            // before the adapter is set.
                            for (int i = 0; pdfs != null && i < pdfs.length(); i++) {
                                JSONObject pdf = pdfs.getJSONObject(i);
                                titles.add(pdf.getString("title"));
                                fileUrls.add(pdf.getString("file_url"));
                            }
                            pdfListView.setAdapter(new ArrayAdapter<String>(Pdf_Detail_Activity.this,
                                    android.R.layout.simple_list_item_1, titles));
                        } else {
                            Toast.makeText(Pdf_Detail_Activity.this, "" + result.optString("message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The stored copy of the PDF at the given list position: "<title>_<file name>", the form the
     * downloaded-PDF list reads (it shows the part before the last "_").
     */
    private File pdfFile(int position) {
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File folder = new File(documents.getAbsolutePath() + "/JallaLor/_JallaLor_Pdf/" + categoryName);
        folder.mkdirs();
        String url = fileUrls.get(position);
        // The file name is the URL's last path segment after the trimmed title. For example, title
        // "Dua Book " with URL ".../files/dua.pdf" gives "Dua Book_dua.pdf"; a URL with no "/" is
        // used whole, because lastIndexOf returns -1.
        return new File(folder, titles.get(position).trim() + "_" + url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * Opens the stored copy, downloading it first on a background thread when it is missing.
     */
    private void openPdf(final int position) {
        final File file = pdfFile(position);
        // The existing file acts as the cache: once a copy is stored, later taps open it without
        // any network access.
        if (file.exists()) {
            showPdf(file);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        final String fileUrl = fileUrls.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // done becomes true only after the whole body has been copied. A status other than
                // 200, or any exception, leaves it false.
                boolean done = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        FileOutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        out.close();
                        in.close();
                        done = true;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!done) {
                    // The partial file is deleted so that a later tap does not take a truncated
                    // copy for a stored one.
                    file.delete();
                }
                // The result is copied into a final local so that the anonymous Runnable posted
                // below can read it.
                final boolean downloaded = done;
                // Views may only be changed on the main thread, so the result is posted to a
                // Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (downloaded) {
                            showPdf(file);
                        } else {
                            Toast.makeText(Pdf_Detail_Activity.this, "Download failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void showPdf(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the viewer app open the content URI. The authority must match the
        // FileProvider declared for the app, and getUriForFile throws for a file outside that
        // provider's configured paths.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(Pdf_Detail_Activity.this, "com.jallalor.fileProvider", file);
        intent.setDataAndType(uri, "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_detail);

        categoryId = getIntent().getStringExtra("id");
        categoryName = getIntent().getStringExtra("name");

        ((TextView) findViewById(R.id.tv_pdf_category)).setText(categoryName);
        progressBar = (ProgressBar) findViewById(R.id.progress_pdf_detail);
        pdfListView = (ListView) findViewById(R.id.list_pdf_detail);
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPdf(position);
            }
        });

        ((ImageButton) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageButton) findViewById(R.id.home_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        // Without a connection the list is never requested, so it stays empty until the screen is
        // opened again.
        if (new NetworkChecker().isConnected(getApplicationContext())) {
            loadPdfList();
        } else {
            Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
        }
    }
}
