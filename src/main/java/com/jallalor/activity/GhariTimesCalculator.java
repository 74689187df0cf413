/*
 * Computes sunrise, sunset and the next sunrise for a place and date with the PrayerTimeCalculator
 * helpers, and splits daytime and nighttime into twelve gharis each. The constructor resolves the
 * date, gets that day's sunrise and sunset, then calls computeNextDaySunrise for the day after.
 * All three results go into static fields, so each new instance overwrites the values every other
 * reader sees. splitDayIntoGharis and splitNightIntoGharis turn minute-of-day times into 13
 * boundaries, and getGhariSequence supplies the matching 12 labels for a weekday.
 */
package com.jallalor.activity;

import app.util.PrayerTimeCalculator;

import java.util.Calendar;

public class GhariTimesCalculator extends PrayerTimeCalculator {

	static double sunriseTime;
	static double sunsetTime;
	private double latitude;
	private double longitude;
    private double timeZoneOffset;

	/**
	 * Each row walks the same 7-label cycle (SH ZR AT QM ZL MR MK) for 12 entries. Each weekday
	 * starts 3 positions further along than the one before: positions 0, 3, 6, 2, 5, 1, 4.
	 */
	static String dayGhariSeq1[] = {"SH", "ZR", "AT", "QM", "ZL", "MR", "MK", "SH","ZR", "AT", "QM", "ZL"};
	static String dayGhariSeq2[] = {"QM", "ZL", "MR", "MK", "SH", "ZR", "AT", "QM","ZL", "MR", "MK", "SH"};
	static String dayGhariSeq3[] = {"MK", "SH", "ZR", "AT", "QM", "ZL", "MR", "MK","SH", "ZR", "AT", "QM"};
	static String dayGhariSeq4[] = {"AT", "QM", "ZL", "MR", "MK", "SH", "ZR", "AT","QM", "ZL", "MR", "MK"};
	static String dayGhariSeq5[] = {"MR", "MK", "SH", "ZR", "AT", "QM", "ZL", "MR", "MK", "SH", "ZR", "AT"};
	static String dayGhariSeq6[] = {"ZR", "AT", "QM", "ZL", "MR", "MK", "SH", "ZR", "AT", "QM", "ZL", "MR"};
	static String dayGhariSeq7[] = {"ZL", "MR", "MK","SH", "ZR", "AT", "QM","ZL", "MR", "MK", "SH", "ZR"};
	
	/**
	 * Each night row starts 5 positions past its day row, which is where twelve day steps leave
	 * the cycle (12 mod 7 = 5). The night therefore continues the day's labels.
	 */
	static String nightGhariSeq1[] = {"MR", "MK", "SH", "ZR", "AT", "QM", "ZL", "MR", "MK", "SH", "ZR", "AT"};
	static String nightGhariSeq2[] = {"ZR", "AT", "QM", "ZL", "MR", "MK", "SH", "ZR", "AT", "QM", "ZL", "MR"};
	static String nightGhariSeq3[] = {"ZL", "MR", "MK", "SH", "ZR", "AT", "QM", "ZL", "MR", "MK", "SH", "ZR"};
	static String nightGhariSeq4[] = {"SH", "ZR", "AT", "QM", "ZL", "MR", "MK", "SH", "ZR", "AT", "QM", "ZL"};
	static String nightGhariSeq5[] = {"QM", "ZL", "MR", "MK", "SH", "ZR", "AT", "QM", "ZL", "MR", "MK", "SH"};
	static String nightGhariSeq6[] = {"MK", "SH", "ZR", "AT", "QM", "ZL", "MR", "MK", "SH", "ZR", "AT", "QM"};
	static String nightGhariSeq7[] = {"AT", "QM", "ZL", "MR", "MK", "SH", "ZR", "AT", "QM", "ZL", "MR", "MK"};

	/**
	 * month is 1-based and converted to Calendar's 0-based months, so month 3 becomes index 2;
	 * passing 0 for date, month and year keeps the current date.
	 */
	public GhariTimesCalculator(double latitude, double longitude, double timeZoneOffset, int date, int month, int year,
			boolean noNextDay) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeZoneOffset = timeZoneOffset;

		// All zero means today
		Calendar temp = Calendar.getInstance();
		if (date != 0 || month != 0 || year != 0) {
			temp.set(year, month - 1, date);
		}
		// Steps back one calendar day. sunriseTime and sunsetTime then belong to the
		// previous day, and nextSunriseTime to the requested date.
		if (noNextDay) {
			temp.add(Calendar.DATE, -1);
		}
		double jd = getJulianDay(temp.get(Calendar.DATE),
				temp.get(Calendar.MONTH) + 1, temp.get(Calendar.YEAR), 24,
				longitude, latitude);

		// The result holds sunrise and sunset separated by a space
		String sunSet = PrayerTimeCalculator.getSunriseSunset(jd, timeZoneOffset, longitude,
				latitude);
		System.out.println("SunSet==="+sunSet);
		String sunSetArr[] = sunSet.split(" ");
		// Stored in static fields, so a later instance replaces these values for every user of
		// this class.
		sunriseTime = Double.parseDouble(sunSetArr[0]);
		sunsetTime = Double.parseDouble(sunSetArr[1]);

		// Advances temp by one day and stores that day's sunrise in nextSunriseTime. The night
		// split needs it as the end of the night.
		computeNextDaySunrise(temp);
	}

	/**
	 * Accepts 1 to 7 and picks the day or night row for that weekday; any other value returns
	 * null. The returned array is the shared static one, so writing to it changes the result for
	 * every later caller.
	 */
	public static String[] getGhariSequence(int dayOfTheWeek, boolean day) {
		String ghariSequence[] = null;
		if (day) {
			switch (dayOfTheWeek) {
			case 1:
				ghariSequence = dayGhariSeq1;
				break;
			case 2:
				ghariSequence = dayGhariSeq2;
				break;
			case 3:
				ghariSequence = dayGhariSeq3;
				break;
			case 4:
				ghariSequence = dayGhariSeq4;
				break;
			case 5:
				ghariSequence = dayGhariSeq5;
				break;
			case 6:
				ghariSequence = dayGhariSeq6;
				break;
			case 7:
				ghariSequence = dayGhariSeq7;
				break;
			}
		} else {
			switch (dayOfTheWeek) {
			case 1:
				ghariSequence = nightGhariSeq1;
				break;
			case 2:
				ghariSequence = nightGhariSeq2;
				break;
			case 3:
				ghariSequence = nightGhariSeq3;
				break;
			case 4:
				ghariSequence = nightGhariSeq4;
				break;
			case 5:
				ghariSequence = nightGhariSeq5;
				break;
			case 6:
				ghariSequence = nightGhariSeq6;
				break;
			case 7:
				ghariSequence = nightGhariSeq7;
				break;

			}
		}
		return ghariSequence;
	}
	
	static double nextSunriseTime;

	private void computeNextDaySunrise(Calendar temp) {
		// Adds 86,400,000 ms (24 hours) in place, so the caller's Calendar is left one day later.
		temp.setTimeInMillis(temp.getTimeInMillis() + 86400000L);
		double jd2 = getJulianDay(temp.get(Calendar.DATE),
				temp.get(Calendar.MONTH) + 1, temp.get(Calendar.YEAR), 24,
				longitude, latitude);
		System.out.println("Ghari Temp="+temp.get(Calendar.DATE));
		System.out.println("Ghari Temp="+temp.get(Calendar.MONTH)+"1");
		String sunSet = PrayerTimeCalculator.getSunriseSunset(jd2, timeZoneOffset, longitude,
				latitude);
		System.out.println("SunSet==="+sunSet);
		String sunSetArr[] = sunSet.split(" ");
		// Only the sunrise part is kept; the sunset value is parsed and discarded.
		nextSunriseTime = Double.parseDouble(sunSetArr[0]);
		Double.parseDouble(sunSetArr[1]);
	}

	// Splits the time from sunrise to sunset into 12 equal gharis (13 boundaries, in minutes)
	double[] splitDayIntoGharis(double dayStartTime, double dayEndTime,
			boolean daylightSavingEnabled) {
		double gharis[];
		int offset = 0;
		// With daylight saving on, every boundary is moved 60 minutes later.
		if (daylightSavingEnabled) {
			offset = 60;
		}
		// Example: sunrise 360 and sunset 1080 give a 60-minute interval, so the boundaries are
		// 360, 420, and so on up to 1080.
		double interval = (dayEndTime - dayStartTime) / 12.0;

		gharis = new double[13];
		double startTime = dayStartTime + offset;
		gharis[0] = startTime;
		for (int i = 1; i <= 11; i++) {
			gharis[i] = startTime + i * interval;
		}
		// The last boundary is set from dayEndTime directly rather than from 12 intervals, so it
		// matches sunset exactly.
		gharis[12] = dayEndTime + offset;

		for (int i = 0; i < gharis.length; i++) {
			System.out.println("i="+i+"==="+PrayerTimeCalculator.formatTime(gharis[i]));
		}
		return gharis;
	}

	// Splits the night from sunset to the next sunrise into 12 gharis, wrapping past midnight
	double[] splitNightIntoGharis(double dayEndTime, double dayStartTime,
			boolean daylightSavingEnabled) {
		double gharis[];
		int offset = 0;
		if (daylightSavingEnabled) {
			offset = 60;
		}
		// The night is the rest of a 1440-minute day. dayEndTime is this day's sunset and
		// dayStartTime is the next sunrise.
		double dayLength = 1440.0 - (dayEndTime - dayStartTime);
		double interval = dayLength / 12.0;
		gharis = new double[13];
		double startTime = dayEndTime + offset;
		gharis[0] = startTime;
		for (int i = 1; i <= 11; i++) {
			double time = startTime + i * interval;
			// Example: sunset 1080 and next sunrise 360 give 720 minutes and 60-minute steps. Step
			// 6 lands on 1440, which is not over 1440 and so stays 1440; step 7 at 1500 wraps to
			// 60.
			if (dayEndTime + i * interval + offset > 1440.0) {
				gharis[i] = time - 1440.0;
			} else {
				gharis[i] = time;
			}
		}
		// The final boundary is the next sunrise plus the same offset, so the last ghari ends
		// there.
		gharis[12] = dayStartTime + offset;
		for (int i = 0; i < gharis.length; i++) {
			System.out.println("j="+i+"==="+PrayerTimeCalculator.formatTime(gharis[i]));
		}
		return gharis;
	}

}
