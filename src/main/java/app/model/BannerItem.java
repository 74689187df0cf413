package app.model;

/**
 * A banner from the server: its id, picture address and the link it opens. setImageUrl and
 * setLinkUrl set the same values as setImage and setLink.
 */
public class BannerItem {

    private int id;
    private String image;
    private String link;

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.image = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkUrl(String linkUrl) {
        this.link = linkUrl;
    }
}
