package app.hijri;

public class CalendarConverter {

    /**
     * Shared static state, overwritten by every parseDate call.
     */
    static String day;
    static String month;
    static String year;

    /**
     * Parses a date string in "dd/MM/yyyy" format into day, month, and year fields.
     *
     * @param date The date string to parse, expected in "dd/MM/yyyy" format.
     */
    static void parseDate(String date) {
        day = "";
        month = "";
        year = "";
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and extra parts are
        // ignored. Non-numeric parts fail later in Integer.parseInt.
        String[] dt = date.split("/"); // Split the date string into parts
        day = dt[0]; // Extract day
        month = dt[1]; // Extract month
        year = dt[2]; // Extract year
    }

    /**
     * Converts an Islamic (Hijri) date to a Gregorian date.
     *
     * @param date The Islamic date string to convert, expected in "dd/MM/yyyy" format.
     * @return The corresponding date as a string in "day-month-year" format, or an empty
     * string if the year is 1700 or later.
     */
    public static String convertIslamicDate(String date) {
        // Parse the input date into day, month, and year
        parseDate(date);

        // Convert day, month, and year to integers for calculations
        int dd = Integer.parseInt(day);
        int mm = Integer.parseInt(month);
        int yy = Integer.parseInt(year);

        // Check if the Islamic year is less than 1700
        if (yy < 1700) {
            // Adjust the day by the correction value
            int correction = 1;
            // Subtracting 1 moves the result one day earlier.
            dd -= correction; // Correct the day

            // Calculate the Julian Day (JD) for the Islamic date
            int jd;
            // The divisions here are integer divisions, so they truncate before truncateToInt sees
            // them. Example: "1/1/1445" gives dd 0 and jd 2460144, which converts to "18-7-2023".
            jd = truncateToInt((11 * yy) / 30)
                    + 354 * yy
                    + 30 * mm
                    - truncateToInt((mm - 1) / 2)
                    + dd + 1948440 - 385;

            // Check Julian Day range for output
            if (jd > 2299160) {
                // If JD > 2299160, use the Gregorian calendar conversion:
                // d - Gregorian day of the month
                // m - Gregorian month
                // y - Gregorian year
                int l = jd + 68569;
                // With jd 2460144: l 2528713, n 69, then l 8539, i 23, l 170, j 5, giving d 18, m
                // 7 and y 2023.
                int n = truncateToInt((4 * l) / 146097);
                l = l - truncateToInt((146097 * n + 3) / 4);
                int i = truncateToInt((4000 * (l + 1)) / 1461001);
                l = l - truncateToInt((1461 * i) / 4) + 31;
                int j = truncateToInt((80 * l) / 2447);
                int d = l - truncateToInt((2447 * j) / 80);
                l = truncateToInt(j / 11);
                int m = j + 2 - (12 * l);
                int y = 100 * (n - 49) + i + l;

                // Output in day-month-year format
                return d + "-" + m + "-" + y;
            } else {
                // If JD <= 2299160, use the Julian calendar conversion:
                // d - day of the month
                // m - month
                // y - year
                int j = jd + 1402;
                int ja = truncateToInt((j - 1) / 1461);
                int jb = j - 1461 * ja;
                int jc = truncateToInt((jb - 1) / 365) - truncateToInt(jb / 1461);
                int je = jb - (365 * jc) + 30;
                int jf = truncateToInt((80 * je) / 2447);
                int d = je - truncateToInt((2447 * jf) / 80);
                int jg = truncateToInt(jf / 11);
                int m = jf + 2 - (12 * jg);
                int y = 4 * ja + jc + jg - 4716;

                // Output in day-month-year format
                return d + "-" + m + "-" + y;
            }
        } else {
            // If the year is 1700 or later, return an empty string
            day = "";
            // Callers receive an empty string for years of 1700 and later.
            return day;
        }
    }

    /**
     * Converts a float to an integer by truncating the fractional part,
     * applying special rounding rules for numbers close to 0.
     *
     * @param f The float to convert.
     * @return The integer result after truncation and rounding.
     */
    public static int truncateToInt(float f) {
        double r;
        // Values within 0.0000001 of zero become 0. Other values truncate toward zero: 2.5 gives 2
        // and -2.5 gives -2.
        if (f < -0.0000001) {
            // If number is less than -0.0000001, round up (towards positive infinity)
            r = Math.ceil(f - 0.0000001);
        } else {
            // If number is greater than or equal to -0.0000001, round down (towards negative infinity)
            r = Math.floor(f + 0.0000001);
        }
        return (int) r; // Return the integer part
    }
}
