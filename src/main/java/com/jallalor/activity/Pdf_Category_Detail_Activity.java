/*
 * Lists the folders of downloaded PDFs under the public Documents directory, two folders per list
 * row, each with its entry count. onCreate sets a list header and an empty adapter, scans the
 * folder, and either fills a PdfCategoryAdapter with paired Category items or shows a toast and
 * finishes when nothing is found. It then wires the heading link, the contact and back buttons,
 * and the heading font.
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

import app.adapter.PdfCategoryAdapter;

import java.io.File;
import java.util.ArrayList;

import app.model.Category;

public class Pdf_Category_Detail_Activity extends SideBarActivity {
    ImageButton contactUsButton;
    private ImageButton backButton, homeBackButton;
    ListView downloadList;
    private TextView headerText;
    ArrayList<String> fileNames;
    ArrayList<String> fileCounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_already_download_category);
        setupMenuListeners();

        downloadList = findViewById(R.id.list_a_download);
        headerText = findViewById(R.id.header_text);

        // Tapping the header text opens a fixed web address in the browser.
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.daily-almanac.example"));
                startActivity(intent);
            }
        });

        // The header view is added before any adapter is set; the empty adapter keeps the list
        // valid until the scan below replaces it.
        LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.already_pdf_download_category_header, null);
        downloadList.addHeaderView(header);

        PdfCategoryAdapter emptyAdapter = new PdfCategoryAdapter(Pdf_Category_Detail_Activity.this, new ArrayList<>(), this);
        downloadList.setAdapter(emptyAdapter);

        File operationbooks = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

        File mMiqaat = new File(operationbooks.getAbsolutePath() + "/JallaLor/_JallaLor_Pdf");

        if (mMiqaat.exists()){
            File[] fileList = mMiqaat.listFiles();
            // listFiles returns null when the path is not a readable directory; an empty array
            // makes the scan find nothing and end in the toast.
            if (fileList == null) fileList = new File[0];
            fileNames = new ArrayList<>();
            fileCounts = new ArrayList<>();

            for (File file : fileList){
                // Only subfolders count, skipping names that start with an underscore and Miqaat
                // in any letter case; each count is the number of entries inside, kept as text.
                if (file.isDirectory() && !file.getName().startsWith("_") && (!file.getName().equalsIgnoreCase("Miqaat"))) {
                    fileNames.add(file.getName());
                    if (fileCounts != null){
                        fileCounts.add(String.valueOf(file.list().length));
                    }
                }
            }
            if (fileNames.size() > 0){
                ArrayList<Category> categoryList = new ArrayList<>();
                // Each Category takes two folders, because i advances a second time inside the
                // loop. Folders A, B, C give (A, B) and then (C) with no right side.
                for (int i = 0; i < fileNames.size(); i++){
                    Category category = new Category();
                    category.setLeftId(0L);
                    category.setLeftCount(fileCounts.get(i));
                    category.setLeftName(fileNames.get(i));
                    // For right side
                    if (i < fileNames.size() - 1){
                        i += 1;
                        category.setRightId(0L);
                        category.setRightCount(fileCounts.get(i));
                        category.setRightName(fileNames.get(i));
                    }
                    categoryList.add(category);
                }
                PdfCategoryAdapter categoryAdapter = new PdfCategoryAdapter(Pdf_Category_Detail_Activity.this, categoryList, this);
                downloadList.setAdapter(categoryAdapter);
            } else {
                // finish does not end onCreate, so the buttons below are still bound before the
                // screen closes.
                Toast.makeText(getApplicationContext(), "There is no file downloaded yet..", Toast.LENGTH_LONG).show();
                this.finish();
            }
        }else {
            // Same outcome when the download folder does not exist at all.
            Toast.makeText(getApplicationContext(), "There is no file downloaded yet..", Toast.LENGTH_LONG).show();
            this.finish();
        }

        // Loaded from assets and applied to the heading at the end of onCreate.
        Typeface constantia = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");

        contactUsButton = (ImageButton) findViewById(R.id.contect_us);
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Pdf_Category_Detail_Activity.this, ContectUsActivity.class);
                startActivity(intent);
                // The contact screen replaces this one rather than stacking over it.
                Pdf_Category_Detail_Activity.this.finish();
            }
        });

        backButton = (ImageButton) findViewById(R.id.back);
        homeBackButton = (ImageButton) findViewById(R.id.home_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pdf_Category_Detail_Activity.this.finish();
            }
        });

        // Home and back both just finish this screen, returning to whatever opened it.
        homeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pdf_Category_Detail_Activity.this.finish();
            }
        });

        TextView addText = (TextView) findViewById(R.id.tv_heading_add);

        addText.setTypeface(constantia);
    }
}
