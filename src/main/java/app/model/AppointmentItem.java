package app.model;

/**
 * One weekday of the appointment repeat list: its number (1 is Sunday) and its name, which the
 * checkbox list shows as the title.
 */
public class AppointmentItem {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
