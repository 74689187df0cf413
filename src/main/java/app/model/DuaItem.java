package app.model;

/**
 * One surah of the seven-day recitation list: its name, the day it is read on ("2nd"), the key of
 * that day ("2"), its pdf asset and its audio resource.
 */
public class DuaItem {

    private final int id;
    private final String name;
    private final String date;
    private final String key;
    private final String pdfName;
    private final int audioRes;

    public DuaItem(int id, String name, String date, String key, String pdfName, int audioRes) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.key = key;
        this.pdfName = pdfName;
        this.audioRes = audioRes;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getKey() {
        return key;
    }

    public String getPdfName() {
        return pdfName;
    }
}
