package app.model;

/**
 * One row of the adat list: two reminders side by side, each with a name, an id and the time set
 * for it (null when none is set).
 */
public class AdatItem {

    private String firstName;
    private long firstId;
    private String firstTime;
    private String secondName;
    private long secondId;
    private String secondTime;

    public String getAdatOne() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public long getIdOne() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public String getTimeOne() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getAdatTwo() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public long getIdTwo() {
        return secondId;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    public String getTimeTwo() {
        return secondTime;
    }

    public void setSecondTime(String secondTime) {
        this.secondTime = secondTime;
    }
}
