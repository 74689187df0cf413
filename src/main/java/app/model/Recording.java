package app.model;

/**
 * One audio track of a list, known by its title.
 */
public class Recording {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
