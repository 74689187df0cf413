package app.model;

import java.util.ArrayList;

/**
 * A namaz and niyat category: its name and its items.
 */
public class NamazGroup {

    private String name;
    private ArrayList<NamazItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<NamazItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<NamazItem> items) {
        this.items = items;
    }
}
