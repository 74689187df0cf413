package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One pdf: its title, the url the server lists it under and, once downloaded, its local path.
 */
public class PdfItem {

    @SerializedName("title")
    private String title;

    @SerializedName("pdf_url")
    private String pdfUrl;

    private String path;

    public String getTitle() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
