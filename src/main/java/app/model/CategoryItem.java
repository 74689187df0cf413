package app.model;

/**
 * A list row of two download categories side by side: the first (left) and the second (right),
 * each with its title and id and, when filled from folders, the number of files in its folder. A
 * second id of -1 with an empty title marks a row whose right half is empty.
 */
public class CategoryItem {

    private String firstTitle;
    private long firstId;
    private String firstCount;
    private String secondTitle;
    private long secondId;
    private String secondCount;

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setLeftName(String leftName) {
        this.firstTitle = leftName;
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public void setLeftId(long leftId) {
        this.firstId = leftId;
    }

    public String getLeftCount() {
        return firstCount;
    }

    public void setLeftCount(String leftCount) {
        this.firstCount = leftCount;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setRightName(String rightName) {
        this.secondTitle = rightName;
    }

    public long getSecondId() {
        return secondId;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    public void setRightId(long rightId) {
        this.secondId = rightId;
    }

    public String getRightCount() {
        return secondCount;
    }

    public void setRightCount(String rightCount) {
        this.secondCount = rightCount;
    }
}
