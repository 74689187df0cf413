package app.model;

import java.io.Serializable;

/**
 * A day in both calendars, the part that appointments, birthdays and a calendar day's reminder
 * list share. Whether a month is 0- or 1-based is the subclass's to say.
 */
public class DatedEntry implements Serializable {

    protected int eDay;
    protected int eMonth;
    protected int eYear;
    protected int hDay;
    protected int hMonth;
    protected int hYear;

    public int getDay() {
        return eDay;
    }

    public int getEnglishDay() {
        return eDay;
    }

    public void setEDay(int eDay) {
        this.eDay = eDay;
    }

    public int getMonth() {
        return eMonth;
    }

    public void setEMonth(int eMonth) {
        this.eMonth = eMonth;
    }

    public int getYear() {
        return eYear;
    }

    public int getEnglishYear() {
        return eYear;
    }

    public void setEYear(int eYear) {
        this.eYear = eYear;
    }

    public int getHijriDay() {
        return hDay;
    }

    public void setHDay(int hDay) {
        this.hDay = hDay;
    }

    public int getHijriMonth() {
        return hMonth;
    }

    public void setHMonth(int hMonth) {
        this.hMonth = hMonth;
    }

    public int getHijriYear() {
        return hYear;
    }

    public void setHYear(int hYear) {
        this.hYear = hYear;
    }
}
