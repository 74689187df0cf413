package app.util;

import java.util.HashMap;
import java.util.Locale;

/**
 * Prayer times from the sun's position for a day and a place. The sun's declination and the
 * equation of time give the solar noon (Zawaal) and the hour angle at which the sun stands at a
 * given depth below the horizon; times are local, in minutes or as "HH:MM am" text (24-hour
 * hour, then am/pm).
 * <p>
 * The day from sunrise to sunset is split into 12 gharis. Sihori is the start of dawn (sun 19.5
 * degrees below the horizon), Fajr astronomical dawn (18 degrees), Fajr_End sunrise, Zohar_End
 * two gharis after Zawaal, Asar_End four gharis after Zawaal, Maghrib sunset, Isha the end of
 * dusk (18 degrees) and Nisf the middle of the night, twelve hours after Zawaal. Where the sun
 * never sinks that deep (high latitudes in summer), a twilight time falls back to the middle of
 * the night.
 */
public class PrayerTimeCalculator {

    private static final double SUNRISE_DEPTH = 0.833;
    private static final double FAJR_DEPTH = 18.0;
    private static final double SIHORI_DEPTH = 19.5;
    private static final double ISHA_DEPTH = 18.0;

    /**
     * Julian day of 0h UT of the date (month 1-based), moved to the given longitude: a day of
     * hoursPerDay hours (24) turns by 15 * hoursPerDay degrees.
     */
    public static double getJulianDay(int day, int month, int year, double hoursPerDay, double longitude, double latitude) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4.0);
        double jd = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
        return jd - longitude / (15.0 * hoursPerDay);
    }

    /**
     * Sunrise and sunset in minutes after local midnight, separated by one space, e.g. "421.3
     * 1083.7".
     */
    public static String getSunriseSunset(double jd, double timeZone, double longitude, double latitude) {
        double noon = solarNoon(jd, timeZone, longitude);
        double sunrise = noon - hourAngle(jd + (noon - 6 - timeZone) / 24.0, SUNRISE_DEPTH, latitude);
        double sunset = noon + hourAngle(jd + (noon + 6 - timeZone) / 24.0, SUNRISE_DEPTH, latitude);
        return (sunrise * 60) + " " + (sunset * 60);
    }

    /**
     * Minutes after midnight as 24-hour "HH:MM" (rounded to the minute, wrapped into one day).
     */
    public static String minutesToTime(double minutes) {
        int total = (int) Math.round(minutes);
        total = ((total % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    /**
     * Minutes after midnight as "HH:MM am" or "HH:MM pm", the hour still on the 24-hour clock.
     */
    public static String formatTime(double minutes) {
        String time = minutesToTime(minutes);
        return time + (Integer.parseInt(time.substring(0, 2)) < 12 ? " am" : " pm");
    }

    /**
     * The day's times under the keys Sihori, Fajr, Fajr_End, Zawaal, Zohar_End, Asar_End, Maghrib,
     * Isha and Nisf, each as formatTime gives it. month is 1-based, timeZone the offset in hours
     * (the city's zone plus its daylight flag); daylightSaving adds one hour more. country is not
     * used by the computation.
     */
    public static HashMap<String, String> getPrayerTimes(int day, int month, int year, double hoursPerDay, double latitude,
                                                         double longitude, double timeZone, String country, Boolean daylightSaving) {
        double zone = timeZone + (Boolean.TRUE.equals(daylightSaving) ? 1 : 0);
        double jd = getJulianDay(day, month, year, hoursPerDay, longitude, latitude);
        String[] sun = getSunriseSunset(jd, zone, longitude, latitude).split(" ");
        double sunrise = Double.parseDouble(sun[0]) / 60;
        double sunset = Double.parseDouble(sun[1]) / 60;
        double noon = solarNoon(jd, zone, longitude);
        double ghari = (sunset - sunrise) / 12;
        double morning = jd + (noon - 6 - zone) / 24.0;
        double evening = jd + (noon + 6 - zone) / 24.0;

        HashMap<String, String> times = new HashMap<>();
        times.put("Sihori", formatTime(60 * (noon - hourAngle(morning, SIHORI_DEPTH, latitude))));
        times.put("Fajr", formatTime(60 * (noon - hourAngle(morning, FAJR_DEPTH, latitude))));
        times.put("Fajr_End", formatTime(60 * sunrise));
        times.put("Zawaal", formatTime(60 * noon));
        times.put("Zohar_End", formatTime(60 * (noon + 2 * ghari)));
        times.put("Asar_End", formatTime(60 * (noon + 4 * ghari)));
        times.put("Maghrib", formatTime(60 * sunset));
        times.put("Isha", formatTime(60 * (noon + hourAngle(evening, ISHA_DEPTH, latitude))));
        times.put("Nisf", formatTime(60 * (noon + 12)));
        return times;
    }

    /** Local clock hour of the sun's transit. */
    private static double solarNoon(double jd, double timeZone, double longitude) {
        double transit = 12 + timeZone - longitude / 15.0;
        return transit - equationOfTime(jd + (transit - timeZone) / 24.0);
    }

    /**
     * Hours from the transit until the sun stands depth degrees below the horizon; 12 when it
     * never does.
     */
    private static double hourAngle(double jd, double depth, double latitude) {
        double decl = Math.toRadians(declination(jd));
        double lat = Math.toRadians(latitude);
        double cos = (-Math.sin(Math.toRadians(depth)) - Math.sin(decl) * Math.sin(lat)) / (Math.cos(decl) * Math.cos(lat));
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15.0;
    }

    /** Sun's declination in degrees at the Julian day. */
    private static double declination(double jd) {
        double d = jd - 2451545.0;
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        return Math.toDegrees(Math.asin(Math.sin(e) * Math.sin(Math.toRadians(eclipticLongitude(d)))));
    }

    /** Equation of time in hours (apparent minus mean solar time) at the Julian day. */
    private static double equationOfTime(double jd) {
        double d = jd - 2451545.0;
        double q = fix(280.459 + 0.98564736 * d, 360);
        double l = Math.toRadians(eclipticLongitude(d));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double ra = fix(Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15.0, 24);
        double eqt = q / 15.0 - ra;
        return eqt - 24 * Math.round(eqt / 24);
    }

    /** Sun's apparent ecliptic longitude in degrees, d days after J2000. */
    private static double eclipticLongitude(double d) {
        double g = Math.toRadians(fix(357.529 + 0.98560028 * d, 360));
        double q = fix(280.459 + 0.98564736 * d, 360);
        return fix(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g), 360);
    }

    private static double fix(double value, double range) {
        value = value - range * Math.floor(value / range);
        return value < 0 ? value + range : value;
    }
}
