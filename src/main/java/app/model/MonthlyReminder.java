/*
 * Holds one monthly_reminder row's columns as strings, except for the int id, and does no parsing.
 * A caller that needs numbers must parse the text itself, and a missing column stays null. Several
 * getters and setters use different names for the same field: setMsg feeds getMessage, setHh feeds
 * getHour, setMm feeds getMinute and setYear feeds getDisplayYear.
 */
package app.model;

import java.io.Serializable;

/**
 * A monthly reminder, one monthly_reminder row, all values as stored text: type "English"
 * repeats on an English day of the month, "Hijri" on a Hijri one. The month is a 0-based index.
 */
public class MonthlyReminder implements Serializable {

    private int id;
    private String date;
    /**
     * A 0-based index held as text, so "2" stands for the third month.
     */
    private String month;
    /**
     * Stored exactly as given; nothing here checks that it is "English" or "Hijri".
     */
    private String type;
    private String msg;
    private String hh;
    private String mm;
    private String zone;
    private String year;
    private String hijariMm;
    private String hijariYear;
    private String hijariDate;
    private String hh24;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getHour() {
        return hh;
    }

    public void setHh(String hh) {
        this.hh = hh;
    }

    public String getMinute() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getDisplayYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setHijariMm(String hijariMm) {
        this.hijariMm = hijariMm;
    }

    public void setHijariYear(String hijariYear) {
        this.hijariYear = hijariYear;
    }

    public String getHijriDate() {
        return hijariDate;
    }

    public void setHijariDate(String hijariDate) {
        this.hijariDate = hijariDate;
    }

    public String getHour24() {
        return hh24;
    }

    public void setHh24(String hh24) {
        this.hh24 = hh24;
    }
}
