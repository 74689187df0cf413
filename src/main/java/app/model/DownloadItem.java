package app.model;

/**
 * One downloaded audio file: the name shown for it and its path on the device ("" for the
 * placeholder row).
 */
public class DownloadItem {

    private String name;
    private String path;

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
