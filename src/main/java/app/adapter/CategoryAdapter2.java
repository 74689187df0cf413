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
import com.jallalor.activity.Pdf_Detail_Activity;

import java.util.ArrayList;

import app.model.Category;

/**
 * Rows of two pdf categories from the server, side by side. A tap opens the category's pdf list
 * (Pdf_Detail_Activity with "id" and "name", for result 0). An empty right title leaves the right
 * half blank.
 */
public class CategoryAdapter2 extends BaseAdapter {

    Context context;
    ArrayList<Category> items;
    Activity activity;

    public CategoryAdapter2(Context context, ArrayList<Category> items, Activity activity) {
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

    static class CategoryHolder {
        LinearLayout leftLayout, rightLayout;
        TextView leftTitle, leftCount, rightTitle, rightCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);
            holder = new CategoryHolder();
            holder.leftLayout = convertView.findViewById(R.id.ll_category_left);
            holder.rightLayout = convertView.findViewById(R.id.ll_category_right);
            holder.leftTitle = convertView.findViewById(R.id.tv_category_left_title);
            holder.leftCount = convertView.findViewById(R.id.tv_category_left_count);
            holder.rightTitle = convertView.findViewById(R.id.tv_category_right_title);
            holder.rightCount = convertView.findViewById(R.id.tv_category_right_count);
            // Server categories carry no file count.
            holder.leftCount.setVisibility(View.GONE);
            holder.rightCount.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        final Category item = items.get(position);

        holder.leftTitle.setText(item.getFirstTitle());
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategory(item.getFirstTitle(), item.getFirstId());
            }
        });

        if (item.getSecondTitle() == null || item.getSecondTitle().equals("")) {
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setOnClickListener(null);
        } else {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightTitle.setText(item.getSecondTitle());
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(item.getSecondTitle(), item.getSecondId());
                }
            });
        }
        return convertView;
    }

    private void openCategory(String title, long id) {
        Intent intent = new Intent(activity, Pdf_Detail_Activity.class);
        intent.putExtra("id", "" + id);
        intent.putExtra("name", title);
        activity.startActivityForResult(intent, 0);
    }
}
