package app.model;

/**
 * A category: its id, name and picture.
 */
public class Category {

    private String id;
    private String name;
    private String image;

    public Category() {
    }

    public Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /*
     * A list row of two categories side by side: the first (left) and the second (right). A
     * second id of -1 with an empty title marks a row whose right half is empty.
     */
    private String firstTitle;
    private long firstId;
    private String secondTitle;
    private long secondId;

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public long getSecondId() {
        return secondId;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    /*
     * The same row as filled from folders: left is the first half, right the second, each with
     * the number of files in its folder.
     */
    private String leftCount;
    private String rightCount;

    public void setLeftId(long leftId) {
        this.firstId = leftId;
    }

    public void setLeftName(String leftName) {
        this.firstTitle = leftName;
    }

    public String getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(String leftCount) {
        this.leftCount = leftCount;
    }

    public void setRightId(long rightId) {
        this.secondId = rightId;
    }

    public void setRightName(String rightName) {
        this.secondTitle = rightName;
    }

    public String getRightCount() {
        return rightCount;
    }

    public void setRightCount(String rightCount) {
        this.rightCount = rightCount;
    }
}
