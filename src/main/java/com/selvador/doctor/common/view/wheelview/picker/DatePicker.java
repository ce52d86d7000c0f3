/*
 * Year, month and day wheels in the shared bottom dialog; the day wheel is rebuilt for the chosen
 * year and month. The defaults are the years 1900 to the current year, with January 1 of the
 * current year selected. Range and selection setters must run before show(), because addWheels
 * reads them only once.
 */
package com.selvador.doctor.common.view.wheelview.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import com.selvador.doctor.common.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日选择，回调的年月日为两位补零的数字
 */
public class DatePicker extends WheelPicker {
	private int startYear = 1900, endYear = Calendar.getInstance().get(Calendar.YEAR);
	private int selectedYear = endYear, selectedMonth = 1, selectedDay = 1;
	private PickerView yearView, monthView, dayView;
	private OnYearMonthDayPickListener listener;

	public interface OnYearMonthDayPickListener {
		void onDatePicked(String year, String month, String day);
	}

	public DatePicker(Activity activity) {
		super(activity);
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	public void setSelectedItem(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
	}

	public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
		this.listener = listener;
	}

	private static List<String> numbers(int from, int to) {
		List<String> list = new ArrayList<>();
		for (int i = from; i <= to; i++) {
			// Zero-pads single digits, so 5 becomes "05"; the submitted values are these strings.
			list.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		return list;
	}

	private void updateDays(int day) {
		Calendar c = Calendar.getInstance();
		// Clearing removes the current time fields, so only the year, month and day set next
		// count.
		c.clear();
		// Calendar months start at 0, so the wheel text "02" becomes 1 (February).
		c.set(Integer.parseInt(yearView.getSelectedText()), Integer.parseInt(monthView.getSelectedText()) - 1, 1);
		List<String> days = numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Keeps the day number but clamps it to the month's length. Example: day 31 with February
		// 2023 (28 days) gives min(31,28)-1 = 27, which selects "28". A day of 0 gives -1, which
		// selects the first day.
		setWheel(dayView, days, Math.min(day, days.size()) - 1);
	}

	@Override
	protected void addWheels(LinearLayout body) {
		yearView = addWheel(body);
		monthView = addWheel(body);
		dayView = addWheel(body);
		// A selected year outside the range gives an invalid index, so the first year is selected.
		setWheel(yearView, numbers(startYear, endYear), selectedYear - startYear);
		setWheel(monthView, numbers(1, 12), selectedMonth - 1);
		updateDays(selectedDay);
		PickerView.onSelectListener change = new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Runs on both year and month changes, carrying the current day over as a number
				// from 1.
				updateDays(dayView.getSelected() + 1);
			}
		};
		yearView.setOnSelectListener(change);
		monthView.setOnSelectListener(change);
	}

	@Override
	protected void onSubmit() {
		if (listener != null) {
			listener.onDatePicked(yearView.getSelectedText(), monthView.getSelectedText(), dayView.getSelectedText());
		}
	}
}
