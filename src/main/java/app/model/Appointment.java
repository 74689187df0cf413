/*
 * Holds one appointment as plain fields with getters and setters, while the date fields come from
 * DatedEntry. Several getters have other names than their setters: setDHr, setDMin and setDBefore
 * feed getHour, getMinute and getReminderMinutes, and setPhoto feeds getImagePath. setSun to
 * setSat feed getSunday to getSaturday.
 */
package app.model;

/**
 * An appointment, one event row: English and Hijri date (months 1-based), time, the minutes to
 * remind before, a photo and the weekday flags (1 = repeats on that day) of a repeating one.
 */
public class Appointment extends DatedEntry {

    private long id;
    private String name;
    private String wDay;
    private int dHr;
    private int dMin;
    private int dBefore;
    private String photo;
    /**
     * The seven day flags run from Sunday to Saturday, in the same order as the AppointmentItem
     * weekday numbers, where 1 is Sunday.
     */
    private int sun;
    private int mon;
    private int tue;
    private int wed;
    private int thu;
    private int fri;
    private int sat;
    private int repeate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same name as getName, the way AppointmentItem also answers getTitle with its
     * name.
     */
    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWDay(String wDay) {
        this.wDay = wDay;
    }

    /**
     * eMonth is not declared here but inherited from DatedEntry; this class gives an accessor only
     * for the month.
     */
    public int getEnglishMonth() {
        return eMonth;
    }

    public int getHour() {
        return dHr;
    }

    public void setDHr(int dHr) {
        this.dHr = dHr;
    }

    public int getMinute() {
        return dMin;
    }

    public void setDMin(int dMin) {
        this.dMin = dMin;
    }

    public int getReminderMinutes() {
        return dBefore;
    }

    public void setDBefore(int dBefore) {
        this.dBefore = dBefore;
    }

    public String getImagePath() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSunday() {
        return sun;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    public int getMonday() {
        return mon;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public int getTuesday() {
        return tue;
    }

    public void setTue(int tue) {
        this.tue = tue;
    }

    public int getWednesday() {
        return wed;
    }

    public void setWed(int wed) {
        this.wed = wed;
    }

    public int getThursday() {
        return thu;
    }

    public void setThu(int thu) {
        this.thu = thu;
    }

    public int getFriday() {
        return fri;
    }

    public void setFri(int fri) {
        this.fri = fri;
    }

    public int getSaturday() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public void setRepeate(int repeate) {
        this.repeate = repeate;
    }
}
