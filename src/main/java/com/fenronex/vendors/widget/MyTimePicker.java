/*
 * An untitled activity that lets the user step a 24-hour time up and down with buttons and return
 * it to the caller. makeIntent starts it for a result, passing the starting hour and minute as
 * extras. onCreate binds the views, reads those extras (0 when absent) and shows both fields
 * padded to two digits. Changing the minutes carries into the hour at either boundary, and submit
 * returns "Hour" and "Minute" with RESULT_OK.
 */
package com.fenronex.vendors.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;

public class MyTimePicker extends BaseActivity {

	private TextView mTvHours;
	private TextView mTvMinute;

	private Button btn_plus_hours;
	private Button btn_plus_minute;
	private Button btn_minus_hours;
	private Button btn_minus_minute;
	private Button btn_submit;

	/**
	 * The "Hour" and "Minute" keys match those read in onCreate and written on submit;
	 * "RequestCode" is stored but never read by this activity.
	 */
	public static void makeIntent(Activity context, int hour, int minute, int requestCode) {
		Intent intent = new Intent(context, MyTimePicker.class);
		intent.putExtra("Hour", hour);
		intent.putExtra("Minute", minute);
		intent.putExtra("RequestCode", requestCode);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * The click handler keeps hours in 0–23 and minutes in 0–59 when the starting values are
	 * already in those ranges.
	 */
	public int mHours = 0;
	public int mMinute = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView; here it also comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_time_picker);
		// This must run before the build calls below, because they write to the TextViews it looks
		// up.
		initview();
		mHours = getIntent().getIntExtra("Hour", 0);
		mMinute = getIntent().getIntExtra("Minute", 0);
		buildHourText();
		buildMinuteText();
	}

	private void initview() {
		mTvHours = (TextView) findViewById(R.id.hours);
		mTvMinute = (TextView) findViewById(R.id.minute);

		btn_plus_hours = (Button) findViewById(R.id.btn_plus_hours);
		btn_plus_minute = (Button) findViewById(R.id.btn_plus_minute);
		btn_minus_hours = (Button) findViewById(R.id.btn_minus_hours);
		btn_minus_minute = (Button) findViewById(R.id.btn_minus_minute);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		// Each button gets its own listener instance, and all of them dispatch on the view id in
		// one switch.
		btn_plus_hours.setOnClickListener(new TimerClickListener());
		btn_plus_minute.setOnClickListener(new TimerClickListener());
		btn_minus_hours.setOnClickListener(new TimerClickListener());
		btn_minus_minute.setOnClickListener(new TimerClickListener());
		btn_submit.setOnClickListener(new TimerClickListener());
	}

	class TimerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_plus_hours:
				if (mHours == 23) {
					mHours = 0;
					buildHourText();
				} else {
					mHours++;
					buildHourText();
				}
				break;
			case R.id.btn_plus_minute:
				// Example: from 09:59 a plus-minute gives 10:00, and from 23:59 it gives 00:00.
				if (mMinute == 59) {
					mMinute = 0;
					buildMinuteText();
					if (mHours == 23) {
						mHours = 0;
						buildHourText();
					} else {
						mHours++;
						buildHourText();
					}
				} else {
					mMinute++;
					buildMinuteText();
				}
				break;
			case R.id.btn_minus_hours:
				if (mHours == 0) {
					mHours = 23;
					buildHourText();
				} else {
					mHours--;
					buildHourText();
				}
				break;
			case R.id.btn_minus_minute:
				// Example: from 10:00 a minus-minute gives 09:59, and from 00:00 it gives 23:59.
				if (mMinute == 0) {
					mMinute = 59;
					buildMinuteText();
					if (mHours == 0) {
						mHours = 23;
						buildHourText();
					} else {
						mHours--;
						buildHourText();
					}
				} else {
					mMinute--;
					buildMinuteText();
				}
				break;
			// Leaving by any other route sets no result here, so the caller receives Android's
			// default RESULT_CANCELED.
			case R.id.btn_submit:
				Intent intent = new Intent();
				intent.putExtra("Hour",mHours);
				intent.putExtra("Minute",mMinute);
				setResult(RESULT_OK, intent);
				finish();

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Single digits get a leading zero: 7 shows as "07", while 12 shows as "12".
	 */
	public void buildHourText() {
		if (mHours < 10) {
			mTvHours.setText("0" + mHours);
		} else {
			mTvHours.setText(mHours + "");
		}
	}

	public void buildMinuteText() {
		if (mMinute < 10) {
			mTvMinute.setText("0" + mMinute);
		} else {
			mTvMinute.setText(mMinute + "");
		}
	}

}
