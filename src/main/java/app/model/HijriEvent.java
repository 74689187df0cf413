package app.model;

/**
 * A yearly Hijri event: its fixed date texts, title, and the Gregorian date converted for a
 * chosen year.
 */
public class HijriEvent {

    private String date;
    private String dateLabel;
    private String hijriDateLabel;
    private String title;
    private String convertedDate;
    private String convertedDateLabel;

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public void setHijriDateLabel(String hijriDateLabel) {
        this.hijriDateLabel = hijriDateLabel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConvertedDate(String convertedDate) {
        this.convertedDate = convertedDate;
    }

    public void setConvertedDateLabel(String convertedDateLabel) {
        this.convertedDateLabel = convertedDateLabel;
    }
}
