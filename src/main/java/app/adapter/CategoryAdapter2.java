package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallalor.activity.Pdf_Detail_Activity;

import java.util.ArrayList;

import app.model.Category;

/**
 * Rows of two pdf categories from the server, side by side. A tap opens the category's pdf list
 * (Pdf_Detail_Activity with "id" and "name", for result 0). An empty right title leaves the right
 * half blank.
 */
public class CategoryAdapter2 extends CategoryAdapter {

    public CategoryAdapter2(Context context, ArrayList<Category> items, Activity activity) {
        super(context, items, activity);
    }

    @Override
    void openCategory(String title, long id, String count) {
        Intent intent = new Intent(activity, Pdf_Detail_Activity.class);
        intent.putExtra("id", "" + id);
        intent.putExtra("name", title);
        activity.startActivityForResult(intent, 0);
    }
}
