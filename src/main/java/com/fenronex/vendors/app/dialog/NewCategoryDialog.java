/*
 * Text-entry dialog, 80% of the screen wide, with a title, an editable field and ok, second-ok and
 * cancel buttons. Callers configure it through setters and read the entry back with getMsg(),
 * usually from their ok listener. The one-argument constructor runs create(). After the theme
 * constructor, create() must be called before any setter, because the setters use fields it fills.
 * Cancel dismisses by default until a caller listener replaces it.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;

public class NewCategoryDialog extends Dialog{
	private TextView title;
	private EditText msg;
	private Button ok;
	private Button ok2;
	private Button cancel;
	private LinearLayout other;

	private Activity mContext;

	public NewCategoryDialog(Activity context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public NewCategoryDialog(Activity context) {
		this(context, R.style.my_dialog);
		mContext = context;
		create();
	}

	@Override
	public void create() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.new_category_dialog, null);
		setContentView(layout);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// For a 1080-pixel display the window is 864 pixels wide.
		lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕80%
		dialogWindow.setAttributes(lp);

		other = (LinearLayout) layout.findViewById(R.id.other);
		msg = (EditText) layout.findViewById(R.id.msg);
		title = (TextView) layout.findViewById(R.id.title);
		cancel = (Button) layout.findViewById(R.id.cancel);
		ok = (Button) layout.findViewById(R.id.ok);
		ok2 = (Button) layout.findViewById(R.id.ok2);

		cancel.setOnClickListener(mOnClickListener);
		
	}
	public void setMsg(CharSequence pMsg) {
		msg.setText(pMsg);
	}
	public void setMsgLength(){
		// Caps the width of the field at six ems; it does not limit how many characters can be
		// typed.
		msg.setMaxEms(6);
	}
	public void settitle(CharSequence pMsg) {
		title.setText(pMsg);
	}
	public String getMsg(){
		// Returns the text exactly as entered, with no trimming, and an empty string when the
		// field is blank.
		return msg.getText().toString();
	}
	public void setMsgtype() {
		// Plain text input that asks soft keyboards to capitalize the first letter of each word.
		msg.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS);
	}
	public void setMsgSize(int size) {
		msg.setTextSize(size);
		ok.setTextSize(size + 1);
		// ok2 keeps its layout size.
		cancel.setTextSize(size + 1);
	}
	
	public void showOk2(boolean slient) {
		// The argument is not read; the call only reveals the row that holds ok2.
		other.setVisibility(View.VISIBLE);
	}
	public void setOkText(CharSequence text) {
		ok.setText(text);
	}
	public void setOk2Text(CharSequence text) {
		ok2.setText(text);
	}
	public void setCancelOnClickListener(View.OnClickListener pOnClickListener) {
		cancel.setOnClickListener(pOnClickListener);
	}
	public void setOkOnClickListener(View.OnClickListener pOnClickListener) {
		ok.setOnClickListener(pOnClickListener);
	}
	public void setOk2ClickListener(View.OnClickListener pOnClickListener) {
		ok2.setOnClickListener(pOnClickListener);
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				dismiss();
				break;
			}
		}
	};
}
