package app.model;

import java.util.ArrayList;

/**
 * Everything due on one day (ReminderDatabase.getDailyReminders): the day in both calendars
 * (months as 0-based indexes), its Calendar weekday, and the lists found for it. Waras are the
 * birthdays kept by their Hijri date; monthly reminders are the repeating ones.
 */
public class ReminderLists extends DatedEntry {

    private int wDay;
    private ArrayList<EventEntry> englishBirthdays = new ArrayList<>();
    private ArrayList<EventEntry> hijriBirthdays = new ArrayList<>();
    private ArrayList<EventEntry> anniversaries = new ArrayList<>();
    private ArrayList<MonthlyReminder> monthlyReminders = new ArrayList<>();
    private ArrayList<Appointment> appointments = new ArrayList<>();

    public void setWDay(int wDay) {
        this.wDay = wDay;
    }

    public ArrayList<EventEntry> getBirthdays() {
        return englishBirthdays;
    }

    public void setEnglishBirthdays(ArrayList<EventEntry> englishBirthdays) {
        this.englishBirthdays = englishBirthdays;
    }

    public ArrayList<EventEntry> getWaras() {
        return hijriBirthdays;
    }

    public ArrayList<EventEntry> getHijriReminders() {
        return hijriBirthdays;
    }

    public void setHijriBirthdays(ArrayList<EventEntry> hijriBirthdays) {
        this.hijriBirthdays = hijriBirthdays;
    }

    public ArrayList<EventEntry> getAnniversaries() {
        return anniversaries;
    }

    public void setAnniversaries(ArrayList<EventEntry> anniversaries) {
        this.anniversaries = anniversaries;
    }

    public ArrayList<MonthlyReminder> getMonthlyReminders() {
        return monthlyReminders;
    }

    public ArrayList<MonthlyReminder> getRepeatingAppointments() {
        return monthlyReminders;
    }

    public void setMonthlyReminders(ArrayList<MonthlyReminder> monthlyReminders) {
        this.monthlyReminders = monthlyReminders;
    }

    public ArrayList<Appointment> getAppointments() {
        return appointments;
    }

    public void setAppointments(ArrayList<Appointment> appointments) {
        this.appointments = appointments;
    }
}
