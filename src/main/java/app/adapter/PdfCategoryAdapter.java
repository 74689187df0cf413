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
import com.jallalor.activity.AlreadyPdfDownloadActivity;

import java.util.ArrayList;

import app.model.Category;

/**
 * Rows of two downloaded pdf folders side by side, each with its file count. A tap opens the pdfs
 * of that folder (AlreadyPdfDownloadActivity with the folder "name"). A row without a right
 * folder leaves the right half blank.
 */
public class PdfCategoryAdapter extends BaseAdapter {

    Context context;
    ArrayList<Category> items;
    Activity activity;

    public PdfCategoryAdapter(Context context, ArrayList<Category> items, Activity activity) {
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
        return 0;
    }

    static class FolderHolder {
        LinearLayout leftLayout, rightLayout;
        TextView leftTitle, leftCount, rightTitle, rightCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);
            holder = new FolderHolder();
            holder.leftLayout = convertView.findViewById(R.id.ll_category_left);
            holder.rightLayout = convertView.findViewById(R.id.ll_category_right);
            holder.leftTitle = convertView.findViewById(R.id.tv_category_left_title);
            holder.leftCount = convertView.findViewById(R.id.tv_category_left_count);
            holder.rightTitle = convertView.findViewById(R.id.tv_category_right_title);
            holder.rightCount = convertView.findViewById(R.id.tv_category_right_count);
            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }
        final Category item = items.get(position);

        holder.leftTitle.setText(item.getFirstTitle());
        holder.leftCount.setText(item.getLeftCount() + " Files");
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFolder(item.getFirstTitle());
            }
        });

        if (item.getSecondTitle() == null || item.getSecondTitle().equals("")) {
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setOnClickListener(null);
        } else {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightTitle.setText(item.getSecondTitle());
            holder.rightCount.setText(item.getRightCount() + " Files");
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFolder(item.getSecondTitle());
                }
            });
        }
        return convertView;
    }

    private void openFolder(String name) {
        Intent intent = new Intent(activity, AlreadyPdfDownloadActivity.class);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }
}
