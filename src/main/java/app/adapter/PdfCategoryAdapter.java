package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallalor.activity.AlreadyPdfDownloadActivity;

import java.util.ArrayList;

import app.model.Category;

/**
 * Rows of two downloaded pdf folders side by side, each with its file count. A tap opens the pdfs
 * of that folder (AlreadyPdfDownloadActivity with the folder "name"). A row without a right
 * folder leaves the right half blank.
 */
public class PdfCategoryAdapter extends CategoryAdapter {

    public PdfCategoryAdapter(Context context, ArrayList<Category> items, Activity activity) {
        super(context, items, activity);
    }

    @Override
    void openCategory(String title, long id, String count) {
        Intent intent = new Intent(activity, AlreadyPdfDownloadActivity.class);
        intent.putExtra("name", title);
        activity.startActivity(intent);
    }
}
