/*
 * Converts Gregorian dates to Hijri day, month and year by arithmetic, and formats the result with
 * day names and Hijri month names. Every public helper builds a Gregorian day, a month (Calendar's
 * zero-based index plus one) and a year, passes them to gregorianToHijri, and reads back its array
 * {day, zero-based month index, year}. formatHijriParts produces a comma-separated string
 * "dayName,day,monthName,year" that getMonthDays splits again, so the month names must stay free
 * of commas. getMonthDays walks day by day to list every Gregorian day of one Hijri month.
 */
package app.util;

import app.model.CalendarDay;
import java.util.ArrayList;
import java.util.Calendar;

public class HijriCalendar {

    // Hijri month names, in calendar order.
    public static final String[] hijriMonths = {
            "Moharrum-ul-Haram",
            "Safar-ul-Muzaffar",
            "Rabi-ul-Awwal",
            "Rabi-ul-Aakhar",
            "Jamadal-Ula",
            "Jumadal-Ukhra",
            "Rajab-ul-Asab",
            "Shaban-al-Karim",
            "Ramadan-al-Moazzam",
            "Shawwal-al-Mukarram",
            "Zilqadatil-Haram",
            "Zilhajjatil-Haram"
    };
    /**
     * Indexed 0 to 11 like Calendar.MONTH, so shortMonths[calendar.get(Calendar.MONTH)] gives the
     * label used in getMonthDays.
     */
    public static final String[] shortMonths = {
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "Jun",
            "Jul",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec"
    };
    public static final String[] longMonths = {
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"
    };

    /*
     * Converts a Gregorian date (month 1-12) to {hijri day, hijri month index, hijri year}.
     */
    private static int[] gregorianToHijri(int d, int M, int y) {

        // jd becomes a running day count: 167, plus the length of each full Gregorian year from
        // 623 up to y-1, plus each full month of y before M. Both sums use the full leap-year
        // rule: divisible by 4, and not by 100 unless also by 400.
        int jd = 167;

        for(int a = 623; a < y; a++) {
            jd += ((a % 4 == 0) && ((a % 100 != 0) || (a % 400 == 0)))? 366 : 365;
        }

        // For July 622 the month sum is skipped, because that date's day count is taken straight
        // from d below.
        for(int m = 1; m < M && (y != 622 || M != 7); m++) {
            if (m != 1 && m != 3 && m != 5 && m != 7 && m != 8 && m != 10 && m != 12) {
                jd += (m == 2 && y % 4 == 0 && (y % 100 != 0 || y % 400 == 0))? 29 : (m == 2)? 28 : 30 ;
            }else{
                jd += 31;
            }
        }

        int hDay;
        if (y == 622 && M == 7){
            // d-16+1 makes the 16th day 1, the 17th day 2, and so on.
            hDay = d-16+1;
        }else {
            hDay = jd + d;
        }

        // strip whole hijri years; leap years of the 30-year cycle have 355 days
        int hYear = 1;
        // Peels off whole Hijri years. Positions 2, 5, 8, 10, 13, 16, 19, 21, 24, 27 and 29 of the
        // 30-year cycle have 355 days and the rest have 354; a remainder equal to the year length
        // stays as that year's last day. Example: hDay 400 in year 1 (354 days) drops to 46 in
        // year 2.
        while (hDay >= 354) {
            int cycle = hYear % 30;
            if (cycle == 2 || cycle == 5 || cycle == 8 || cycle == 10 || cycle == 13 || cycle == 16 ||
                    cycle == 19 || cycle == 21 || cycle == 24 || cycle == 27 || cycle == 29) {
                if (hDay <= 355) {
                    break;
                }
                hDay -= 355;
            } else {
                if (hDay == 354) {
                    break;
                }
                hDay -= 354;
            }
            hYear++;
        }

        // strip whole hijri months; odd months have 30 days, even ones 29 (the last one 30 in leap years)
        int m = 1;
        int lastMonth = 0;
        int lastMonthDay = 0;
        // Peels off whole months the same way, leaving hDay as the day within month m. Example: 46
        // passes month 1 (30 days) and becomes 16, and month 2 holds it, giving {16, 1, 2}, which
        // is day 16 of Safar-ul-Muzaffar in year 2.
        while (true) {
            if (m > 12) {
                m = lastMonth;
                hDay = lastMonthDay;
                break;
            }
            if (m == 1 || m == 3 || m == 5 || m == 7 || m == 9 || m == 11) {
                if (hDay <= 30) {
                    break;
                }
                hDay -= 30;
            } else {
                if (hDay <= 29) {
                    break;
                }
                int cycle = hYear % 30;
                boolean leapYear = cycle == 2 || cycle == 5 || cycle == 8 || cycle == 10 || cycle == 13 || cycle == 16 ||
                        cycle == 19 || cycle == 21 || cycle == 24 || cycle == 27 || cycle == 29;
                // This handles day 30 of month 12 in a leap year. Months 1 to 11 total 325 days,
                // so day 355 arrives here as 30. The value is kept in lastMonthDay and m moves
                // past 12, where the check above restores m to 12 and the day to 30.
                if (m == 12 && hDay == 30 && leapYear) {
                    lastMonthDay = 30;
                } else if (m == 12 && leapYear) {
                    hDay -= 30;
                } else {
                    hDay -= 29;
                }
            }
            lastMonth = m;
            m++;
        }

        // m-1 turns the one-based month counter into an index into hijriMonths.
        return new int[]{hDay,m-1,hYear};
    }

    public static int getHijriDay(){
        Calendar c =Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return  gregorianToHijri(c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR))[0];
    }

    public static int getHijriMonth(){
        Calendar c =Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Adds one so the month comes back one-based, unlike the index returned by
        // gregorianToHijri.
        return  gregorianToHijri(c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR))[1]+1;
    }

    public static int shortMonthIndex(String month){
        for(int i = 0 ; i < shortMonths.length ; i ++){
            // Matches ignoring case; an unknown name also returns 0, the same result as "Jan".
            if(shortMonths[i].equalsIgnoreCase(month)) return i;
        }
        return 0;
    }
    /**
     * currentMonth is Calendar's zero-based month. Returns {Hijri day, Hijri month index, Hijri
     * year, 0, weekday}, with weekday 0 for Sunday through 6 for Saturday. The Hijri part uses the
     * raw arguments, while the weekday comes from the Calendar after it normalises them.
     */
    public static int[] hijriDetails(int currentDay,int currentMonth,int currentYear){

        Calendar c =Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.DAY_OF_MONTH,currentDay);
        c.set(Calendar.MONTH,currentMonth);
        c.set(Calendar.YEAR,currentYear);
        int[] hijri = gregorianToHijri(currentDay,currentMonth + 1, currentYear);
        return new int[]{hijri[0],hijri[1],hijri[2],0,c.get(Calendar.DAY_OF_WEEK)-1};
    }

    public static String formatHijriParts(int currentDay,int currentMonth,int currentYear){
        Calendar c =Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.DAY_OF_MONTH,currentDay);
        c.set(Calendar.MONTH,currentMonth);
        c.set(Calendar.YEAR,currentYear);
        // Reads the fields back from the lenient Calendar, so an out-of-range day such as 32 rolls
        // into the next month before conversion.
        int[] hijri = gregorianToHijri(c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        return shortDayName(c.get(Calendar.DAY_OF_WEEK))+","+hijri[0]+","+hijriMonths[hijri[1]]+","+hijri[2];
    }



    public static int hijriMonthIndex(String month){
        for(int i = 0 ; i < hijriMonths.length ; i ++){
            if(hijriMonths[i].equalsIgnoreCase(month)) return i;
        }
        // An unknown name returns 0, which cannot be told apart from the first month.
        return 0;
    }


    public static String getTodayHijriShort(){
        Calendar c =Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int[] hijri = gregorianToHijri(c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));

        // The day name is separated by a space and the rest by commas, for example "Sun
        // 16,Safar-ul-Muzaffar,2".
        return shortDayName(c.get(Calendar.DAY_OF_WEEK)) + " " + hijri[0]+","+hijriMonths[hijri[1]]+","+hijri[2];

    }

    public static String getTodayHijriLong(){
        Calendar c =Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int[] hijri = gregorianToHijri(c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        return fullDayName(c.get(Calendar.DAY_OF_WEEK)) + " " + hijri[0] +" "+hijriMonths[hijri[1]]+" "+hijri[2];
    }


    private static String fullDayName(int day){
        switch (day){
            case Calendar.SUNDAY:
                return "Sunday";
            case Calendar.MONDAY:
                return "Monday";
            case Calendar.TUESDAY:
                return "Tuesday";
            case Calendar.WEDNESDAY:
                return "Wednesday";
            case Calendar.THURSDAY:
                return "Thursday";
            case Calendar.FRIDAY:
                return "Friday";
            case Calendar.SATURDAY:
                return "Saturday";
            default:
                // Any value outside Calendar.SUNDAY to Calendar.SATURDAY gives an empty string;
                // shortDayName below does the same.
                return "";
        }
    }

    private static String shortDayName(int day){
        switch (day){
            case Calendar.SUNDAY:
                return "Sun";
            case Calendar.MONDAY:
                return "Mon";
            case Calendar.TUESDAY:
                return "Tue";
            case Calendar.WEDNESDAY:
                return "Wed";
            case Calendar.THURSDAY:
                return "Thu";
            case Calendar.FRIDAY:
                return "Fri";
            case Calendar.SATURDAY:
                return "Sat";
            default:
                return "";
        }
    }


    public static ArrayList<CalendarDay> getMonthDays(Calendar calendar) {
        // parts[1] is the Hijri day and parts[2] the Hijri month name of the given date.
        String[] parts = formatHijriParts(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)).split("[,]");
        String day = parts[1];
        String month = parts[2];

        Calendar temp = Calendar.getInstance();
        // Steps back (day-1) whole days to the first day of that Hijri month; on Hijri day 16 it
        // moves back 15 days.
        temp.setTimeInMillis(calendar.getTimeInMillis() - (Integer.parseInt(day) - 1) * 86400000L);

        ArrayList<CalendarDay> days = new ArrayList<CalendarDay>();
        for (int x = 1; x < 32; x++) {

            String hijriParts[] = formatHijriParts(temp.get(Calendar.DAY_OF_MONTH), temp.get(Calendar.MONTH), temp.get(Calendar.YEAR)).split("[,]");
            String currentDay = hijriParts[1];
            String currentMonth = hijriParts[2];
            String currentYear = hijriParts[3];
            // The list ends at the first day whose Hijri month name differs; for a 30-day month,
            // 31 iterations are enough to reach that day.
            if (!currentMonth.equalsIgnoreCase(month)) return days;
            CalendarDay day_ = new CalendarDay();
            day_.setHijriDay(Integer.parseInt(currentDay));
            day_.setDateLabel(temp.get(Calendar.DAY_OF_MONTH) + " " + HijriCalendar.shortMonths[Integer.parseInt("" + temp.get(Calendar.MONTH))]);
            day_.setDayOfWeek(temp.get(Calendar.DAY_OF_WEEK));
            day_.setCalendar(temp);
            day_.setHijriMonthYear(currentMonth+" "+currentYear);
            day_.setHijriMonth(currentMonth);
            day_.setHijriYear(currentYear);
            day_.setMonthName(HijriCalendar.shortMonths[Integer.parseInt("" + temp.get(Calendar.MONTH))]);
            day_.setDay(temp.get(Calendar.DAY_OF_MONTH));
            day_.setMonth(temp.get(Calendar.MONTH));
            day_.setYear(temp.get(Calendar.YEAR));
            // Records the time the list was built, not the listed day.
            day_.setTimestamp(System.currentTimeMillis());
            day_.setDateKey(temp.get(Calendar.DAY_OF_MONTH)+"-"+temp.get(Calendar.MONTH)+"-"+temp.get(Calendar.YEAR));
            day_.setWeekday(temp.get(Calendar.DAY_OF_WEEK));
            switch (temp.get(Calendar.DAY_OF_WEEK)){
                case Calendar.SUNDAY:
                    day_.setDayName("Sun");
                    break;
                case Calendar.MONDAY:
                    day_.setDayName("Mon");
                    break;
                case Calendar.TUESDAY:
                    day_.setDayName("Tue");
                    break;
                case Calendar.WEDNESDAY:
                    day_.setDayName("Wed");
                    break;
                case Calendar.THURSDAY:
                    day_.setDayName("Thu");
                    break;
                case Calendar.FRIDAY:
                    day_.setDayName("Fri");
                    break;
                case Calendar.SATURDAY:
                    day_.setDayName("Sat");
                    break;
                default:
            }

            days.add(day_);

            // A fresh Calendar for each step keeps every CalendarDay, which received temp, from
            // changing when the walk moves on.
            Calendar temp2 = Calendar.getInstance();
            temp2.setTimeInMillis(temp.getTimeInMillis() + 86400000L);
            temp = temp2;
        }
        return days;
    }
}
