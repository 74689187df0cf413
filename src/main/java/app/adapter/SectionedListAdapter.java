/*
 * Supplies a two-level expandable list: GroupItems are the headers, and each group's ChildItem
 * list gives its rows. Each header and each row shows only a title in a Roboto-Medium typeface,
 * loaded from the assets. Group and child ids are their positions, and hasStableIds reports false,
 * so ids are not kept across data changes.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jallalor.R;

import java.util.ArrayList;

import app.model.ChildItem;
import app.model.GroupItem;

public class SectionedListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<GroupItem> groups;

    public SectionedListAdapter(Context context, ArrayList<GroupItem> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Both indices index straight into the lists, so an out-of-range position throws rather than
     * returning null.
     */
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<ChildItem> chList = groups.get(groupPosition).getChildren();
        return chList.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The typeface is created from the asset file on every call, before the convertView check, so
     * recycled rows also pay for that load.
     */
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildItem child = (ChildItem) getChild(groupPosition, childPosition);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium_0.ttf");

        // Child rows reuse a recycled view when one is given and inflate list_item only when none
        // is available.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(child.getTitle());
        txtListChild.setTypeface(typeface);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        ArrayList<ChildItem> chList = groups.get(groupPosition).getChildren();
        return chList.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Unlike child rows, a group header is always inflated fresh, and any convertView passed in is
     * discarded.
     */
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium_0.ttf");
        GroupItem group = (GroupItem) getGroup(groupPosition);
        LayoutInflater inf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inf.inflate(R.layout.list_group, null);

        TextView txtListHeader = convertView
                .findViewById(R.id.lblListHeader);

        txtListHeader.setText(group.getTitle());
        txtListHeader.setTypeface(typeface);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child reports itself selectable, so child click listeners fire for all rows.
     */
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
}
