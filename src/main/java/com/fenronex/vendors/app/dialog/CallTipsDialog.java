/*
 * Call-confirmation dialog, 70% of the screen wide, that shows a number and on confirm starts a
 * call intent with it. Its views exist only after create(), which the Context-only constructor
 * calls. setPhone then attaches the shared handler to both cancel and call, so a listener from
 * setOkOnClickListener must be set after setPhone or it is replaced.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.PhoneNo;

public class CallTipsDialog extends Dialog{
	private TextView textPhone;
	private TextView textCancle;
	private TextView textCall;

	private PhoneNo phoneNo;

	private Context mActivity;

	public CallTipsDialog(Context activity) {
		super(activity, R.style.my_dialog);
		mActivity = activity;
		create();
	}
	public CallTipsDialog(Context activity, int theme) {
		super(activity, theme);
		mActivity = activity;
	}
	@Override
	public void create() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.call_tips_dialog, null);
		setContentView(layout);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = mActivity.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = (int) (d.widthPixels * 0.7); // 宽度为屏幕70%
		dialogWindow.setAttributes(lp);

		textPhone = (TextView) layout.findViewById(R.id.text_phone);
		textCancle = (TextView) layout.findViewById(R.id.text_cancle);
		textCall = (TextView) layout.findViewById(R.id.text_call);
	}
	
	public void setPhone(PhoneNo phone) {
		phoneNo = phone;
		// Reads the phone field of the model, so a null model throws here.
		textPhone.setText(phone.phone);

		textCancle.setOnClickListener(onClickListener);
		textCall.setOnClickListener(onClickListener);
	}
	
	public void setPhone(String phone) {
		textPhone.setText(phone);
		textCancle.setOnClickListener(onClickListener);
		textCall.setOnClickListener(onClickListener);
	}

	public void setOkOnClickListener(View.OnClickListener pOnClickListener) {
		textCall.setOnClickListener(pOnClickListener);
	}

	/**
	 * The number dialed is read back from the shown text, not from phoneNo, so both setPhone
	 * overloads dial the same way.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_call:
				// Trimming drops spaces around the shown number, e.g. " 123 " becomes tel:123.
				Intent intent = new Intent(
						Intent.ACTION_CALL, Uri.parse("tel:"
						+ textPhone.getText().toString().trim()));
				mActivity.startActivity(intent);
				break;
			}
			// Runs after either button, so cancel only closes the dialog and call closes it after
			// starting the intent.
			dismiss();
		}
	};

}
