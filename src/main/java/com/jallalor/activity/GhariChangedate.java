/*
 * Dialog-styled screen for picking a Gregorian day, month and year, starting from today's date as
 * stored in shared preferences. On confirm, validateInput checks the year and the day against the
 * month. The date is then passed to HijriCalendar.formatHijriParts, whose comma-separated result
 * supplies the weekday and the hijri text. The picked date, 1-based month, weekday number and both
 * date strings go back to the caller with result code 2 and the screen finishes; cancel finishes
 * without setting a result. The background follows the VALUE extra.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallalor.R;

import app.util.HijriCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.CalendarDay;

public class GhariChangedate extends Activity {
	private Spinner daySpinner;

	private String selectedMonthName;
	private EditText yearEditText;
	private Spinner monthSpinner;
	private TextView convertDateText;
	private TextView weekdayText;
	private TextView confirmButton; // btn_yes
	private TextView cancelButton;
	/**
	 * 1-based day from the day spinner. selectedMonthIndex is 0-based, with 0 for January, which
	 * matches Calendar's month numbering.
	 */
	private int selectedDay;
	private LinearLayout backLayout;
	private ArrayList<CalendarDay> hijriDates;
	private int selectedMonthIndex;
	private int todayDate;
	private int todayMonth;
	private int todayYear;
	private int weekday;
	private SharedPreferences prefs;
	private String hijriMonth;

	private void initViews() {
		convertDateText = (TextView) findViewById(R.id.tv_convert_date);
		yearEditText = (EditText) findViewById(R.id.et_year);
		daySpinner = (Spinner) findViewById(R.id.cal_date);
		monthSpinner = (Spinner) findViewById(R.id.cal_month);
		weekdayText = (TextView) findViewById(R.id.tv_convert_week);

		backLayout = (LinearLayout) findViewById(R.id.ll_back_parent);

		confirmButton = (TextView) findViewById(R.id.btn_yes);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);

		convertDateText.setVisibility(View.GONE);
		weekdayText.setVisibility(View.GONE);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		hijriMonth = prefs.getString("Today_Hijri_Month", "");

		HijriCalendar.hijriMonthIndex(hijriMonth);

		// Today's date parts come from preferences under the Today_Eng_ keys, and the month name
		// is turned into a spinner index by shortMonthIndex.
		todayDate = prefs.getInt("Today_Eng_Date", 0);
		// Converting current month name to index.
		String month =  prefs.getString("Today_Eng_Month", "");
		todayMonth = HijriCalendar.shortMonthIndex(month);

		todayYear = prefs.getInt("Today_Eng_Year", 0);


		// Every month offers days 1 to 31. Impossible combinations such as 31 April are rejected
		// later by validateInput, not here.
		List<Integer> daylist = new ArrayList<Integer>();
		for (int i = 1; i < 32; i++) {
			daylist.add(i);
		}
		ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<Integer>(this, R.layout.cal_time_spinner, daylist);
		dataAdapter.setDropDownViewResource(R.layout.spinnertext);
		daySpinner.setAdapter(dataAdapter);

		List<String> months = new ArrayList<String>();
		months.add("January");
		months.add("February");
		months.add("March");
		months.add("April");
		months.add("May");
		months.add("June");
		months.add("July");
		months.add("August");
		months.add("September");
		months.add("October");
		months.add("November");
		months.add("December");

		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this, R.layout.cal_time_spinner, months);
		monthAdapter.setDropDownViewResource(R.layout.spinnertext);
		monthSpinner.setAdapter(monthAdapter);

		// Spinner positions are 0-based, so stored day 14 selects position 13.
		daySpinner.setSelection(todayDate - 1);
		monthSpinner.setSelection(todayMonth);

		yearEditText.setText("" + todayYear);

		// Tapping the year field clears it so a new year can be typed.
		yearEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yearEditText.setText("");
			}

		});

		daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Read from the spinner position: position 13 gives day 14.
				selectedDay = daySpinner.getSelectedItemPosition() + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selectedMonthIndex = monthSpinner.getSelectedItemPosition();
				selectedMonthName = monthSpinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	private void setListeners() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			private String hijriDateString;

			@Override
			public void onClick(View v) {
				if (validateInput()) {
					String year = yearEditText.getText().toString();
					// Calendar months are 0-based like selectedMonthIndex, so the index passes
					// straight through. Validation has already ruled out days past the month's
					// end, which a lenient Calendar would otherwise roll into the next month.
					Calendar cal = Calendar.getInstance();
					// Creating Date from spinner
					cal.set(Integer.parseInt(year), selectedMonthIndex, selectedDay);
					this.hijriDateString = HijriCalendar.formatHijriParts(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH),
							cal.get(Calendar.YEAR));

					hijriDates = HijriCalendar.getMonthDays(cal);
					// The result is used as comma-separated fields. Field 0 is matched against
					// three-letter weekday names, and fields 1 to 3 are joined with spaces as the
					// hijri text, with H appended for display.
					String[] parts = hijriDateString.split(",");

					convertDateText.setText(parts[1] + " " + parts[2] + " " + parts[3] + "H");

					// The weekday numbers run from Sunday 1 to Saturday 7, the same as
					// Calendar.DAY_OF_WEEK. If field 0 matches none of them, week stays null and
					// weekday keeps its previous value.
					String week = null;
					if (parts[0].equalsIgnoreCase("sun")) {
						weekday = 1;
						week = "Sunday";
					}
					if (parts[0].equalsIgnoreCase("mon")) {
						weekday = 2;
						week = "Monday";
					}
					if (parts[0].equalsIgnoreCase("tue")) {
						weekday = 3;
						week = "Tuesday";
					}
					if (parts[0].equalsIgnoreCase("wed")) {
						weekday = 4;
						week = "Wednesday";
					}
					if (parts[0].equalsIgnoreCase("thu")) {
						weekday = 5;
						week = "Thursday";
					}
					if (parts[0].equalsIgnoreCase("fri")) {
						weekday = 6;
						week = "Friday";
					}
					if (parts[0].equalsIgnoreCase("sat")) {
						weekday = 7;
						week = "Saturday";
					}

					weekdayText.setText(week);

					String selectedWeek = week;
					int selectedDay = GhariChangedate.this.selectedDay;
					// MONTH is returned 1-based, so March at index 2 is sent as 3.
					int selectedMonth = selectedMonthIndex + 1;
					String selectedYear = year;

					int selectedYearint = Integer.parseInt(selectedYear);

					Intent intent = new Intent();
					intent.putExtra("DAY", selectedDay);
					intent.putExtra("MONTH", selectedMonth);
					intent.putExtra("YEAR", selectedYearint);
					intent.putExtra("WEEKDAY", weekday);

					intent.putExtra("DATE_STRING", selectedDay + " " + selectedMonthName + " " + selectedYear + " " + selectedWeek);
					// DATE_STRING_HIJRI begins with a space, unlike DATE_STRING.
					intent.putExtra("DATE_STRING_HIJRI", " " + parts[1] + " " + parts[2] + " " + parts[3]);

					// Result code 2 carries the extras back to the caller. Cancel finishes without
					// calling setResult.
					setResult(2, intent);
					finish();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});

	}

	/**
	 * OK handler for showAlert: cancelling closes the alert and leaves this screen open for
	 * another try.
	 */
	private static void cancelDialog(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before content is set, so it comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_convert_setting);
		initViews();
		setListeners();

		Bundle b = getIntent().getExtras();
		// VALUE is read with no fallback. Day in any case picks the yellow background, and
		// anything else picks the blue one.
		String time = b.getString("VALUE");

		if (time.equalsIgnoreCase("Day"))
			backLayout.setBackgroundResource(R.drawable.yello_ghari_dialog);
		else
			backLayout.setBackgroundResource(R.drawable.blue_ghari_dialog);
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton("OK", (dialog, id) -> cancelDialog(dialog, id))
				.create().show();
	}

	/**
	 * Checks run in order: year not empty, exactly four characters after trimming, value from 1001
	 * to 9999, then day against month. Leap years follow the Gregorian rule, divisible by 400 or
	 * by 4 but not by 100, so 2000 is a leap year and 1900 is not. February then allows 29 days,
	 * otherwise 28. Indexes 3, 5, 8 and 10 (April, June, September, November) reject day 31. Each
	 * failure shows an alert and returns false.
	 */
	boolean validateInput() {
		if (yearEditText.getText().toString().length() == 0) {
			showAlert("Please enter year");
			return false;

		} else if (!(yearEditText.getText().toString().trim().length() == 4)) {

			showAlert("Please enter valid year");
			return false;
		}

		else if (yearEditText.getText().toString().trim().length() == 4) {
			if (yearEditText.getText().toString().trim().length() == 4) {

				int year = Integer.parseInt(yearEditText.getText().toString());
				// With four characters the upper bound is never reached. The lower bound rejects
				// values such as 0999 and 1000.
				if (year <= 1000 || year >= 10000) {
					showAlert("Invalid date");
					return false;
				}

				else if ((year % 400 == 0) || ((year % 4 == 0) && year % 100 != 0)) {
					if (selectedMonthIndex == 1 && selectedDay == 30) {
						showAlert("Invalid date");
						return false;
					} else if (selectedMonthIndex == 1 && selectedDay == 31) {
						showAlert("Invalid date");
						return false;
					}
				} else if (selectedMonthIndex == 1 && selectedDay == 29) {
					showAlert("Invalid date");
					return false;
				} else if (selectedMonthIndex == 1 && selectedDay == 30) {
					showAlert("Invalid date");
					return false;
				} else if (selectedMonthIndex == 1 && selectedDay == 31) {
					showAlert("Invalid date");
					return false;
				}

				if (selectedMonthIndex == 3 && selectedDay == 31) {
					showAlert("Invalid date");
					return false;
				} else if (selectedMonthIndex == 5 && selectedDay == 31) {
					showAlert("Invalid date");
					return false;
				} else if (selectedMonthIndex == 8 && selectedDay == 31) {
					showAlert("Invalid date");
					return false;
				} else if (selectedMonthIndex == 10 && selectedDay == 31) {
					showAlert("Invalid date");
					return false;
				}
				return true;
			}

		}
		return true;

	}
}
