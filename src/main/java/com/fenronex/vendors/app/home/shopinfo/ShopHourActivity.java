/*
 * Collects a shop's opening and closing time and returns them as one "HH:mm-HH:mm" string with
 * result code 1012. Tapping either radio button starts MyTimePicker. The picked hour and minute
 * come back through onActivityResult, are formatted by updateTimeDisplay, and are stored for
 * whichever radio button is checked at that moment. A TimePickerDialog path through the handler,
 * onCreateDialog and onPrepareDialog feeds the same updateTimeDisplay.
 */
package com.fenronex.vendors.app.home.shopinfo;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.widget.MyTimePicker;

public class ShopHourActivity extends BaseActivity {

	private final static int SHOW_TIMEPICK = 0x2;
	private final static int TIME_DIALOG_ID = 0x3;
	/**
	 * Holds the last picked time. It starts at 8:00, and the dialog path opens at this value.
	 */
	private int mHour = 8;
	private int mMinute = 0;
	private RadioButton mStartHoursRB;
	private RadioButton mEndHoursRB;
	private Button mOk;
	/**
	 * An empty string means no opening time has been picked yet; submit refuses to finish until
	 * both strings are set.
	 */
	String mStartTimeStr = "";
	String mEndTimeStr = "";
	private RadioGroup mHoursRG;
	private Button edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shopinfo_shop_hours);
		setTitle("营业时间");
		initview();
	}

	private void initview() {
		mHoursRG = (RadioGroup) findViewById(R.id.hours_rg);
		mStartHoursRB = (RadioButton) findViewById(R.id.start_hours_rb);
		mEndHoursRB = (RadioButton) findViewById(R.id.end_hours_rb);
		mOk = (Button) findViewById(R.id.submit);
		edit = (Button) findViewById(R.id.edit);
		edit.setVisibility(View.GONE);
		mOk.setVisibility(View.VISIBLE);
		mOk.setOnClickListener(new ShopHourClickListener());
		mStartHoursRB.setOnClickListener(new ShopHourClickListener());
		mEndHoursRB.setOnClickListener(new ShopHourClickListener());
	}

	class ShopHourClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_hours_rb:
				// The opening time is started with 8, 0 and 1, and the closing time with 21, 0 and
				// 2.
				MyTimePicker.makeIntent(mActivity, 8, 0, 1);
				break;
			case R.id.end_hours_rb:
				MyTimePicker.makeIntent(mActivity, 21, 0, 2);
				break;
			case R.id.submit:
				// Both times are required. For example, 08:00 and 21:00 give the extra
				// "08:00-21:00".
				if (mStartTimeStr.length() == 0) {
					toast("请选择开店时间");
					return;
				}
				if (mEndTimeStr.length() == 0) {
					toast("请选择关店时间");
					return;
				}

				Intent vIntent = new Intent();
				vIntent.putExtra("time", mStartTimeStr + "-" + mEndTimeStr);
				// Uses result code 1012 rather than RESULT_OK, so the caller must compare against
				// that value to read "time".
				setResult(1012, vIntent);
				UIHelper.finish(mActivity);
				break;
			}
		}

	}

	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is ignored, so the radio group's checked button decides which time is
		// updated. Missing extras read as 0.
		if (resultCode == mActivity.RESULT_OK) {
			mHour = data.getIntExtra("Hour", 0);
			mMinute = data.getIntExtra("Minute", 0);
			updateTimeDisplay();
		}
	}

	/**
	 * Zero-pads both parts to two digits. For example, 9 and 5 give "09:05", and 21 and 30 give
	 * "21:30".
	 */
	private void updateTimeDisplay() {
		String vTime = "";
		if (mHour < 10) {
			vTime = "0" + mHour;
		} else {
			vTime = mHour + "";
		}
		if (mMinute < 10) {
			vTime = vTime + ":0" + mMinute;
		} else {
			vTime = vTime + ":" + mMinute;
		}
		// If no radio button is checked, the formatted time is discarded.
		switch (mHoursRG.getCheckedRadioButtonId()) {
		case R.id.start_hours_rb:
			mStartTimeStr = vTime;
			mStartHoursRB.setText(String.format("开店时间 %s", vTime));
			break;
		case R.id.end_hours_rb:
			mEndTimeStr = vTime;
			mEndHoursRB.setText(String.format("关店时间 %s", vTime));
			break;
		}
	}

	/**
	 * Used only by the TimePickerDialog built in onCreateDialog. It writes the chosen time through
	 * the same path as onActivityResult.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;

			updateTimeDisplay();
		}
	};

	/**
	 * Builds the dialog in 24-hour mode for TIME_DIALOG_ID and returns null for any other id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					true);
		}

		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		}
	}

	/**
	 * A SHOW_TIMEPICK message opens the time dialog on the thread that created this handler.
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TIMEPICK:
				showDialog(TIME_DIALOG_ID);
				break;
			}
		}
	};

}
