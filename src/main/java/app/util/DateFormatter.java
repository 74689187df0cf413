package app.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats dates as "dd MMM yyyy" with the fixed English short month names below, whatever the
 * device locale. Each call overwrites the instance fields.
 */
public class DateFormatter {

    private DateFormat outputFormat;

    private
    String todayText;
    private
    int year;
    private
    int month;
    private
    int day;
    private
    String[] shortMonthNames= {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private
    DateFormatSymbols monthSymbols;

    public String formatToday()
    {
    Calendar currentDate = Calendar.getInstance();
// extracts year, month and date from instance
    year = currentDate.get(Calendar.YEAR);
    month = currentDate.get(Calendar.MONTH);
    day = currentDate.get(Calendar.DATE);
    // There is no zero padding and the year has four digits, e.g. "5/3/2024". The "yy" parser
    // reads a year of more than two digits literally, so 2024 stays 2024.
    todayText = day + "/" + (month + 1) + "/" + year;
        System.out.println("Date");
    monthSymbols = new DateFormatSymbols();
    // MMM now prints these names, e.g. "05 Mar 2024".
    monthSymbols.setShortMonths(shortMonthNames);
        outputFormat = new SimpleDateFormat("dd MMM yyyy",monthSymbols);
// Be aware of setting the format of the parser accordingly to whatever the required input format is.
    DateFormat parserFormat = new SimpleDateFormat("dd/MM/yy");
    Date date = null;
    try {
        date = parserFormat.parse(todayText);
    } catch (ParseException pe) {
        System.out.println(pe);
        pe.printStackTrace();
    }
        return  outputFormat.format(date);
}

    /**
     * Reads "yy-MM-dd" text, e.g. "24-03-05" gives "05 Mar 2024". Returns null when the text does
     * not parse.
     */
    public String formatIsoDate(String text)
    {
        Calendar currentDate = Calendar.getInstance();
// extracts year, month and date from instance
        year = currentDate.get(Calendar.YEAR);
        month = currentDate.get(Calendar.MONTH);
        day = currentDate.get(Calendar.DATE);
        todayText = day + "/" + (month + 1) + "/" + year;
        System.out.println("Date");
        monthSymbols = new DateFormatSymbols();
        monthSymbols.setShortMonths(shortMonthNames);
        outputFormat = new SimpleDateFormat("dd MMM yyyy",monthSymbols);
// Be aware of setting the format of the parser accordingly to whatever the required input format is.
        DateFormat parserFormat = new SimpleDateFormat("yy-MM-dd");
        String date =null;
        try {
            Date parsed = parserFormat.parse(text);
            date =outputFormat.format(parsed).toString();
        } catch (ParseException pe) {
            System.out.println(pe);
            pe.printStackTrace();
        }
        return  date;
    }
}
