/*
 * Shows three pickers for year, month and day, limited to ten years either side of the current
 * year. The day range is kept matched to the chosen month and year.
 */
package com.fenronex.vendors.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenronex.vendors.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day picker starting on today. Submit sends the handler a Message with what 1 and
 * obj the date as "yyyy-MM-dd", then closes; cancel only closes.
 */
public class DateDialog extends Dialog implements View.OnClickListener {

	private final Handler mHandler;
	private final TextView mTitle;
	private final NumberPicker mYear;
	private final NumberPicker mMonth;
	private final NumberPicker mDay;

	public DateDialog(Context context, Handler handler) {
		super(context, R.style.my_dialog);
		mHandler = handler;
		setContentView(R.layout.dialog_date);
		mTitle = (TextView) findViewById(R.id.tittle);
		mYear = (NumberPicker) findViewById(R.id.year);
		mMonth = (NumberPicker) findViewById(R.id.month);
		mDay = (NumberPicker) findViewById(R.id.day);

		Calendar now = Calendar.getInstance();
		mYear.setMinValue(now.get(Calendar.YEAR) - 10);
		mYear.setMaxValue(now.get(Calendar.YEAR) + 10);
		mYear.setValue(now.get(Calendar.YEAR));
		mMonth.setMinValue(1);
		mMonth.setMaxValue(12);
		mMonth.setValue(now.get(Calendar.MONTH) + 1);
		mDay.setMinValue(1);
		// Runs before setValue because the picker clamps a value to its current range.
		updateDays();
		mDay.setValue(now.get(Calendar.DAY_OF_MONTH));

		// Listens to the year too, since February's length depends on it.
		NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		mYear.setOnValueChangedListener(monthChanged);
		mMonth.setOnValueChangedListener(monthChanged);
		findViewById(R.id.dialog_btn_cancle).setOnClickListener(this);
		findViewById(R.id.dialog_btn_submit).setOnClickListener(this);
	}

	/** Days of the chosen month (28 to 31). */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields, and day 1 keeps set from rolling into the next
		// month before the maximum is read.
		c.clear();
		c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
		// Lowering the maximum pulls a larger chosen day down to it, e.g. 31 becomes 30 on moving
		// to April.
		mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void setTittle(String tittle) {
		mTitle.setText(tittle);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_btn_submit) {
			// Locale.US keeps the digits ASCII, and the padding fixes the widths, e.g. year 5,
			// month 3, day 7 gives 0005-03-07.
			String date = String.format(Locale.US, "%04d-%02d-%02d",
					mYear.getValue(), mMonth.getValue(), mDay.getValue());
			mHandler.sendMessage(mHandler.obtainMessage(1, date));
		}
		dismiss();
	}
}
