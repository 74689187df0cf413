package app.model;

/**
 * A birthday or anniversary, one my_reminder row. English months are 0-based indexes; so are
 * Hijri months. Travels as the "data" extra, and two entries with the same id are equal.
 */
public class EventEntry extends DatedEntry {

    private long id;
    private String name;
    private String photo;
    private int isHijri;
    private int isEnglish;
    private String type;
    private int isBefore;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getImagePath() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getEnglishMonthIndex() {
        return eMonth;
    }

    public int getHijriMonthIndex() {
        return hMonth;
    }

    public void setIsHijri(int isHijri) {
        this.isHijri = isHijri;
    }

    public void setIsEnglish(int isEnglish) {
        this.isEnglish = isEnglish;
    }

    /** "Birthday" or "Anniversary". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** 1 when the reminder fires a day before, else 0. */
    public int getRemindBefore() {
        return isBefore;
    }

    public void setIsBefore(int isBefore) {
        this.isBefore = isBefore;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EventEntry && ((EventEntry) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
