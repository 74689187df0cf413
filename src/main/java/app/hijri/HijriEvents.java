/*
 * Builds the fixed list of yearly Hijri observances and works out each one's Gregorian date for
 * the year passed in. buildEvents fills each HijriEvent with literal date text, a Hijri label and
 * a title, then sets its converted date and converted label through convertDate and
 * formatLongDate. Both helpers turn a month name into its number with monthNumber, hand a
 * "day/month/year" string to CalendarConverter.convertIslamicDate and split the answer on "-", so
 * they need at least three dash-separated parts back. No state is kept between calls.
 */
package app.hijri;

import java.util.ArrayList;
import java.util.List;

import app.model.HijriEvent;

public class HijriEvents {
    /**
     * Returns thirty events in Hijri month order, Moharram through Zilhajj. Only the converted
     * date and converted label depend on year, which is used unchanged in every conversion, so all
     * events are placed in that one year; the other strings are literals and do not change with
     * year.
     */
    public static List<HijriEvent> buildEvents(String year) {
        // A new list is made on each call, so a caller may change it without affecting later
        // calls.
        List<HijriEvent> list = new ArrayList<>();

        // Every entry follows the same pattern: literal fields first, then two conversions of the
        // same Hijri day and month, so each event costs two calls to
        // CalendarConverter.convertIslamicDate.
        HijriEvent m10 = new HijriEvent();
        m10.setDate("19-10-2019");
        m10.setDateLabel("19th October 2019");
        m10.setHijriDateLabel("1st Moharram Ul Haram");
        // The \n in a title splits it into separate lines, and some titles also break a word with
        // a hyphen before the \n.
        m10.setTitle("Pehli Tarikh-\nMoharram ul Haram");
        // Day and month name together give the event's Hijri date; the month name must be spelled
        // as in monthNumber's table (case does not matter), or its number becomes 0.
        m10.setConvertedDate(convertDate("1", "Moharrum-ul-Haram", year));
        // Takes the same inputs as the converted date but renders them as words, in the form "1st
        // <month> <year>" with a Gregorian month name.
        m10.setConvertedDateLabel(formatLongDate("1", "Moharrum-ul-Haram", year));
        list.add(m10);

        HijriEvent m11 = new HijriEvent();
        m11.setDate("19-10-2019");
        m11.setDateLabel("19th October 2019");
        m11.setHijriDateLabel("10th Moharram Ul Haram");
        m11.setTitle("Yaume Ashura");
        m11.setConvertedDate(convertDate("10", "Moharrum-ul-Haram", year));
        m11.setConvertedDateLabel(formatLongDate("10", "Moharrum-ul-Haram", year));
        list.add(m11);

        HijriEvent m12 = new HijriEvent();
        m12.setDate("19-10-2019");
        m12.setDateLabel("19th October 2019");
        m12.setHijriDateLabel("16th Moharram Ul Haram");
        m12.setTitle("URS Syedna Hatim RA-\n(Hutaib, Yemen)");
        m12.setConvertedDate(convertDate("16", "Moharrum-ul-Haram", year));
        m12.setConvertedDateLabel(formatLongDate("16", "Moharrum-ul-Haram", year));
        list.add(m12);

        HijriEvent m13 = new HijriEvent();
        m13.setDate("19-10-2019");
        m13.setDateLabel("19th October 2019");
        m13.setHijriDateLabel("27th Moharram Ul Haram");
        m13.setTitle("URS Syedi Fakhruddin-\nShaheed AQ(Galiya-\nkot Taherabad)");
        m13.setConvertedDate(convertDate("27", "Moharrum-ul-Haram", year));
        m13.setConvertedDateLabel(formatLongDate("27", "Moharrum-ul-Haram", year));
        list.add(m13);

        // Safar entries start here; "Safar-ul-Muzaffar" is the second name in monthNumber's table,
        // so these entries convert with month 2.
        HijriEvent s1 = new HijriEvent();
        s1.setDate("19-10-2019");
        s1.setDateLabel("19th October 2019");
        s1.setHijriDateLabel("20th Safar-ul-Muzaffar");
        s1.setTitle("Chehlum Imam\nHusain (SA)");
        s1.setConvertedDate(convertDate("20", "Safar-ul-Muzaffar", year));
        s1.setConvertedDateLabel(formatLongDate("20", "Safar-ul-Muzaffar", year));
        list.add(s1);

        // From here the literal date text changes from entry to entry, but the converted fields
        // still come only from the Hijri day, the month name and year.
        HijriEvent s2 = new HijriEvent();
        s2.setDate("27-10-2019");
        s2.setDateLabel("27th October 2019");
        s2.setHijriDateLabel("28th Safar-ul-Muzaffar");
        s2.setTitle("Shahadat - Imam\nHasan AS");
        s2.setConvertedDate(convertDate("28", "Safar-ul-Muzaffar", year));
        s2.setConvertedDateLabel(formatLongDate("28", "Safar-ul-Muzaffar", year));
        list.add(s2);

        HijriEvent r1 = new HijriEvent();
        r1.setDate("09-11-2019");
        r1.setDateLabel("09th November 2019");
        r1.setHijriDateLabel("12th Rabiul Awwal");
        r1.setTitle("Milad Un Nabi SAW");
        r1.setConvertedDate(convertDate("12", "Rabi-ul-Awwal", year));
        r1.setConvertedDateLabel(formatLongDate("12", "Rabi-ul-Awwal", year));
        list.add(r1);

        HijriEvent r2 = new HijriEvent();
        r2.setDate("13-11-2019");
        r2.setDateLabel("13th November 2019");
        r2.setHijriDateLabel("16th Rabiul Awwal");
        r2.setTitle("URS Syedna Moham-\nmed Burhanuddin RA\n(Mumbai,India)");
        r2.setConvertedDate(convertDate("16", "Rabi-ul-Awwal", year));
        r2.setConvertedDateLabel(formatLongDate("16", "Rabi-ul-Awwal", year));
        list.add(r2);

        HijriEvent ra1 = new HijriEvent();
        ra1.setDate("01-12-2019");
        ra1.setDateLabel("01th December 2019");
        ra1.setHijriDateLabel("4th Rabiul Aakhar");
        ra1.setTitle("Milad Imam Uz\nZaman AS");
        ra1.setConvertedDate(convertDate("4", "Rabi-ul-Aakhar", year));
        ra1.setConvertedDateLabel(formatLongDate("4", "Rabi-ul-Aakhar", year));
        list.add(ra1);

        HijriEvent ra2 = new HijriEvent();
        ra2.setDate("17-12-2019");
        ra2.setDateLabel("17th December 2019");
        ra2.setHijriDateLabel("20th Rabiul Aakhar");
        ra2.setTitle("Milad Syedna\nMohammed\nBurhanuddin RA");
        ra2.setConvertedDate(convertDate("20", "Rabi-ul-Aakhar", year));
        ra2.setConvertedDateLabel(formatLongDate("20", "Rabi-ul-Aakhar", year));
        list.add(ra2);

        HijriEvent ju1 = new HijriEvent();
        ju1.setDate("05-01-2020");
        ju1.setDateLabel("05th January 2020");
        ju1.setHijriDateLabel("10th Jumadil Awwal");
        ju1.setTitle("Shahadat Maulatona\nFatema AS");
        // This month is spelled "Jamadal-Ula" and the next one "Jumadal-Ukhra"; each spelling
        // matches its own entry in monthNumber, so the differing vowels must stay in step with
        // that table.
        ju1.setConvertedDate(convertDate("10", "Jamadal-Ula", year));
        ju1.setConvertedDateLabel(formatLongDate("10", "Jamadal-Ula", year));
        list.add(ju1);

        HijriEvent ju2 = new HijriEvent();
        ju2.setDate("17-02-2020");
        ju2.setDateLabel("17th February 2020");
        ju2.setHijriDateLabel("23th Jumadil Ukhra");
        ju2.setTitle("URS Syedna Ismail\nBadruddin RA\n(Jamnagar,India)");
        ju2.setConvertedDate(convertDate("23", "Jumadal-Ukhra", year));
        ju2.setConvertedDateLabel(formatLongDate("23", "Jumadal-Ukhra", year));
        list.add(ju2);

        HijriEvent ju3 = new HijriEvent();
        ju3.setDate("21-02-2020");
        ju3.setDateLabel("21th February 2020");
        ju3.setHijriDateLabel("27th Jumadil Ukhra");
        ju3.setTitle("URS Syedna Qutbuddin\nShaheeb RA\n(Ahmedabad,India)");
        ju3.setConvertedDate(convertDate("27", "Jumadal-Ukhra", year));
        ju3.setConvertedDateLabel(formatLongDate("27", "Jumadal-Ukhra", year));
        list.add(ju3);

        HijriEvent ju4 = new HijriEvent();
        ju4.setDate("23-02-2020");
        ju4.setDateLabel("23th February 2020");
        ju4.setHijriDateLabel("29th Jumadil Ukhra");
        ju4.setTitle("Rajab Ul Asab\nPehli Raat Washeq");
        ju4.setConvertedDate(convertDate("29", "Jumadal-Ukhra", year));
        ju4.setConvertedDateLabel(formatLongDate("29", "Jumadal-Ukhra", year));
        list.add(ju4);

        HijriEvent ra1a = new HijriEvent();
        ra1a.setDate("27-02-2020");
        ra1a.setDateLabel("27th February 2020");
        ra1a.setHijriDateLabel("04th Rajab Ul Asab");
        ra1a.setTitle("Urs Syedna Noor\nMohammed Nurudd-\nin RA (Mandvi,India)");
        // The day is passed as "04", so the converter receives "04/7/<year>" with the leading zero
        // unchanged.
        ra1a.setConvertedDate(convertDate("04", "Rajab-ul-Asab", year));
        ra1a.setConvertedDateLabel(formatLongDate("04", "Rajab-ul-Asab", year));
        list.add(ra1a);

        HijriEvent rb1 = new HijriEvent();
        rb1.setDate("07-03-2020");
        rb1.setDateLabel("07th March 2020");
        rb1.setHijriDateLabel("13th Rajab Ul Asab");
        // The three Ayyamul Beez titles keep a trailing space; they are separate events for days
        // 13, 14 and 15 of Rajab.
        rb1.setTitle("Ayyamul Beez ");
        rb1.setConvertedDate(convertDate("13", "Rajab-ul-Asab", year));
        rb1.setConvertedDateLabel(formatLongDate("13", "Rajab-ul-Asab", year));
        list.add(rb1);

        HijriEvent rb2 = new HijriEvent();
        rb2.setDate("08-03-2020");
        rb2.setDateLabel("08th March 2020");
        rb2.setHijriDateLabel("14th Rajab Ul Asab");
        rb2.setTitle("Ayyamul Beez ");
        rb2.setConvertedDate(convertDate("14", "Rajab-ul-Asab", year));
        rb2.setConvertedDateLabel(formatLongDate("14", "Rajab-ul-Asab", year));
        list.add(rb2);

        HijriEvent rb3 = new HijriEvent();
        rb3.setDate("09-03-2020");
        rb3.setDateLabel("09th March 2020");
        rb3.setHijriDateLabel("15th Rajab Ul Asab");
        rb3.setTitle("Ayyamul Beez ");
        rb3.setConvertedDate(convertDate("15", "Rajab-ul-Asab", year));
        rb3.setConvertedDateLabel(formatLongDate("15", "Rajab-ul-Asab", year));
        list.add(rb3);

        HijriEvent rb4 = new HijriEvent();
        rb4.setDate("13-03-2020");
        rb4.setDateLabel("13th March 2020");
        rb4.setHijriDateLabel("19th Rajab Ul Asab");
        rb4.setTitle("URS Syedna Taher\nSaifuddin RA\n(Mumbai,India)");
        rb4.setConvertedDate(convertDate("19", "Rajab-ul-Asab", year));
        rb4.setConvertedDateLabel(formatLongDate("19", "Rajab-ul-Asab", year));
        list.add(rb4);

        HijriEvent rb5 = new HijriEvent();
        rb5.setDate("21-03-2020");
        rb5.setDateLabel("21th March 2020");
        rb5.setHijriDateLabel("27th Rajab Ul Asab");
        rb5.setTitle("Yaumul Mabas");
        rb5.setConvertedDate(convertDate("27", "Rajab-ul-Asab", year));
        rb5.setConvertedDateLabel(formatLongDate("27", "Rajab-ul-Asab", year));
        list.add(rb5);

        HijriEvent sk1 = new HijriEvent();
        sk1.setDate("07-04-2020");
        sk1.setDateLabel("07th April 2020");
        sk1.setHijriDateLabel("14th Shaban Al Karim");
        sk1.setTitle("15mi Raat Lailatun\nNisf");
        // Shaban-al-Karim is month 8 in monthNumber, so the converter input here is "14/8/<year>".
        sk1.setConvertedDate(convertDate("14", "Shaban-al-Karim", year));
        sk1.setConvertedDateLabel(formatLongDate("14", "Shaban-al-Karim", year));
        list.add(sk1);

        HijriEvent rw1 = new HijriEvent();
        rw1.setDate("22-04-2020");
        rw1.setDateLabel("22th April 2020");
        rw1.setHijriDateLabel("29th Shaban Al Karim");
        rw1.setTitle("Ramazan Al Moazzam\n– Pehli Raat");
        rw1.setConvertedDate(convertDate("29", "Shaban-al-Karim", year));
        rw1.setConvertedDateLabel(formatLongDate("29", "Shaban-al-Karim", year));
        list.add(rw1);

        HijriEvent rw2 = new HijriEvent();
        rw2.setDate("11-05-2020");
        rw2.setDateLabel("11th May 2020");
        rw2.setHijriDateLabel("19th Ramazan Al Moazzam");
        rw2.setTitle("Shahadat Maulana\nAli ibni Abi Talib SA");
        // The Hijri label reads Ramazan, but the name passed on is "Ramadan-al-Moazzam", the
        // spelling monthNumber knows as month 9.
        rw2.setConvertedDate(convertDate("19", "Ramadan-al-Moazzam", year));
        rw2.setConvertedDateLabel(formatLongDate("19", "Ramadan-al-Moazzam", year));
        list.add(rw2);

        HijriEvent rw3 = new HijriEvent();
        rw3.setDate("15-05-2020");
        rw3.setDateLabel("15th May 2020");
        rw3.setHijriDateLabel("23rd Ramazan Al Moazzam");
        rw3.setTitle("Milad Aqa Maula TUS");
        rw3.setConvertedDate(convertDate("23", "Ramadan-al-Moazzam", year));
        rw3.setConvertedDateLabel(formatLongDate("23", "Ramadan-al-Moazzam", year));
        list.add(rw3);

        HijriEvent sm1 = new HijriEvent();
        sm1.setDate("23-05-2020");
        sm1.setDateLabel("23th May 2020");
        sm1.setHijriDateLabel("1st Shawwal Al Mukarram");
        sm1.setTitle("Eid Ul Fitr");
        sm1.setConvertedDate(convertDate("1", "Shawwal-al-Mukarram", year));
        sm1.setConvertedDateLabel(formatLongDate("1", "Shawwal-al-Mukarram", year));
        list.add(sm1);

        HijriEvent sm2 = new HijriEvent();
        sm2.setDate("18-06-2020");
        sm2.setDateLabel("18th June 2020");
        sm2.setHijriDateLabel("27th Shawwal Al Mukarram");
        sm2.setTitle("URS Syedi Abdulqadir\nHakimuddin AQ\n(Burhanpur,India)");
        sm2.setConvertedDate(convertDate("27", "Shawwal-al-Mukarram", year));
        sm2.setConvertedDateLabel(formatLongDate("27", "Shawwal-al-Mukarram", year));
        list.add(sm2);

        HijriEvent zh1 = new HijriEvent();
        zh1.setDate("02-07-2020");
        zh1.setDateLabel("02th July 2020");
        zh1.setHijriDateLabel("12th Zilqadatil Haram");
        zh1.setTitle("URS Syedna Abdeali\nSaifuddin RA\n(Surat,India)");
        zh1.setConvertedDate(convertDate("12", "Zilqadatil-Haram", year));
        zh1.setConvertedDateLabel(formatLongDate("12", "Zilqadatil-Haram", year));
        list.add(zh1);

        HijriEvent zh2 = new HijriEvent();
        zh2.setDate("17-07-2020");
        zh2.setDateLabel("17th July 2020");
        zh2.setHijriDateLabel("27th Zilqadatil Haram");
        zh2.setTitle("Milad Syedna Taher\nSaifuddin RA");
        zh2.setConvertedDate(convertDate("27", "Zilqadatil-Haram", year));
        zh2.setConvertedDateLabel(formatLongDate("27", "Zilqadatil-Haram", year));
        list.add(zh2);

        HijriEvent zh3 = new HijriEvent();
        zh3.setDate("30-07-2020");
        zh3.setDateLabel("30th July 2020");
        zh3.setHijriDateLabel("10th Zilhajjatil Haram");
        zh3.setTitle("Eid Ul Adha");
        // Zilhajjatil-Haram, the last name in monthNumber's table, gives month 12; these last two
        // entries keep the list in Hijri month order.
        zh3.setConvertedDate(convertDate("10", "Zilhajjatil-Haram", year));
        zh3.setConvertedDateLabel(formatLongDate("10", "Zilhajjatil-Haram", year));
        list.add(zh3);

        HijriEvent zh4 = new HijriEvent();
        zh4.setDate("07-08-2020");
        zh4.setDateLabel("07th August 2020");
        zh4.setHijriDateLabel("18th Zilhajjatil Haram");
        zh4.setTitle("Eid E Ghadeer E Khum");
        zh4.setConvertedDate(convertDate("18", "Zilhajjatil-Haram", year));
        zh4.setConvertedDateLabel(formatLongDate("18", "Zilhajjatil-Haram", year));
        list.add(zh4);

        // Events come back in insertion order; nothing here sorts them by converted Gregorian
        // date.
        return list;
    }

    // Converts a Hijri day/month/year into a "day-month-year" date string
    private static String convertDate(String day, String monthName, String year) {
        // For day "10", "Moharrum-ul-Haram" and year "1441" this builds "10/1/1441"; the int from
        // monthNumber is appended without padding.
        String input = day + "/" + monthNumber(monthName) + "/" + year;
        String converted = CalendarConverter.convertIslamicDate(input);
        // Fewer than three parts would throw ArrayIndexOutOfBoundsException on the next line.
        String[] parts = converted.split("-");
        // Rejoining only the first three parts with "-" drops any further parts the converter
        // returns.
        return parts[0] + "-" + parts[1] + "-" + parts[2];
    }

    /**
     * Returns the same converted date in words: the converted day with an English ordinal suffix,
     * then the English month name, then the year part.
     */
    private static String formatLongDate(String day, String monthName, String year) {
        // Repeats the conversion done in convertDate rather than reusing it, so each call makes
        // its own convertIslamicDate call.
        String input = day + "/" + monthNumber(monthName) + "/" + year;
        String converted = CalendarConverter.convertIslamicDate(input);
        String[] parts = converted.split("-");

        String monRoman = "";
        // Only the unpadded strings "1" to "12" are matched; any other month part, such as "01",
        // leaves monRoman empty, so no month name appears in the label.
        if (parts[1].equalsIgnoreCase("1")) monRoman = "January";
        if (parts[1].equalsIgnoreCase("2")) monRoman = "February";
        if (parts[1].equalsIgnoreCase("3")) monRoman = "March";
        if (parts[1].equalsIgnoreCase("4")) monRoman = "April";
        if (parts[1].equalsIgnoreCase("5")) monRoman = "May";
        if (parts[1].equalsIgnoreCase("6")) monRoman = "June";
        if (parts[1].equalsIgnoreCase("7")) monRoman = "July";
        if (parts[1].equalsIgnoreCase("8")) monRoman = "August";
        if (parts[1].equalsIgnoreCase("9")) monRoman = "September";
        if (parts[1].equalsIgnoreCase("10")) monRoman = "October";
        if (parts[1].equalsIgnoreCase("11")) monRoman = "November";
        if (parts[1].equalsIgnoreCase("12")) monRoman = "December";

        // The suffix is chosen by exact text: "1", "21" and "31" get "st", "2" and "22" get "nd",
        // "3" and "23" get "rd", and every other text, including a padded "01", gets "th".
        String dayStr = "" + parts[0];
        if (dayStr.equalsIgnoreCase("1")) dayStr = dayStr + "st";
        else if (dayStr.equalsIgnoreCase("2")) dayStr = dayStr + "nd";
        else if (dayStr.equalsIgnoreCase("3")) dayStr = dayStr + "rd";
        else if (dayStr.equalsIgnoreCase("21")) dayStr = dayStr + "st";
        else if (dayStr.equalsIgnoreCase("22")) dayStr = dayStr + "nd";
        else if (dayStr.equalsIgnoreCase("23")) dayStr = dayStr + "rd";
        else if (dayStr.equalsIgnoreCase("31")) dayStr = dayStr + "st";
        else dayStr = dayStr + "th";

        // For parts "23", "5" and "2020" the result is "23rd May 2020".
        return dayStr + " " + monRoman + " " + parts[2];
    }

    // 1-based Hijri month number, 0 if the name is unknown
    private static int monthNumber(String monthName) {
        // Order matters: a name's index plus one is the month number sent to the converter, so
        // reordering this array changes every converted date.
        String[] names = new String[]{
                "Moharrum-ul-Haram", "Safar-ul-Muzaffar", "Rabi-ul-Awwal", "Rabi-ul-Aakhar",
                "Jamadal-Ula", "Jumadal-Ukhra", "Rajab-ul-Asab", "Shaban-al-Karim",
                "Ramadan-al-Moazzam", "Shawwal-al-Mukarram", "Zilqadatil-Haram", "Zilhajjatil-Haram"
        };
        // A linear scan over the twelve names; the array is rebuilt on each call.
        for (int i = 0; i < names.length; i++) {
            // equalsIgnoreCase makes the lookup case-insensitive, but spelling and hyphens must
            // still match exactly; the first match wins.
            if (names[i].equalsIgnoreCase(monthName)) return i + 1;
        }
        // Reached only when no name matches; every month name that buildEvents passes is in the
        // table, so its events never get 0.
        return 0;
    }
}
