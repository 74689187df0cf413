/*
 * A ListView adapter that shows each Category as one row of two halves. getView reuses rows
 * through a holder kept in the view's tag. It always fills the left half, and fills the right half
 * only when a second title exists. Taps on either half go through openCategory with that half's
 * title, id and count. showCount decides whether the count line appears, openCategory chooses the
 * next screen from whether a count is present, and subclasses override only openCategory.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;
import com.jallalor.activity.AlreadyDownloadActivity;
import com.jallalor.activity.Download_Detail_Activity;

import java.util.ArrayList;

import app.model.Category;

/**
 * Rows of two audio categories side by side. A category from the server opens its file list
 * (Download_Detail_Activity with "id" and "name", for result 0). A category made from a download
 * folder carries the folder's file count and opens the files already downloaded there
 * (AlreadyDownloadActivity with the folder "name"). An empty right title leaves the right half
 * blank. The pdf screens' adapters change only where a tap leads.
 */
public class CategoryAdapter extends BaseAdapter {

    Context context;
    /**
     * The wildcard type lets any Category subtype list share this adapter. The list is read by
     * reference, so getCount follows the caller's list.
     */
    ArrayList<? extends Category> items;
    Activity activity;

    public CategoryAdapter(Context context, ArrayList<? extends Category> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Category getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    static class CategoryHolder {
        LinearLayout leftLayout, rightLayout;
        TextView leftTitle, leftCount, rightTitle, rightCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        // A new row is inflated and its six views are looked up once. A recycled row already
        // carries its holder as the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);
            holder = new CategoryHolder();
            holder.leftLayout = convertView.findViewById(R.id.ll_category_left);
            holder.rightLayout = convertView.findViewById(R.id.ll_category_right);
            holder.leftTitle = convertView.findViewById(R.id.tv_category_left_title);
            holder.leftCount = convertView.findViewById(R.id.tv_category_left_count);
            holder.rightTitle = convertView.findViewById(R.id.tv_category_right_title);
            holder.rightCount = convertView.findViewById(R.id.tv_category_right_count);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        // Final so the anonymous listeners can capture it. Listeners are replaced on each bind, so
        // a recycled row does not keep taps for the previous item.
        final Category item = items.get(position);

        holder.leftTitle.setText(item.getFirstTitle());
        showCount(holder.leftCount, item.getLeftCount());
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategory(item.getFirstTitle(), item.getFirstId(), item.getLeftCount());
            }
        });

        // Both null and "" mean there is no right category. The half is made INVISIBLE rather than
        // GONE, so it still takes its space. Its listener is cleared because a recycled row may
        // still hold one from an earlier item.
        if (item.getSecondTitle() == null || item.getSecondTitle().equals("")) {
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setOnClickListener(null);
        } else {
            // Set back to VISIBLE because a recycled row may have been hidden for a previous item.
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightTitle.setText(item.getSecondTitle());
            showCount(holder.rightCount, item.getRightCount());
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(item.getSecondTitle(), item.getSecondId(), item.getRightCount());
                }
            });
        }
        return convertView;
    }

    /**
     * A null count (a server category) hides the count line.
     */
    private void showCount(TextView countView, String count) {
        if (count == null) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            // The count is shown as given, not parsed, so "12" shows as "12 Files".
            countView.setText(count + " Files");
        }
    }

    /**
     * The count doubles as the source marker. A non-null count sends only the title to the
     * downloaded list. A null count sends the id as a string (id 5 becomes "5") and waits for a
     * result with request code 0. Package-private so subclasses in this package can override it.
     */
    void openCategory(String title, long id, String count) {
        if (count != null) {
            Intent intent = new Intent(activity, AlreadyDownloadActivity.class);
            intent.putExtra("name", title);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, Download_Detail_Activity.class);
            intent.putExtra("id", "" + id);
            intent.putExtra("name", title);
            activity.startActivityForResult(intent, 0);
        }
    }
}
