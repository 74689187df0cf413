/*
 * Holds one grid cell's values as plain fields behind getters and setters, with no checks or
 * conversions between them. Several fields can be reached by more than one name. The English date
 * label has four setters and two getters, the Hijri month-and-year text has three setters and two
 * getters, and the short month name has two setters and three getters. The holiday flag has two of
 * each. Whichever name a caller uses, it reads or writes the same field, so unset numbers read as
 * 0 and unset texts as null.
 */
package app.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One cell of a month grid (HijriCalendar.getMonthDays): the English day (month 0-based), its
 * Hijri day, month name and year, labels for display, and whether a reminder or miqaat falls on
 * it. A blank padding cell has only its labels set, and Hijri day 0.
 */
public class CalendarDay implements Serializable {

    /**
     * A value of 0 is how a padding cell is told apart from a real day, so test it before trusting
     * the other date fields.
     */
    private int hijriDay;
    /** English day label, e.g. "5 Mar". */
    private String dateLabel;
    /**
     * Kept apart from weekday: the two have separate setters, and nothing here keeps them equal.
     */
    private int dayOfWeek;
    /**
     * java.util.Calendar is Serializable, so storing one here keeps the cell serializable.
     */
    private Calendar calendar;
    /** Hijri month name and year, e.g. "Ramadaan 1446". */
    private String hijriMonthYear;
    private String hijriMonth;
    private String hijriYear;
    /** Short English month name, e.g. "Mar". */
    private String monthName;
    /**
     * The English date with a 0-based month: 5 March 2024 is stored as day 5, month 2, year 2024,
     * matching its dateKey.
     */
    private int day;
    private int month;
    private int year;
    private long timestamp;
    /** day-month-year with the 0-based month, e.g. "5-2-2024". */
    private String dateKey;
    private int weekday;
    private String dayName;
    private boolean holiday;

    public int getHijriDay() {
        return hijriDay;
    }

    public void setHijriDay(int hijriDay) {
        this.hijriDay = hijriDay;
    }

    public String getEnglishDate() {
        return dateLabel;
    }

    public String getEnglishDateText() {
        return dateLabel;
    }

    /**
     * setDateLabel, setDayLabel, setEngDate and setEnglishText all overwrite this one label, so
     * the last call wins, whatever name it used.
     */
    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public void setDayLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public void setEngDate(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public void setEnglishText(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * Returns dayOfWeek, not weekday, so it follows setDayOfWeek and ignores setWeekday.
     */
    public int getStartWeekday() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public String getHijriMonthYear() {
        return hijriMonthYear;
    }

    /**
     * Returns the combined month-and-year text, the same value as getHijriMonthYear, and not the
     * bare month held in hijriMonth.
     */
    public String getArabicMonthName() {
        return hijriMonthYear;
    }

    public void setHijriMonthYear(String hijriMonthYear) {
        this.hijriMonthYear = hijriMonthYear;
    }

    /**
     * Like setArabicText, this writes hijriMonthYear rather than hijriDay or any separate date
     * field.
     */
    public void setHijriDate(String hijriMonthYear) {
        this.hijriMonthYear = hijriMonthYear;
    }

    public void setArabicText(String hijriMonthYear) {
        this.hijriMonthYear = hijriMonthYear;
    }

    public String getHijriMonth() {
        return hijriMonth;
    }

    public String getHijriMonthName() {
        return hijriMonth;
    }

    public void setHijriMonth(String hijriMonth) {
        this.hijriMonth = hijriMonth;
    }

    public String getHijriYear() {
        return hijriYear;
    }

    public String getHijriYearText() {
        return hijriYear;
    }

    public void setHijriYear(String hijriYear) {
        this.hijriYear = hijriYear;
    }

    public String getEnglishMonth() {
        return monthName;
    }

    public String getEnglishMonthName() {
        return monthName;
    }

    public String getEngMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public void setMonthLabel(String monthName) {
        this.monthName = monthName;
    }

    public int getDay() {
        return day;
    }

    /**
     * getDay, getEnglishDay and getEngDay all return the same English day of the month.
     */
    public int getEnglishDay() {
        return day;
    }

    public int getEngDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Returns the 0-based month, so March comes back as 2.
     */
    public int getMonth() {
        return month;
    }

    public int getEngMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getEngYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * getDateTag and getTag return the same key. Because it is built from the 0-based month,
     * comparing it with a key made from a 1-based month would miss by one.
     */
    public String getDateTag() {
        return dateKey;
    }

    public String getTag() {
        return dateKey;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    /** True when a reminder or miqaat falls on this day. */
    public boolean isHoliday() {
        return holiday;
    }

    /**
     * Returns the same flag as isHoliday. setHoliday and setMiqaatDay both write it, so a reminder
     * and a miqaat cannot be told apart from the cell.
     */
    public boolean hasReminder() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setMiqaatDay(boolean holiday) {
        this.holiday = holiday;
    }
}
