package app.model;

/**
 * One tasbi of the counter's list: its id (shown as the row's count text, which the counter
 * reads back as the id) and its title.
 */
public class TasbiItem {

    private final String count;
    private final String name;

    public TasbiItem(String count, String name) {
        this.count = count;
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
