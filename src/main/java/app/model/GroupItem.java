package app.model;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A titled group of links, one heading of an expandable list. setLinks, getLinks and getChildren
 * share one list.
 */
public class GroupItem {

    /** Orders groups by title. */
    public static final Comparator<GroupItem> COMPARATOR = new Comparator<GroupItem>() {
        @Override
        public int compare(GroupItem first, GroupItem second) {
            return first.getTitle().compareTo(second.getTitle());
        }
    };

    private String title;
    private ArrayList<ChildItem> links = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ChildItem> getLinks() {
        return links;
    }

    public ArrayList<ChildItem> getChildren() {
        return links;
    }

    public void setLinks(ArrayList<ChildItem> links) {
        this.links = links;
    }
}
