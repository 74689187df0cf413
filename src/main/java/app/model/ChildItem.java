package app.model;

/**
 * One link of a GroupItem: its id, title and address.
 */
public class ChildItem {

    private int id;
    private String title;
    private String link;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
