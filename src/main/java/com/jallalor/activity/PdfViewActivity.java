/*
 * Shows a PDF bundled in the app's assets, named by the pdfname intent extra, in a PDFView inside
 * the shared side-bar screen.
 */
package com.jallalor.activity;

import android.os.Bundle;

import com.jallalor.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfViewActivity extends SideBarActivity {

    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        setupMenuListeners();
        pdfView = (PDFView) findViewById(R.id.pdfView);

        String pdfName = getIntent().getStringExtra("pdfname");

        pdfView.fromAsset(pdfName).load();

    }
}
