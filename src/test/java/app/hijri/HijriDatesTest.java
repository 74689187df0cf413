/*
 * Tests Gregorian-to-Hijri conversion through HijriCalendar and the reverse through
 * CalendarConverter. It also tests month lengths around a year's end and the yearly events
 * HijriEvents builds for one Hijri year. Fixed dates pin the boundaries, and a day-by-day round
 * trip over several years checks that the two conversions agree. Events are read through
 * reflection on HijriEvent's private fields and converted back to check their Hijri year and day.
 */
package app.hijri;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

import app.model.HijriEvent;
import app.util.HijriCalendar;

/** The Hijri date arithmetic the calendar screens rest on. */
public class HijriDatesTest {

    /**
     * Takes a Gregorian date with a 1-based month; formatHijriParts takes day, 0-based month and
     * year and returns "weekday,day,month name,year".
     */
    private static String hijri(int year, int month, int day) {
        return HijriCalendar.formatHijriParts(day, month - 1, year);
    }

    @Test
    public void knownDatesConvertBothWays() {
        assertEquals("Sun,1,Ramadan-al-Moazzam,1445", hijri(2024, 3, 10));
        // convertIslamicDate reads a Hijri "day/month/year" with a 1-based month (9 for Ramadan)
        // and answers the Gregorian "day-month-year" without leading zeros.
        assertEquals("10-3-2024", CalendarConverter.convertIslamicDate("1/9/1445"));
        assertEquals("Sun,1,Moharrum-ul-Haram,1446", hijri(2024, 7, 7));
        assertEquals("7-7-2024", CalendarConverter.convertIslamicDate("1/1/1446"));
        // 1447 is a common year of the 30-year cycle and 1448 a leap year
        assertEquals("Mon,1,Moharrum-ul-Haram,1448", hijri(2026, 6, 15));
        assertEquals("15-6-2026", CalendarConverter.convertIslamicDate("1/1/1448"));
        // A Hijri year outside the converter's range gives an empty string.
        assertEquals("", CalendarConverter.convertIslamicDate("1/1/1700"));

        // every day of five years converts back to itself
        Calendar day = new GregorianCalendar(2023, Calendar.JULY, 18);
        // From 18 July 2023 to the end of 2027, each day goes to Hijri parts and back;
        // hijriMonthIndex is 0-based, hence the + 1.
        while (day.get(Calendar.YEAR) < 2028) {
            String[] parts = HijriCalendar.formatHijriParts(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH),
                    day.get(Calendar.YEAR)).split(",");
            String back = CalendarConverter.convertIslamicDate(parts[1] + "/" + (HijriCalendar.hijriMonthIndex(parts[2]) + 1) + "/" + parts[3]);
            // The failure message is the Hijri date being checked.
            assertEquals(String.join(",", parts), day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR), back);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Test
    public void monthLengthsAndTheYearsEnd() {
        // getMonthDays lists the days of the Hijri month holding the date: 20 June 2026 lies in
        // Moharrum 1448, which starts on 15 June, and 20 July 2026 lies in the month after it.
        assertEquals(30, HijriCalendar.getMonthDays(new GregorianCalendar(2026, Calendar.JUNE, 20)).size());
        assertEquals(29, HijriCalendar.getMonthDays(new GregorianCalendar(2026, Calendar.JULY, 20)).size());
        // Zilhajjatil-Haram has 29 days in 1447 and 30 in the leap year 1448
        assertEquals(29, HijriCalendar.getMonthDays(new GregorianCalendar(2026, Calendar.JUNE, 1)).size());
        // 20 May 2027 lies in Zilhajjatil-Haram 1448, whose 30th day is 4 June 2027, as the next
        // line shows.
        assertEquals(30, HijriCalendar.getMonthDays(new GregorianCalendar(2027, Calendar.MAY, 20)).size());
        assertEquals("Fri,30,Zilhajjatil-Haram,1448", hijri(2027, 6, 4));
        assertEquals("Sat,1,Moharrum-ul-Haram,1449", hijri(2027, 6, 5));
        assertEquals("Sun,29,Zilhajjatil-Haram,1447", hijri(2026, 6, 14));
    }

    /**
     * Reads one private String field of a HijriEvent by name.
     */
    private static String field(HijriEvent event, String name) throws ReflectiveOperationException {
        Field field = HijriEvent.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(event);
    }

    @Test
    public void yearlyEventsFallOnTheirDatesOfTheGivenYear() throws ReflectiveOperationException {
        // Event 1, Yaume Ashura, falls on 24 June 2026, which is day 10 of Moharrum 1448, counting
        // from its start on 15 June.
        List<HijriEvent> events = HijriEvents.buildEvents("1448");

        assertEquals(30, events.size());
        assertEquals("Yaume Ashura", field(events.get(1), "title"));
        assertEquals("24-6-2026", field(events.get(1), "convertedDate"));
        assertEquals("24th June 2026", field(events.get(1), "convertedDateLabel"));
        assertEquals("23-5-2027", field(events.get(29), "convertedDate"));
        // Each event's Gregorian "d-m-yyyy" must convert back into 1448, on the day number its
        // Hijri label starts with; the regex cuts the label at its first non-digit, so a label
        // beginning "10" followed by text gives 10.
        for (HijriEvent event : events) {
            String[] date = field(event, "convertedDate").split("-");
            String[] back = hijri(Integer.parseInt(date[2]), Integer.parseInt(date[1]), Integer.parseInt(date[0])).split(",");
            String label = field(event, "hijriDateLabel");
            assertEquals(label, "1448", back[3]);
            assertEquals(label, Integer.parseInt(label.replaceAll("\\D.*", "")), Integer.parseInt(back[1]));
        }
    }
}
